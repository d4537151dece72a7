package uniffi.cache_kv

/** @suppress */
object UniffiWithHandle
