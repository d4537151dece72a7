/*
 * Defines a JNA structure matching a native table of function pointers whose field layout
 * FieldOrder fixes as free, clone, then the listener callback, each null by default.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure

/**
 * The UniffiVTableCallbackInterfaceBoxListEventListener struct uses default values so Kotlin
 * users don't need to specify everything.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceBoxListEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var callback: UniffiCallbackInterfaceBoxListEventListenerMethod0? = null,
) : Structure() {

    /**
     * Replaces this table's three references with those of other, after which both share the same
     * callback objects.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceBoxListEventListener) {
        this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.callback = other.callback
    }

    /**
     * Structure.ByValue is the only addition here; it makes JNA pass the table's contents by value
     * in native calls instead of a pointer.
     */
    internal class UniffiByValue (
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       callback: UniffiCallbackInterfaceBoxListEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceBoxListEventListener(uniffiFree, uniffiClone, callback), Structure.ByValue
}
