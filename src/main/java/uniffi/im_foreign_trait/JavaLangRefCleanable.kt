package uniffi.im_foreign_trait

import java.lang.ref.Cleaner

/**
 * Wraps a `java.lang.ref.Cleaner.Cleanable` as a `UniffiCleaner.Cleanable`.
 */
class JavaLangRefCleanable(val cleanable: Cleaner.Cleanable) : UniffiCleaner.Cleanable {
    /**
     * Delegates to the wrapped Cleanable, which runs its task at most once.
     */
    override fun clean() = cleanable.clean()
}
