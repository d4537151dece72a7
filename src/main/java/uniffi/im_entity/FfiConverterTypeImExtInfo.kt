package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * Single Int field, so the record's bytes are just that Int with no extra framing.
 */
public object FfiConverterTypeImExtInfo: FfiConverterRustBuffer<ImExtInfo> {
    override fun read(buf: ByteBuffer): ImExtInfo {
        return ImExtInfo(
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: ImExtInfo) = (
            FfiConverterInt.allocationSize(value.cardTodoCount)
    )

    override fun write(value: ImExtInfo, buf: ByteBuffer) {
        FfiConverterInt.write(value.cardTodoCount, buf)
    }
}
