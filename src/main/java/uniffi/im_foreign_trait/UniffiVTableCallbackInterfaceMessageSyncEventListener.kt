/*
 * Represents a native struct of three function-pointer fields for JNA, with field order set by the
 * FieldOrder annotation; native code reads each pointer by position, so that order must be kept.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// The VTable for a callback interface
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceMessageSyncEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var callback: UniffiCallbackInterfaceMessageSyncEventListenerMethod0? = null,
) : com.sun.jna.Structure() {
    /**
     * Assigns all three slots from other, including nulls; the native copy is updated only when
     * JNA next writes this structure.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMessageSyncEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
    }

    /**
     * The Structure.ByValue marker makes JNA pass this table's contents by value instead of a
     * pointer to it; the constructor forwards its arguments unchanged.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceMessageSyncEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceMessageSyncEventListener(uniffiFree,uniffiClone,callback,), Structure.ByValue
}
