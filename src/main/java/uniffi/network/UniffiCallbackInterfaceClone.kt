package uniffi.network

import com.sun.jna.Callback

/**
 * JNA callback that native code calls with a handle and receives a Long back.
 */
interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}
