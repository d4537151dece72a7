package uniffi.im_foreign_trait

import java.lang.ref.Cleaner

/**
 * An implementation of `UniffiCleaner` that uses `java.lang.ref.Cleaner`.
 */
class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = Cleaner.create()

    /**
     * cleanUpTask must not reference value, or value never becomes collectable.
     */
    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
