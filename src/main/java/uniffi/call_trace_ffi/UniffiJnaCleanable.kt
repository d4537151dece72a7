/*
 * Adapts a JNA cleaner handle to UniffiCleaner.Cleanable by delegation.
 */
package uniffi.call_trace_ffi

internal class UniffiJnaCleanable(
    private val cleanable: com.sun.jna.internal.Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
