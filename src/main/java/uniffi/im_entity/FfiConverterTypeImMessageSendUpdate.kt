/*
 * Converts an ImMessageSendUpdate to and from a ByteBuffer by handing each of its ten fields to
 * its own converter, in one fixed order shared by read, allocationSize and write. Nested fields
 * reuse the message type, send status and optional error info converters, so a change to any of
 * those also changes this layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMessageSendUpdate: FfiConverterRustBuffer<ImMessageSendUpdate> {
    override fun read(buf: ByteBuffer): ImMessageSendUpdate {
        // Constructor arguments are positional. The two adjacent OptionalDouble reads, and the
        // several string reads, can be swapped without a type error, so check the order against
        // write by hand.
        return ImMessageSendUpdate(
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterTypeImMessageType.read(buf),
            FfiConverterTypeImMessageSendStatus.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalDouble.read(buf),
            FfiConverterOptionalDouble.read(buf),
            FfiConverterOptionalTypeImMessageSendErrorInfo.read(buf),
        )
    }

    /**
     * The two enum fields each count four bytes through their converters, so only the string,
     * optional and error info terms vary with content.
     */
    override fun allocationSize(value: ImMessageSendUpdate) = (
            FfiConverterOptionalString.allocationSize(value.assumerId) +
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterString.allocationSize(value.cid) +
            FfiConverterOptionalString.allocationSize(value.msgId) +
            FfiConverterTypeImMessageType.allocationSize(value.msgType) +
            FfiConverterTypeImMessageSendStatus.allocationSize(value.status) +
            FfiConverterOptionalString.allocationSize(value.sourceId) +
            FfiConverterOptionalDouble.allocationSize(value.progress) +
            FfiConverterOptionalDouble.allocationSize(value.totalProgress) +
            FfiConverterOptionalTypeImMessageSendErrorInfo.allocationSize(value.errorInfo)
    )

    override fun write(value: ImMessageSendUpdate, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.assumerId, buf)
            FfiConverterString.write(value.chatId, buf)
            FfiConverterString.write(value.cid, buf)
            FfiConverterOptionalString.write(value.msgId, buf)
            FfiConverterTypeImMessageType.write(value.msgType, buf)
            FfiConverterTypeImMessageSendStatus.write(value.status, buf)
            FfiConverterOptionalString.write(value.sourceId, buf)
            FfiConverterOptionalDouble.write(value.progress, buf)
            FfiConverterOptionalDouble.write(value.totalProgress, buf)
            FfiConverterOptionalTypeImMessageSendErrorInfo.write(value.errorInfo, buf)
    }
}
