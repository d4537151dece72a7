/*
 * Contract for walking query rows with first and next and reading typed column values by index;
 * findColumn maps a name to an index, and getColumnCount and getColumnNames describe the columns.
 */
package db.jdbc;

import cache.QueryCache;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

public interface ResultCursor extends AutoCloseable {
    byte[] getBytes(int columnIndex) throws SQLException;

    QueryCache getFieldType();

    char getChar(int columnIndex) throws SQLException;

    BigDecimal getBigDecimal(int columnIndex) throws SQLException;

    Timestamp getTimestamp(int columnIndex) throws SQLException;

    boolean first() throws SQLException;

    byte getByte(int columnIndex) throws SQLException;

    boolean getBoolean(int columnIndex) throws SQLException;

    int getColumnCount() throws SQLException;

    String[] getColumnNames() throws SQLException;

    double getDouble(int columnIndex) throws SQLException;

    float getFloat(int columnIndex) throws SQLException;

    int getInt(int columnIndex) throws SQLException;

    long getLong(int columnIndex) throws SQLException;

    short getShort(int columnIndex) throws SQLException;

    String getString(int columnIndex) throws SQLException;

    boolean next() throws SQLException;

    int findColumn(String columnName) throws SQLException;

    /**
     * Unlike the no-argument JDBC ResultSet.wasNull, this takes a column index, so the caller
     * names the column being checked.
     */
    boolean wasNull(int columnIndex) throws SQLException;

    QueryCache getDataType();
}
