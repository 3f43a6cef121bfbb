// Stand-in for SappFramework, which no registry serves: only what the controllers use.
package SappFramework.Interfaces;

/** What the front controller asks of a logged-in user. */
public interface IUsuari {
    String getRol();

    boolean isValidat();
}
