/*
 * Maps ImApprovalPolicy to a 4-byte int, its ordinal plus one, and back again.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImApprovalPolicy: FfiConverterRustBuffer<ImApprovalPolicy> {
    override fun read(buf: ByteBuffer) = try {
        // Wire value 1 selects the first constant, and 0 or any value past the last constant
        // throws.
        ImApprovalPolicy.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImApprovalPolicy) = 4UL

    override fun write(value: ImApprovalPolicy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
