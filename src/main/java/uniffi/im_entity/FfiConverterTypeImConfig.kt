/*
 * Converts an ImConfig to and from buffer bytes by passing each of its five fields, in a fixed
 * order, to that field's converter: environment, optional app info, two optional booleans, then
 * optional HTTP signature. The bytes carry no field names, so read, write and allocationSize must
 * all use this order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImConfig: FfiConverterRustBuffer<ImConfig> {
    override fun read(buf: ByteBuffer): ImConfig {
        // The arguments are positional, so their order must match both the constructor's parameter
        // order and the order write uses.
        return ImConfig(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImAppInfo.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalTypeImHttpSignature.read(buf),
        )
    }

    override fun allocationSize(value: ImConfig) = (
            FfiConverterString.allocationSize(value.environment) +
            FfiConverterOptionalTypeImAppInfo.allocationSize(value.appInfo) +
            FfiConverterOptionalBoolean.allocationSize(value.websocketOnly) +
            FfiConverterOptionalBoolean.allocationSize(value.useIndependentHttp) +
            FfiConverterOptionalTypeImHttpSignature.allocationSize(value.httpSignature)
    )

    override fun write(value: ImConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.environment, buf)
        FfiConverterOptionalTypeImAppInfo.write(value.appInfo, buf)
        FfiConverterOptionalBoolean.write(value.websocketOnly, buf)
        FfiConverterOptionalBoolean.write(value.useIndependentHttp, buf)
        FfiConverterOptionalTypeImHttpSignature.write(value.httpSignature, buf)
    }
}
