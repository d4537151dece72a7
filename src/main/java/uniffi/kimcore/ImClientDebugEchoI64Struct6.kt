/*
 * Decodes the completed future's RustBuffer into an ImDebugI64Echo record using
 * FfiConverterTypeImDebugI64Echo.
 */
package uniffi.kimcore

// Lift the return value
internal object ImClientDebugEchoI64Struct6 : (RustBuffer.ByValue) -> uniffi.kimcore.ImDebugI64Echo {
    override operator fun invoke(rustBuffer: RustBuffer.ByValue): uniffi.kimcore.ImDebugI64Echo {
        return FfiConverterTypeImDebugI64Echo.lift(rustBuffer)
    }
}
