package meeting.presentation;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The browser's side of the app that mvn verify deploys: one session, kept by its cookie. */
public class Navegador {

    /**
     * Each instance keeps its own cookies, so it is one session; a bare new Navegador() is not
     * logged in.
     */
    private final CookieManager galetes = new CookieManager();
    private final HttpClient client = HttpClient.newBuilder().cookieHandler(galetes).build();

    /** The id of this session, from its cookie. */
    public String sessio() {
        // get() throws until a response has set JSESSIONID.
        return galetes.getCookieStore().getCookies().stream().filter(c -> c.getName().equals("JSESSIONID")).findFirst().get().getValue();
    }

    /** A new session, logged in. */
    public static Navegador entra(String correu, String password) throws Exception {
        Navegador navegador = new Navegador();
        // A refused log in still returns the session, which UsuarisIT uses as one not logged in.
        navegador.post("validasession.do", "correu", correu, "password", password);
        return navegador;
    }

    /** Adds a meeting at 18:30 as the admin and returns its id, read from the list of all meetings. */
    public static String novaQuedada(String titol, String data) throws Exception {
        Navegador admin = entra("admin@meeting.cat", "admin");
        admin.post("afegirquedada.do", "titol", titol, "descripcio", "Descripció de " + titol,
                "direccio", "Carrer " + titol, "datainici", data, "hora", "18:30");
        // The id comes from the first link whose text is exactly the title, quoted so its
        // characters match literally; titles must be unique.
        Matcher enllac = Pattern.compile("Idquedada=(\\d+)\">" + Pattern.quote(titol) + "<").matcher(admin.post("toteslesquedades.do"));
        if (!enllac.find()) {
            throw new AssertionError(titol + " was not added");
        }
        return enllac.group(1);
    }

    /** Sends the name, value pairs as a form and returns the page. */
    public String post(String accio, String... parells) throws Exception {
        StringJoiner cos = new StringJoiner("&");
        // Arguments come in name, value pairs: an odd count throws, and names are sent unencoded.
        for (int i = 0; i < parells.length; i += 2) {
            cos.add(parells[i] + "=" + URLEncoder.encode(parells[i + 1], StandardCharsets.UTF_8));
        }
        // The default HttpClient follows no redirects, so this is the page the action itself
        // returned.
        return client.send(HttpRequest.newBuilder(URI.create("http://localhost:8080/" + accio))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(cos.toString())).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }
}
