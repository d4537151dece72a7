/*
 * Decodes this package's RustBuffer into a String with FfiConverterString.
 */
package uniffi.calendarcore

private object StorageTypeLift : (RustBuffer.ByValue) -> String {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterString.lift(it)
}
