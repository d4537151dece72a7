/*
 * Converts an ImMessageSendErrorInfo to and from a ByteBuffer as an int code, a string message, an
 * optional string and an optional string map. All three methods share this single field order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMessageSendErrorInfo: FfiConverterRustBuffer<ImMessageSendErrorInfo> {
    override fun read(buf: ByteBuffer): ImMessageSendErrorInfo {
        return ImMessageSendErrorInfo(
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalMapStringString.read(buf),
        )
    }

    /**
     * The sum must cover every byte that write emits, so a field added to write needs a matching
     * term here.
     */
    override fun allocationSize(value: ImMessageSendErrorInfo) = (
            FfiConverterInt.allocationSize(value.code) +
            FfiConverterString.allocationSize(value.message) +
            FfiConverterOptionalString.allocationSize(value.data) +
            FfiConverterOptionalMapStringString.allocationSize(value.info)
    )

    override fun write(value: ImMessageSendErrorInfo, buf: ByteBuffer) {
            FfiConverterInt.write(value.code, buf)
            FfiConverterString.write(value.message, buf)
            FfiConverterOptionalString.write(value.data, buf)
            FfiConverterOptionalMapStringString.write(value.info, buf)
    }
}
