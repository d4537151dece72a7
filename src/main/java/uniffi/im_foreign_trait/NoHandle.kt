package uniffi.im_foreign_trait

/**
 * Stateless singleton; it has exactly one instance and no fields.
 */
object NoHandle
