/*
 * Mirrors for JNA a native struct that holds a 32-bit signed Int result and its call status.
 * UniffiByValue is the by-value form, and uniffiSetValue copies both fields from another instance.
 */
package uniffi.cache_kv

import com.sun.jna.Structure

/**
 * JNA lays the fields out in this order, so it must match the native struct.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultI32(
    @JvmField var returnValue: Int = 0,
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        returnValue: Int = 0,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI32(returnValue,callStatus,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiForeignFutureResultI32) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

}
