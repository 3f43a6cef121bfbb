<p><c:out value="${error}"/></p>
<p><a href="javascript:history.back()">Tornar</a></p>
