/*
 * JNA structure laid out like the diagnostic vtable, with callback as its third pointer after free
 * and clone. UniffiByValue passes the same fields by value. uniffiSetValue replaces all three
 * pointers with those of the given instance, including any that are null.
 */
package uniffi.call_trace_ffi

import com.sun.jna.Structure

/**
 * @suppress
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceTraceExportEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var callback: UniffiCallbackInterfaceTraceExportEventListenerMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceTraceExportEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceTraceExportEventListener(uniffiFree,uniffiClone,callback,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceTraceExportEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
   }

}
