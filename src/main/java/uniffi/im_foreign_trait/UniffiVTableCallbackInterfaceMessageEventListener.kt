/*
 * Mirrors a native table of three function-pointer slots for JNA; the FieldOrder annotation fixes
 * the memory layout, so its names must match the declared fields exactly.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// The VTable for a callback interface
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceMessageEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var callback: UniffiCallbackInterfaceMessageEventListenerMethod0? = null,
) : com.sun.jna.Structure() {
    /**
     * Overwrites every slot with the value from other, nulls included; only the Java fields change
     * until JNA writes the structure to native memory.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMessageEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
    }

    /**
     * The Structure.ByValue marker makes JNA pass this table by value rather than by pointer; the
     * constructor forwards all three arguments, each defaulting to null.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceMessageEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceMessageEventListener(uniffiFree,uniffiClone,callback,), Structure.ByValue
}
