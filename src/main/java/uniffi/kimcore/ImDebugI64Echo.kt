package uniffi.kimcore

/**
 * Round-trip payload for i64 debugging.
 */
data class ImDebugI64Echo (
    var `value`: kotlin.Long,
    var `label`: kotlin.String
) {
    /**
     * The empty companion lets other code add members callable on the type itself.
     */
    companion object
}
