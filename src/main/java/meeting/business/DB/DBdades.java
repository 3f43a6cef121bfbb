/*
 * Reads and writes the quedades, comentaris, anarquedada and usuaris tables over JDBC, mapping
 * each row by column position onto Quedada, Comentaris and Usuari objects. Every public method
 * opens its own connection through getconection, runs its statements and closes it through
 * DBaccess.closeConnection before returning, so no connection or state is carried between calls.
 * The readers return an empty object or list when nothing matches or an SQLException is caught.
 * The three insert methods each lock their table, read the highest current id and insert the next
 * one inside a single transaction.
 */
package meeting.business.DB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import meeting.business.modeldades.Comentaris;
import meeting.business.modeldades.Quedada;
import meeting.business.modeldades.Usuari;

public class DBdades {
    
    /**
     * Shared by all instances; only getconection writes to it, when opening a connection fails.
     */
    static Logger logger = Logger.getLogger(DBdades.class.getName());
    
    /**
     * Returns an empty Quedada (idquedada 0) when no row matches. If several rows matched, the
     * last one read would win, because each row overwrites the same object.
     */
    public Quedada quedadaById(int idquedada){
        Connection con = getconection();
        Quedada ret = new Quedada();
        PreparedStatement pquedades = null;
        ResultSet rquedada;
        try{
            // The int id is written into the query as a quoted literal, e.g. 7 gives where
            // idquedada ='7'.
            String lquedada = "SELECT * FROM quedades where idquedada ='" +  idquedada +"'";
            pquedades = con.prepareStatement(lquedada);
            rquedada = pquedades.executeQuery();
                
            while(rquedada.next()){
                // Columns are read by position, so this mapping relies on quedades keeping the
                // order idquedada, idusuari, titol, direccio, data, hora, descripcio, the same
                // order afegirQuedada inserts.
                ret.setIdquedada(rquedada.getInt(1));     // We use the first column (1).
                ret.setIdusuari(rquedada.getInt(2));   // We use the second column (2).
                ret.setTitol(rquedada.getString(3));   
                ret.setDireccio(rquedada.getString(4));
                ret.setData(rquedada.getString(5));
                ret.setHora(rquedada.getString(6));
                ret.setDescripcio(rquedada.getString(7));
            }
        }
        catch (SQLException ex){
            // On an SQLException the connection is closed here and again after the catch, and
            // whatever fields were set before the failure are returned.
            DBaccess.closeConnection(con);
        }
        DBaccess.closeConnection(con);
        return ret;
    }
    
    /**
     * Returns every quedada as a Quedada, earliest dataq first, in a raw List; the list is empty
     * when the table has no rows or an SQLException is caught.
     */
    public List allQuedades(){
        Connection con = getconection();
        List ret = new ArrayList();
        PreparedStatement pquedades = null;
        ResultSet rqueades;
        try{
            String lquedada = "SELECT * FROM quedades  ORDER BY dataq ASC";
            pquedades = con.prepareStatement(lquedada);
            rqueades = pquedades.executeQuery();
            while(rqueades.next()){
                Quedada qu = new Quedada();                
                qu.setIdquedada(rqueades.getInt(1));     // We use the first column (1).
                qu.setIdusuari(rqueades.getInt(2));   // We use the second column (2).
                qu.setTitol(rqueades.getString(3));   
                qu.setDireccio(rqueades.getString(4));
                qu.setData(rqueades.getString(5));
                qu.setHora(rqueades.getString(6));
                qu.setDescripcio(rqueades.getString(7));
                
                ret.add(qu);
            }
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
        }
        DBaccess.closeConnection(con);
        return ret;
    }
    
