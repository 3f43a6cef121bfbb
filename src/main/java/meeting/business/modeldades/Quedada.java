/*
 * Holds one quedades row as filled by DBdades: two int ids plus the strings titol, direccio, data,
 * hora and descripcio, each with a plain getter and setter. Nothing is validated or converted, so
 * the values are exactly those read from or written to the database.
 */
package meeting.business.modeldades;

public class Quedada {

    int idquedada;
    int idusuari;
    String titol;
    String direccio;
    /**
     * data and hora are plain strings; no parsing or format check happens here.
     */
    String data;
    String hora;
    String descripcio;
        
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

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public int getIdquedada() {
        return idquedada;
    }

    public void setIdquedada(int idquedada) {
        this.idquedada = idquedada;
    }

    public int getIdusuari() {
        return idusuari;
    }

    public void setIdusuari(int idusuari) {
        this.idusuari = idusuari;
    }

    public String getTitol() {
        return titol;
    }

    public void setTitol(String titol) {
        this.titol = titol;
    }

    public String getDireccio() {
        return direccio;
    }

    public void setDireccio(String direccio) {
        this.direccio = direccio;
    }
    
}
