/*
 * Pairs one SQL string with its bound values, the unit that executeBatch takes in a list.
 */
package uniffi.cache_db

@kotlin.Suppress("RedundantVisibilityModifier")


data class NtpSqlStatement (
    var `sql`: kotlin.String, 
    var `params`: List<NtpSqlValue>
) {
    
    companion object
}
