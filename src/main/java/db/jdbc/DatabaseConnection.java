/*
 * Contract for a source of DatabaseSession objects: sessions are opened for writing or reading by
 * name, looked up, released or closed, and canReuse says whether one may be handed out again.
 */
package db.jdbc;

import dialect.DatabaseDialect;

import java.sql.SQLException;

public interface DatabaseConnection extends AutoCloseable {
    boolean canReuse(DatabaseSession session) throws SQLException;

    DatabaseSession openConnection(String name) throws SQLException;

    DatabaseDialect getDatabaseType();

    void closeConnection(DatabaseSession session) throws SQLException;

    DatabaseSession openReadConnection(String name) throws SQLException;

    DatabaseSession getConnection(String name);

    void releaseConnection(DatabaseSession session);
}
