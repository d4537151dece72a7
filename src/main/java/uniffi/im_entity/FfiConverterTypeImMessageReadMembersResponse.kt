/*
 * Converts an ImMessageReadMembersResponse to and from a ByteBuffer as two ints followed by a
 * string sequence. read, allocationSize and write must walk the fields in the same order, because
 * nothing in the buffer labels them.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMessageReadMembersResponse: FfiConverterRustBuffer<ImMessageReadMembersResponse> {
    override fun read(buf: ByteBuffer): ImMessageReadMembersResponse {
        // Constructor arguments are positional, so this read order must match both the parameter
        // order and the order used in write.
        return ImMessageReadMembersResponse(
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: ImMessageReadMembersResponse) = (
            FfiConverterInt.allocationSize(value.total) +
            FfiConverterInt.allocationSize(value.unread) +
            FfiConverterSequenceString.allocationSize(value.userIds)
    )

    override fun write(value: ImMessageReadMembersResponse, buf: ByteBuffer) {
            FfiConverterInt.write(value.total, buf)
            FfiConverterInt.write(value.unread, buf)
            FfiConverterSequenceString.write(value.userIds, buf)
    }
}
