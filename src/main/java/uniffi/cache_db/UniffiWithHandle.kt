package uniffi.cache_db

// Marker object.
object UniffiWithHandle;
