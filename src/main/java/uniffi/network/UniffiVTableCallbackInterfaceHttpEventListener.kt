/*
 * Declares, as a JNA structure, the table of three native function pointers (free, clone, onEvent)
 * for an HTTP event listener callback interface. The nested by-value subclass is the variant
 * passed directly across the native boundary.
 */
package uniffi.network

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * JNA lays out fields in exactly this order, so it must match the native struct.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onEvent")
open class UniffiVTableCallbackInterfaceHttpEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onEvent: UniffiCallbackInterfaceHttpEventListenerMethod0? = null,
) : Structure() {
    /**
     * Overwrites each of the three function references with those of another table.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceHttpEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onEvent = other.onEvent
    }

    /**
     * Implementing Structure.ByValue makes JNA pass the struct contents instead of a pointer.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onEvent: UniffiCallbackInterfaceHttpEventListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceHttpEventListener(uniffiFree, uniffiClone, onEvent), Structure.ByValue
}
