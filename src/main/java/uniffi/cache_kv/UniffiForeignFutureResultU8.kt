/*
 * Mirrors for JNA a native struct that holds an unsigned 8-bit result and its call status. The
 * result is carried in a signed Byte of the same width. UniffiByValue is the by-value form, and
 * uniffiSetValue copies both fields.
 */
package uniffi.cache_kv

import com.sun.jna.Structure

/**
 * JNA lays the fields out in this order.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultU8(
    @JvmField var returnValue: Byte = 0.toByte(),
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        returnValue: Byte = 0.toByte(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU8(returnValue,callStatus,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiForeignFutureResultU8) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

}
