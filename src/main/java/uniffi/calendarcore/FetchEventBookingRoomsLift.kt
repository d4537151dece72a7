/*
 * Decodes the booking-rooms result buffer into a Kotlin String.
 */
package uniffi.calendarcore

internal object FetchEventBookingRoomsLift : (RustBuffer.ByValue) -> String {
    override fun invoke(it: RustBuffer.ByValue): String = FfiConverterString.lift(it)
}
