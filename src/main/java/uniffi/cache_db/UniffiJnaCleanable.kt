/*
 * Adapts a JNA Cleaner.Cleanable to UniffiCleaner.Cleanable by forwarding clean() to it.
 */
package uniffi.cache_db

internal class UniffiJnaCleanable(
    private val cleanable: com.sun.jna.internal.Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
