/*
 * Serializes an ImChatListPage as its chats sequence, then nextSeq, then hasMore, handing each
 * field to its own converter. read, write and allocationSize must keep this same field order,
 * because fields are read back only by position.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatListPage: FfiConverterRustBuffer<ImChatListPage> {
    override fun read(buf: ByteBuffer): ImChatListPage {
        return ImChatListPage(
            chats = FfiConverterSequenceTypeImChat.read(buf),
            nextSeq = FfiConverterLong.read(buf),
            hasMore = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size is the sum of the three fields' sizes.
     */
    override fun allocationSize(value: ImChatListPage): ULong = (
            FfiConverterSequenceTypeImChat.allocationSize(value.chats) +
            FfiConverterLong.allocationSize(value.nextSeq) +
            FfiConverterBoolean.allocationSize(value.hasMore)
    )

    override fun write(value: ImChatListPage, buf: ByteBuffer) {
        FfiConverterSequenceTypeImChat.write(value.chats, buf)
        FfiConverterLong.write(value.nextSeq, buf)
        FfiConverterBoolean.write(value.hasMore, buf)
    }
}
