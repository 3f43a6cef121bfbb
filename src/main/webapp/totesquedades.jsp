<h1>Totes les quedades</h1>
<%@ include file="/WEB-INF/llista.jspf" %>
