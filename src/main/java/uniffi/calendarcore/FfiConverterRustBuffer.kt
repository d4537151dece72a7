package uniffi.calendarcore

/**
 * Lift and lower both route through a serialized RustBuffer.
 */
public interface FfiConverterRustBuffer<KotlinType>: FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(`value`: RustBuffer.ByValue): KotlinType {
        return liftFromRustBuffer(`value`)
    }
    override fun lower(`value`: KotlinType): RustBuffer.ByValue {
        return lowerIntoRustBuffer(`value`)
    }
}
