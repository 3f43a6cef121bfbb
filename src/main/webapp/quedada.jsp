<c:set var="q" value="${ConQuedada.quedada}"/>
<h1><c:out value="${q.titol}"/></h1>
<p><c:out value="${q.direccio}"/>, ${q.data} a les ${q.hora}</p>
<p><c:out value="${q.descripcio}"/></p>
<p><a href="quiva.do">Qui hi va</a></p>
<form method="post" action="anarquedada.do"><button type="submit">M'hi apunto</button></form>
<h2>Comentaris</h2>
<c:forEach var="com" items="${comentaris.llistacomentaris}">
<p><b><c:out value="${com.nomusuari}"/></b>: <c:out value="${com.comentari}"/></p>
</c:forEach>
<p><a href="comentquedada.do?Idquedada=${q.idquedada}">Actualitza els comentaris</a></p>
<form method="post" action="afegircomentari.do">
    <input type="hidden" name="Idquedada" value="${q.idquedada}">
    <textarea name="comentari"></textarea>
    <button type="submit">Comenta</button>
</form>
