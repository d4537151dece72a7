package uniffi.im_foreign_trait

import com.sun.jna.Callback
import com.sun.jna.Pointer

// The callback slot of the BoxListEventListener vtable.
internal interface UniffiCallbackInterfaceBoxListEventListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long,`event`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,)
}
