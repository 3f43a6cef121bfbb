/*
 * Serves meeting listings, a single meeting's detail, attendance and the creation of new meetings.
 * The list actions (upcoming, all, or a date range) fill llistaquedades from the database.
 * convertirDades then rewrites each entry's date and time into the day/month/year and
 * hours:minutes form shown to the user. getQuedada loads one meeting and its comments into
 * quedada, idquedada and llistacomentaris; quiVa and anar later read those fields, so getQuedada
 * must run first on the same controller. The validation methods check form input, place a message
 * in error and return true to signal failure, the same convention the actions use.
 */
package meeting.presentation.controladors;

import SappFramework.Annotation.Accio;
import SappFramework.Annotation.Controlador;
import SappFramework.Annotation.ParamApp;
import SappFramework.Annotation.ParamWeb;
import SappFramework.Annotation.Postexecucio;
import SappFramework.Annotation.Preexecucio;
import SappFramework.Annotation.Rol;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import meeting.business.DB.DBdades;
import meeting.business.modeldades.Quedada;

@Controlador
public class ConQuedada
{
    static Logger logger = Logger.getLogger(ConQuedada.class.getName());
    /**
     * Set by getQuedada and later read by convertirDada and quiVa. It stays null until a meeting
     * has been loaded.
     */
    private Quedada quedada;
    /**
     * Kept separately from quedada so that anar can sign the user up for the meeting last opened
     * with getQuedada.
     */
    private int idquedada;
    /**
     * Shared by getLlistaproperes, getTotesquedades, getQuedadesPerData and afegirNovaQuedada, and
     * rewritten in place by convertirDades.
     */
    private List llistaquedades;
    private List llistacomentaris;
    private List llistausuarisquedada;
    private String datainici;
    private String datafinal;
    private String error;
    private String titol;
    private String descripcio;
    private String direccio;
    private String data;
    private String hora;

    @Accio(nom="properesquedades",retorn="quedades")
    public boolean getLlistaproperes()
    {
        boolean result = true;
        DBdades db = new DBdades();
        try
        {
            Calendar datahoraactual = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1. No zero padding is added, so the first
            // month gives "1" and the fifth day gives "5" in the year/month/day string.
            String dataactual = datahoraactual.get(Calendar.YEAR) + "/" + (datahoraactual.get(Calendar.MONTH) + 1) + "/" + datahoraactual.get(Calendar.DATE);
            this.llistaquedades = db.quedadesByData(dataactual);
            result = false;
        }
        catch(Exception e)
        {
            result = true;
        }
        return result;
   }

    @Accio(nom="toteslesquedades",retorn="totesquedades")
    public boolean getTotesquedades()
    {
        boolean result=true;
        DBdades db=new DBdades();
        try
        {
            this.llistaquedades = db.allQuedades();
            result = false;
        }
        catch(Exception e)
        {
            result = true;
        }
        return result;
    }

    @Preexecucio(
        metodeacio={"getQuedadesPerData","1","afegirNovaQuedada","1"},
        retornError="errorformat"
    )
    public boolean controlDataInici(
        @ParamWeb(nom="datainici") String datainici
    ) {
        boolean result=true;
        // With lenient parsing off, values such as a 32nd day or a 13th month make parse throw
        // instead of rolling over into the next month or year.
        SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");
        data.setLenient(false);
        try
        {
            data.parse(datainici);
            result=false;
        }
        catch(Exception e)
        {
            this.error="La data inicial no es correcta el format ha de ser dia/mes/any (dd/MM/yyy), comprovar que els valors siguin correctes";
            result=true;
        }
        return result;
    }

    @Preexecucio(
        metodeacio={"getQuedadesPerData","2"},
        retornError="errorformat"
    )
    public boolean controlDataFinal(
        @ParamWeb(nom="datafinal") String datafinal
    ) {
        boolean result=true;
        SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");
        data.setLenient(false);
        try
        {
            data.parse(datafinal);
            result=false;
        }
        catch(Exception e)
        {
            this.error="La data final no es correcta el format ha de ser dia/mes/any (dd/MM/yyy), comprovar que els valors siguin correctes";
            result=true;
        }
        return result;
    }

    @Preexecucio(
        metodeacio={"getQuedadesPerData","3"},
        retornError="errorformat"
    )
    public boolean controlDates(
        @ParamWeb(nom="datainici") String datainici,
        @ParamWeb(nom="datafinal") String datafinal
    )  {
        boolean result=true;
        SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");
        data.setLenient(false);
        try
        {
            data.parse(datainici);
            data.parse(datafinal);
            // The dates are compared as milliseconds since the epoch.
            long init=data.parse(datainici).getTime();
            long fit=data.parse(datafinal).getTime();
            result=false;
            // Only a start strictly after the end fails, so a range whose start and end are the
            // same day passes.
            if(init > fit)
            {
                this.error="La data no es correcta la data inicial ha de ser anterior a la data final";
                result=true;
            }
        }
        catch(Exception e)
        {
            this.error="La data no es correcta el format ha de ser dia/mes/any (dd/MM/yyy), comprovar que els valors siguin correctes";
            result=true;
        }
        return result;
    }

