/*
 * Holds query output as column names, their type names, and rows of NtpSqlValue cells.
 */
package uniffi.cache_db

@kotlin.Suppress("RedundantVisibilityModifier")


data class NtpQueryResult (
    var `columns`: List<kotlin.String>, 
    var `columnTypes`: List<kotlin.String>, 
    var `rows`: List<List<NtpSqlValue>>
) {
    
    companion object
}
