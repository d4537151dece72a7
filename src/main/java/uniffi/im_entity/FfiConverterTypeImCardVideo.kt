/*
 * Converts ImCardVideo as an optional video-content value followed by the extra string. The same
 * order is used when sizing, writing and reading, and read passes the values to the constructor by
 * position.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardVideo: FfiConverterRustBuffer<ImCardVideo> {
    override fun read(buf: ByteBuffer): ImCardVideo {
        return ImCardVideo(
            FfiConverterOptionalTypeImCardVideoContent.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardVideo) = (
            FfiConverterOptionalTypeImCardVideoContent.allocationSize(value.content) +
            FfiConverterString.allocationSize(value.extra)
    )

    override fun write(value: ImCardVideo, buf: ByteBuffer) {
            FfiConverterOptionalTypeImCardVideoContent.write(value.content, buf)
            FfiConverterString.write(value.extra, buf)
    }
}
