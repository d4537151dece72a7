package uniffi.im_foreign_trait

// Wraps a JNA `Cleaner.Cleanable` as a `UniffiCleaner.Cleanable`.
internal class UniffiJnaCleanable(
    private val cleanable: com.sun.jna.internal.Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
