package uniffi.im_foreign_trait

/**
 * Has no members or state; it is a single shared instance.
 */
object UniffiWithHandle
