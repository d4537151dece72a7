/*
 * Mirrors, as a JNA structure, the native table of three callbacks (free, clone and onEvent)
 * through which native code reaches a Kotlin notification listener.
 */
package uniffi.calendar_foreign_trait

import com.sun.jna.Structure

// JNA structure; the field order must match the native vtable layout.
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onEvent")
open class UniffiVTableCallbackInterfaceCalendarNotificationListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onEvent: UniffiCallbackInterfaceCalendarNotificationListenerMethod0? = null,
) : Structure() {
    /**
     * Copies all three function references from another table into this one, field by field, so
     * this instance ends up holding the same entries.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceCalendarNotificationListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onEvent = other.onEvent
    }

    /**
     * By-value variant, so the table can be passed to native code as a struct value rather than a
     * pointer; it only forwards its three entries.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onEvent: UniffiCallbackInterfaceCalendarNotificationListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceCalendarNotificationListener(uniffiFree, uniffiClone, onEvent), Structure.ByValue
}
