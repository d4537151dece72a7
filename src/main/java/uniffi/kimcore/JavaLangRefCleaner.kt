/*
 * Wraps one java.lang.ref.Cleaner so that each registration returns a UniFFI cleanable.
 */
package uniffi.kimcore

/**
 * Creates JVM-backed cleanables for UniFFI-managed values.
 */
internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = java.lang.ref.Cleaner.create()

    /**
     * cleanUpTask must not capture value; otherwise value never becomes unreachable and the task
     * runs only when clean() is called.
     */
    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
