/*
 * Declares the JNA callback signature that native code calls on a header provider object
 * identified by uniffiHandle.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Callback
import com.sun.jna.Pointer

// The headers slot of the ImRequestHeaderProvider vtable.
internal interface UniffiCallbackInterfaceImRequestHeaderProviderMethod0 : Callback {
    /**
     * The result comes back through uniffiOutReturn, a RustBuffer, and method uses the
     * uniffi.network buffer type.
     */
    fun callback(`uniffiHandle`: Long,`headers`: RustBuffer.ByValue,`scene`: RustBuffer.ByValue,`url`: RustBuffer.ByValue,`method`: uniffi.network.RustBuffer.ByValue,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,)
}
