/*
 * Posts to validasession.do and to the admin-only actions from new Navegador sessions and checks
 * the pages. After a login the page shows the welcome text and the session id changes. A failed
 * login brings back the login form. When someone who is not a validated admin asks for an admin
 * action, the login form is shown and nothing is stored.
 */
package meeting.presentation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Logging in and roles, through the front controller. */
public class UsuarisIT {

    private static final String LOGIN = "action=\"validasession.do\"";

    @Test
    public void logInShowsTheUsersNameInANewSession() throws Exception {
        Navegador navegador = new Navegador();
        // This first request opens a session, so there is a JSESSIONID to compare with the one
        // after login.
        navegador.post("toteslesquedades.do");
        String abans = navegador.sessio();
        assertTrue(navegador.post("validasession.do", "correu", "admin@meeting.cat", "password", "admin")
                .contains("Benvingut/da, Administrador"));
        // A different id shows that logging in replaces the session.
        assertNotEquals(abans, navegador.sessio());
        assertTrue(navegador.post("selecadminafegirquedada.do").contains("action=\"afegirquedada.do\""));
    }

    @Test
    public void aWrongPasswordOrAnUnknownEmailIsRefused() throws Exception {
        Navegador navegador = new Navegador();
        // A wrong password for a known email and an unknown email must get the same message.
        for (String correu : new String[] {"admin@meeting.cat", "ningu@meeting.cat"}) {
            String pagina = navegador.post("validasession.do", "correu", correu, "password", "dolenta");
            assertTrue(pagina.contains("Usuari o password incorrectes"));
            assertTrue(pagina.contains(LOGIN));
        }
    }

    @Test
    public void anAdminActionAskedByAUserOrByNobodyShowsTheLoginPageAndDoesNotRun() throws Exception {
        String titol = "Refusada " + System.nanoTime();
        // The three cases are no login, a user's login, and a login refused for a wrong password.
        for (Navegador navegador : new Navegador[] {new Navegador(), Navegador.entra("usuari@meeting.cat", "usuari"),
                Navegador.entra("usuari@meeting.cat", "dolenta")}) {
            assertTrue(navegador.post("selecadminafegirquedada.do").contains(LOGIN));
            assertTrue(navegador.post("afegirquedada.do", "titol", titol, "descripcio", "d", "direccio", "d",
                    "datainici", "01/01/2099", "hora", "10:00").contains(LOGIN));
        }
        // A new anonymous session reads the full list, so none of the refused requests can have
        // added the meeting.
        assertFalse(new Navegador().post("toteslesquedades.do").contains(titol));
    }
}
