/*
 * Serializes ImUserId as a string, an int and an optional string, in that order, handing each
 * field to its converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImUserId: FfiConverterRustBuffer<ImUserId> {
    override fun read(buf: ByteBuffer): ImUserId {
        return ImUserId(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The size of assumerUserId comes from the optional-string converter, which handles both null
     * and present values, so null is allowed here, unlike for userId.
     */
    override fun allocationSize(value: ImUserId) = (
            FfiConverterString.allocationSize(value.userId) +
            FfiConverterInt.allocationSize(value.userIdType) +
            FfiConverterOptionalString.allocationSize(value.assumerUserId)
    )

    override fun write(value: ImUserId, buf: ByteBuffer) {
        FfiConverterString.write(value.userId, buf)
        FfiConverterInt.write(value.userIdType, buf)
        FfiConverterOptionalString.write(value.assumerUserId, buf)
    }
}
