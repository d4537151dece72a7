/*
 * Converts ImCardUser to and from a byte buffer. The sequence of user contents comes first, then
 * the content string, and read, write and allocationSize must all keep that order for the bytes to
 * line up.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardUser: FfiConverterRustBuffer<ImCardUser> {
    override fun read(buf: ByteBuffer): ImCardUser {
        return ImCardUser(
            FfiConverterSequenceTypeImCardUserContent.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardUser) = (
            FfiConverterSequenceTypeImCardUserContent.allocationSize(value.users) +
            FfiConverterString.allocationSize(value.content)
    )

    override fun write(value: ImCardUser, buf: ByteBuffer) {
            FfiConverterSequenceTypeImCardUserContent.write(value.users, buf)
            FfiConverterString.write(value.content, buf)
    }
}
