package uniffi.calendarcore

import com.sun.jna.Structure

/**
 * Field order mirrors the native struct: a Long return value, then callStatus embedded by value
 * rather than held as a pointer.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI64(
    @JvmField var returnValue: Long = 0.toLong(),
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        returnValue: Long = 0.toLong(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI64(returnValue,callStatus,), Structure.ByValue

   /**
    * Assigns the callStatus reference, so afterwards both structs share one UniffiRustCallStatus
    * object instance.
    */
   internal fun uniffiSetValue(other: UniffiForeignFutureResultI64) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

}
