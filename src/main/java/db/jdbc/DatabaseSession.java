/*
 * Contract for running SQL on one session: raw statements, single long results, compiled
 * statements, single-object queries through a row mapper, inserts that report a Number through a
 * NumberSetter, and updates.
 */
package db.jdbc;

import cache.QueryCache;

import column.ColumnField;

import com.j256.ormlite.stmt.StatementBuilder;

import java.sql.SQLException;

public interface DatabaseSession extends AutoCloseable {
    /**
     * One shared instance, equal only to itself under Object's identity equals, so it cannot match
     * any other value.
     */
    Object SENTINEL = new Object();

    int executeRaw(String sql, Object[] args, ColumnField[] types) throws SQLException;

    long queryForLong(String sql) throws SQLException;

    CompiledStatement compileStatement(String sql, StatementBuilder.StatementType statementType, ColumnField[] types, int flags, boolean option) throws SQLException;

    <T> Object queryForObject(String sql, Object[] args, ColumnField[] types, com.j256.ormlite.stmt.e_2<T> rowMapper, QueryCache cache) throws SQLException;

    int insert(String sql, Object[] args, ColumnField[] types, NumberSetter setter) throws SQLException;

    int executeUpdate(String sql, Object[] args, ColumnField[] types) throws SQLException;
}
