package uniffi.im_foreign_trait

import com.sun.jna.Structure

/**
 * The UniffiVTableCallbackInterfaceWebsocketEventListener struct uses default values so Kotlin
 * users don't need to specify everything.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceWebsocketEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var callback: UniffiCallbackInterfaceWebsocketEventListenerMethod0? = null,
) : Structure() {

    /**
     * Copies the three references from other, so this table shares other's callback objects. A new
     * field in FieldOrder must also be copied here.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceWebsocketEventListener) {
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
       callback: UniffiCallbackInterfaceWebsocketEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceWebsocketEventListener(uniffiFree, uniffiClone, callback), Structure.ByValue
}
