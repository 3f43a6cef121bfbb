<h1>Benvingut/da, <c:out value="${usuaris.usuari.nom}"/></h1>
