/*
 * Maps a nullable ImTeamspaceData to and from a buffer as one tag byte, followed by the
 * FfiConverterTypeImTeamspaceData encoding only if the value is non-null.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImTeamspaceData: FfiConverterRustBuffer<ImTeamspaceData?> {
    override fun read(buf: ByteBuffer): ImTeamspaceData? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImTeamspaceData.read(buf)
    }

    override fun allocationSize(value: ImTeamspaceData?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The added 1 is the presence tag; for null only the tag is counted, which matches
            // what write puts.
            return 1UL + FfiConverterTypeImTeamspaceData.allocationSize(value)
        }
    }

    override fun write(value: ImTeamspaceData?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImTeamspaceData.write(value, buf)
        }
    }
}
