/*
 * Serializes ImTeamspace to and from a byte buffer as three strings followed by an int, handing
 * each field to its own converter. read, write and allocationSize must all walk the fields in the
 * same order: teamspaceId, teamspaceName, linkedChatboxId, linkedChatboxType.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImTeamspace: FfiConverterRustBuffer<ImTeamspace> {
    override fun read(buf: ByteBuffer): ImTeamspace {
        // Values are passed positionally, so the read order must match both the constructor's
        // parameter order and the order used by write.
        return ImTeamspace(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: ImTeamspace) = (
            FfiConverterString.allocationSize(value.teamspaceId) +
            FfiConverterString.allocationSize(value.teamspaceName) +
            FfiConverterString.allocationSize(value.linkedChatboxId) +
            FfiConverterInt.allocationSize(value.linkedChatboxType)
    )

    override fun write(value: ImTeamspace, buf: ByteBuffer) {
        FfiConverterString.write(value.teamspaceId, buf)
        FfiConverterString.write(value.teamspaceName, buf)
        FfiConverterString.write(value.linkedChatboxId, buf)
        FfiConverterInt.write(value.linkedChatboxType, buf)
    }
}
