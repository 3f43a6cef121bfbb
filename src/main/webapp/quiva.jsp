<h1>Qui va a <c:out value="${ConQuedada.quedada.titol}"/></h1>
<c:if test="${not empty error}"><p><c:out value="${error}"/></p></c:if>
<ul>
    <c:forEach var="u" items="${ConQuedada.llistausuarisquedada}">
    <li><c:out value="${u.nom}"/></li>
    </c:forEach>
</ul>
<p><a href="quedada.do?Idquedada=${ConQuedada.quedada.idquedada}">Tornar a la quedada</a></p>
