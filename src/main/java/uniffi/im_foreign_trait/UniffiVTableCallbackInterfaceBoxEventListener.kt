/*
 * Holds a JNA structure standing for a native table of three function pointers, in FieldOrder
 * order: free, clone, then the listener callback; omitted constructor arguments stay null.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure

/**
 * The UniffiVTableCallbackInterfaceBoxEventListener struct uses default values so Kotlin
 * users don't need to specify everything.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceBoxEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var callback: UniffiCallbackInterfaceBoxEventListenerMethod0? = null,
) : Structure() {

    /**
     * Takes over other's three references one by one, so this table and other then refer to the
     * same callback objects.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceBoxEventListener) {
        this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.callback = other.callback
    }

    /**
     * Marking the subclass with Structure.ByValue makes JNA hand the table over by value, not by
     * pointer; its arguments go straight to the parent constructor.
     */
    internal class UniffiByValue (
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       callback: UniffiCallbackInterfaceBoxEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceBoxEventListener(uniffiFree, uniffiClone, callback), Structure.ByValue
}
