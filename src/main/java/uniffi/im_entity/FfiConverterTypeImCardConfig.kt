/*
 * Serializes card configuration: the operatorAllow Int list, mention ids, a string-to-string map,
 * an optional message config, several flags and Int settings, plus an extra string. The twelve
 * fields travel in a fixed sequence shared by read, allocationSize and write. No field names are
 * written into the buffer, so position alone identifies each value.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardConfig : FfiConverterRustBuffer<ImCardConfig> {
    override fun read(buf: ByteBuffer): ImCardConfig {
        // Four Ints (uType, cardStyle, processingState, widthMode) and three Booleans appear here,
        // and their positions must mirror write exactly, since mixing up same-typed fields would
        // still pass type checking.
        return ImCardConfig(
            FfiConverterSequenceInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterOptionalTypeImMsgConfig.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: ImCardConfig) = (
        FfiConverterSequenceInt.allocationSize(value.operatorAllow) +
            FfiConverterBoolean.allocationSize(value.updateSingle) +
            FfiConverterInt.allocationSize(value.uType) +
            FfiConverterInt.allocationSize(value.cardStyle) +
            FfiConverterSequenceString.allocationSize(value.mentionIds) +
            FfiConverterMapStringString.allocationSize(value.kv) +
            FfiConverterOptionalTypeImMsgConfig.allocationSize(value.msgConfig) +
            FfiConverterBoolean.allocationSize(value.mentionAll) +
            FfiConverterString.allocationSize(value.extra) +
            FfiConverterBoolean.allocationSize(value.disableAdaptive) +
            FfiConverterInt.allocationSize(value.processingState) +
            FfiConverterInt.allocationSize(value.widthMode)
    )

    /**
     * A new field belongs at the same position in read, allocationSize and write, and whatever
     * decodes these bytes must expect that same layout.
     */
    override fun write(value: ImCardConfig, buf: ByteBuffer) {
        FfiConverterSequenceInt.write(value.operatorAllow, buf)
        FfiConverterBoolean.write(value.updateSingle, buf)
        FfiConverterInt.write(value.uType, buf)
        FfiConverterInt.write(value.cardStyle, buf)
        FfiConverterSequenceString.write(value.mentionIds, buf)
        FfiConverterMapStringString.write(value.kv, buf)
        FfiConverterOptionalTypeImMsgConfig.write(value.msgConfig, buf)
        FfiConverterBoolean.write(value.mentionAll, buf)
        FfiConverterString.write(value.extra, buf)
        FfiConverterBoolean.write(value.disableAdaptive, buf)
        FfiConverterInt.write(value.processingState, buf)
        FfiConverterInt.write(value.widthMode, buf)
    }
}
