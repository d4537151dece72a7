/*
 * Configures createFts5Table with indexed and unindexed column lists, plus an optional tokenizer,
 * content table and content rowid column.
 */
package uniffi.cache_db

@kotlin.Suppress("RedundantVisibilityModifier")


data class NtpFts5Config (
    var `indexedColumns`: List<kotlin.String>, 
    var `unindexedColumns`: List<kotlin.String>, 
    var `tokenizer`: NtpFts5TokenizerKind?, 
    var `contentTable`: kotlin.String?, 
    var `contentRowid`: kotlin.String?
) {
    
    companion object
}
