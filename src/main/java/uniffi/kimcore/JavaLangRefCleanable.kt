package uniffi.kimcore

/**
 * Bridges UniFFI cleanables onto the JVM cleaner API.
 */
internal class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    /**
     * Cleaner runs the action at most once, so repeated calls do nothing.
     */
    override fun clean() = cleanable.clean()
}
