<h1>Benvingut/da, <c:out value="${usuaris.usuari.nom}"/></h1>
<ul>
    <li><a href="properesquedades.do">Properes quedades</a></li>
    <li><a href="toteslesquedades.do">Totes les quedades</a></li>
    <li><a href="selecadminafegirquedada.do">Afegir una quedada</a></li>
</ul>
<form action="quedadesperdata.do">
    Quedades entre <input name="datainici" placeholder="dd/mm/aaaa">
    i <input name="datafinal" placeholder="dd/mm/aaaa">
    <button type="submit">Cercar</button>
</form>
