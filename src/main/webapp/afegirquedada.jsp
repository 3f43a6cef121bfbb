<h1>Nova quedada</h1>
<form method="post" action="afegirquedada.do">
    <p><label>Títol <input name="titol"></label></p>
    <p><label>Descripció <textarea name="descripcio"></textarea></label></p>
    <p><label>Adreça <input name="direccio"></label></p>
    <p><label>Data <input name="datainici" placeholder="dd/mm/aaaa"></label></p>
    <p><label>Hora <input name="hora" placeholder="HH:mm"></label></p>
    <button type="submit">Afegir</button>
</form>
