/*
 * Encodes an ImAppCmdEvent as its six fields back to back with no tags or padding: operation, seq,
 * requestId, statusCode, data and receiver. read, write and allocationSize must list the fields in
 * the same order, or reading would take bytes meant for another field.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAppCmdEvent: FfiConverterRustBuffer<ImAppCmdEvent> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImAppCmdEvent {
        return ImAppCmdEvent(
            `operation` = FfiConverterInt.read(buf),
            `seq` = FfiConverterLong.read(buf),
            `requestId` = FfiConverterByteArray.read(buf),
            `statusCode` = FfiConverterInt.read(buf),
            `data` = FfiConverterTypeImAppCmdMsg.read(buf),
            `receiver` = FfiConverterOptionalTypeImUserId.read(buf),
        )
    }

    /**
     * The fixed-width parts add up to 4 + 8 + 4 + 4 = 20 bytes, counting requestId's length
     * prefix; requestId's own bytes, data and receiver come on top.
     */
    override fun allocationSize(value: ImAppCmdEvent) = (
            FfiConverterInt.allocationSize(value.`operation`) +
            FfiConverterLong.allocationSize(value.`seq`) +
            FfiConverterByteArray.allocationSize(value.`requestId`) +
            FfiConverterInt.allocationSize(value.`statusCode`) +
            FfiConverterTypeImAppCmdMsg.allocationSize(value.`data`) +
            FfiConverterOptionalTypeImUserId.allocationSize(value.`receiver`)
    )

    override fun write(value: ImAppCmdEvent, buf: ByteBuffer) {
        FfiConverterInt.write(value.`operation`, buf)
        FfiConverterLong.write(value.`seq`, buf)
        FfiConverterByteArray.write(value.`requestId`, buf)
        FfiConverterInt.write(value.`statusCode`, buf)
        FfiConverterTypeImAppCmdMsg.write(value.`data`, buf)
        FfiConverterOptionalTypeImUserId.write(value.`receiver`, buf)
    }
}
