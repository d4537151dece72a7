/*
 * Represents one SQL value as a type tag plus nullable slots for integer, real, text and blob
 * data.
 */
package uniffi.cache_db

@kotlin.Suppress("RedundantVisibilityModifier")


data class NtpSqlValue (
    var `valueType`: NtpSqlValueType, 
    var `intValue`: kotlin.Long?, 
    var `realValue`: kotlin.Double?, 
    var `textValue`: kotlin.String?, 
    var `blobValue`: kotlin.ByteArray?
) {
    
    companion object
}
