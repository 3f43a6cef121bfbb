package meeting.business.DB;

import static org.junit.Assert.assertEquals;

import java.util.List;

import meeting.business.modeldades.Usuari;
import org.junit.Test;

/** Against the database that db/start.sh prepares. */
public class DBdadesTest {

    @Test
    public void llistaUsuarisReturnsTheSchemasUsers() {
        List<Usuari> usuaris = new DBdades().llistaUsuaris();
        Usuari admin = usuaris.stream().filter(u -> u.getIdusuari() == 1).findFirst().get();
        assertEquals("admin@meeting.cat", admin.getCorreu());
        assertEquals("admin", admin.getRol());
        assertEquals("user", usuaris.stream().filter(u -> u.getIdusuari() == 2).findFirst().get().getRol());
    }
}
