/*
 * Gives JNA a native struct of three function-pointer fields, laid out in the FieldOrder sequence;
 * reordering those names would move each pointer to a different slot.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// The VTable for a callback interface
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceMessageSendDelegate(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var callback: UniffiCallbackInterfaceMessageSendDelegateMethod0? = null,
) : com.sun.jna.Structure() {
    /**
     * Replaces all three slots with other's references, even null ones, so a partial copy is not
     * possible through this method.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMessageSendDelegate) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
    }

    /**
     * Implementing Structure.ByValue tells JNA to copy the whole table when it is passed or
     * returned, instead of handing over its address.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceMessageSendDelegateMethod0? = null,
    ): UniffiVTableCallbackInterfaceMessageSendDelegate(uniffiFree,uniffiClone,callback,), Structure.ByValue
}
