/*
 * Serializes ImUserIdentity as bizUid, identityType and assumerBizUid: a string, an int and
 * another string.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImUserIdentity: FfiConverterRustBuffer<ImUserIdentity> {
    override fun read(buf: ByteBuffer): ImUserIdentity {
        return ImUserIdentity(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Unlike the assumer field in ImUserId, assumerBizUid uses the plain string converter, so it
     * cannot be null in this encoding and carries no presence marker.
     */
    override fun allocationSize(value: ImUserIdentity) = (
            FfiConverterString.allocationSize(value.bizUid) +
            FfiConverterInt.allocationSize(value.identityType) +
            FfiConverterString.allocationSize(value.assumerBizUid)
    )

    override fun write(value: ImUserIdentity, buf: ByteBuffer) {
        FfiConverterString.write(value.bizUid, buf)
        FfiConverterInt.write(value.identityType, buf)
        FfiConverterString.write(value.assumerBizUid, buf)
    }
}
