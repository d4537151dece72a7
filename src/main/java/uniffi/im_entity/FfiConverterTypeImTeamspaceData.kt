/*
 * Serializes ImTeamspaceData as two consecutive strings, teamspaceId then summary, using the
 * string converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImTeamspaceData: FfiConverterRustBuffer<ImTeamspaceData> {
    override fun read(buf: ByteBuffer): ImTeamspaceData {
        return ImTeamspaceData(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Sums both strings' encoded sizes, so a buffer sized from this value holds exactly what write
     * puts in it.
     */
    override fun allocationSize(value: ImTeamspaceData) = (
            FfiConverterString.allocationSize(value.teamspaceId) +
            FfiConverterString.allocationSize(value.summary)
    )

    override fun write(value: ImTeamspaceData, buf: ByteBuffer) {
        FfiConverterString.write(value.teamspaceId, buf)
        FfiConverterString.write(value.summary, buf)
    }
}
