/*
 * Reads and writes an ImMsgReadStatus as total, unread, isRead, then mentionReadUsers. Adding or
 * moving a field means changing read, allocationSize and write in the same way.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImMsgReadStatus: FfiConverterRustBuffer<ImMsgReadStatus> {
    override fun read(buf: ByteBuffer): ImMsgReadStatus {
        return ImMsgReadStatus(
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: ImMsgReadStatus) = (
            FfiConverterInt.allocationSize(value.total) +
            FfiConverterInt.allocationSize(value.unread) +
            FfiConverterBoolean.allocationSize(value.isRead) +
            FfiConverterSequenceString.allocationSize(value.mentionReadUsers)
    )

    override fun write(value: ImMsgReadStatus, buf: ByteBuffer) {
        FfiConverterInt.write(value.total, buf)
        FfiConverterInt.write(value.unread, buf)
        FfiConverterBoolean.write(value.isRead, buf)
        FfiConverterSequenceString.write(value.mentionReadUsers, buf)
    }
}
