/*
 * Mirrors for JNA a native struct that holds an unsigned 32-bit result and its call status. The
 * result is carried in a signed Int of the same width. UniffiByValue is the by-value form, and
 * uniffiSetValue copies both fields.
 */
package uniffi.cache_kv

import com.sun.jna.Structure

/**
 * JNA lays the fields out in this order.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultU32(
    @JvmField var returnValue: Int = 0,
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        returnValue: Int = 0,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU32(returnValue,callStatus,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiForeignFutureResultU32) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

}
