/*
 * Converts the completed future's raw Byte into a Boolean with FfiConverterBoolean.lift.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientIsActivated6: Function1<Byte, Boolean> {
    override fun invoke(value: Byte) = 
        
        FfiConverterBoolean.lift(value)
    
}
