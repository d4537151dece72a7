/*
 * Reads and writes an ImEventUpdateRecentChatTagName as a Long tag id followed by its String name,
 * and read, write and allocationSize must all visit the fields in this same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImEventUpdateRecentChatTagName: FfiConverterRustBuffer<ImEventUpdateRecentChatTagName> {
    override fun read(buf: ByteBuffer): ImEventUpdateRecentChatTagName {
        return ImEventUpdateRecentChatTagName(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The buffer size needed is the sum of the two fields' encoded sizes.
     */
    override fun allocationSize(value: ImEventUpdateRecentChatTagName) = (
            FfiConverterLong.allocationSize(value.tagId) +
            FfiConverterString.allocationSize(value.name)
    )

    override fun write(value: ImEventUpdateRecentChatTagName, buf: ByteBuffer) {
        FfiConverterLong.write(value.tagId, buf)
        FfiConverterString.write(value.name, buf)
    }
}
