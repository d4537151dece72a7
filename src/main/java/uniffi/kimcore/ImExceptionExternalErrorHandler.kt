/*
 * Turns the error buffer from a kimcore call into im_entity's ImException. It copies the capacity,
 * length and data pointer into im_entity's own RustBuffer type and hands that to im_entity's
 * ErrorHandler.
 */
package uniffi.kimcore

import uniffi.im_entity.ImException

/**
 * Lifts the external `im_entity` ImException from a kimcore error buffer.
 */
object ImExceptionExternalErrorHandler : UniffiRustCallStatusErrorHandler<ImException> {
    override fun lift(error_buf: RustBuffer.ByValue): ImException {
        val handler = uniffi.im_entity.ImException.ErrorHandler
        val rawBuffer = uniffi.im_entity.RustBuffer.ByValue().apply {
            capacity = error_buf.capacity
            len = error_buf.len
            data = error_buf.data
        }
        return handler.lift(rawBuffer)
    }
}