    @Accio(nom="quedadesperdata",retorn="quedadesperdata")
    public boolean getQuedadesPerData(
        @ParamWeb(nom="datainici") String datainici,
        @ParamWeb(nom="datafinal") String datafinal
    ) {
        boolean result=true;
        DBdades db= new DBdades();
        try
        {
            // The two strings reach the query exactly as the user typed them; the checks named on
            // controlDataInici, controlDataFinal and controlDates only confirm that they parse as
            // dd/MM/yyyy with the start not after the end.
            this.llistaquedades= db.quedadesBetweenData(datainici, datafinal);
            result=false;
        }
        catch(Exception e)
        {
            result=true;
        }
        return result;
    }

    @Postexecucio(
        metodeacio={
            "getTotesquedades","1",
            "getQuedadesPerData","1",
            "getLlistaproperes","1"
        }
    )
    public boolean convertirDades()
    {
        //Per a ajustar les hores i la data a l'intercambi de dades amb l'usuari
        //(les quedades ja ajustades, o sense llista, es deixen com estan)
        if(this.llistaquedades==null)
        {
            // With no list loaded there is nothing to rewrite; false still reports success.
            return false;
        }
        Iterator it=this.llistaquedades.iterator();
        Quedada quedada;
        while(it.hasNext())
        {
            quedada=(Quedada)it.next();
            // An entry whose date already contains "/" has been converted before, for example by a
            // second call made from ConComentaris, so it is skipped. Converting it again would cut
            // the wrong substrings.
            if(quedada.getData().indexOf("/")>=0)
            {
                continue;
            }
            // The first five characters of a time in hours:minutes:seconds form keep only
            // hours:minutes.
            quedada.setHora(quedada.getHora().substring(0, 5));
            // The code expects year-month-day with the year at characters 0–3, the month at 5–6
            // and the day from 8 to the end. These pieces are rejoined as day/month/year.
            String any=quedada.getData().substring(0, 4);
            String mes=quedada.getData().substring(5, 7);
            String dia=quedada.getData().substring(8);
            quedada.setData(dia+"/"+mes+"/"+any);
        }
        return false;
    }

    @Accio(nom="quedada",retorn="quedada")
    public boolean getQuedada(
        @ParamWeb(nom="Idquedada") int Idquedada,
        @ParamApp(nom="comentaris") ConComentaris commts
    )       
    {
        boolean result=true;
        DBdades db=new DBdades();
        try
        {
            // A meeting lookup failing with an exception makes the action report failure.
            this.quedada= db.quedadaById(Idquedada);
            this.idquedada=Idquedada;
            // The comment list is loaded through the ConComentaris controller and then copied
            // here, so both controllers end up referring to the same list.
            commts.getLlistComentarisQuedada(Idquedada);
            this.llistacomentaris=commts.getLlistacomentaris();
            result=false;
        }
        catch(Exception e)
        {
            result=true;
        }
        return result;
    }
    
    @Postexecucio(
        metodeacio={"getQuedada","1"}
    )
    public boolean convertirDada()
    {
        // The same reformatting as in convertirDades, but applied to the single loaded meeting
        // without the "/" check.
        this.quedada.setHora(quedada.getHora().substring(0, 5));
        String any=quedada.getData().substring(0, 4);
        String mes=quedada.getData().substring(5, 7);
        String dia=quedada.getData().substring(8);
        this.quedada.setData(dia+"/"+mes+"/"+any);
        return false;
    }

    @Rol(rols={"user","admin"})
    @Accio(nom="quiva",retorn="quiva")
    public boolean quiVa()    
    {
        DBdades db= new DBdades();
        // Reads the id from the loaded quedada, so getQuedada must have run earlier on this
        // controller.
        this.llistausuarisquedada=db.quiVa(quedada.getIdquedada());
        return false;
    }

    @Rol(rols={"user","admin"})
    @Accio(nom="anarquedada",retorn="quiva")
    public boolean anar(
        @ParamApp(nom="usuari") ConUsuaris usuari
    ) {
        DBdades db=new DBdades();
        // The database call returns true on failure, following the same convention, and that value
        // becomes the action's result.
        boolean result=db.afegirUsuariAQuedada(this.idquedada, usuari.getUsuari().getIdusuari(),usuari.getUsuari().getNom());
        // The attendee list is refreshed whether or not the sign-up worked, so the page always
        // shows the current list.
        this.quiVa();
        if(result)
        {
            this.error="No s'ha pogut apuntar l'usuari a la quedada. Comprova que no estiguis apuntat";
        }
        return result;
    }

