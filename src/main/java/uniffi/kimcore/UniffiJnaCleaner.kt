package uniffi.kimcore

/**
 * A `UniffiCleaner` on JNA's own cleaner, for platforms without `java.lang.ref.Cleaner`.
 */
internal class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        UniffiJnaCleanable(cleaner.register(value, cleanUpTask))
}
