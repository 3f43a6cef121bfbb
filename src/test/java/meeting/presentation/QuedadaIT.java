package meeting.presentation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** One meeting, who is going, and its comments. */
public class QuedadaIT {

    /**
     * JUnit 4 builds one instance per test method, so each test gets its own nanoTime-based title.
     */
    private final String titol = "Q" + System.nanoTime();
    /**
     * The comment text holds the title, so it cannot be confused with comments on other meetings.
     */
    private final String comentari = "Hi seré, " + titol;

    @Test
    public void aMeetingShowsWithItsComments() throws Exception {
        String idquedada = Navegador.novaQuedada(titol, "25/12/2099");
        Navegador usuari = Navegador.entra("usuari@meeting.cat", "usuari");
        usuari.post("quedada.do", "Idquedada", idquedada);
        usuari.post("afegircomentari.do", "Idquedada", idquedada, "comentari", comentari);
        // A new Navegador has no session cookie, so this reads the meeting page as an anonymous
        // visitor.
        String pagina = new Navegador().post("quedada.do", "Idquedada", idquedada);
        assertTrue(pagina.contains("<h1>" + titol + "</h1>"));
        // novaQuedada posts the address as Carrer plus titol and the time as 18:30, which is what
        // this line expects.
        assertTrue(pagina.contains("Carrer " + titol + ", 25/12/2099 a les 18:30"));
        assertTrue(pagina.contains("Descripció de " + titol));
        assertTrue(pagina.contains("<b>Usuari</b>: " + comentari));
    }

    @Test
    public void signingUpShowsTheUserOnWhoIsGoingOnce() throws Exception {
        String idquedada = Navegador.novaQuedada(titol, "25/12/2099");
        Navegador usuari = Navegador.entra("usuari@meeting.cat", "usuari");
        usuari.post("quedada.do", "Idquedada", idquedada);
        // Before signing up, the who-is-going list is expected not to show the user.
        assertFalse(usuari.post("quiva.do").contains("<li>Usuari</li>"));
        assertTrue(usuari.post("anarquedada.do").contains("<li>Usuari</li>"));
        // A second sign-up is expected to show an error while the user still appears at most once:
        // indexOf equals lastIndexOf only when the text occurs once or not at all.
        String altrecop = usuari.post("anarquedada.do");
        // &#039; is the HTML escape of the apostrophe in the message.
        assertTrue(altrecop.contains("No s&#039;ha pogut apuntar l&#039;usuari a la quedada"));
        assertTrue(altrecop.indexOf("<li>Usuari</li>") == altrecop.lastIndexOf("<li>Usuari</li>"));
        // A separate admin session reads the same list, so the sign-up must be stored for the
        // meeting and not only held in the user's session.
        Navegador admin = Navegador.entra("admin@meeting.cat", "admin");
        admin.post("quedada.do", "Idquedada", idquedada);
        assertTrue(admin.post("quiva.do").contains("<li>Usuari</li>"));
    }

    @Test
    public void listingTheCommentsShowsThoseAddedSince() throws Exception {
        String idquedada = Navegador.novaQuedada(titol, "25/12/2099");
        Navegador admin = Navegador.entra("admin@meeting.cat", "admin");
        // The admin's session is opened before the comment exists, and the comment must not be on
        // its page yet.
        assertFalse(admin.post("quedada.do", "Idquedada", idquedada).contains(comentari));
        Navegador usuari = Navegador.entra("usuari@meeting.cat", "usuari");
        usuari.post("quedada.do", "Idquedada", idquedada);
        usuari.post("afegircomentari.do", "Idquedada", idquedada, "comentari", comentari);
        String pagina = admin.post("comentquedada.do", "Idquedada", idquedada);
        assertTrue(pagina.contains("<h1>" + titol + "</h1>"));
        assertTrue(pagina.contains("<b>Usuari</b>: " + comentari));
    }

    @Test
    public void aNewCommentShowsOnTheMeetingAndAnEmptyOneIsRefused() throws Exception {
        String idquedada = Navegador.novaQuedada(titol, "25/12/2099");
        Navegador usuari = Navegador.entra("usuari@meeting.cat", "usuari");
        usuari.post("quedada.do", "Idquedada", idquedada);
        // An empty comment is expected to be refused with this message.
        assertTrue(usuari.post("afegircomentari.do", "Idquedada", idquedada, "comentari", "")
                .contains("El comentari està buit."));
        String pagina = usuari.post("afegircomentari.do", "Idquedada", idquedada, "comentari", comentari);
        assertTrue(pagina.contains("<h1>" + titol + "</h1>"));
        assertTrue(pagina.contains("<b>Usuari</b>: " + comentari));
        assertTrue(pagina.indexOf("<b>Usuari</b>") == pagina.lastIndexOf("<b>Usuari</b>"));
        // The list, opened since in another tab, shows again with its dates as they were.
        usuari.post("toteslesquedades.do");
        // The expected row is the date cell, the time cell, then the link that carries the
        // meeting's id, the same layout that fila in QuedadesIT matches.
        assertTrue(usuari.post("afegircomentari.do", "Idquedada", idquedada, "comentari", comentari)
                .contains("<td>25/12/2099</td><td>18:30</td><td><a href=\"quedada.do?Idquedada=" + idquedada + "\">"));
    }
}
