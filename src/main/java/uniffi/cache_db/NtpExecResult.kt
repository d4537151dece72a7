/*
 * Holds the result of execute: the rows affected and the last inserted row id.
 */
package uniffi.cache_db

@kotlin.Suppress("RedundantVisibilityModifier")


data class NtpExecResult (
    var `rowsAffected`: kotlin.Long, 
    var `lastInsertId`: kotlin.Long
) {
    
    companion object
}
