package uniffi.network

/** @suppress */
object UniffiWithHandle
