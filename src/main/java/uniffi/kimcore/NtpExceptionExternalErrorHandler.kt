/*
 * Turns the error buffer from a kimcore call into frame's NtpException. It copies the capacity,
 * length and data pointer into frame's own RustBuffer type and hands that to frame's ErrorHandler.
 */
package uniffi.kimcore

import uniffi.frame.NtpException

/**
 * Lifts the external `frame` NtpException from a kimcore error buffer.
 */
object NtpExceptionExternalErrorHandler : UniffiRustCallStatusErrorHandler<NtpException> {
    override fun lift(error_buf: RustBuffer.ByValue): NtpException {
        val handler = uniffi.frame.NtpException.ErrorHandler
        val rawBuffer = uniffi.frame.RustBuffer.ByValue().apply {
            capacity = error_buf.capacity
            len = error_buf.len
            data = error_buf.data
        }
        return handler.lift(rawBuffer)
    }
}
