/*
 * Builds an NtpException by copying the buffer's capacity, length and data pointer, not its bytes,
 * into uniffi.frame's buffer type, then delegating to NtpException's handler.
 */
package uniffi.calendarcore

import uniffi.frame.NtpException

public object NtpExceptionExternalErrorHandler: UniffiRustCallStatusErrorHandler<NtpException> {
    override fun lift(error_buf: RustBuffer.ByValue): NtpException {
        val errorBuf = uniffi.frame.RustBuffer.ByValue()
        errorBuf.capacity = error_buf.capacity
        errorBuf.len = error_buf.len
        errorBuf.data = error_buf.data

        return NtpException.ErrorHandler.lift(errorBuf)
    }
}
