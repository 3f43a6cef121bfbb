/*
 * Reads every user through DBdades and checks the rows with ids 1 and 2: the first's email, its
 * admin rol and a password stored as a BCrypt hash of admin, and the second's user rol.
 */
package meeting.business.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import meeting.business.modeldades.Usuari;
import org.junit.Test;
import org.mindrot.jbcrypt.BCrypt;

/** Against the database that db/start.sh prepares. */
public class DBdadesTest {

    @Test
    public void llistaUsuarisReturnsTheSchemasUsersWithTheirPasswordsHashed() {
        List<Usuari> usuaris = new DBdades().llistaUsuaris();
        // get() fails the test if no row has id 1, before any assert runs.
        Usuari admin = usuaris.stream().filter(u -> u.getIdusuari() == 1).findFirst().get();
        assertEquals("admin@meeting.cat", admin.getCorreu());
        assertEquals("admin", admin.getRol());
        assertTrue(BCrypt.checkpw("admin", admin.getPassword()));
        assertEquals("user", usuaris.stream().filter(u -> u.getIdusuari() == 2).findFirst().get().getRol());
    }
}
