/*
 * Maps a three-slot native function-pointer table for JNA, whose layout follows the FieldOrder
 * annotation; here the third slot is onBeforeSend rather than callback, and the annotation names
 * it to match.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// The VTable for a callback interface
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onBeforeSend")
internal open class UniffiVTableCallbackInterfaceMessageSendInterceptor(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onBeforeSend: UniffiCallbackInterfaceMessageSendInterceptorMethod0? = null,
) : com.sun.jna.Structure() {
    /**
     * Copies uniffiFree, uniffiClone and onBeforeSend from other unconditionally, so null values
     * in other clear this table's slots too.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMessageSendInterceptor) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onBeforeSend = other.onBeforeSend
    }

    /**
     * Same layout as the parent, but the Structure.ByValue marker makes JNA transfer the struct
     * contents by value; all three arguments default to null.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onBeforeSend: UniffiCallbackInterfaceMessageSendInterceptorMethod0? = null,
    ): UniffiVTableCallbackInterfaceMessageSendInterceptor(uniffiFree,uniffiClone,onBeforeSend,), Structure.ByValue
}
