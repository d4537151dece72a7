package uniffi.call_trace_ffi

/**
 * Implementation of `UniffiCleaner` that delegates to `java.lang.ref.Cleaner`
 */
internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = java.lang.ref.Cleaner.create()

    /**
     * If cleanUpTask references value, value is never collected and the task never runs.
     */
    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
