/*
 * Serializes ImStreaming as taskId, timeout, status and targetUserList in that order, with read,
 * allocationSize and write each following the same sequence so encoded bytes decode back to the
 * same record.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImStreaming: FfiConverterRustBuffer<ImStreaming> {
    override fun read(buf: ByteBuffer): ImStreaming {
        // Arguments are positional, so they must be read in exactly the order write emits them.
        return ImStreaming(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterSequenceLong.read(buf),
        )
    }

    override fun allocationSize(value: ImStreaming) = (
            FfiConverterString.allocationSize(value.`taskId`)
            + FfiConverterLong.allocationSize(value.`timeout`)
            + FfiConverterInt.allocationSize(value.`status`)
            + FfiConverterSequenceLong.allocationSize(value.`targetUserList`)
    )

    override fun write(value: ImStreaming, buf: ByteBuffer) {
        FfiConverterString.write(value.`taskId`, buf)
        FfiConverterLong.write(value.`timeout`, buf)
        FfiConverterInt.write(value.`status`, buf)
        FfiConverterSequenceLong.write(value.`targetUserList`, buf)
    }
}
