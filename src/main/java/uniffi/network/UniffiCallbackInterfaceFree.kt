package uniffi.network

import com.sun.jna.Callback

/**
 * JNA callback that native code calls with a handle and expects no result.
 */
interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}
