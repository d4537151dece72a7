package uniffi.call_trace_ffi

import com.sun.jna.Callback

/**
 * @suppress
 *
 * Callback that clones a foreign handle and returns the new one.
 */
internal interface UniffiCallbackInterfaceClone : Callback {
    /**
     * JNA invokes this from native code, passing a Long handle.
     */
    fun callback(handle: Long): Long
}
