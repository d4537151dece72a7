package uniffi.cache_db

// Marker object.
internal object UniffiWithHandle;
