package meeting.business.DB;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Opens and closes the connections that DBdades uses, with the url, user and password read from
 * db.properties on the classpath.
 */
public class DBaccess {

    static Logger logger = Logger.getLogger(DBaccess.class.getName());

    public static Connection getConnection() throws Exception {
        Properties props = new Properties();
        // A missing db.properties gives a null stream, so load throws and no connection is tried
        // with null settings.
        try (InputStream in = DBaccess.class.getResourceAsStream("/db.properties")) {
            props.load(in);
        }
        // Every call rereads the file and opens a new connection, which the caller owns and must
        // close.
        return DriverManager.getConnection(props.getProperty("url"), props.getProperty("user"), props.getProperty("password"));
    }

    /** Closing a connection that is already closed, or null, does nothing. */
    public static void closeConnection(Connection con) {
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException e) {
            // A failure on close is only logged; the caller never sees it.
            logger.info("Error en tancar la connexió a la Base de Dades");
        }
    }
}
