/*
 * Turns the raw i64 from the completed future into a Kotlin Long.
 */
package uniffi.kimcore

// Lift the return value
internal object ImClientDebugEchoI646 : (Long) -> kotlin.Long {
    override operator fun invoke(value: Long): kotlin.Long {
        return FfiConverterLong.lift(value)
    }
}
