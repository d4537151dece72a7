/*
 * Converts an ImInviteFailure to and from a byte buffer as two consecutive strings, with
 * allocationSize giving the bytes that write will use.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterTypeImInviteFailure: FfiConverterRustBuffer<ImInviteFailure> {
    override fun read(buf: ByteBuffer): ImInviteFailure {
        // The constructor arguments are positional: the first string read fills userId and the
        // second fills reason, mirroring the order in write.
        return ImInviteFailure(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImInviteFailure): ULong = (
            FfiConverterString.allocationSize(value.`userId`) +
            FfiConverterString.allocationSize(value.`reason`)
    )

    override fun write(value: ImInviteFailure, buf: ByteBuffer) {
        FfiConverterString.write(value.`userId`, buf)
        FfiConverterString.write(value.`reason`, buf)
    }
}
