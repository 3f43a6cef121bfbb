/*
 * Loads, validates and adds comments for a meeting. getLlistComentarisQuedada fills
 * llistacomentaris from the database, Ctrlcomentari rejects an empty comment, and
 * setComentarisQuedada stores a comment for the logged-in user and pushes the reloaded list into
 * the ConQuedada controller. Each method returns false on success and true on failure.
 */
package meeting.presentation.controladors;

import SappFramework.Annotation.Accio;
import SappFramework.Annotation.Controlador;
import SappFramework.Annotation.ParamApp;
import SappFramework.Annotation.ParamWeb;
import SappFramework.Annotation.Preexecucio;
import SappFramework.Annotation.Rol;

import java.util.List;
import java.util.logging.Logger;

import meeting.business.DB.DBdades;

@Controlador(nom="comentaris", tipusexecucio="PETICIO_RESPOSTA")
public class ConComentaris
{
    static Logger logger = Logger.getLogger(ConComentaris.class.getName());
    private int Idquedada;
    private String comentari;
    private List llistacomentaris;
    private String error;

    @Accio(nom="comentquedada")
    public boolean getLlistComentarisQuedada(
        @ParamWeb(nom="Idquedada") int Idquedada
    ) {
        boolean result=true;
        DBdades db=new DBdades();
        try
        {
            // The list stays in the field so that setComentarisQuedada and ConQuedada.getQuedada
            // can read it after this call returns.
            this.llistacomentaris= db.comentarisByIdQuedada(Idquedada);
            result=false;
        }
        catch(Exception e)
        {
            result=true;
        }
        return result;
    }

    @Preexecucio(
        metodeacio={"setComentarisQuedada","1"},
        retornError="errorformat"
    )
    public boolean Ctrlcomentari(
        @ParamWeb(nom="comentari") String comentari
    ) {
        boolean result=false;
        // Only the exact empty string is rejected. On rejection, error holds the message and true
        // is returned as the failure flag.
        if(comentari.equals(""))
        {
            this.error="El comentari està buit.";
            result=true;
        }
        return result;
    }

    @Rol(rols={"user","admin"})
    @Accio(nom="afegircomentari")
    public boolean setComentarisQuedada(
        @ParamWeb(nom="Idquedada") int Idquedada,
        @ParamWeb(nom="comentari") String comentari,
        @ParamApp(nom="usuari") ConUsuaris usuari,
        @ParamApp(nom="quedada") ConQuedada quedada
        )        
    {
        boolean result=true;
        DBdades db=new DBdades();
        try
        {
            // The author id and name come from the user held by ConUsuaris. If that controller
            // holds no user, the resulting exception is caught below and the call reports failure.
            db.afegirComentari(Idquedada, usuari.getUsuari().getIdusuari(),usuari.getUsuari().getNom(), comentari);
            // The list is reloaded after the insert so it includes the new comment. It is then
            // handed to the meeting controller, and that controller's date formatting is rerun,
            // which leaves already converted entries untouched.
            this.getLlistComentarisQuedada(Idquedada);
            quedada.setLlistacomentaris(this.llistacomentaris);
            quedada.convertirDades();
            result=false;
        }
        catch(Exception e)
        {
            result=true;
        }
        return result;
    }

    public int getIdquedada() {
        return Idquedada;
    }

    public void setIdquedada(int Idquedada) {
        this.Idquedada = Idquedada;
    }

    public List getLlistacomentaris() {
        return llistacomentaris;
    }

    public void setLlistacomentaris(List llistacomentaris) {
        this.llistacomentaris = llistacomentaris;
    }

    public String getComentari() {
        return comentari;
    }

    public void setComentari(String comentari) {
        this.comentari = comentari;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
