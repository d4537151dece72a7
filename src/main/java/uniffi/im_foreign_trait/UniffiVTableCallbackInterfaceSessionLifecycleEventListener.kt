/*
 * Gives JNA a native struct of three function-pointer slots whose positions are fixed by the
 * FieldOrder annotation, so each name there must match a declared field.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// The VTable for a callback interface
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceSessionLifecycleEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var callback: UniffiCallbackInterfaceSessionLifecycleEventListenerMethod0? = null,
) : com.sun.jna.Structure() {
    /**
     * Copies all three slots from other without checks, so a null in other leaves the matching
     * slot here null as well.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceSessionLifecycleEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
    }

    /**
     * The Structure.ByValue marker tells JNA to move the struct contents by value; each
     * constructor argument defaults to null and is forwarded to the parent in the same order.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceSessionLifecycleEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceSessionLifecycleEventListener(uniffiFree,uniffiClone,callback,), Structure.ByValue
}