    @Rol(rols={"admin"})
    @Accio(nom="selecadminafegirquedada",retorn="afegirquedada")
    public boolean selecAdmin()
    {
        // This action does no work of its own; the admin role restriction is what gates access to
        // the returned page.
        return false;
    }

    @Preexecucio(
        metodeacio={"afegirNovaQuedada","2"},
        retornError="errorformat"
    )
    public boolean CtrlDadesNovaQuedada(
        @ParamWeb(nom="titol") String titol,
        @ParamWeb(nom="descripcio") String descripcio,
        @ParamWeb(nom="direccio") String direccio
    ) {
        boolean result=true;
        // Each of the three fields must be a non-empty string; if any one is empty, the whole
        // request is rejected with a single message.
        if((!titol.equals("")) && (!descripcio.equals("")) && (!direccio.equals("")))
        {
            result=false;
        }
        else
        {
            result=true;
            this.error="És necessari omplir tots els camps";
        }
        return result;
    }

    @Preexecucio(
        metodeacio={"afegirNovaQuedada","3"},
        retornError="errorformat"
    )
    public boolean CtrlFormatHora(
        @ParamWeb(nom="hora") String hora
    ) {
        boolean result=false;
        // With lenient parsing off, hours above 23 or minutes above 59, such as "25:00" or
        // "12:60", make parse throw and set the failure flag.
        SimpleDateFormat dhora = new SimpleDateFormat("HH:mm");
        dhora.setLenient(false);
        try
        {
            dhora.parse(hora);
        }
        catch(Exception e)
        {
            result=true;
            this.error="El format de l'hora no es correcta ha de ser HH:MM, de les 00 a les 23 hores, y de 00 a 59 minuts";
        }
        return result;
    }

    @Rol(rols={"admin"})
    @Accio(nom="afegirquedada",retorn="afegirquedada_ok")
    public boolean afegirNovaQuedada(
        @ParamWeb(nom="titol") String titol,
        @ParamWeb(nom="descripcio") String descripcio,
        @ParamWeb(nom="direccio") String direccio,
        @ParamWeb(nom="datainici") String datainici,
        @ParamWeb(nom="hora") String hora,
        @ParamApp(nom="usuari") ConUsuaris usuari
    ) {
        DBdades db= new DBdades();
        // The start date, already checked as dd/MM/yyyy, is stored as the meeting date together
        // with the creating admin's id.
        boolean result=db.afegirQuedada(usuari.getUsuari().getIdusuari(),titol, direccio, datainici, hora,descripcio);
        if(result)
        {
            this.error="Existeixen caracters no permesos per l'entrada de dades. Comprovar el text entrat";
            // On failure the full meeting list is reloaded, so the page shown with the error still
            // has meetings to display.
            this.getTotesquedades();
        }
        return result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescripcio() {
        return descripcio;
    }

    public void setDescripcio(String descripcio) {
        this.descripcio = descripcio;
    }

    public String getDireccio() {
        return direccio;
    }

    public void setDireccio(String direccio) {
        this.direccio = direccio;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getTitol() {
        return titol;
    }

    public void setTitol(String titol) {
        this.titol = titol;
    }

    public List getLlistacomentaris() {
        return llistacomentaris;
    }

    public void setLlistacomentaris(List llistacomentaris) {
        this.llistacomentaris = llistacomentaris;
    }

    public List getLlistaquedades() {
        return llistaquedades;
    }

    public void setLlistaquedades(List llistaquedades) {
        this.llistaquedades = llistaquedades;
    }

    public int getIdquedada() {
        return idquedada;
    }

    public void setIdquedada(int Idquedada) {
        this.idquedada = Idquedada;
    }

    /**
     * Second accessor pair for the same llistaquedades field, under a differently capitalised
     * name.
     */
    public List getLlistaQuedades() {
        return llistaquedades;
    }

    public void setLlistaQuedades(List llistaquedades) {
        this.llistaquedades = llistaquedades;
    }

    public Quedada getQuedada() {
        return quedada;
    }

    public void setQuedada(Quedada quedada) {
        this.quedada = quedada;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getDatafinal() {
        return datafinal;
    }

    public void setDatafinal(String datafinal) {
        this.datafinal = datafinal;
    }

    public String getDatainici() {
        return datainici;
    }

    public void setDatainici(String datainici) {
        this.datainici = datainici;
    }

    public List getLlistausuarisquedada() {
        return llistausuarisquedada;
    }

    public void setLlistausuarisquedada(List llistausuarisquedada) {
        this.llistausuarisquedada = llistausuarisquedada;
    }
}
