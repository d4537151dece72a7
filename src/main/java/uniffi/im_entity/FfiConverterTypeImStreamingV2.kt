/*
 * Serializes ImStreamingV2 with the same first four fields and order as ImStreaming, then a
 * trailing Long version. read, allocationSize and write follow one shared sequence, so the layout
 * stays decodable only while all three list the fields identically.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImStreamingV2: FfiConverterRustBuffer<ImStreamingV2> {
    override fun read(buf: ByteBuffer): ImStreamingV2 {
        // version is read last; timeout and version are both Longs, so only their position tells
        // them apart.
        return ImStreamingV2(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterSequenceLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImStreamingV2) = (
            FfiConverterString.allocationSize(value.`taskId`)
            + FfiConverterLong.allocationSize(value.`timeout`)
            + FfiConverterInt.allocationSize(value.`status`)
            + FfiConverterSequenceLong.allocationSize(value.`targetUserList`)
            + FfiConverterLong.allocationSize(value.`version`)
    )

    override fun write(value: ImStreamingV2, buf: ByteBuffer) {
        FfiConverterString.write(value.`taskId`, buf)
        FfiConverterLong.write(value.`timeout`, buf)
        FfiConverterInt.write(value.`status`, buf)
        FfiConverterSequenceLong.write(value.`targetUserList`, buf)
        FfiConverterLong.write(value.`version`, buf)
    }
}
