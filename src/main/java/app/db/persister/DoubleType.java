/*
 * Singleton persister that maps boxed Double fields to SQL DOUBLE, reading columns with getDouble
 * and parsing text with Double.parseDouble. Its protected constructor lets a subclass reuse this
 * logic for other Java classes.
 */
package app.db.persister;

import com.j256.ormlite.field.SqlType;

import app.db.field.FieldType;
import db.jdbc.ResultCursor;

import java.sql.SQLException;

/**
 * Double type persister.
 */
public class DoubleType extends BaseDataType {

	private static final DoubleType INSTANCE = new DoubleType();

	private DoubleType() {
		super(SqlType.DOUBLE, new Class<?>[] { Double.class });
	}

	public static DoubleType getInstance() {
		return INSTANCE;
	}

	@Override
	public Object resultToJava(FieldType fieldType, ResultCursor results, int columnPos) throws SQLException {
		return results.getDouble(columnPos);
	}

	@Override
	public Object parseString(FieldType fieldType, String value) {
		// Throws NumberFormatException for text that is not a number.
		return Double.parseDouble(value);
	}
	
	@Override
	public boolean isStreamed() {
		return false;
	}

	protected DoubleType(SqlType sqlType, Class<?>[] classes) {
		super(sqlType, classes);
	}
}
