<p><c:if test="${empty error}">La quedada s'ha afegit.</c:if><c:out value="${error}"/></p>
