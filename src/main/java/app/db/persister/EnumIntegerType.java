/*
 * Persists enum fields as their ordinal in an INTEGER column. Writing goes through javaToSqlArg.
 * Reading takes the int from resultToJava; sqlArgToJava then looks it up in the field's enum value
 * map, which enumConstantMap builds as ordinal to constant, and hands off to resolveEnum with the
 * field's default.
 */
package app.db.persister;

import com.j256.ormlite.field.SqlType;

import app.db.field.FieldType;
import db.jdbc.ResultCursor;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Integer enum type persister.
 * 
 * <p>
 * Persists the enum ordinal value to the DB.
 * </p>
 */
public class EnumIntegerType extends BaseEnumType {

	private static final EnumIntegerType INSTANCE = new EnumIntegerType();

	private EnumIntegerType() {
		super(SqlType.INTEGER);
	}

	public static EnumIntegerType getInstance() {
		return INSTANCE;
	}

	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		// Without a field type there is no enum class to map to, so the raw column value is
		// returned.
		if (fieldType == null) {
			return sqlArg;
		}
		Integer colVal = (Integer) sqlArg;
		@SuppressWarnings("unchecked")
		Map<Number, Enum<?>> enumVals = (Map<Number, Enum<?>>) fieldType.getEnumValueMap();
		if (enumVals == null) {
			return resolveEnum(fieldType, colVal, null, fieldType.getDefaultValue());
		} else {
			return resolveEnum(fieldType, colVal, enumVals.get(colVal), fieldType.getDefaultValue());
		}
	}

	@Override
	public Class<?> getPrimitiveClass() {
		return int.class;
	}

	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		// Because the ordinal is stored, reordering or inserting enum constants changes which
		// constant an existing row reads back; for enum {A, B, C}, B is stored as 1.
		return ((Enum<?>) javaObject).ordinal();
	}

	@Override
	public Object enumConstantMap(FieldType fieldType) throws SQLException {
		Map<Integer, Object> objectMap = new HashMap<Integer, Object>();
		Object[] enums = fieldType.getFieldClass().getEnumConstants();
		if (enums == null) {
			// getEnumConstants returns null when the field class is not an enum.
			throw new SQLException("Could not get enum-constants for field " + fieldType);
		}
		for (Object obj : enums) {
			Enum<?> enumVal = (Enum<?>) obj;
			objectMap.put(enumVal.ordinal(), obj);
		}
		return objectMap;
	}

	@Override
	public Object resultToJava(FieldType fieldType, ResultCursor results, int columnPos) throws SQLException {
		return results.getInt(columnPos);
	}

	@Override
	public Object parseString(FieldType fieldType, String value) {
		return Integer.parseInt(value);
	}
	
	@Override
	public boolean isStreamed() {
		return false;
	}
}
