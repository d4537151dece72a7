/*
 * Converts an ImAppHomePage record to and from a byte buffer by passing each of its five fields to
 * the matching string or int converter in a fixed order. read rebuilds the record, allocationSize
 * reports how many bytes write will need, and write emits the fields. All three must list the same
 * fields in the same order, or later bytes stop lining up.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAppHomePage: FfiConverterRustBuffer<ImAppHomePage> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImAppHomePage {
        return ImAppHomePage(
            `mobileHomePage` = FfiConverterString.read(buf),
            `pcHomePage` = FfiConverterString.read(buf),
            `pcOpenMode` = FfiConverterInt.read(buf),
            `pcWorkbenchVisitType` = FfiConverterString.read(buf),
            `mobileWorkbenchVisitType` = FfiConverterString.read(buf),
        )
    }

    /**
     * The total is the sum of each field's own size, so it has to equal what write puts into the
     * buffer.
     */
    override fun allocationSize(value: ImAppHomePage) = (
            FfiConverterString.allocationSize(value.`mobileHomePage`) +
            FfiConverterString.allocationSize(value.`pcHomePage`) +
            FfiConverterInt.allocationSize(value.`pcOpenMode`) +
            FfiConverterString.allocationSize(value.`pcWorkbenchVisitType`) +
            FfiConverterString.allocationSize(value.`mobileWorkbenchVisitType`)
    )

    override fun write(value: ImAppHomePage, buf: ByteBuffer) {
        FfiConverterString.write(value.`mobileHomePage`, buf)
        FfiConverterString.write(value.`pcHomePage`, buf)
        FfiConverterInt.write(value.`pcOpenMode`, buf)
        FfiConverterString.write(value.`pcWorkbenchVisitType`, buf)
        FfiConverterString.write(value.`mobileWorkbenchVisitType`, buf)
    }
}
