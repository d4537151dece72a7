/*
 * Variant of DoubleType for primitive double fields: a separate singleton with the same SQL DOUBLE
 * handling that registers double.class and reports itself as primitive.
 */
package app.db.persister;

import com.j256.ormlite.field.SqlType;

/**
 * Primitive double type persister.
 */
public class PrimitiveDoubleType extends DoubleType {

	private static final PrimitiveDoubleType PRIMITIVE_INSTANCE = new PrimitiveDoubleType();

	private PrimitiveDoubleType() {
		super(SqlType.DOUBLE, new Class<?>[] { double.class });
	}

	public static PrimitiveDoubleType getPrimitiveInstance() {
		return PRIMITIVE_INSTANCE;
	}

	@Override
	public boolean isPrimitive() {
		return true;
	}
}
