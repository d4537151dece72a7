package uniffi.logger

import com.sun.jna.Callback
import com.sun.jna.Pointer

// Native code calls this entry of the vtable to run the method on the Kotlin object behind the handle.
internal interface UniffiCallbackInterfaceLogEventListenerMethod0 : Callback {
    fun callback(
        uniffiHandle: Long,
        level: RustBuffer.ByValue,
        tag: RustBuffer.ByValue,
        location: RustBuffer.ByValue,
        message: RustBuffer.ByValue,
        uniffiOutReturn: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
