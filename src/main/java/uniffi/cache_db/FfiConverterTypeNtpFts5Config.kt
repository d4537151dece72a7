/*
 * Encodes an NtpFts5Config as five fields in a fixed order: indexed columns, unindexed columns, an
 * optional tokenizer kind, then optional contentTable and contentRowid strings. read passes the
 * decoded values to the constructor in that order and write emits them in the same order.
 * allocationSize sums each field converter's size so a buffer can be sized before write runs.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterTypeNtpFts5Config: FfiConverterRustBuffer<NtpFts5Config> {
    override fun read(buf: ByteBuffer): NtpFts5Config {
        return NtpFts5Config(
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterOptionalTypeNtpFts5TokenizerKind.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: NtpFts5Config) = (
            FfiConverterSequenceString.allocationSize(value.indexedColumns)
            + FfiConverterSequenceString.allocationSize(value.unindexedColumns)
            + FfiConverterOptionalTypeNtpFts5TokenizerKind.allocationSize(value.tokenizer)
            + FfiConverterOptionalString.allocationSize(value.contentTable)
            + FfiConverterOptionalString.allocationSize(value.contentRowid)
    )

    override fun write(value: NtpFts5Config, buf: ByteBuffer) {
            FfiConverterSequenceString.write(value.indexedColumns, buf)
            FfiConverterSequenceString.write(value.unindexedColumns, buf)
            // The tokenizer goes through the optional wrapper around the tokenizer kind converter,
            // so a null tokenizer is left to that wrapper.
            FfiConverterOptionalTypeNtpFts5TokenizerKind.write(value.tokenizer, buf)
            FfiConverterOptionalString.write(value.contentTable, buf)
            FfiConverterOptionalString.write(value.contentRowid, buf)
    }
}
