/*
 * Encodes a column set: a sequence of columns, the horizontalSpacing and margin strings, a
 * flexMode Int and an optional link, always in that order for read, sizing and write.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardColumnSet : FfiConverterRustBuffer<ImCardColumnSet> {
    override fun read(buf: ByteBuffer): ImCardColumnSet {
        // horizontalSpacing and margin are adjacent Strings, and only their shared position in
        // read and write tells them apart in the buffer.
        return ImCardColumnSet(
            FfiConverterSequenceTypeImCardColumn.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalTypeImHrefUrlContent.read(buf),
        )
    }

    override fun allocationSize(value: ImCardColumnSet) = (
        FfiConverterSequenceTypeImCardColumn.allocationSize(value.columns) +
            FfiConverterString.allocationSize(value.horizontalSpacing) +
            FfiConverterString.allocationSize(value.margin) +
            FfiConverterInt.allocationSize(value.flexMode) +
            FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.link)
    )

    override fun write(value: ImCardColumnSet, buf: ByteBuffer) {
        // Columns go first, and each column in turn writes its own elements through the column
        // converter.
        FfiConverterSequenceTypeImCardColumn.write(value.columns, buf)
        FfiConverterString.write(value.horizontalSpacing, buf)
        FfiConverterString.write(value.margin, buf)
        FfiConverterInt.write(value.flexMode, buf)
        FfiConverterOptionalTypeImHrefUrlContent.write(value.link, buf)
    }
}