    public List quedadesByData(String data){
        Connection con = getconection();
        List ret = new ArrayList();
        PreparedStatement pquedades = null;
        ResultSet rqueades;
        try{
            // Keeps rows whose dataq is on or after data, inclusive; the date is bound as a string
            // parameter, so the database does the comparison.
            String lquedada = "SELECT * FROM quedades where dataq >= ?" + " ORDER BY dataq ASC";
            pquedades = con.prepareStatement(lquedada);
            pquedades.setString(1, data);
            rqueades = pquedades.executeQuery();            
            while(rqueades.next()){
                Quedada qu = new Quedada();                
                qu.setIdquedada(rqueades.getInt(1));     // We use the first column (1).
                qu.setIdusuari(rqueades.getInt(2));   // We use the second column (2).
                qu.setTitol(rqueades.getString(3));   
                qu.setDireccio(rqueades.getString(4));
                qu.setData(rqueades.getString(5));
                qu.setHora(rqueades.getString(6));
                qu.setDescripcio(rqueades.getString(7));
                ret.add(qu);
            }
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
        }
        DBaccess.closeConnection(con);
        return ret;
    }
    
    public List quedadesBetweenData(String datainici, String datafinal){
        Connection con = getconection();
        List ret = new ArrayList();
        PreparedStatement pquedades = null;
        ResultSet rqueades;
        try{
            // Both bounds are inclusive, so equal datainici and datafinal return the rows of that
            // single dataq; if datainici is after datafinal no row matches and the list is empty.
            String lquedada = "SELECT * FROM quedades where dataq >= ?" + " AND dataq <= ?" + " ORDER BY dataq ASC";            
            pquedades = con.prepareStatement(lquedada);
            pquedades.setString(1, datainici);
            pquedades.setString(2, datafinal);
            rqueades = pquedades.executeQuery();            
            while(rqueades.next()){
                Quedada qu = new Quedada();                
                qu.setIdquedada(rqueades.getInt(1));     // We use the first column (1).
                qu.setIdusuari(rqueades.getInt(2));   // We use the second column (2).
                qu.setTitol(rqueades.getString(3));   
                qu.setDireccio(rqueades.getString(4));
                qu.setData(rqueades.getString(5));
                qu.setHora(rqueades.getString(6));
                qu.setDescripcio(rqueades.getString(7));
                ret.add(qu);
            }
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
        }
        DBaccess.closeConnection(con);
        return ret;
    }
    /**
     * Ids assigned by afegirComentari grow by one per insert, so ordering by idcomentari lists
     * those comments in insertion order.
     */
    public List comentarisByIdQuedada(int idquedada){
        Connection con = getconection();
        List ret = new ArrayList();
        PreparedStatement pcoments = null;
        ResultSet rcoments;
        try{            
            String lcoment = "SELECT * FROM comentaris where idquedada = '" +  idquedada +"'" + " ORDER BY idcomentari ASC";
            pcoments = con.prepareStatement(lcoment);
            rcoments = pcoments.executeQuery();
            
            while(rcoments.next()){
                Comentaris com = new Comentaris();
                // Positions are idcomentari, idquedada, idusuari, nomusuari, comentari, matching
                // the five values afegirComentari inserts.
                com.setIdcomentari(rcoments.getInt(1));
                com.setIdquedada(rcoments.getInt(2));
                com.setIdusuari(rcoments.getInt(3));
                com.setNomusuari(rcoments.getString(4));
                com.setComentari(rcoments.getString(5));
                ret.add(com);
            }
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
        }
        DBaccess.closeConnection(con);
        return ret;
    }
    
