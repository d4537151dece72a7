package uniffi.cache_kv

/**
 * Stateless singleton; it has exactly one instance and no fields.
 */
object NoHandle
