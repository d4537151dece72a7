package uniffi.transmitter

/**
 * An implementation of [FfiConverter] that uses [RustBuffer] as the FFI type.
 */
public interface FfiConverterRustBuffer<KotlinType>: FfiConverter<KotlinType, RustBuffer.ByValue> {
    /**
     * Lifting and lowering both delegate to the RustBuffer helpers of FfiConverter.
     */
    override fun lift(value: RustBuffer.ByValue): KotlinType {
        return liftFromRustBuffer(value)
    }
    override fun lower(value: KotlinType): RustBuffer.ByValue {
        return lowerIntoRustBuffer(value)
    }
}
