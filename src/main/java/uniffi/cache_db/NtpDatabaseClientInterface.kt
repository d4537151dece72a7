/*
 * Declares the suspending operations of a database client: opening, closing, deleting and locating
 * databases by name, running SQL with bound values singly or as a batch, and creating, searching,
 * rebuilding and dropping FTS5 full-text tables. Apart from reset, every call names its target
 * database by a string.
 */
package uniffi.cache_db

@kotlin.Suppress("RedundantVisibilityModifier")

    public interface NtpDatabaseClientInterface {
    
    suspend fun `closeDatabase`(`name`: kotlin.String)
    suspend fun `createFts5Table`(`dbName`: kotlin.String, `tableName`: kotlin.String, `config`: NtpFts5Config)
    suspend fun `databasePath`(`name`: kotlin.String): kotlin.String
    suspend fun `destroyDatabase`(`name`: kotlin.String)
    suspend fun `dropVirtualTable`(`dbName`: kotlin.String, `tableName`: kotlin.String)
    /**
     * Bound values are passed as NtpSqlValue entries, so each one carries its own type tag;
     * execute reports counts through NtpExecResult, while query returns column names and rows
     * through NtpQueryResult.
     */
    suspend fun `execute`(`dbName`: kotlin.String, `sql`: kotlin.String, `params`: List<NtpSqlValue>): NtpExecResult
    suspend fun `executeBatch`(`dbName`: kotlin.String, `statements`: List<NtpSqlStatement>): List<NtpExecResult>
    suspend fun `fts5Rebuild`(`dbName`: kotlin.String, `tableName`: kotlin.String)
    suspend fun `fts5Search`(`dbName`: kotlin.String, `tableName`: kotlin.String, `matchColumn`: kotlin.String, `query`: kotlin.String, `limit`: kotlin.Long?, `offset`: kotlin.Long?): NtpQueryResult
    suspend fun `openDatabase`(`name`: kotlin.String, `encrypted`: kotlin.Boolean, `encryptionKey`: kotlin.String?)
    suspend fun `query`(`dbName`: kotlin.String, `sql`: kotlin.String, `params`: List<NtpSqlValue>): NtpQueryResult
    suspend fun `reset`(`env`: kotlin.String, `index`: kotlin.Int)
    
    companion object
}
