/*
 * Mirrors a native vtable of three callback pointers (free, clone and the event method) as a JNA
 * structure, so the native side can call back into Kotlin. The by-value subclass is the form
 * passed directly in native calls.
 */
package uniffi.transmitter

import com.sun.jna.Structure

/**
 * JNA lays out fields in this order, so it must match the native struct; reordering would make
 * native code call the wrong pointer.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceTransmitEventListener : Structure {
    constructor(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceTransmitEventListenerMethod0? = null,
    ) {
        this.uniffiFree = uniffiFree
        this.uniffiClone = uniffiClone
        this.callback = callback
    }

    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null
    @JvmField var callback: UniffiCallbackInterfaceTransmitEventListenerMethod0? = null

    /**
     * Copies all three pointers from another instance into this one.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceTransmitEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
    }

    /**
     * Adding the ByValue marker makes JNA pass the whole struct by value, not as a pointer.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceTransmitEventListenerMethod0? = null,
    ) :
        UniffiVTableCallbackInterfaceTransmitEventListener(uniffiFree, uniffiClone, callback),
        Structure.ByValue
}
