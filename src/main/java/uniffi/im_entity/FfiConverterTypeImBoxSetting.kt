/*
 * Serializes ImBoxSetting as five booleans and one Int, in the order deleted, stickied,
 * inMsgAssistant, robotDisable, openType, undisturbed. The ImBoxInfo converter writes it inline,
 * so these bytes sit between name and lastReadSeq in that layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBoxSetting: FfiConverterRustBuffer<ImBoxSetting> {
    override fun read(buf: ByteBuffer): ImBoxSetting {
        // The fifth read is the Int openType and the rest are booleans. Inserting or moving a
        // field anywhere shifts every later read.
        return ImBoxSetting(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImBoxSetting) = (
            FfiConverterBoolean.allocationSize(value.deleted) +
            FfiConverterBoolean.allocationSize(value.stickied) +
            FfiConverterBoolean.allocationSize(value.inMsgAssistant) +
            FfiConverterBoolean.allocationSize(value.robotDisable) +
            FfiConverterInt.allocationSize(value.openType) +
            FfiConverterBoolean.allocationSize(value.undisturbed)
    )

    override fun write(value: ImBoxSetting, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.deleted, buf)
        FfiConverterBoolean.write(value.stickied, buf)
        FfiConverterBoolean.write(value.inMsgAssistant, buf)
        FfiConverterBoolean.write(value.robotDisable, buf)
        FfiConverterInt.write(value.openType, buf)
        FfiConverterBoolean.write(value.undisturbed, buf)
    }
}
