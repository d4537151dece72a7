package uniffi.network

import com.sun.jna.Callback
import com.sun.jna.Pointer

// The onProgress slot of the TransferProgressListener vtable.
interface UniffiCallbackInterfaceTransferProgressListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long,`transferred`: Long,`total`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,)
}
