package uniffi.calendarcore

import com.sun.jna.Structure

/**
 * Field order mirrors the native struct: an Int return value, then callStatus embedded by value
 * rather than held as a pointer.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI32(
    @JvmField var returnValue: Int = 0.toInt(),
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        returnValue: Int = 0.toInt(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI32(returnValue,callStatus,), Structure.ByValue

   /**
    * Assigns the callStatus reference, so afterwards both structs share one UniffiRustCallStatus
    * object instance.
    */
   internal fun uniffiSetValue(other: UniffiForeignFutureResultI32) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

}
