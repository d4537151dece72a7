/*
 * Serializes ImBroadcastEvent as eight fields in a fixed order: operation, seq, requestId,
 * statusCode, target, scope, msg and an optional receiver. Each field goes through the converter
 * for its type, and allocationSize sums those sizes so the buffer can be sized before write.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBroadcastEvent: FfiConverterRustBuffer<ImBroadcastEvent> {
    override fun read(buf: ByteBuffer): ImBroadcastEvent {
        // Three Int reads (operation, statusCode, scope) and two byte-array reads are interleaved.
        // This order must match write exactly, or values land in the wrong field without any
        // error.
        return ImBroadcastEvent(
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterOptionalTypeImUserId.read(buf),
        )
    }

    override fun allocationSize(value: ImBroadcastEvent) = (
            FfiConverterInt.allocationSize(value.operation) +
            FfiConverterLong.allocationSize(value.seq) +
            FfiConverterByteArray.allocationSize(value.requestId) +
            FfiConverterInt.allocationSize(value.statusCode) +
            FfiConverterString.allocationSize(value.target) +
            FfiConverterInt.allocationSize(value.scope) +
            FfiConverterByteArray.allocationSize(value.msg) +
            FfiConverterOptionalTypeImUserId.allocationSize(value.receiver)
    )

    override fun write(value: ImBroadcastEvent, buf: ByteBuffer) {
        FfiConverterInt.write(value.operation, buf)
        FfiConverterLong.write(value.seq, buf)
        FfiConverterByteArray.write(value.requestId, buf)
        FfiConverterInt.write(value.statusCode, buf)
        FfiConverterString.write(value.target, buf)
        FfiConverterInt.write(value.scope, buf)
        FfiConverterByteArray.write(value.msg, buf)
        FfiConverterOptionalTypeImUserId.write(value.receiver, buf)
    }
}
