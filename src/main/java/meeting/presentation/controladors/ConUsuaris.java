/*
 * Handles login for the application's users. validarSessio looks up a user by e-mail, checks the
 * submitted password against the stored BCrypt hash, and on success marks the user as validated
 * and issues a new session id. On any failure it sets error and blanks the user's role. The
 * resulting user is kept in usuari, which other controllers read to find the logged-in user.
 */
package meeting.presentation.controladors;

import SappFramework.Annotation.Accio;
import SappFramework.Annotation.ControlUsuari;
import SappFramework.Annotation.Controlador;
import SappFramework.Annotation.ParamRequest;
import SappFramework.Annotation.ParamWeb;
import SappFramework.Interfaces.IUsuari;
import SappFramework.Interfaces.IValidacio;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import meeting.business.DB.DBdades;
import meeting.business.modeldades.Usuari;

import org.mindrot.jbcrypt.BCrypt;

@ControlUsuari
@Controlador(nom="usuaris")
public class ConUsuaris implements IValidacio 
{
    static Logger logger = Logger.getLogger(ConUsuaris.class.getName());
    private Usuari usuari;
    private String correu;
    private String password;
    private String session;
    private String error;

    @Accio(nom="validasession", retornError="errorvalidacio", retorn="welcome")
    public IUsuari validarSessio(
        @ParamWeb(nom="correu") String correu,
        @ParamWeb(nom="password") String password,
        @ParamRequest HttpServletRequest rec
    )  {
        DBdades db=new DBdades();
        // The lookup is by e-mail only; the password is checked afterwards against the hash
        // returned with the user.
        Usuari usr=db.cercaUsuariPerCorreu(correu);
        try
        {
            // A NullPointerException from any of these lookups or comparisons is caught below and
            // handled like a wrong password.
            if(usr.getCorreu().equals(correu) && usr.getCorreu()!=null)
            {
                // BCrypt.checkpw hashes the plain password with the salt stored in the hash and
                // compares the two results.
                if(BCrypt.checkpw(password, usr.getPassword()) && usr.getPassword()!=null)
                {
                    // A new session id is issued at login in place of the session id the client
                    // arrived with.
                    this.session=rec.changeSessionId();
                    usr.setValidat(true);
                    this.password="";
                    usr.setPassword("");
                }
                else
                {
                    this.error="Usuari o password incorrectes";
                    // Blanking the role marks the returned user as not authorised for any role.
                    usr.setRol("");
                }
            }
            else 
            {
                this.error="Usuari o password incorrectes";
                usr.setRol("");
            }
        }
        catch(NullPointerException n)
        {
            this.error="Usuari o password incorrectes";
            usr.setRol("");
        }
        // The password field is cleared on every path before the user object is stored and
        // returned.
        usr.setPassword("");
        this.usuari=usr;
        return usr;
    }

    public String getCorreu() {
        return correu;
    }

    public void setCorreu(String correu) {
        this.correu = correu;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Usuari getUsuari() {
        return usuari;
    }

    public void setUsuari(Usuari usuari) {
        this.usuari = usuari;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
