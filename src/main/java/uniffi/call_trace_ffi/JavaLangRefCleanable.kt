package uniffi.call_trace_ffi

/**
 * Implementation of `Cleanable` that delegates to `java.lang.ref.Cleaner`
 */
internal class JavaLangRefCleanable(
  val cleanable: java.lang.ref.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    /**
     * The wrapped task runs at most once, however often clean() is called.
     */
    override fun clean() = cleanable.clean()
}
