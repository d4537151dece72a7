/*
 * Reads and writes ImExternalSendResult as a cid followed by an optional response and an optional
 * error info, each through its own converter. The two trailing fields are nullable independently.
 * The encoding therefore accepts results with both, either or neither set, and this converter
 * enforces no rule that ties them together.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImExternalSendResult: FfiConverterRustBuffer<ImExternalSendResult> {
    override fun read(buf: ByteBuffer): ImExternalSendResult {
        return ImExternalSendResult(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCreateMessageResponse.read(buf),
            FfiConverterOptionalTypeImMessageSendErrorInfo.read(buf),
        )
    }

    override fun allocationSize(value: ImExternalSendResult) = (
            FfiConverterString.allocationSize(value.cid) +
            FfiConverterOptionalTypeImCreateMessageResponse.allocationSize(value.response) +
            FfiConverterOptionalTypeImMessageSendErrorInfo.allocationSize(value.errorInfo)
    )

    override fun write(value: ImExternalSendResult, buf: ByteBuffer) {
            FfiConverterString.write(value.cid, buf)
            FfiConverterOptionalTypeImCreateMessageResponse.write(value.response, buf)
            FfiConverterOptionalTypeImMessageSendErrorInfo.write(value.errorInfo, buf)
    }
}
