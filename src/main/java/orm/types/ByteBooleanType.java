/*
 * Stores a Java boolean in a BYTE column as 1 for true and 0 for false, through one shared
 * instance. Every read path, whether from a result row or a default string, ends in sqlArgToJava,
 * where only the byte 1 means true.
 */
package orm.types;

import orm.field.BaseTypeConverter;
import orm.field.FieldType;

import com.j256.ormlite.field.SqlType;

import db.jdbc.ResultCursor;

import java.sql.SQLException;

public class ByteBooleanType extends BaseTypeConverter {

	private static final ByteBooleanType INSTANCE = new ByteBooleanType();

	public static ByteBooleanType getInstance() {
		return INSTANCE;
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
		// Any byte other than 1, such as 2, reads as false.
		return ((Byte) sqlArg).byteValue() == 1 ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	public SqlType getSqlType() {
		return SqlType.BYTE;
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		return ((Boolean) javaObject).booleanValue() ? (byte) 1 : (byte) 0;
	}

	@Override
	public Object jdbcStringToJava(FieldType fieldType, String defaultStr, int columnPos) {
		byte b = Byte.parseByte(defaultStr);
		return sqlArgToJava(fieldType, b, columnPos);
	}

	@Override
	public Object resultToJava(FieldType fieldType, ResultCursor results, int columnPos) throws SQLException {
		return sqlArgToJava(fieldType, results.getByte(columnPos), columnPos);
	}

	/**
	 * 把布尔默认值字符串转换为字节值
	 */
	@Override
	public Object parseDefaultString(FieldType fieldType, String defaultStr) {
		// The default is boolean text here: true in any letter case gives 1, and any other text
		// gives 0.
		return Boolean.parseBoolean(defaultStr) ? (byte) 1 : (byte) 0;
	}
}
