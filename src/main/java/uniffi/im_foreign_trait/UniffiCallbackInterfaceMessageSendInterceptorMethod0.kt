/*
 * Declares the JNA callback signature that native code calls on an interceptor object identified
 * by uniffiHandle.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Callback
import com.sun.jna.Pointer

// The onBeforeSend slot of the MessageSendInterceptor vtable.
internal interface UniffiCallbackInterfaceMessageSendInterceptorMethod0 : Callback {
    /**
     * body and the result buffer use the uniffi.im_entity RustBuffer type, while cid uses this
     * package's.
     */
    fun callback(`uniffiHandle`: Long,`cid`: RustBuffer.ByValue,`body`: uniffi.im_entity.RustBuffer.ByValue,`uniffiOutReturn`: uniffi.im_entity.RustBuffer,uniffiCallStatus: UniffiRustCallStatus,)
}
