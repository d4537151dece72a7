/*
 * Converts ImChatMemberEvent values to and from a flat byte layout: a 4-byte Int tag from 1 to 7
 * naming the variant, followed by that variant's fields, each encoded by its own converter.
 * write() and read() must walk the fields in the same order for each tag, because only position
 * marks where one field ends and the next begins. allocationSize() gives the exact byte count
 * write() will produce, so a buffer can be sized before writing. Reading and writing both advance
 * the buffer's position, so several values can sit back to back in one buffer.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImChatMemberAction
import uniffi.im_entity.FfiConverterSequenceTypeImChatMember

public object FfiConverterTypeImChatMemberEvent: FfiConverterRustBuffer<ImChatMemberEvent> {
    override fun read(buf: ByteBuffer): ImChatMemberEvent {
        // The tag is consumed first. Any value outside 1 to 7 means the bytes describe no known
        // variant, so reading stops with an exception instead of misreading the fields that
        // follow.
        return when(buf.getInt()) {
            // Tag 1 is the only variant here besides tag 7 without a leading optional assumerId.
            // Its two reads supply chatId and then the member list, the same order write() uses.
            1 -> ImChatMemberEvent.MemberDataChanged(
                FfiConverterString.read(buf),
                FfiConverterSequenceTypeImChatMember.read(buf),
                )
            // These five positional reads mirror write(): optional assumerId, chatId, operator,
            // the action value and the target id list. Swapping any two would shift every later
            // field.
            2 -> ImChatMemberEvent.MemberAction(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterTypeImChatMemberAction.read(buf),
                FfiConverterSequenceString.read(buf),
                )
            // The first list is disableUserIds and the second is enableUserIds, matching tag 3 in
            // write().
            3 -> ImChatMemberEvent.MemberMuteChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterSequenceString.read(buf),
                FfiConverterSequenceString.read(buf),
                )
            4 -> ImChatMemberEvent.MemberCustomDataChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterSequenceString.read(buf),
                FfiConverterString.read(buf),
                )
            // The trailing Long is utime, which write() emits after the nickname string.
            5 -> ImChatMemberEvent.MemberNicknameChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterLong.read(buf),
                )
            // Here the enabled ids come before the disabled ids, the reverse of tag 3's
            // disable-then-enable order. Copying one branch to make the other would silently swap
            // the lists.
            6 -> ImChatMemberEvent.MemberConfidentialModeChanged(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterSequenceString.read(buf),
                FfiConverterSequenceString.read(buf),
                )
            // Tag 7 carries only a chatId, so its encoding is 4 tag bytes plus the string's size.
            7 -> ImChatMemberEvent.ChatMemberInvalidated(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    // Each variant's size is its fields plus 4 bytes for the Int variant tag.
    override fun allocationSize(value: ImChatMemberEvent): ULong {
        // This when has no else branch, so Kotlin requires a case for every variant. Adding a
        // variant forces updates here and in write(), but read() needs its new tag added by hand.
        return when(value) {
            is ImChatMemberEvent.MemberDataChanged -> (
                    FfiConverterString.allocationSize(value.chatId)
                    + FfiConverterSequenceTypeImChatMember.allocationSize(value.members)
                    + 4UL
                    )
            is ImChatMemberEvent.MemberAction -> (
                    FfiConverterOptionalString.allocationSize(value.assumerId)
                    + FfiConverterString.allocationSize(value.chatId)
                    + FfiConverterString.allocationSize(value.operator)
                    + FfiConverterTypeImChatMemberAction.allocationSize(value.action)
                    + FfiConverterSequenceString.allocationSize(value.targets)
                    + 4UL
                    )
            is ImChatMemberEvent.MemberMuteChanged -> (
                    FfiConverterOptionalString.allocationSize(value.assumerId)
                    + FfiConverterString.allocationSize(value.chatId)
                    + FfiConverterSequenceString.allocationSize(value.disableUserIds)
                    + FfiConverterSequenceString.allocationSize(value.enableUserIds)
                    + 4UL
                    )
            is ImChatMemberEvent.MemberCustomDataChanged -> (
                    FfiConverterOptionalString.allocationSize(value.assumerId)
                    + FfiConverterString.allocationSize(value.chatId)
                    + FfiConverterSequenceString.allocationSize(value.userIds)
                    + FfiConverterString.allocationSize(value.customData)
                    + 4UL
                    )
            is ImChatMemberEvent.MemberNicknameChanged -> (
                    FfiConverterOptionalString.allocationSize(value.assumerId)
                    + FfiConverterString.allocationSize(value.chatId)
                    + FfiConverterString.allocationSize(value.userId)
                    + FfiConverterString.allocationSize(value.nickname)
                    + FfiConverterLong.allocationSize(value.utime)
                    + 4UL
                    )
            is ImChatMemberEvent.MemberConfidentialModeChanged -> (
                    FfiConverterOptionalString.allocationSize(value.assumerId)
                    + FfiConverterString.allocationSize(value.chatId)
                    + FfiConverterSequenceString.allocationSize(value.enabledUserIds)
                    + FfiConverterSequenceString.allocationSize(value.disabledUserIds)
                    + 4UL
                    )
            is ImChatMemberEvent.ChatMemberInvalidated -> (
                    FfiConverterString.allocationSize(value.chatId)
                    + 4UL
                    )
        }
    }

    /**
     * Writes the tag and then the fields at the current position. The buffer needs at least
     * allocationSize(value) bytes remaining, otherwise ByteBuffer throws an overflow exception
     * partway through, leaving a partial value behind.
     */
    override fun write(value: ImChatMemberEvent, buf: ByteBuffer) {
        when(value) {
            is ImChatMemberEvent.MemberDataChanged -> {
                // Tag numbers here must equal the ones read() switches on.
                buf.putInt(1)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterSequenceTypeImChatMember.write(value.members, buf)
                Unit
            }
            is ImChatMemberEvent.MemberAction -> {
                buf.putInt(2)
                FfiConverterOptionalString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterString.write(value.operator, buf)
                FfiConverterTypeImChatMemberAction.write(value.action, buf)
                FfiConverterSequenceString.write(value.targets, buf)
                Unit
            }
            is ImChatMemberEvent.MemberMuteChanged -> {
                buf.putInt(3)
                FfiConverterOptionalString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatId, buf)
                // The disable-then-enable order must match read()'s tag 3 branch.
                FfiConverterSequenceString.write(value.disableUserIds, buf)
                FfiConverterSequenceString.write(value.enableUserIds, buf)
                Unit
            }
            is ImChatMemberEvent.MemberCustomDataChanged -> {
                buf.putInt(4)
                FfiConverterOptionalString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterSequenceString.write(value.userIds, buf)
                FfiConverterString.write(value.customData, buf)
                Unit
            }
            is ImChatMemberEvent.MemberNicknameChanged -> {
                buf.putInt(5)
                FfiConverterOptionalString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterString.write(value.userId, buf)
                FfiConverterString.write(value.nickname, buf)
                // utime is written last, as read() expects for tag 5.
                FfiConverterLong.write(value.utime, buf)
                Unit
            }
            is ImChatMemberEvent.MemberConfidentialModeChanged -> {
                buf.putInt(6)
                FfiConverterOptionalString.write(value.assumerId, buf)
                FfiConverterString.write(value.chatId, buf)
                // enabledUserIds goes before disabledUserIds, as read() expects for tag 6.
                FfiConverterSequenceString.write(value.enabledUserIds, buf)
                FfiConverterSequenceString.write(value.disabledUserIds, buf)
                Unit
            }
            is ImChatMemberEvent.ChatMemberInvalidated -> {
                // For example, an invalidation for a chat is written as the Int 7 followed only by
                // its chatId, and read() turns exactly those bytes back into
                // ChatMemberInvalidated.
                buf.putInt(7)
                FfiConverterString.write(value.chatId, buf)
                Unit
            }
        }
    }
}
