/*
 * Encodes and decodes the user chat-setting event as a 4-byte variant tag followed by the Changed
 * payload, and read, write and allocationSize must agree on this layout.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterTypeImEventUserChatSettingChanged

public object FfiConverterTypeImUserChatSettingEvent: FfiConverterRustBuffer<ImUserChatSettingEvent> {
    override fun read(buf: ByteBuffer): ImUserChatSettingEvent {
        
            // Tag 1 yields Changed, with its payload read straight after the tag, and any other
            // tag throws.
            return when(buf.getInt()) {
            1 -> ImUserChatSettingEvent.Changed(
                FfiConverterTypeImEventUserChatSettingChanged.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Four tag bytes plus the payload, so a 12-byte payload gives 16.
     */
    override fun allocationSize(value: ImUserChatSettingEvent) = when(value) {
            is ImUserChatSettingEvent.Changed -> (
                4UL
                + FfiConverterTypeImEventUserChatSettingChanged.allocationSize(value.`data`)
            )
        }

    override fun write(value: ImUserChatSettingEvent, buf: ByteBuffer) {
        when(value) {
            is ImUserChatSettingEvent.Changed -> {
                // Tag 1 here must match the case in read.
                buf.putInt(1)
                FfiConverterTypeImEventUserChatSettingChanged.write(value.`data`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
