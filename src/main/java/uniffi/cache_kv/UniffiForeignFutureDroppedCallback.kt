package uniffi.cache_kv

/**
 * Native callback shape that takes a handle and returns nothing.
 */
internal interface UniffiForeignFutureDroppedCallback : com.sun.jna.Callback {
    fun `callback`(`handle`: Long)

}
