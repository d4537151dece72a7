/*
 * Converts ImMessageEvent values to and from the byte-buffer form used by FfiConverterRustBuffer.
 * Each of the six variants is encoded as an Int tag from 1 to 6 followed by its fields, each
 * handled by that field's own converter. read switches on the tag and rebuilds the variant, write
 * emits the same tag and fields, and allocationSize adds 4 bytes for the tag to the sizes the
 * field converters report. The buffer carries no field names or separators, so all three methods
 * must agree on tag numbers and field order for every variant, or every later read is shifted.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImMessage
import uniffi.im_entity.FfiConverterTypeImMessageSendUpdate
import uniffi.im_entity.FfiConverterTypeImMsgReadStatus
import uniffi.im_entity.FfiConverterOptionalTypeImUserId

object FfiConverterTypeImMessageEvent: FfiConverterRustBuffer<ImMessageEvent> {
    /**
     * Reads the 4-byte tag first, then the fields in the order write produced them. Kotlin
     * evaluates constructor arguments left to right, which keeps the buffer position in step with
     * the argument list.
     */
    override fun read(buf: ByteBuffer) = when(buf.getInt()) {
        1 -> ImMessageEvent.MessageChanged(
            FfiConverterTypeImMessage.read(buf),
            FfiConverterOptionalTypeImUserId.read(buf),
        )
        // The two leading strings are told apart only by position, so their order here must match
        // the order write puts chatId and msgId.
        2 -> ImMessageEvent.ReadStatusReceived(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeImMsgReadStatus.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterOptionalTypeImUserId.read(buf),
        )
        3 -> ImMessageEvent.QuickRepliesReceived(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeImMsgReplyOperation.read(buf),
            FfiConverterOptionalTypeImUserId.read(buf),
        )
        // This variant and ChatMessagesCleared put receiver first rather than last, unlike the
        // other four. Moving it here would make the optional user id converter read chatId bytes.
        4 -> ImMessageEvent.ChatMessagesDeleted(
            FfiConverterOptionalTypeImUserId.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
        5 -> ImMessageEvent.ChatMessagesCleared(
            FfiConverterOptionalTypeImUserId.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
        6 -> ImMessageEvent.SendUpdate(
            FfiConverterTypeImMessageSendUpdate.read(buf),
            FfiConverterOptionalTypeImUserId.read(buf),
        )
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    /**
     * Must return exactly the number of bytes write emits for the same value so the buffer can be
     * sized from it. For example, a SendUpdate costs 4 for the tag, plus the update's size, plus
     * the optional receiver's size.
     */
    override fun allocationSize(value: ImMessageEvent) = when(value) {
        is ImMessageEvent.MessageChanged -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeImMessage.allocationSize(value.message)
            + FfiConverterOptionalTypeImUserId.allocationSize(value.receiver)
        )
        is ImMessageEvent.ReadStatusReceived -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.chatId)
            + FfiConverterString.allocationSize(value.msgId)
            + FfiConverterTypeImMsgReadStatus.allocationSize(value.readStatus)
            + FfiConverterSequenceString.allocationSize(value.userIds)
            + FfiConverterOptionalTypeImUserId.allocationSize(value.receiver)
        )
        is ImMessageEvent.QuickRepliesReceived -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.chatId)
            + FfiConverterSequenceTypeImMsgReplyOperation.allocationSize(value.quickReplies)
            + FfiConverterOptionalTypeImUserId.allocationSize(value.receiver)
        )
        is ImMessageEvent.ChatMessagesDeleted -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterOptionalTypeImUserId.allocationSize(value.receiver)
            + FfiConverterString.allocationSize(value.chatId)
            + FfiConverterSequenceString.allocationSize(value.msgIds)
        )
        is ImMessageEvent.ChatMessagesCleared -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterOptionalTypeImUserId.allocationSize(value.receiver)
            + FfiConverterString.allocationSize(value.chatId)
            + FfiConverterLong.allocationSize(value.delMsgSeq)
        )
        is ImMessageEvent.SendUpdate -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeImMessageSendUpdate.allocationSize(value.update)
            + FfiConverterOptionalTypeImUserId.allocationSize(value.receiver)
        )
    }

    /**
     * Each branch writes its tag with putInt before any field; these numbers must match the cases
     * in read, for example ChatMessagesCleared is 5 in both.
     */
    override fun write(value: ImMessageEvent, buf: ByteBuffer) {
        when(value) {
            is ImMessageEvent.MessageChanged -> {
                buf.putInt(1)
                FfiConverterTypeImMessage.write(value.message, buf)
                FfiConverterOptionalTypeImUserId.write(value.receiver, buf)
                // Ending each branch with Unit makes every branch evaluate to Unit, whatever the
                // last write call returns.
                Unit
            }
            is ImMessageEvent.ReadStatusReceived -> {
                buf.putInt(2)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterString.write(value.msgId, buf)
                FfiConverterTypeImMsgReadStatus.write(value.readStatus, buf)
                FfiConverterSequenceString.write(value.userIds, buf)
                FfiConverterOptionalTypeImUserId.write(value.receiver, buf)
                Unit
            }
            is ImMessageEvent.QuickRepliesReceived -> {
                buf.putInt(3)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterSequenceTypeImMsgReplyOperation.write(value.quickReplies, buf)
                FfiConverterOptionalTypeImUserId.write(value.receiver, buf)
                Unit
            }
            is ImMessageEvent.ChatMessagesDeleted -> {
                buf.putInt(4)
                // Receiver goes first for this variant, matching the argument order read uses for
                // tag 4.
                FfiConverterOptionalTypeImUserId.write(value.receiver, buf)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterSequenceString.write(value.msgIds, buf)
                Unit
            }
            is ImMessageEvent.ChatMessagesCleared -> {
                buf.putInt(5)
                // Same receiver-first layout as tag 4, followed by chatId and then the delMsgSeq
                // Long.
                FfiConverterOptionalTypeImUserId.write(value.receiver, buf)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterLong.write(value.delMsgSeq, buf)
                Unit
            }
            is ImMessageEvent.SendUpdate -> {
                buf.putInt(6)
                FfiConverterTypeImMessageSendUpdate.write(value.update, buf)
                FfiConverterOptionalTypeImUserId.write(value.receiver, buf)
                Unit
            }
        }
    }


}
