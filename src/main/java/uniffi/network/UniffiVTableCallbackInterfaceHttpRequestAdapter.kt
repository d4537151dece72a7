/*
 * Mirrors a native struct of three callback pointers, free, clone and prepare, for the HTTP
 * request adapter interface through JNA. The nested subclass carries the same layout but is
 * marshalled by value.
 */
package uniffi.network

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * Reordering these names would misalign the fields against the native layout and call the wrong
 * pointer.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "prepare")
open class UniffiVTableCallbackInterfaceHttpRequestAdapter(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var prepare: UniffiCallbackInterfaceHttpRequestAdapterMethod0? = null,
) : Structure() {
    /**
     * Copies the free, clone and prepare references from another table into this one.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceHttpRequestAdapter) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        prepare = other.prepare
    }

    /**
     * The ByValue marker tells JNA to copy the whole struct into native calls.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        prepare: UniffiCallbackInterfaceHttpRequestAdapterMethod0? = null,
    ) : UniffiVTableCallbackInterfaceHttpRequestAdapter(uniffiFree, uniffiClone, prepare), Structure.ByValue
}
