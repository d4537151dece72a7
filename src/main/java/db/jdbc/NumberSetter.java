/*
 * Callback that DatabaseSession.insert takes to receive a single Number.
 */
package db.jdbc;

import java.sql.SQLException;

public interface NumberSetter {
    void setValue(Number value) throws SQLException;
}