    /**
     * Returns false when the insert was committed and true when an SQLException was caught, so
     * true means the comment was not stored.
     */
    public boolean afegirComentari(int idquedada, int idusuari, String nomusuari, String comentari){
        Connection con = getconection();
        boolean ret = false;
        PreparedStatement pcoments = null;
        ResultSet rcoments;
        try{
            // Locked until the commit, so that two inserts can't take the same maximum id.
            con.setAutoCommit(false);
            con.prepareStatement("LOCK TABLE comentaris IN EXCLUSIVE MODE").execute();
            //obtenim el màxim idcomentari
            String lid = "SELECT idcomentari FROM comentaris ORDER BY idcomentari DESC LIMIT 1";
            pcoments = con.prepareStatement(lid);
            rcoments = pcoments.executeQuery();
            // Stays 0 when the table is empty, so the first comment gets id 1.
            int maxidecomentari= 0;
            
            // The LIMIT 1 query yields at most one row, the highest idcomentari.
            while(rcoments.next()){
                maxidecomentari = rcoments.getInt(1);
            }
            
            // Straight apostrophes are replaced by the acute accent, e.g. l'Anna is stored as
            // l´Anna. A null name or text throws NullPointerException here, which is not an
            // SQLException and so leaves the method uncaught before anything is inserted.
            nomusuari = nomusuari.replace("'", "´");            
            comentari = comentari.replace("'", "´");
            
            String lcoment="INSERT INTO comentaris VALUES (?, ?, ?, ?, ?);";
            pcoments = con.prepareStatement(lcoment);                        
            // With a highest id of 41 the new comment gets 42.
            pcoments.setInt(1, maxidecomentari+1);
            pcoments.setInt(2, idquedada);
            pcoments.setInt(3, idusuari);
            pcoments.setString(4, nomusuari);
            pcoments.setString(5, comentari);
            pcoments.executeUpdate();            
            // Committing ends the transaction, which also releases the exclusive table lock taken
            // above.
            con.commit();
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
            ret = true;
        }        
        DBaccess.closeConnection(con);
        return ret;
    }
    
    /**
     * Records that a user goes to a quedada, with the same lock, max-id and commit steps as
     * afegirComentari and the same result: false after a commit, true after an SQLException.
     * Unlike the comment insert, nomusuari is stored without replacing apostrophes.
     */
    public boolean afegirUsuariAQuedada(int idquedada, int idusuari, String nomusuari){
        Connection con = getconection();
        boolean ret = false;
        PreparedStatement panar = null;
        ResultSet ranar;
        try{
            // Locked until the commit, so that two inserts can't take the same maximum id.
            con.setAutoCommit(false);
            con.prepareStatement("LOCK TABLE anarquedada IN EXCLUSIVE MODE").execute();
            //obtenim el màxim idanar
            String lid = "SELECT idanar FROM anarquedada ORDER BY idanar DESC LIMIT 1";
            panar = con.prepareStatement(lid);
            ranar = panar.executeQuery();
            // 0 for an empty table, so the first row gets idanar 1.
            int maxideanar = 0;
            
            while(ranar.next()){
                maxideanar = ranar.getInt(1);
            }
            
            // Column order is idanar, idquedada, idusuari, nomusuari; quiVa reads the name back
            // from the fourth column.
            String lcoment="INSERT INTO anarquedada VALUES (?, ?, ?, ?);";
            panar = con.prepareStatement(lcoment);                        
            panar.setInt(1, maxideanar+1);
            panar.setInt(2, idquedada);
            panar.setInt(3, idusuari);
            panar.setString(4, nomusuari);
            panar.executeUpdate();            
            con.commit();
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
            ret = true;
        }        
        DBaccess.closeConnection(con);
        return ret;
    }
    
    /**
     * Returns one Usuari per anarquedada row of the quedada, carrying only the name from column 4.
     * Since every returned row has the same idquedada, ordering by it leaves the row order to the
     * database.
     */
    public List quiVa(int idquedada){
        Connection con = getconection();
        List ret = new ArrayList();
        PreparedStatement pquiva = null;
        ResultSet rpquiva;
        try{            
            String lcoment = "SELECT * FROM anarquedada where idquedada = '" +  idquedada +"'" + " ORDER BY idquedada ASC";
            pquiva = con.prepareStatement(lcoment);
            rpquiva = pquiva.executeQuery();
            
            while(rpquiva.next()){
                Usuari us = new Usuari();                
                us.setNom(rpquiva.getString(4));
                ret.add(us);
            }
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
        }
        DBaccess.closeConnection(con);
        return ret;
    }
    
