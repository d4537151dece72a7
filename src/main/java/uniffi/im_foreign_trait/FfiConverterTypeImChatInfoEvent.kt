/*
 * Encodes and decodes chat-info events in a byte buffer shared with native code. Each event is a
 * 4-byte integer tag from 1 to 7 that picks the variant, then that variant's fields in a fixed
 * order, always starting with the optional assumerId and the chatId. read reverses write, and
 * allocationSize must report exactly the bytes write will put so the buffer can be sized first.
 * Adding, removing or reordering a field means changing all three methods together, or the two
 * sides of the boundary fall out of step.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.FfiConverterTypeImChatAvatar
import uniffi.im_entity.FfiConverterTypeImChatInfo
import uniffi.im_entity.FfiConverterTypeImChatRelation

/**
 * Holds no state; every method works only on the value and buffer it is given.
 */
object FfiConverterTypeImChatInfoEvent : FfiConverterRustBuffer<ImChatInfoEvent> {
    override fun read(buf: java.nio.ByteBuffer): ImChatInfoEvent {

            // The tag is read first and moves the position four bytes; each branch then reads
            // fields in the exact order write emits them, because the buffer carries no field
            // names. Kotlin evaluates constructor arguments left to right, so the argument order
            // here is the byte order. Any tag outside 1 to 7, including 0, throws rather than
            // picking a variant, leaving the buffer just past the tag.
            return when(buf.getInt()) {
            // Tag 1 reads four fields in write's order: assumerId, chatId, operator, newName.
            1 -> ImChatInfoEvent.Renamed(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // Tags 2 and 3 share one layout, the two common fields plus one string, so only the
            // tag tells them apart.
            2 -> ImChatInfoEvent.SettingsChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            3 -> ImChatInfoEvent.CustomDataUpdated(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // For tags 4, 5 and 7 the third field comes from another type's converter; it is the
            // last field, so whatever that converter consumes ends the event.
            4 -> ImChatInfoEvent.AvatarChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterTypeImChatAvatar.read(buf),
                )
            5 -> ImChatInfoEvent.RelationChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterTypeImChatRelation.read(buf),
                )
            // Tag 6 carries only the two common fields and no payload.
            6 -> ImChatInfoEvent.Dismissed(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                )
            7 -> ImChatInfoEvent.ChatInfoChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterTypeImChatInfo.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    // Each size counts the 4-byte variant tag plus all fields of the variant
    override fun allocationSize(value: ImChatInfoEvent) = when(value) {
        is ImChatInfoEvent.Renamed -> {
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.`assumerId`)
                + FfiConverterString.allocationSize(value.`chatId`)
                + FfiConverterString.allocationSize(value.`operator`)
                + FfiConverterString.allocationSize(value.`newName`)
            )
        }
        is ImChatInfoEvent.SettingsChanged -> {
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.`assumerId`)
                + FfiConverterString.allocationSize(value.`chatId`)
                + FfiConverterString.allocationSize(value.`action`)
            )
        }
        is ImChatInfoEvent.CustomDataUpdated -> {
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.`assumerId`)
                + FfiConverterString.allocationSize(value.`chatId`)
                + FfiConverterString.allocationSize(value.`customData`)
            )
        }
        is ImChatInfoEvent.AvatarChanged -> {
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.`assumerId`)
                + FfiConverterString.allocationSize(value.`chatId`)
                + FfiConverterTypeImChatAvatar.allocationSize(value.`avatar`)
            )
        }
        is ImChatInfoEvent.RelationChanged -> {
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.`assumerId`)
                + FfiConverterString.allocationSize(value.`chatId`)
                + FfiConverterTypeImChatRelation.allocationSize(value.`relation`)
            )
        }
        is ImChatInfoEvent.Dismissed -> {
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.`assumerId`)
                + FfiConverterString.allocationSize(value.`chatId`)
            )
        }
        is ImChatInfoEvent.ChatInfoChanged -> {
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.`assumerId`)
                + FfiConverterString.allocationSize(value.`chatId`)
                + FfiConverterTypeImChatInfo.allocationSize(value.`chatInfo`)
            )
        }
    }

    /**
     * Writes the tag and then the fields in read's order; the buffer needs at least
     * allocationSize(value) bytes remaining, since ByteBuffer.putInt throws
     * BufferOverflowException when space runs out.
     */
    override fun write(value: ImChatInfoEvent, buf: java.nio.ByteBuffer) {
        when(value) {
            is ImChatInfoEvent.Renamed -> {
                // Tag numbers here must match the read branches one for one; swapping two would
                // decode one variant as another without any error when their layouts agree, as
                // tags 2 and 3 do.
                buf.putInt(1)
                FfiConverterOptionalString.write(value.`assumerId`, buf)
                FfiConverterString.write(value.`chatId`, buf)
                FfiConverterString.write(value.`operator`, buf)
                // For example, a Renamed event becomes tag 1 followed by four encoded fields, and
                // its byte total equals the Renamed sum in allocationSize.
                FfiConverterString.write(value.`newName`, buf)
            }
            is ImChatInfoEvent.SettingsChanged -> {
                buf.putInt(2)
                FfiConverterOptionalString.write(value.`assumerId`, buf)
                FfiConverterString.write(value.`chatId`, buf)
                FfiConverterString.write(value.`action`, buf)
            }
            is ImChatInfoEvent.CustomDataUpdated -> {
                buf.putInt(3)
                FfiConverterOptionalString.write(value.`assumerId`, buf)
                FfiConverterString.write(value.`chatId`, buf)
                FfiConverterString.write(value.`customData`, buf)
            }
            is ImChatInfoEvent.AvatarChanged -> {
                buf.putInt(4)
                FfiConverterOptionalString.write(value.`assumerId`, buf)
                FfiConverterString.write(value.`chatId`, buf)
                FfiConverterTypeImChatAvatar.write(value.`avatar`, buf)
            }
            is ImChatInfoEvent.RelationChanged -> {
                buf.putInt(5)
                FfiConverterOptionalString.write(value.`assumerId`, buf)
                FfiConverterString.write(value.`chatId`, buf)
                FfiConverterTypeImChatRelation.write(value.`relation`, buf)
            }
            is ImChatInfoEvent.Dismissed -> {
                // Dismissed writes only tag 6, assumerId and chatId, matching its three-term size.
                buf.putInt(6)
                FfiConverterOptionalString.write(value.`assumerId`, buf)
                FfiConverterString.write(value.`chatId`, buf)
            }
            is ImChatInfoEvent.ChatInfoChanged -> {
                buf.putInt(7)
                FfiConverterOptionalString.write(value.`assumerId`, buf)
                FfiConverterString.write(value.`chatId`, buf)
                // The nested chat info is written last, mirroring read, where it is the final
                // field of tag 7.
                FfiConverterTypeImChatInfo.write(value.`chatInfo`, buf)
            }
        }
    }
}
