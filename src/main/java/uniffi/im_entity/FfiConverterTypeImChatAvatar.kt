/*
 * Converts ImChatAvatar as its avatar type followed by the list of strings. Reading, sizing and
 * writing use that same order so the enum value and the sequence stay aligned.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatAvatar: FfiConverterRustBuffer<ImChatAvatar> {
    override fun read(buf: ByteBuffer): ImChatAvatar {
        return ImChatAvatar(
            FfiConverterTypeImAvatarType.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: ImChatAvatar) = (
            FfiConverterTypeImAvatarType.allocationSize(value.avatarType) +
            FfiConverterSequenceString.allocationSize(value.list)
    )

    override fun write(value: ImChatAvatar, buf: ByteBuffer) {
            FfiConverterTypeImAvatarType.write(value.avatarType, buf)
            FfiConverterSequenceString.write(value.list, buf)
    }
}
