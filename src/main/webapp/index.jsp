<h1>Quedades</h1>
<%@ include file="/WEB-INF/login.jspf" %>
