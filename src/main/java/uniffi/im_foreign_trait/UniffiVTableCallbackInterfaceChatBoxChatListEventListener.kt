/*
 * Represents, as a JNA structure, a native table of function pointers whose layout FieldOrder
 * fixes as free, clone, then the listener callback, all starting as null when not supplied.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure

/**
 * The UniffiVTableCallbackInterfaceChatBoxChatListEventListener struct uses default values so Kotlin
 * users don't need to specify everything.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceChatBoxChatListEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var callback: UniffiCallbackInterfaceChatBoxChatListEventListenerMethod0? = null,
) : Structure() {

    /**
     * Assigns other's three references to this table field by field, so the two tables then point
     * at the same callback objects.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceChatBoxChatListEventListener) {
        this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.callback = other.callback
    }

    /**
     * Adding Structure.ByValue tells JNA to copy this table's contents into native calls rather
     * than pass its address; the constructor just forwards to the parent.
     */
    internal class UniffiByValue (
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       callback: UniffiCallbackInterfaceChatBoxChatListEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceChatBoxChatListEventListener(uniffiFree, uniffiClone, callback), Structure.ByValue
}
