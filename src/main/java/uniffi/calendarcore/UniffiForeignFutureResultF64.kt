package uniffi.calendarcore

import com.sun.jna.Structure

/**
 * Field order mirrors the native struct, and callStatus is embedded by value rather than held as a
 * pointer.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF64(
    @JvmField var returnValue: Double = 0.0,
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        returnValue: Double = 0.0,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultF64(returnValue,callStatus,), Structure.ByValue

   /**
    * Assigns the callStatus reference, so afterwards both structs share one UniffiRustCallStatus
    * object.
    */
   internal fun uniffiSetValue(other: UniffiForeignFutureResultF64) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

}
