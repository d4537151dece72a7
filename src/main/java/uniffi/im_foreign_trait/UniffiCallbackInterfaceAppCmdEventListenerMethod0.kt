package uniffi.im_foreign_trait

import com.sun.jna.Callback
import com.sun.jna.Pointer

// The callback slot of the AppCmdEventListener vtable.
internal interface UniffiCallbackInterfaceAppCmdEventListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long,`event`: uniffi.im_entity.RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,)
}
