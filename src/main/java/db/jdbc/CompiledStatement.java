/*
 * Contract for a prepared statement whose parameters are bound with setObject and that yields a
 * ResultCursor or an update count; as an AutoCloseable it fits try-with-resources.
 */
package db.jdbc;

import cache.QueryCache;

import com.j256.ormlite.field.SqlType;

import java.sql.SQLException;

public interface CompiledStatement extends AutoCloseable {
    ResultCursor executeQuery(QueryCache cache) throws SQLException;

    int getUpdateCount() throws SQLException;

    void setMaxRows(int max) throws SQLException;

    void setObject(int parameterIndex, Object value, SqlType sqlType) throws SQLException;

    int getColumnCount() throws SQLException;
}
