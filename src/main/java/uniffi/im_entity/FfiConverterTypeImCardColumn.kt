/*
 * Serializes a card column record into a byte buffer and rebuilds it, handing each of its seven
 * fields to a per-type converter. read, allocationSize and write all walk the fields in one fixed
 * order: tag, elements, widthMode, verticalSpacing, width, link, direction.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardColumn : FfiConverterRustBuffer<ImCardColumn> {
    override fun read(buf: ByteBuffer): ImCardColumn {
        // Three Int and two String fields sit here, so reordering these arguments still compiles
        // but silently swaps values such as widthMode and width.
        return ImCardColumn(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeImCardColumnElement.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalTypeImHrefUrlContent.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    /**
     * The byte count is the plain sum of the field sizes, so it matches write only while both list
     * exactly the same fields.
     */
    override fun allocationSize(value: ImCardColumn) = (
        FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterSequenceTypeImCardColumnElement.allocationSize(value.`elements`) +
            FfiConverterInt.allocationSize(value.`widthMode`) +
            FfiConverterString.allocationSize(value.`verticalSpacing`) +
            FfiConverterInt.allocationSize(value.`width`) +
            FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.`link`) +
            FfiConverterInt.allocationSize(value.`direction`)
    )

    override fun write(value: ImCardColumn, buf: ByteBuffer) {
        FfiConverterString.write(value.`tag`, buf)
        FfiConverterSequenceTypeImCardColumnElement.write(value.`elements`, buf)
        FfiConverterInt.write(value.`widthMode`, buf)
        FfiConverterString.write(value.`verticalSpacing`, buf)
        FfiConverterInt.write(value.`width`, buf)
        FfiConverterOptionalTypeImHrefUrlContent.write(value.`link`, buf)
        FfiConverterInt.write(value.`direction`, buf)
    }
}
