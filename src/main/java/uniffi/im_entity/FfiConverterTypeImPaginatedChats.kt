/*
 * Serializes ImPaginatedChats as the chat sequence followed by the total as a long. allocationSize
 * sums both parts so the buffer can be sized before write runs.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImPaginatedChats: FfiConverterRustBuffer<ImPaginatedChats> {
    override fun read(buf: ByteBuffer): ImPaginatedChats {
        return ImPaginatedChats(
            chats = FfiConverterSequenceTypeImChat.read(buf),
            total = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImPaginatedChats): ULong = value.let {
        FfiConverterSequenceTypeImChat.allocationSize(it.chats) +
        FfiConverterLong.allocationSize(it.total)
    }

    override fun write(value: ImPaginatedChats, buf: ByteBuffer) {
        // Chats must come before total here to match read's order, or decoding would misalign
        // every byte after the sequence.
        FfiConverterSequenceTypeImChat.write(value.chats, buf)
        FfiConverterLong.write(value.total, buf)
    }
}
