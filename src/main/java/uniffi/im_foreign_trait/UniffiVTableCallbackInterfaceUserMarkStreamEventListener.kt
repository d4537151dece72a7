package uniffi.im_foreign_trait

import com.sun.jna.Structure

/**
 * The UniffiVTableCallbackInterfaceUserMarkStreamEventListener struct uses default values so Kotlin
 * users don't need to specify everything.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceUserMarkStreamEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var callback: UniffiCallbackInterfaceUserMarkStreamEventListenerMethod0? = null,
) : Structure() {

    /**
     * Copies the three references from other, so this table shares other's callback objects. A new
     * field in FieldOrder must also be copied here.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceUserMarkStreamEventListener) {
        this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.callback = other.callback
    }

    /**
     * Adds only the Structure.ByValue marker, so JNA passes the table by value. Arguments are
     * forwarded to the parent unchanged, in FieldOrder order.
     */
    internal class UniffiByValue (
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       callback: UniffiCallbackInterfaceUserMarkStreamEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceUserMarkStreamEventListener(uniffiFree, uniffiClone, callback), Structure.ByValue
}
