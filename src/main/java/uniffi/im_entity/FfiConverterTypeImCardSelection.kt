/*
 * Converts an ImCardSelection to and from a flat byte stream in six fields: optional content, key
 * string, optional config, a sequence of options, extra string and required flag. read,
 * allocationSize and write run through these fields in one fixed order and hand each one to a
 * type-specific converter. Because of that shared order, the three methods must change together.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardSelection: FfiConverterRustBuffer<ImCardSelection> {
    override fun read(buf: ByteBuffer): ImCardSelection {
        // Position alone tells the two String reads apart: the first becomes key and the second
        // becomes extra.
        return ImCardSelection(
            FfiConverterOptionalTypeImCardActionContent.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardActionConfig.read(buf),
            FfiConverterSequenceTypeImCardSelectionOption.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImCardSelection) = (
            FfiConverterOptionalTypeImCardActionContent.allocationSize(value.`content`)
            + FfiConverterString.allocationSize(value.`key`)
            + FfiConverterOptionalTypeImCardActionConfig.allocationSize(value.`config`)
            + FfiConverterSequenceTypeImCardSelectionOption.allocationSize(value.`options`)
            + FfiConverterString.allocationSize(value.`extra`)
            + FfiConverterBoolean.allocationSize(value.`required`)
    )

    override fun write(value: ImCardSelection, buf: ByteBuffer) {
        FfiConverterOptionalTypeImCardActionContent.write(value.`content`, buf)
        FfiConverterString.write(value.`key`, buf)
        FfiConverterOptionalTypeImCardActionConfig.write(value.`config`, buf)
        // The options sequence sits between config and extra, so its encoded length decides where
        // extra starts when the bytes are read back.
        FfiConverterSequenceTypeImCardSelectionOption.write(value.`options`, buf)
        FfiConverterString.write(value.`extra`, buf)
        // The required flag comes last. Any field added after it must be added at the same place
        // in read and allocationSize.
        FfiConverterBoolean.write(value.`required`, buf)
    }
}
