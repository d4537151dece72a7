/*
 * Packs the three boolean flags of an ImMsgConfig into a ByteBuffer and reads them back in the
 * same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMsgConfig: FfiConverterRustBuffer<ImMsgConfig> {
    override fun read(buf: ByteBuffer): ImMsgConfig {
        // All three values are booleans, so a swapped read still compiles but silently exchanges
        // flags. Keep the order unmarkUnread, unmarkRecentChat, unmarkReadStatus, as in write.
        return ImMsgConfig(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImMsgConfig) = (
            FfiConverterBoolean.allocationSize(value.unmarkUnread) +
            FfiConverterBoolean.allocationSize(value.unmarkRecentChat) +
            FfiConverterBoolean.allocationSize(value.unmarkReadStatus)
    )

    override fun write(value: ImMsgConfig, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.unmarkUnread, buf)
            FfiConverterBoolean.write(value.unmarkRecentChat, buf)
            FfiConverterBoolean.write(value.unmarkReadStatus, buf)
    }
}
