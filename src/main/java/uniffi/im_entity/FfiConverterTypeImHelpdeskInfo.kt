/*
 * Wraps a help-desk record that has only a helpdeskId long field, delegating sizing, reading and
 * writing to the long converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImHelpdeskInfo: FfiConverterRustBuffer<ImHelpdeskInfo> {
    override fun allocationSize(value: ImHelpdeskInfo): ULong {
        return (
            FfiConverterLong.allocationSize(value.`helpdeskId`)
        )
    }

    /**
     * The record is rebuilt from exactly one long, so a correct read consumes only that field's
     * bytes.
     */
    override fun read(buf: ByteBuffer): ImHelpdeskInfo {
        return ImHelpdeskInfo(
            FfiConverterLong.read(buf),
        )
    }

    override fun write(value: ImHelpdeskInfo, buf: ByteBuffer) {
            FfiConverterLong.write(value.`helpdeskId`, buf)
    }
}
