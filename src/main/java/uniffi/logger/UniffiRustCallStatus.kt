/*
 * Mirrors the native call status struct for JNA, with code first and then the error buffer, as
 * FieldOrder fixes. Code 0 means success, 1 error and 2 panic; create builds a by-value status
 * from a given code and buffer.
 */
package uniffi.logger

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0

    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    fun isSuccess(): Boolean = code == 0.toByte()

    fun isError(): Boolean = code == 1.toByte()

    fun isPanic(): Boolean = code == 2.toByte()

    companion object {
        fun create(
            code: Byte,
            errorBuf: RustBuffer.ByValue,
        ): UniffiRustCallStatus.ByValue {
            val callStatus = UniffiRustCallStatus.ByValue()
            callStatus.code = code
            callStatus.error_buf = errorBuf
            return callStatus
        }
    }
}
