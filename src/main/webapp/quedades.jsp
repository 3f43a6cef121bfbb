<h1>Properes quedades</h1>
<%@ include file="/WEB-INF/llista.jspf" %>
