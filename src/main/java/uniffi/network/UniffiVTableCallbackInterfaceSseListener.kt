/*
 * Defines the JNA struct of three function pointers, free, clone and onEvent, forming the native
 * callback table of the SSE listener interface. A by-value subclass exists for passing it
 * directly.
 */
package uniffi.network

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * Field offsets follow this list, which must line up with the native struct.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onEvent")
open class UniffiVTableCallbackInterfaceSseListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onEvent: UniffiCallbackInterfaceSseListenerMethod0? = null,
) : Structure() {
    /**
     * Replaces the three stored references with those held by another table.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceSseListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onEvent = other.onEvent
    }

    /**
     * Structure.ByValue makes JNA copy the struct itself across the call.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onEvent: UniffiCallbackInterfaceSseListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceSseListener(uniffiFree, uniffiClone, onEvent), Structure.ByValue
}
