/*
 * Mirrors a native function-pointer table as a JNA structure whose memory layout follows
 * FieldOrder: free, clone and then the single listener callback, all null unless given to the
 * constructor.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure

/**
 * The UniffiVTableCallbackInterfaceAssumerChatListEventListener struct uses default values so Kotlin
 * users don't need to specify everything.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceAssumerChatListEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var callback: UniffiCallbackInterfaceAssumerChatListEventListenerMethod0? = null,
) : Structure() {

    /**
     * Overwrites each field with the matching reference from other, leaving both tables pointing
     * at the same callback objects.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceAssumerChatListEventListener) {
        this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.callback = other.callback
    }

    /**
     * This subclass only adds Structure.ByValue, which tells JNA to copy the whole table into
     * native calls instead of passing its address.
     */
    internal class UniffiByValue (
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       callback: UniffiCallbackInterfaceAssumerChatListEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceAssumerChatListEventListener(uniffiFree, uniffiClone, callback), Structure.ByValue
}
