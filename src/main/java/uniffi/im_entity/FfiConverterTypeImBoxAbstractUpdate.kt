/*
 * Serializes an ImBoxAbstractUpdate as a long boxId, then a scene string, then the ext list. read,
 * allocationSize and write all walk the fields in that single order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBoxAbstractUpdate: FfiConverterRustBuffer<ImBoxAbstractUpdate> {
    override fun read(buf: ByteBuffer): ImBoxAbstractUpdate {
        return ImBoxAbstractUpdate(
            boxId = FfiConverterLong.read(buf),
            scene = FfiConverterString.read(buf),
            ext = FfiConverterSequenceTypeImBoxAbstractUpdateExt.read(buf),
        )
    }

    /**
     * Sums the three field sizes so the caller can size the buffer before write runs.
     */
    override fun allocationSize(value: ImBoxAbstractUpdate): ULong = (
            FfiConverterLong.allocationSize(value.boxId) +
            FfiConverterString.allocationSize(value.scene) +
            FfiConverterSequenceTypeImBoxAbstractUpdateExt.allocationSize(value.ext)
    )

    override fun write(value: ImBoxAbstractUpdate, buf: ByteBuffer) {
        FfiConverterLong.write(value.boxId, buf)
        FfiConverterString.write(value.scene, buf)
        FfiConverterSequenceTypeImBoxAbstractUpdateExt.write(value.ext, buf)
    }
}
