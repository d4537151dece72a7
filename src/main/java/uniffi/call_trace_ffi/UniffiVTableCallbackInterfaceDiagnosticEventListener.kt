/*
 * JNA structure holding three function pointers in the fixed field order the native side reads:
 * free, clone and onDiagnosticEvent. UniffiByValue has the same layout but is passed by value.
 * uniffiSetValue overwrites all three pointers with those of another instance, and a null pointer
 * is copied as null.
 */
package uniffi.call_trace_ffi

import com.sun.jna.Structure

/**
 * @suppress
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onDiagnosticEvent")
internal open class UniffiVTableCallbackInterfaceDiagnosticEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onDiagnosticEvent: UniffiCallbackInterfaceDiagnosticEventListenerMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onDiagnosticEvent: UniffiCallbackInterfaceDiagnosticEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceDiagnosticEventListener(uniffiFree,uniffiClone,onDiagnosticEvent,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceDiagnosticEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onDiagnosticEvent = other.onDiagnosticEvent
   }

}
