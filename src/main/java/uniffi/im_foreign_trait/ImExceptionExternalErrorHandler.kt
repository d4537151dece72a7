/*
 * Turns an error buffer from this module's calls into an ImException, handing the same capacity,
 * length and data to ImException.ErrorHandler, which does the decoding.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImException

public object ImExceptionExternalErrorHandler: UniffiRustCallStatusErrorHandler<ImException> {
    override fun lift(error_buf: RustBuffer.ByValue): ImException {
        val handler = ImException.ErrorHandler
        // Copy the buffer into the im_entity module's own RustBuffer type
        val value = uniffi.im_entity.RustBuffer.ByValue()
        value.capacity = error_buf.capacity
        value.len = error_buf.len
        value.data = error_buf.data
        return handler.lift(value)
    }
}
