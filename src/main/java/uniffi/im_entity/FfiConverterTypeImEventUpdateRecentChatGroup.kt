/*
 * Converts ImEventUpdateRecentChatGroup, whose one field is a list, by handing the whole list to
 * the sequence converter for ImRecentChatGroupUpdate.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImEventUpdateRecentChatGroup: FfiConverterRustBuffer<ImEventUpdateRecentChatGroup> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImEventUpdateRecentChatGroup {
        return ImEventUpdateRecentChatGroup(
            `list` = FfiConverterSequenceTypeImRecentChatGroupUpdate.read(buf),
        )
    }

    /**
     * The record's size is the list's size alone, since no other field is written.
     */
    override fun allocationSize(value: ImEventUpdateRecentChatGroup) = (
            FfiConverterSequenceTypeImRecentChatGroupUpdate.allocationSize(value.`list`)
    )

    override fun write(value: ImEventUpdateRecentChatGroup, buf: ByteBuffer) {
        FfiConverterSequenceTypeImRecentChatGroupUpdate.write(value.`list`, buf)
    }
}
