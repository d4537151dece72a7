/*
 * Encodes ImBoxEvent as a 4-byte tag followed by the chosen variant's fields, and decodes it the
 * same way. Tag 1 carries one box abstract update; tag 2 carries a Long box id and then a setting
 * action. allocationSize adds the tag and field sizes so a buffer can be sized before write.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImBoxAbstractUpdate
import uniffi.im_entity.FfiConverterTypeImBoxSettingEventAction

public object FfiConverterTypeImBoxEvent: FfiConverterRustBuffer<ImBoxEvent> {
    override fun read(buf: ByteBuffer): ImBoxEvent {
        return when(buf.getInt()) {
            1 -> ImBoxEvent.AbstractUpdated(
                FfiConverterTypeImBoxAbstractUpdate.read(buf),
                )
            // Fields are read in the order write puts them, boxId first and then action; swapping
            // them would misread the bytes.
            2 -> ImBoxEvent.SettingChanged(
                FfiConverterLong.read(buf),
                FfiConverterTypeImBoxSettingEventAction.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, SettingChanged needs 4 bytes for the tag plus whatever the Long and action
     * converters report.
     */
    override fun allocationSize(value: ImBoxEvent) = when(value) {
        is ImBoxEvent.AbstractUpdated -> (
            4UL
            + FfiConverterTypeImBoxAbstractUpdate.allocationSize(value.update)
        )
        is ImBoxEvent.SettingChanged -> (
            4UL
            + FfiConverterLong.allocationSize(value.boxId)
            + FfiConverterTypeImBoxSettingEventAction.allocationSize(value.action)
        )
    }

    override fun write(value: ImBoxEvent, buf: ByteBuffer) {
        when(value) {
            is ImBoxEvent.AbstractUpdated -> {
                buf.putInt(1)
                FfiConverterTypeImBoxAbstractUpdate.write(value.update, buf)
                Unit
            }
            is ImBoxEvent.SettingChanged -> {
                buf.putInt(2)
                FfiConverterLong.write(value.boxId, buf)
                FfiConverterTypeImBoxSettingEventAction.write(value.action, buf)
                Unit
            }
        }
    }
}
