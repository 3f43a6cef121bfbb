<h1>Quedades entre el <c:out value="${param.datainici}"/> i el <c:out value="${param.datafinal}"/></h1>
<%@ include file="/WEB-INF/llista.jspf" %>
