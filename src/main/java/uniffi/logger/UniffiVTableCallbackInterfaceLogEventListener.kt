/*
 * Describes the listener vtable as a JNA structure whose three callback fields are laid out in the
 * order FieldOrder gives: free, clone, then onLog. UniffiByValue is the by-value form that
 * register passes to native code, and uniffiSetValue copies all three fields from another vtable.
 */
package uniffi.logger

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onLog")
internal open class UniffiVTableCallbackInterfaceLogEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onLog: UniffiCallbackInterfaceLogEventListenerMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onLog: UniffiCallbackInterfaceLogEventListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceLogEventListener(uniffiFree, uniffiClone, onLog), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceLogEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onLog = other.onLog
    }
}
