/*
 * Gives JNA the native layout of the transfer progress listener's callback table, three function
 * pointers named free, clone and onProgress. The nested by-value subclass is what gets passed when
 * the table itself, not a pointer, is required.
 */
package uniffi.network

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * Changing this order would shift field offsets and break the match with native code.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onProgress")
open class UniffiVTableCallbackInterfaceTransferProgressListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onProgress: UniffiCallbackInterfaceTransferProgressListenerMethod0? = null,
) : Structure() {
    /**
     * Transfers the free, clone and onProgress references from another table.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceTransferProgressListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onProgress = other.onProgress
    }

    /**
     * Marked ByValue so JNA marshals the struct contents rather than an address.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onProgress: UniffiCallbackInterfaceTransferProgressListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceTransferProgressListener(uniffiFree, uniffiClone, onProgress), Structure.ByValue
}
