/*
 * Serializes ImP2pChatInfo as its single string field, targetUserId; read, write and
 * allocationSize all hand that field to FfiConverterString.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImP2PChatInfo: FfiConverterRustBuffer<ImP2pChatInfo> {
    override fun read(buf: ByteBuffer): ImP2pChatInfo {
        return ImP2pChatInfo(
            targetUserId = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImP2pChatInfo): ULong = value.let {
        FfiConverterString.allocationSize(it.targetUserId)
    }

    override fun write(value: ImP2pChatInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.targetUserId, buf)
    }
}
