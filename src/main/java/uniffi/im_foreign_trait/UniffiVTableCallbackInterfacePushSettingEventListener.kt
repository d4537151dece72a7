/*
 * Describes to JNA a native table holding three function pointers, in the order listed by
 * FieldOrder; changing that order or a field name breaks the layout native code expects.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// The VTable for a callback interface
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfacePushSettingEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var callback: UniffiCallbackInterfacePushSettingEventListenerMethod0? = null,
) : com.sun.jna.Structure() {
    /**
     * Takes every slot from other, null or not, so after the call both instances hold the same
     * three references.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePushSettingEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
    }

    /**
     * Marking the subclass Structure.ByValue makes JNA copy the full table across the native
     * boundary; all arguments default to null and go straight to the parent constructor.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfacePushSettingEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfacePushSettingEventListener(uniffiFree,uniffiClone,callback,), Structure.ByValue
}
