/*
 * Converts ImSendMessageOptions to and from a ByteBuffer as nine optional fields laid end to end,
 * each handled by its own optional converter. read, allocationSize and write walk the fields in
 * one fixed order, from sendMode to interceptorTimeoutMs, and that order is the whole wire layout,
 * so all three must change together.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImSendMessageOptions: FfiConverterRustBuffer<ImSendMessageOptions> {
    override fun read(buf: ByteBuffer): ImSendMessageOptions {
        // Constructor arguments are positional and are read in write's order; retryCount and
        // interceptorTimeoutMs both use the optional UInt converter, so swapping them would still
        // compile but mix up the values.
        return ImSendMessageOptions(
            FfiConverterOptionalTypeImSendMode.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeImMsgConfig.read(buf),
            FfiConverterOptionalTypeImPushConfig.read(buf),
            FfiConverterOptionalSequenceTypeImNotice.read(buf),
            FfiConverterOptionalTypeImExtAttrs.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalUInt.read(buf),
        )
    }

    /**
     * Sums each field's encoded size, matching write field for field, so a buffer of this size
     * holds the whole record.
     */
    override fun allocationSize(value: ImSendMessageOptions) = (
            FfiConverterOptionalTypeImSendMode.allocationSize(value.`sendMode`)
            + FfiConverterOptionalUInt.allocationSize(value.`retryCount`)
            + FfiConverterOptionalString.allocationSize(value.`extra`)
            + FfiConverterOptionalTypeImMsgConfig.allocationSize(value.`msgConfig`)
            + FfiConverterOptionalTypeImPushConfig.allocationSize(value.`pushConfig`)
            + FfiConverterOptionalSequenceTypeImNotice.allocationSize(value.`notices`)
            + FfiConverterOptionalTypeImExtAttrs.allocationSize(value.`aiExtAttrs`)
            + FfiConverterOptionalBoolean.allocationSize(value.`enableBeforeSend`)
            + FfiConverterOptionalUInt.allocationSize(value.`interceptorTimeoutMs`)
    )

    override fun write(value: ImSendMessageOptions, buf: ByteBuffer) {
        FfiConverterOptionalTypeImSendMode.write(value.`sendMode`, buf)
        FfiConverterOptionalUInt.write(value.`retryCount`, buf)
        FfiConverterOptionalString.write(value.`extra`, buf)
        FfiConverterOptionalTypeImMsgConfig.write(value.`msgConfig`, buf)
        FfiConverterOptionalTypeImPushConfig.write(value.`pushConfig`, buf)
        FfiConverterOptionalSequenceTypeImNotice.write(value.`notices`, buf)
        FfiConverterOptionalTypeImExtAttrs.write(value.`aiExtAttrs`, buf)
        FfiConverterOptionalBoolean.write(value.`enableBeforeSend`, buf)
        FfiConverterOptionalUInt.write(value.`interceptorTimeoutMs`, buf)
    }
}
