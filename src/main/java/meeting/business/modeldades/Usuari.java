package meeting.business.modeldades;

import SappFramework.Interfaces.IUsuari;

/**
 * Plain holder for a row of usuaris. validat is not stored: it is set once the password has been
 * checked at log in.
 */
public class Usuari implements IUsuari {

    int idusuari;
    String nom;
    String correu;
    /**
     * As read from usuaris this is a BCrypt hash, not the typed password; DBdadesTest checks it
     * with BCrypt.checkpw.
     */
    String password;
    String rol;
    /**
     * It is false on every new object until setValidat(true) is called.
     */
    boolean validat;

    public int getIdusuari() {
        return idusuari;
    }

    public void setIdusuari(int idusuari) {
        this.idusuari = idusuari;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getCorreu() {
        return correu;
    }

    public void setCorreu(String correu) {
        this.correu = correu;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public boolean isValidat() {
        return validat;
    }

    public void setValidat(boolean validat) {
        this.validat = validat;
    }
}
