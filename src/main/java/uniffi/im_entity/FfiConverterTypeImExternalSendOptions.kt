/*
 * Serializes ImExternalSendOptions, the optional settings carried in a send context's options
 * field, into and out of a byte buffer one field at a time. All five fields go through Optional
 * converters. An options value with every field null therefore still takes a presence marker per
 * field rather than zero bytes. read, allocationSize and write share the order extra, msgConfig,
 * pushConfig, notices, aiExtAttrs, which must stay in step with the Rust definition.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImExternalSendOptions: FfiConverterRustBuffer<ImExternalSendOptions> {
    override fun read(buf: ByteBuffer): ImExternalSendOptions {
        return ImExternalSendOptions(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeImMsgConfig.read(buf),
            FfiConverterOptionalTypeImPushConfig.read(buf),
            FfiConverterOptionalSequenceTypeImNotice.read(buf),
            FfiConverterOptionalTypeImExtAttrs.read(buf),
        )
    }

    override fun allocationSize(value: ImExternalSendOptions) = (
            FfiConverterOptionalString.allocationSize(value.extra) +
            FfiConverterOptionalTypeImMsgConfig.allocationSize(value.msgConfig) +
            FfiConverterOptionalTypeImPushConfig.allocationSize(value.pushConfig) +
            FfiConverterOptionalSequenceTypeImNotice.allocationSize(value.notices) +
            FfiConverterOptionalTypeImExtAttrs.allocationSize(value.aiExtAttrs)
    )

    override fun write(value: ImExternalSendOptions, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.extra, buf)
            FfiConverterOptionalTypeImMsgConfig.write(value.msgConfig, buf)
            FfiConverterOptionalTypeImPushConfig.write(value.pushConfig, buf)
            FfiConverterOptionalSequenceTypeImNotice.write(value.notices, buf)
            FfiConverterOptionalTypeImExtAttrs.write(value.aiExtAttrs, buf)
    }
}
