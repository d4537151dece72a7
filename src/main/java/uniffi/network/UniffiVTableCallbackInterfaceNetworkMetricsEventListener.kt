/*
 * Holds, as a JNA structure, the free, clone and onSnapshot function pointers that make up the
 * native callback table for a network metrics listener. Its nested subclass is the variant JNA
 * passes as struct contents.
 */
package uniffi.network

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * The declared order fixes each pointer's offset, and JNA requires it to match the native
 * definition.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onSnapshot")
open class UniffiVTableCallbackInterfaceNetworkMetricsEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onSnapshot: UniffiCallbackInterfaceNetworkMetricsEventListenerMethod0? = null,
) : Structure() {
    /**
     * Assigns all three callback references from another table in one step.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceNetworkMetricsEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onSnapshot = other.onSnapshot
    }

    /**
     * This subclass is passed by value, so native code receives a copy of the struct.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onSnapshot: UniffiCallbackInterfaceNetworkMetricsEventListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceNetworkMetricsEventListener(uniffiFree, uniffiClone, onSnapshot), Structure.ByValue
}
