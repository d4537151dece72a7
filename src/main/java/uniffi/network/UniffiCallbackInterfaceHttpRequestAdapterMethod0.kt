package uniffi.network

import com.sun.jna.Callback

// Native code calls this entry of the vtable to run the method on the Kotlin object behind the handle.
interface UniffiCallbackInterfaceHttpRequestAdapterMethod0 : Callback {
    fun callback(
        uniffiHandle: Long,
        headers: RustBuffer.ByValue,
        url: RustBuffer.ByValue,
        method: RustBuffer.ByValue,
        uniffiOutReturn: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
