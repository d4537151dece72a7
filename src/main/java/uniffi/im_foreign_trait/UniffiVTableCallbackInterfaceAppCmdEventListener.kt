/*
 * Describes, as a JNA structure, a native table of three function pointers laid out in FieldOrder
 * sequence: free, clone, then the listener callback, each defaulting to null.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure

/**
 * The UniffiVTableCallbackInterfaceAppCmdEventListener struct uses default values so Kotlin
 * users don't need to specify everything.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceAppCmdEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var callback: UniffiCallbackInterfaceAppCmdEventListenerMethod0? = null,
) : Structure() {

    /**
     * Copies all three references from other, so both tables then share the same callback objects
     * and other is left unchanged.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceAppCmdEventListener) {
        this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.callback = other.callback
    }

    /**
     * The Structure.ByValue marker makes JNA pass the table's contents by value rather than as a
     * pointer to them.
     */
    internal class UniffiByValue (
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       callback: UniffiCallbackInterfaceAppCmdEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceAppCmdEventListener(uniffiFree, uniffiClone, callback), Structure.ByValue
}
