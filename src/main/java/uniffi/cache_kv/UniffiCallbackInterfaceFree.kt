package uniffi.cache_kv

/**
 * Native callback shape that receives a handle and returns nothing.
 */
internal interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    fun `callback`(`handle`: Long)

}
