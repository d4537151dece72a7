package uniffi.call_trace_ffi

import com.sun.jna.Callback

/**
 * @suppress
 *
 * Callback that frees a foreign handle.
 */
internal interface UniffiCallbackInterfaceFree : Callback {
    /**
     * Once this returns, the handle must not be used again.
     */
    fun callback(handle: Long)
}
