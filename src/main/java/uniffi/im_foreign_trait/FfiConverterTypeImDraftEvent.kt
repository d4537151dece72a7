/*
 * Encodes and decodes ImDraftEvent, whose only variant Changed is stored as an Int tag of 1
 * followed by three strings. read, allocationSize and write must cover the same fields in the same
 * order, since the buffer carries no field names.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterTypeImDraftEvent: FfiConverterRustBuffer<ImDraftEvent> {
    override fun read(buf: ByteBuffer): ImDraftEvent {
        return when(buf.getInt()) {
            // The three strings are passed positionally, so they must arrive in the order write
            // emits them: assumerId, chatId, content.
            1 -> ImDraftEvent.Changed(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ImDraftEvent): ULong {
        return when(value) {
            is ImDraftEvent.Changed -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.assumerId)
                    + FfiConverterString.allocationSize(value.chatId)
                    + FfiConverterString.allocationSize(value.content)
                )
            }
        }
    }

    override fun write(value: ImDraftEvent, buf: ByteBuffer) {
        when(value) {
            is ImDraftEvent.Changed -> {
                // read throws for any tag other than 1, so this value must stay in step with the
                // case there.
                buf.putInt(1)
                FfiConverterString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterString.write(value.content, buf)
                Unit
            }
        }
    }
}
