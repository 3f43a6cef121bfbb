// Stand-in for SappFramework, which no registry serves: only what the controllers use.
package SappFramework.Interfaces;

/** The @ControlUsuari controller, through which the front controller reads the logged-in user. */
public interface IValidacio {
    IUsuari getUsuari();
}
