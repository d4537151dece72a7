/*
 * Turns the raw Byte from a completed i8 future into a Boolean with FfiConverterBoolean.lift.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientIsSseConnected6: Function1<Byte, Boolean> {
    override fun invoke(value: Byte) = 
        
        FfiConverterBoolean.lift(value)
    
}
