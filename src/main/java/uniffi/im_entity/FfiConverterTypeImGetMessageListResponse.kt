/*
 * Converts a message list response, meaning a list of messages followed by a hasMore flag, to and
 * from a buffer. Each member delegates to the matching field converter in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImGetMessageListResponse: FfiConverterRustBuffer<ImGetMessageListResponse> {
    override fun allocationSize(value: ImGetMessageListResponse): ULong {
        return (
            FfiConverterSequenceTypeImMessage.allocationSize(value.`messages`)
            + FfiConverterBoolean.allocationSize(value.`hasMore`)
        )
    }

    override fun read(buf: ByteBuffer): ImGetMessageListResponse {
        return ImGetMessageListResponse(
            FfiConverterSequenceTypeImMessage.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The list is written first and the flag last, matching the order read consumes them;
     * reordering either side breaks round-tripping.
     */
    override fun write(value: ImGetMessageListResponse, buf: ByteBuffer) {
            FfiConverterSequenceTypeImMessage.write(value.`messages`, buf)
            FfiConverterBoolean.write(value.`hasMore`, buf)
    }
}
