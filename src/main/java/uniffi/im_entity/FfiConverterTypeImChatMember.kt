/*
 * Serializes an ImChatMember field by field: chatId and userId as strings, role and state through
 * their enum converters, ctime as a long, and customData and attrs as optional strings. read,
 * write and allocationSize walk the fields in one fixed order, so adding or moving a field means
 * changing all three together.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatMember: FfiConverterRustBuffer<ImChatMember> {
    override fun read(buf: ByteBuffer): ImChatMember {
        // Arguments are evaluated top to bottom, so each read consumes the next field from the
        // buffer's current position.
        return ImChatMember(
            chatId = FfiConverterString.read(buf),
            userId = FfiConverterString.read(buf),
            role = FfiConverterTypeImMemberRole.read(buf),
            ctime = FfiConverterLong.read(buf),
            state = FfiConverterTypeImMemberState.read(buf),
            customData = FfiConverterOptionalString.read(buf),
            attrs = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sums the byte sizes of all seven fields, in the same order they are written.
     */
    override fun allocationSize(value: ImChatMember): ULong = (
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterString.allocationSize(value.userId) +
            FfiConverterTypeImMemberRole.allocationSize(value.role) +
            FfiConverterLong.allocationSize(value.ctime) +
            FfiConverterTypeImMemberState.allocationSize(value.state) +
            FfiConverterOptionalString.allocationSize(value.customData) +
            FfiConverterOptionalString.allocationSize(value.attrs)
    )

    override fun write(value: ImChatMember, buf: ByteBuffer) {
        FfiConverterString.write(value.chatId, buf)
        FfiConverterString.write(value.userId, buf)
        FfiConverterTypeImMemberRole.write(value.role, buf)
        FfiConverterLong.write(value.ctime, buf)
        FfiConverterTypeImMemberState.write(value.state, buf)
        FfiConverterOptionalString.write(value.customData, buf)
        FfiConverterOptionalString.write(value.attrs, buf)
    }
}
