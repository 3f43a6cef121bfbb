/*
 * Tests the list pages properesquedades.do, toteslesquedades.do and quedadesperdata.do, and the
 * admin's form for adding a meeting. Each test creates meetings through Navegador.novaQuedada and
 * searches the returned HTML. Every title starts with id, so meetings from other tests or earlier
 * runs don't match. fila checks that a title sits in one table row together with its date and
 * time. Dates are written as dd/MM/yyyy throughout.
 */
package meeting.presentation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;

import org.junit.Test;

/** The lists of meetings, and adding one. */
public class QuedadesIT {

    /**
     * The trailing space separates the prefix from the suffix each test appends, as in Q123 avui.
     */
    private final String id = "Q" + System.nanoTime() + " ";

    /** The list row of the meeting titled titol, on its date and time. */
    private static boolean fila(String pagina, String data, String hora, String titol) {
        // The ? is escaped because it is a regex quantifier, and \d+ accepts any id. The final <
        // makes the title end at its closing tag, so Q1 avui cannot match Q1 avuix. data and hora
        // are used unquoted; the strings passed here contain only digits, / and :, none of which
        // is special in a regex.
        return Pattern.compile("<td>" + data + "</td><td>" + hora + "</td><td><a href=\"quedada.do\\?Idquedada=\\d+\">"
                + Pattern.quote(titol) + "<").matcher(pagina).find();
    }

    @Test
    public void upcomingListsMeetingsFromTodayOn() throws Exception {
        // The same dd/MM/yyyy text is posted and then looked for in the row.
        String avui = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        Navegador.novaQuedada(id + "avui", avui);
        // Today's meeting at 18:30 must appear even when that time has already passed, and
        // yesterday's must not, so the cut is expected on the date alone.
        Navegador.novaQuedada(id + "ahir", LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        String pagina = new Navegador().post("properesquedades.do");
        assertTrue(fila(pagina, avui, "18:30", id + "avui"));
        assertFalse(pagina.contains(id + "ahir"));
    }

    @Test
    public void allListsEveryMeetingEarliestFirst() throws Exception {
        // The later meeting is added first, so its place on the page can only come from sorting by
        // date.
        Navegador.novaQuedada(id + "futura", "01/01/2098");
        Navegador.novaQuedada(id + "passada", "01/01/2001");
        String pagina = new Navegador().post("toteslesquedades.do");
        assertTrue(fila(pagina, "01/01/2001", "18:30", id + "passada"));
        // If futura were missing, its indexOf would be -1 and this would fail, so the line also
        // checks that futura is listed.
        assertTrue(pagina.indexOf(id + "passada") < pagina.indexOf(id + "futura"));
    }

    @Test
    public void betweenTwoDatesIncludesBothEnds() throws Exception {
        // These are the two ends of 10 to 20 March 2097 and the day just outside each end, which
        // pins both bounds as inclusive.
        for (String data : new String[] {"09/03/2097", "10/03/2097", "20/03/2097", "21/03/2097"}) {
            Navegador.novaQuedada(id + data, data);
        }
        String pagina = new Navegador().post("quedadesperdata.do", "datainici", "10/03/2097", "datafinal", "20/03/2097");
        assertTrue(fila(pagina, "10/03/2097", "18:30", id + "10/03/2097"));
        assertTrue(pagina.contains(id + "20/03/2097"));
        assertFalse(pagina.contains(id + "09/03/2097"));
        assertFalse(pagina.contains(id + "21/03/2097"));
    }

    @Test
    public void betweenTwoDatesRefusesAMalformedDateOrAStartAfterTheEnd() throws Exception {
        Navegador navegador = new Navegador();
        // 31/02 has the right shape but is not a real day, so the check must be on the calendar
        // and not only on the pattern.
        assertTrue(navegador.post("quedadesperdata.do", "datainici", "31/02/2097", "datafinal", "20/03/2097")
                .contains("La data inicial no es correcta"));
        assertTrue(navegador.post("quedadesperdata.do", "datainici", "10/03/2097", "datafinal", "2097-03-20")
                .contains("La data final no es correcta"));
        // Both dates are valid here; only their order is wrong.
        assertTrue(navegador.post("quedadesperdata.do", "datainici", "21/03/2097", "datafinal", "20/03/2097")
                .contains("la data inicial ha de ser anterior a la data final"));
    }

    @Test
    public void theAdminAddsAMeeting() throws Exception {
        Navegador admin = Navegador.entra("admin@meeting.cat", "admin");
        assertTrue(admin.post("selecadminafegirquedada.do").contains("action=\"afegirquedada.do\""));
        assertTrue(admin.post("afegirquedada.do", "titol", id + "Nadal", "descripcio", "Sopar", "direccio", "Plaça Major",
                "datainici", "25/12/2099", "hora", "18:30").contains("La quedada s'ha afegit."));
        assertTrue(fila(admin.post("toteslesquedades.do"), "25/12/2099", "18:30", id + "Nadal"));
    }

    @Test
    public void addingAMeetingRefusesAnEmptyFieldABadDateOrABadHour() throws Exception {
        Navegador admin = Navegador.entra("admin@meeting.cat", "admin");
        // Each case gives the title, the date, the time and the expected message, with exactly one
        // field wrong: an empty title, day 32, or hour 24.
        String[][] casos = {
            {"", "25/12/2099", "18:30", "És necessari omplir tots els camps"},
            {id, "32/12/2099", "18:30", "La data inicial no es correcta"},
            {id, "25/12/2099", "24:30", "El format de l&#039;hora no es correcta"},
        };
        for (String[] cas : casos) {
            assertTrue(admin.post("afegirquedada.do", "titol", cas[0], "descripcio", "Sopar", "direccio", "Plaça Major",
                    "datainici", cas[1], "hora", cas[2]).contains(cas[3]));
        }
        // This only covers the two cases titled id; the case with an empty title cannot be found
        // by this search.
        assertFalse(admin.post("toteslesquedades.do").contains(id));
    }
}
