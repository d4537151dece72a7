/*
 * Maps a native table of three function pointers onto a JNA structure, ordered by FieldOrder as
 * free, clone and then the listener callback, any of which defaults to null.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure

/**
 * The UniffiVTableCallbackInterfaceBroadcastEventListener struct uses default values so Kotlin
 * users don't need to specify everything.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "callback")
internal open class UniffiVTableCallbackInterfaceBroadcastEventListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var callback: UniffiCallbackInterfaceBroadcastEventListenerMethod0? = null,
) : Structure() {

    /**
     * Copies the free, clone and callback references from other into this table, so both end up
     * sharing the same callback objects.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceBroadcastEventListener) {
        this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.callback = other.callback
    }

    /**
     * With the Structure.ByValue marker, JNA passes this table by value rather than as a pointer;
     * all arguments are forwarded to the parent constructor.
     */
    internal class UniffiByValue (
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       callback: UniffiCallbackInterfaceBroadcastEventListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceBroadcastEventListener(uniffiFree, uniffiClone, callback), Structure.ByValue
}
