/*
 * JNA maps this class onto a native struct with three fields laid out in the order named by
 * FieldOrder. The nested by-value subclass and the copy method both work on that same set of
 * fields.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure

// Function table handed to native code for the ChatListEventListener callback interface.
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceChatListEventListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var callback: UniffiCallbackInterfaceChatListEventListenerMethod0? = null,
    ) : Structure() {
    /**
     * Structure.ByValue makes JNA pass this struct to native code by value rather than by pointer.
     * It keeps the parent's layout unchanged.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        callback: UniffiCallbackInterfaceChatListEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceChatListEventListener(uniffiFree,uniffiClone,callback,), Structure.ByValue

   /**
    * Overwrites this instance's three Java-side fields with the values held by other.
    */
   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceChatListEventListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        callback = other.callback
    }

}
