/*
 * Converts ImPushSettingEvent to and from its buffer form; its one variant, SettingUpdated with
 * tag 1, carries a single Int operation.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeImPushSettingEvent : FfiConverterRustBuffer<ImPushSettingEvent> {
    override fun read(buf: ByteBuffer): ImPushSettingEvent {
        // Only tag 1 is accepted and any other value throws, so adding a variant requires a
        // matching case here and in write.
        return when (buf.getInt()) {
            1 -> ImPushSettingEvent.SettingUpdated(
                FfiConverterInt.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ImPushSettingEvent): ULong {
        return when (value) {
            is ImPushSettingEvent.SettingUpdated -> {
                4UL + FfiConverterInt.allocationSize(value.operation)
            }
        }
    }

    override fun write(value: ImPushSettingEvent, buf: ByteBuffer) {
        when (value) {
            is ImPushSettingEvent.SettingUpdated -> {
                buf.putInt(1)
                FfiConverterInt.write(value.operation, buf)
            }
        }
    }
}
