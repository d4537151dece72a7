package uniffi.logger

/**
 * Stateless singleton; it has exactly one instance and no fields.
 */
object NoHandle
