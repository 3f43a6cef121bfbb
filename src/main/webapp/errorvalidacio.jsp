<p><c:out value="${error}"/></p>
<%@ include file="/WEB-INF/login.jspf" %>
