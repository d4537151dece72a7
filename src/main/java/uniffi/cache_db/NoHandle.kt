package uniffi.cache_db

/**
 * Stateless singleton; it has exactly one instance and no fields.
 */
object NoHandle
