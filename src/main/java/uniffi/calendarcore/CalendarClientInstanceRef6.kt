/*
 * Lifts the buffer from a completed future into a String with FfiConverterString.lift.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientInstanceRef6: Function1<RustBuffer.ByValue, String> {
    override fun invoke(it: RustBuffer.ByValue) = 
        
        FfiConverterString.lift(it)
    
}
