package uniffi.im_foreign_trait

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImEventCreateRecentChatTag
import uniffi.im_entity.FfiConverterTypeImEventDeleteRecentChatTag
import uniffi.im_entity.FfiConverterTypeImEventMarkRecentChatTag
import uniffi.im_entity.FfiConverterTypeImEventTagBatchMarkChat
import uniffi.im_entity.FfiConverterTypeImEventUpdateRecentChatTag
import uniffi.im_entity.FfiConverterTypeImEventUpdateRecentChatTagName

/**
 * Encodes each event as a 4-byte variant tag from 1 to 6, followed by that variant's payload.
 * read, write and allocationSize must all use the same tag numbering.
 */
public object FfiConverterTypeImChatTagStreamEvent: FfiConverterRustBuffer<ImChatTagStreamEvent> {
    override fun read(buf: ByteBuffer): ImChatTagStreamEvent {
        // The tag is read first, and the payload converter then continues from the same buffer
        // position. An unknown tag throws, because the payload's layout and length cannot be
        // known.
        return when(buf.getInt()) {
            1 -> ImChatTagStreamEvent.Create(
                FfiConverterTypeImEventCreateRecentChatTag.read(buf)
                )
            2 -> ImChatTagStreamEvent.Rename(
                FfiConverterTypeImEventUpdateRecentChatTagName.read(buf)
                )
            3 -> ImChatTagStreamEvent.Update(
                FfiConverterTypeImEventUpdateRecentChatTag.read(buf)
                )
            4 -> ImChatTagStreamEvent.Delete(
                FfiConverterTypeImEventDeleteRecentChatTag.read(buf)
                )
            5 -> ImChatTagStreamEvent.Mark(
                FfiConverterTypeImEventMarkRecentChatTag.read(buf)
                )
            6 -> ImChatTagStreamEvent.BatchMarkChat(
                FfiConverterTypeImEventTagBatchMarkChat.read(buf)
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Buffer size is 4 bytes for the tag plus the payload's own size. This must equal exactly what
     * write emits, or the buffer overflows or is left with unused bytes.
     */
    override fun allocationSize(value: ImChatTagStreamEvent): ULong {
        return when(value) {
            is ImChatTagStreamEvent.Create -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeImEventCreateRecentChatTag.allocationSize(value.data)
                )
            }
            is ImChatTagStreamEvent.Rename -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeImEventUpdateRecentChatTagName.allocationSize(value.data)
                )
            }
            is ImChatTagStreamEvent.Update -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeImEventUpdateRecentChatTag.allocationSize(value.data)
                )
            }
            is ImChatTagStreamEvent.Delete -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeImEventDeleteRecentChatTag.allocationSize(value.data)
                )
            }
            is ImChatTagStreamEvent.Mark -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeImEventMarkRecentChatTag.allocationSize(value.data)
                )
            }
            is ImChatTagStreamEvent.BatchMarkChat -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeImEventTagBatchMarkChat.allocationSize(value.data)
                )
            }
        }
    }

    /**
     * Tags must match read: Create 1, Rename 2, Update 3, Delete 4, Mark 5, BatchMarkChat 6.
     * Swapping two numbers would make the other side decode a different variant without any error.
     */
    override fun write(value: ImChatTagStreamEvent, buf: ByteBuffer) {
        when(value) {
            is ImChatTagStreamEvent.Create -> {
                buf.putInt(1)
                FfiConverterTypeImEventCreateRecentChatTag.write(value.data, buf)
                Unit
            }
            is ImChatTagStreamEvent.Rename -> {
                buf.putInt(2)
                FfiConverterTypeImEventUpdateRecentChatTagName.write(value.data, buf)
                Unit
            }
            is ImChatTagStreamEvent.Update -> {
                buf.putInt(3)
                FfiConverterTypeImEventUpdateRecentChatTag.write(value.data, buf)
                Unit
            }
            is ImChatTagStreamEvent.Delete -> {
                buf.putInt(4)
                FfiConverterTypeImEventDeleteRecentChatTag.write(value.data, buf)
                Unit
            }
            is ImChatTagStreamEvent.Mark -> {
                buf.putInt(5)
                FfiConverterTypeImEventMarkRecentChatTag.write(value.data, buf)
                Unit
            }
            is ImChatTagStreamEvent.BatchMarkChat -> {
                buf.putInt(6)
                FfiConverterTypeImEventTagBatchMarkChat.write(value.data, buf)
                Unit
            }
        }
    }
}
