/*
 * Converts an ImMergeForwardMsg to and from a byte buffer for the UniFFI boundary. Each field is
 * handed, in a fixed order, to the converter for its type: title, message ids, previews, start
 * time, end time, then the pin flag. read, allocationSize and write must all keep that same order,
 * or bytes written for one field are read back as another.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMergeForwardMsg: FfiConverterRustBuffer<ImMergeForwardMsg> {
    override fun read(buf: ByteBuffer): ImMergeForwardMsg {
        return ImMergeForwardMsg(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeImMsgPreview.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImMergeForwardMsg) = (
            FfiConverterString.allocationSize(value.title) +
            FfiConverterSequenceString.allocationSize(value.msgIds) +
            FfiConverterSequenceTypeImMsgPreview.allocationSize(value.msgPreviews) +
            FfiConverterLong.allocationSize(value.startTime) +
            FfiConverterLong.allocationSize(value.endTime) +
            FfiConverterBoolean.allocationSize(value.isPin)
    )

    /**
     * Each converter call continues at the position where the previous field ended.
     */
    override fun write(value: ImMergeForwardMsg, buf: ByteBuffer) {
            FfiConverterString.write(value.title, buf)
            FfiConverterSequenceString.write(value.msgIds, buf)
            FfiConverterSequenceTypeImMsgPreview.write(value.msgPreviews, buf)
            FfiConverterLong.write(value.startTime, buf)
            FfiConverterLong.write(value.endTime, buf)
            FfiConverterBoolean.write(value.isPin, buf)
    }
}
