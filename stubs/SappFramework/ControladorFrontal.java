// Stand-in for SappFramework's front controller, which no registry serves. It runs the actions
// that the controllers' annotations describe, in the way the controllers rely on, and no more.
package SappFramework;

import SappFramework.Annotation.Accio;
import SappFramework.Annotation.ControlUsuari;
import SappFramework.Annotation.Controlador;
import SappFramework.Annotation.ParamApp;
import SappFramework.Annotation.ParamRequest;
import SappFramework.Annotation.ParamWeb;
import SappFramework.Annotation.Postexecucio;
import SappFramework.Annotation.Preexecucio;
import SappFramework.Annotation.Rol;
import SappFramework.Interfaces.IUsuari;
import SappFramework.Interfaces.IValidacio;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Serves /NAME.do with the controller method whose @Accio nom is NAME. The controller classes
 * come from the init-param "controladors"; the page shown when a @Rol refuses, from "login". Each
 * session keeps one instance of every controller. A page NAME is /NAME.jsp.
 */
public class ControladorFrontal extends HttpServlet {

    private static final String CONTROLADORS = "SappFramework.controladors";
    private static final String DARRERA_PAGINA = "SappFramework.darreraPagina";

    private final List<Class<?>> controladors = new ArrayList<>();
    private final Map<String, Method> accions = new HashMap<>();
    private String login;

    @Override
    public void init() throws ServletException {
        login = getInitParameter("login");
        try {
            for (String nom : getInitParameter("controladors").trim().split("[\\s,]+")) {
                Class<?> classe = Class.forName(nom);
                controladors.add(classe);
                for (Method metode : classe.getMethods()) {
                    if (metode.isAnnotationPresent(Accio.class)) {
                        accions.put(metode.getAnnotation(Accio.class).nom(), metode);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        req.setCharacterEncoding("UTF-8");
        String cami = req.getServletPath();
        Method accio = accions.get(cami.substring(1, cami.length() - ".do".length()));
        if (accio == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        HttpSession sessio = req.getSession();
        Map<Class<?>, Object> instancies = instancies(sessio);
        Object controlador = instancies.get(accio.getDeclaringClass());
        Accio anotacio = accio.getAnnotation(Accio.class);
        try {
            Rol rol = accio.getAnnotation(Rol.class);
            if (rol != null && !autoritzat(instancies, rol.rols())) {
                mostra(login, req, resp, instancies);
                return;
            }
            for (Method pre : ordenats(controlador.getClass(), accio.getName(),
                    m -> m.isAnnotationPresent(Preexecucio.class) ? m.getAnnotation(Preexecucio.class).metodeacio() : null)) {
                if (Boolean.TRUE.equals(invoca(pre, controlador, req, instancies))) {
                    error(req, controlador);
                    mostra(pre.getAnnotation(Preexecucio.class).retornError(), req, resp, instancies);
                    return;
                }
            }
            Object resultat = invoca(accio, controlador, req, instancies);
            if (Boolean.TRUE.equals(resultat) || resultat instanceof IUsuari && !((IUsuari) resultat).isValidat()) {
                error(req, controlador);
                String pagina = anotacio.retornError().isEmpty() ? anotacio.retorn() : anotacio.retornError();
                mostra(pagina.isEmpty() ? (String) sessio.getAttribute(DARRERA_PAGINA) : pagina, req, resp, instancies);
                return;
            }
            for (Method post : ordenats(controlador.getClass(), accio.getName(),
                    m -> m.isAnnotationPresent(Postexecucio.class) ? m.getAnnotation(Postexecucio.class).metodeacio() : null)) {
                invoca(post, controlador, req, instancies);
            }
            if (!anotacio.retorn().isEmpty()) {
                sessio.setAttribute(DARRERA_PAGINA, anotacio.retorn());
            }
            mostra((String) sessio.getAttribute(DARRERA_PAGINA), req, resp, instancies);
        } catch (ReflectiveOperationException e) {
            throw new ServletException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<Class<?>, Object> instancies(HttpSession sessio) throws ServletException {
        Map<Class<?>, Object> instancies = (Map<Class<?>, Object>) sessio.getAttribute(CONTROLADORS);
        if (instancies == null) {
            instancies = new LinkedHashMap<>();
            try {
                for (Class<?> classe : controladors) {
                    instancies.put(classe, classe.getConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new ServletException(e);
            }
            sessio.setAttribute(CONTROLADORS, instancies);
        }
        return instancies;
    }

    /** True when the @ControlUsuari controller holds a validated user whose rol is one of rols. */
    private static boolean autoritzat(Map<Class<?>, Object> instancies, String[] rols) {
        for (Object instancia : instancies.values()) {
            if (instancia.getClass().isAnnotationPresent(ControlUsuari.class)) {
                IUsuari usuari = ((IValidacio) instancia).getUsuari();
                return usuari != null && usuari.isValidat() && Arrays.asList(rols).contains(usuari.getRol());
            }
        }
        return false;
    }

    /** The methods of classe whose pairs (action method, order) name accio, in that order. */
    private static List<Method> ordenats(Class<?> classe, String accio, Function<Method, String[]> parells) {
        Map<Method, Integer> ordre = new HashMap<>();
        for (Method metode : classe.getMethods()) {
            String[] parell = parells.apply(metode);
            for (int i = 0; parell != null && i + 1 < parell.length; i += 2) {
                if (parell[i].equals(accio)) {
                    ordre.put(metode, Integer.parseInt(parell[i + 1]));
                }
            }
        }
        List<Method> metodes = new ArrayList<>(ordre.keySet());
        metodes.sort(Comparator.comparing(ordre::get));
        return metodes;
    }

    private static Object invoca(Method metode, Object controlador, HttpServletRequest req,
            Map<Class<?>, Object> instancies) throws ReflectiveOperationException {
        Parameter[] parametres = metode.getParameters();
        Object[] arguments = new Object[parametres.length];
        for (int i = 0; i < parametres.length; i++) {
            Parameter parametre = parametres[i];
            if (parametre.isAnnotationPresent(ParamWeb.class)) {
                String valor = req.getParameter(parametre.getAnnotation(ParamWeb.class).nom());
                arguments[i] = parametre.getType() == int.class ? Integer.parseInt(valor) : valor;
            } else if (parametre.isAnnotationPresent(ParamApp.class)) {
                arguments[i] = instancies.get(parametre.getType());
            } else if (parametre.isAnnotationPresent(ParamRequest.class)) {
                arguments[i] = req;
            }
        }
        return metode.invoke(controlador, arguments);
    }

    private static void error(HttpServletRequest req, Object controlador) throws ReflectiveOperationException {
        req.setAttribute("error", controlador.getClass().getMethod("getError").invoke(controlador));
    }

    /** Shows /pagina.jsp (the login page before any action has succeeded) with every controller. */
    private void mostra(String pagina, HttpServletRequest req, HttpServletResponse resp,
            Map<Class<?>, Object> instancies) throws ServletException, IOException {
        for (Map.Entry<Class<?>, Object> instancia : instancies.entrySet()) {
            Controlador controlador = instancia.getKey().getAnnotation(Controlador.class);
            String nom = controlador == null || controlador.nom().isEmpty() ? instancia.getKey().getSimpleName() : controlador.nom();
            req.setAttribute(nom, instancia.getValue());
        }
        req.getRequestDispatcher("/" + (pagina == null ? login : pagina) + ".jsp").forward(req, resp);
    }
}