    /**
     * Creates a quedada with id max+1 under an exclusive lock on quedades; returns false after a
     * commit and true after an SQLException. titolquedada, direccio and descripcio have
     * apostrophes replaced, while data and hora are stored as given and later drive the dataq
     * ordering and range filters of the readers.
     */
    public boolean afegirQuedada(int idusuari, String titolquedada, String direccio, String data, String hora, String descripcio){
        Connection con = getconection();
        boolean ret = false;
        PreparedStatement pquedada = null;
        ResultSet rquedada;
        try{
            // Locked until the commit, so that two inserts can't take the same maximum id.
            con.setAutoCommit(false);
            con.prepareStatement("LOCK TABLE quedades IN EXCLUSIVE MODE").execute();
            //obtenim el màxim idquedada
            String lid = "SELECT idquedada FROM quedades ORDER BY idquedada DESC LIMIT 1";
            pquedada = con.prepareStatement(lid);
            rquedada = pquedada.executeQuery();
            // 0 when there are no quedades yet, giving the first one id 1.
            int maxidquedada = 0;
            
            while(rquedada.next()){
                maxidquedada = rquedada.getInt(1);
            }
            
            titolquedada = titolquedada.replace("'", "´");            
            direccio = direccio.replace("'", "´");
            descripcio = descripcio.replace("'", "´"); 
            
            // Seven values in the positional order the readers map back: idquedada, idusuari,
            // titol, direccio, data, hora, descripcio.
            String lquedada = "INSERT INTO quedades VALUES (?, ?, ?, ?, ?, ?, ?);";
            pquedada = con.prepareStatement(lquedada);                        
            pquedada.setInt(1, maxidquedada+1);
            pquedada.setInt(2, idusuari);
            pquedada.setString(3, titolquedada);
            pquedada.setString(4, direccio);
            pquedada.setString(5, data);
            pquedada.setString(6, hora);
            pquedada.setString(7, descripcio);
            pquedada.executeUpdate();            
            con.commit();
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
            ret = true;
        }
        DBaccess.closeConnection(con);
        return ret;
    }
    
    /**
     * Loads every user with id, name, correu, password and rol by column position; empty list on
     * no rows or an SQLException.
     */
    public List llistaUsuaris(){
        Connection con = getconection();
        List ret = new ArrayList();
        PreparedStatement pusuaris = null;
        ResultSet rusuari;
        try{            
            String lusuaris = "SELECT * FROM Usuaris ";
            pusuaris = con.prepareStatement(lusuaris);
            rusuari = pusuaris.executeQuery();
            
            while(rusuari.next()){
                Usuari us = new Usuari();                
                us.setIdusuari(rusuari.getInt(1));
                us.setNom(rusuari.getString(2));
                us.setCorreu(rusuari.getString(3));
                us.setPassword(rusuari.getString(4));
                us.setRol(rusuari.getString(5));
                ret.add(us);
            }
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
        }
        DBaccess.closeConnection(con);
        return ret;
    }
    
    /**
     * Matches correu exactly through a bound parameter. With no match the Usuari is returned as
     * newly constructed, with no setter called; if several rows match, the last one read
     * overwrites the others.
     */
    public Usuari cercaUsuariPerCorreu (String correu){
        Connection con = getconection();
        Usuari retusuari = new Usuari();
        PreparedStatement pusuari = null;
        ResultSet rusuari;
        try{
            String susuari = "SELECT * FROM usuaris WHERE correu = ?" ;
            pusuari = con.prepareStatement(susuari);
            pusuari.setString(1, correu);
            rusuari = pusuari.executeQuery();
            
            while(rusuari.next()){                                
                retusuari.setIdusuari(rusuari.getInt(1));
                retusuari.setNom(rusuari.getString(2));
                retusuari.setCorreu(rusuari.getString(3));
                retusuari.setPassword(rusuari.getString(4));
                retusuari.setRol(rusuari.getString(5));
            }
        }
        catch (SQLException ex){
            DBaccess.closeConnection(con);
        }
        DBaccess.closeConnection(con);
        return retusuari;
    }
    
    /**
     * Wraps DBaccess.getConnection; any exception is logged at info level and null is returned
     * instead.
     */
    private Connection getconection() {
        Connection con = null;
        try {
            con = DBaccess.getConnection();
        } catch (Exception e) {
            logger.info("Error en l'accés a la Base de Dades");
        }
        return con;
    }
}
