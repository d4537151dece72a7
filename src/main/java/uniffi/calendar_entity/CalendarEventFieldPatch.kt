/*
 * Pairs a field name with its new value, which is passed as a string.
 */
package uniffi.calendar_entity

/** 字段值统一以 JSON 传递。 */
data class CalendarEventFieldPatch (
    var `field`: kotlin.String , 
    var `valueJson`: kotlin.String 
) {
    companion object
}
