/*
 * Native callback shape taking a handle and returning a new handle.
 */
package uniffi.cache_kv

internal interface UniffiCallbackInterfaceClone : com.sun.jna.Callback {
    fun `callback`(`handle`: Long): Long

}
