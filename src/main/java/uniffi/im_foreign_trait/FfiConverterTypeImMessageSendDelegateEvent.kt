/*
 * Converts ImMessageSendDelegateEvent to and from its buffer form: an Int tag, 1 for SendRequest
 * with a send context and 2 for SendCancelled with the cid string, followed by that single field.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImExternalSendContext

object FfiConverterTypeImMessageSendDelegateEvent : FfiConverterRustBuffer<ImMessageSendDelegateEvent> {
    override fun read(buf: ByteBuffer): ImMessageSendDelegateEvent {
        // Any tag other than 1 or 2 throws, and by then the 4 tag bytes have already been consumed
        // from buf.
        return when (buf.getInt()) {
            1 -> ImMessageSendDelegateEvent.SendRequest(
                FfiConverterTypeImExternalSendContext.read(buf),
            )
            2 -> ImMessageSendDelegateEvent.SendCancelled(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Example: a SendCancelled takes 4 bytes for the tag plus whatever the string converter
     * reports for cid.
     */
    override fun allocationSize(value: ImMessageSendDelegateEvent): ULong {
        return when (value) {
            is ImMessageSendDelegateEvent.SendRequest -> {
                4UL + FfiConverterTypeImExternalSendContext.allocationSize(value.context)
            }
            is ImMessageSendDelegateEvent.SendCancelled -> {
                4UL + FfiConverterString.allocationSize(value.cid)
            }
        }
    }

    override fun write(value: ImMessageSendDelegateEvent, buf: ByteBuffer) {
        when (value) {
            is ImMessageSendDelegateEvent.SendRequest -> {
                buf.putInt(1)
                FfiConverterTypeImExternalSendContext.write(value.context, buf)
            }
            is ImMessageSendDelegateEvent.SendCancelled -> {
                buf.putInt(2)
                FfiConverterString.write(value.cid, buf)
            }
        }
    }
}
