/*
 * Serializes ImUpdateAvatarResponse as two strings, avatarSmall followed by avatarNormal.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImUpdateAvatarResponse: FfiConverterRustBuffer<ImUpdateAvatarResponse> {
    override fun read(buf: ByteBuffer): ImUpdateAvatarResponse {
        // Both fields are strings, so a mismatched order between read and write would not fail; it
        // would swap the small and normal values.
        return ImUpdateAvatarResponse(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImUpdateAvatarResponse) = (
            FfiConverterString.allocationSize(value.avatarSmall) +
            FfiConverterString.allocationSize(value.avatarNormal)
    )

    override fun write(value: ImUpdateAvatarResponse, buf: ByteBuffer) {
        FfiConverterString.write(value.avatarSmall, buf)
        FfiConverterString.write(value.avatarNormal, buf)
    }
}
