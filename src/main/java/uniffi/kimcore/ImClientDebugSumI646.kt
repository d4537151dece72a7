/*
 * Turns the raw i64 sum from the finished future into a Kotlin Long.
 */
package uniffi.kimcore

// Lift the return value
internal object ImClientDebugSumI646 : (Long) -> kotlin.Long {
    override operator fun invoke(value: Long): kotlin.Long {
        return FfiConverterLong.lift(value)
    }
}
