package uniffi.kimcore

/**
 * Has no members or state; it is a single shared instance.
 */
object UniffiWithHandle
