package meeting.business.modeldades;

/**
 * Plain holder for a row of comentaris: one comment on a meeting, with its author's name.
 */
public class Comentaris {

    /**
     * Unset fields keep the Java defaults: 0 for the ids and null for the strings.
     */
    int idcomentari;
    int idquedada;
    int idusuari;
    String nomusuari;
    String comentari;

    public void setIdcomentari(int idcomentari) {
        this.idcomentari = idcomentari;
    }

    public void setIdquedada(int idquedada) {
        this.idquedada = idquedada;
    }

    public void setIdusuari(int idusuari) {
        this.idusuari = idusuari;
    }

    public String getNomusuari() {
        return nomusuari;
    }

    public void setNomusuari(String nomusuari) {
        this.nomusuari = nomusuari;
    }

    public String getComentari() {
        return comentari;
    }

    public void setComentari(String comentari) {
        this.comentari = comentari;
    }
}
