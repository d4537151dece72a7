/*
 * Converts ImRecallInfo to and from a ByteBuffer as the operator string followed by an optional
 * ImUserIdentity. A null operatorIdentity is handled by the optional converter, not by this
 * object.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImRecallInfo: FfiConverterRustBuffer<ImRecallInfo> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImRecallInfo {
        return ImRecallInfo(
            `operator` = FfiConverterString.read(buf),
            `operatorIdentity` = FfiConverterOptionalTypeImUserIdentity.read(buf),
        )
    }

    /**
     * The optional field's share comes from the actual operatorIdentity value, so the total is
     * worked out for each value rather than fixed.
     */
    override fun allocationSize(value: ImRecallInfo) = (
            FfiConverterString.allocationSize(value.`operator`) +
            FfiConverterOptionalTypeImUserIdentity.allocationSize(value.`operatorIdentity`)
    )

    override fun write(value: ImRecallInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`operator`, buf)
        FfiConverterOptionalTypeImUserIdentity.write(value.`operatorIdentity`, buf)
    }
}
