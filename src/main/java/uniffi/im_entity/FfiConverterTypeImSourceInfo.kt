/*
 * Serializes ImSourceInfo as its source enum, a 4-byte int, followed by optional teamspace data;
 * read, allocationSize and write all handle the two fields in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImSourceInfo: FfiConverterRustBuffer<ImSourceInfo> {
    override fun read(buf: ByteBuffer): ImSourceInfo {
        return ImSourceInfo(
            FfiConverterTypeImSourceType.read(buf),
            FfiConverterOptionalTypeImTeamspaceData.read(buf),
        )
    }

    /**
     * Size is 4 bytes for the source plus whatever the optional teamspace converter reports.
     */
    override fun allocationSize(value: ImSourceInfo) = (
            FfiConverterTypeImSourceType.allocationSize(value.`source`)
            + FfiConverterOptionalTypeImTeamspaceData.allocationSize(value.`teamspaceData`)
    )

    override fun write(value: ImSourceInfo, buf: ByteBuffer) {
        FfiConverterTypeImSourceType.write(value.`source`, buf)
        FfiConverterOptionalTypeImTeamspaceData.write(value.`teamspaceData`, buf)
    }
}
