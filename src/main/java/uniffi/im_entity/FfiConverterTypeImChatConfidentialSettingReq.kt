/*
 * Converts a confidential-setting request to and from a byte buffer as two values in a row: the
 * sequence of actions, then the optional unmonitored mids. read must take them in the order write
 * puts them.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatConfidentialSettingReq: FfiConverterRustBuffer<ImChatConfidentialSettingReq> {
    override fun read(buf: ByteBuffer): ImChatConfidentialSettingReq {
        // The constructor receives these by position, in the same order that write uses.
        return ImChatConfidentialSettingReq(
            FfiConverterSequenceTypeImConfidentialAction.read(buf),
            FfiConverterOptionalTypeImUnmonitoredMids.read(buf),
        )
    }

    override fun allocationSize(value: ImChatConfidentialSettingReq) = (
            FfiConverterSequenceTypeImConfidentialAction.allocationSize(value.`actions`) +
            FfiConverterOptionalTypeImUnmonitoredMids.allocationSize(value.`unmonitoredMids`)
    )

    override fun write(value: ImChatConfidentialSettingReq, buf: ByteBuffer) {
        FfiConverterSequenceTypeImConfidentialAction.write(value.`actions`, buf)
        FfiConverterOptionalTypeImUnmonitoredMids.write(value.`unmonitoredMids`, buf)
    }
}
