/*
 * Serializes an ImBatchForwardResult as two consecutive sequences, its messages and then its
 * failures, with each list handled by its own sequence converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBatchForwardResult: FfiConverterRustBuffer<ImBatchForwardResult> {
    override fun read(buf: ByteBuffer): ImBatchForwardResult {
        // messages must be read before failures, because the second sequence starts where the
        // first one ends in the buffer.
        return ImBatchForwardResult(
            messages = FfiConverterSequenceTypeImMessage.read(buf),
            failures = FfiConverterSequenceTypeImMsgFailureDesc.read(buf),
        )
    }

    override fun allocationSize(value: ImBatchForwardResult): ULong = (
            FfiConverterSequenceTypeImMessage.allocationSize(value.messages) +
            FfiConverterSequenceTypeImMsgFailureDesc.allocationSize(value.failures)
    )

    override fun write(value: ImBatchForwardResult, buf: ByteBuffer) {
        FfiConverterSequenceTypeImMessage.write(value.messages, buf)
        FfiConverterSequenceTypeImMsgFailureDesc.write(value.failures, buf)
    }
}
