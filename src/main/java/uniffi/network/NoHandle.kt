package uniffi.network

/**
 * Stateless singleton; it has exactly one instance and no fields.
 */
object NoHandle
