/*
 * Converts an ImCardTextarea to and from bytes using mixed integer and string fields: size, name,
 * placeholder, textarea type and prompt. All three operations follow this exact order so that a
 * buffer written here reads back into an equal object.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardTextarea: FfiConverterRustBuffer<ImCardTextarea> {
    override fun read(buf: ByteBuffer): ImCardTextarea {
        return ImCardTextarea(
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * size and textareaType are 32-bit Kotlin Ints, so only the three strings make this total vary
     * with content.
     */
    override fun allocationSize(value: ImCardTextarea) = (
            FfiConverterInt.allocationSize(value.`size`)
            + FfiConverterString.allocationSize(value.`name`)
            + FfiConverterString.allocationSize(value.`placeholder`)
            + FfiConverterInt.allocationSize(value.`textareaType`)
            + FfiConverterString.allocationSize(value.`prompt`)
    )

    override fun write(value: ImCardTextarea, buf: ByteBuffer) {
        FfiConverterInt.write(value.`size`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`placeholder`, buf)
        FfiConverterInt.write(value.`textareaType`, buf)
        FfiConverterString.write(value.`prompt`, buf)
    }
}
