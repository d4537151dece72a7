/*
 * Serializes an ImEventUpdateRecentChatTag to and from a byte buffer by handing its single list
 * field to the sequence converter, so the record's encoding is exactly that sequence's encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImEventUpdateRecentChatTag: FfiConverterRustBuffer<ImEventUpdateRecentChatTag> {
    override fun read(buf: ByteBuffer): ImEventUpdateRecentChatTag {
        return ImEventUpdateRecentChatTag(
            FfiConverterSequenceTypeImRecentChatTagUpdate.read(buf),
        )
    }

    override fun allocationSize(value: ImEventUpdateRecentChatTag) = (
            FfiConverterSequenceTypeImRecentChatTagUpdate.allocationSize(value.list)
    )

    override fun write(value: ImEventUpdateRecentChatTag, buf: ByteBuffer) {
        FfiConverterSequenceTypeImRecentChatTagUpdate.write(value.list, buf)
    }
}
