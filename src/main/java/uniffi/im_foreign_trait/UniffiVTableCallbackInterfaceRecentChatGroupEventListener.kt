/*
 * Lays out a native three-slot function-pointer table for JNA, following the order in the
 * FieldOrder annotation, which must list exactly the declared field names.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// The VTable for a callback interface
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceRecentChatGroupEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var callback: UniffiCallbackInterfaceRecentChatGroupEventListenerMethod0? = null,
) : com.sun.jna.Structure() {
    /**
     * Overwrites uniffiFree, uniffiClone and callback with other's values, nulls included; no
     * native memory is touched until JNA writes the structure.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceRecentChatGroupEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
    }

    /**
     * Implementing Structure.ByValue makes JNA pass this table by value rather than by reference;
     * with no arguments every slot starts as null.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceRecentChatGroupEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceRecentChatGroupEventListener(uniffiFree,uniffiClone,callback,), Structure.ByValue
}
