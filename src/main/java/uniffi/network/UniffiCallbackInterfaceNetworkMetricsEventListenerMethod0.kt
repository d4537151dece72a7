package uniffi.network

import com.sun.jna.Callback
import com.sun.jna.Pointer

// Native code calls this entry of the vtable to run the method on the Kotlin object behind the handle.
interface UniffiCallbackInterfaceNetworkMetricsEventListenerMethod0 : Callback {
    fun callback(
        uniffiHandle: Long,
        snapshot: RustBuffer.ByValue,
        uniffiOutReturn: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
