/*
 * Suspending key-value store contract: typed put and get per value kind, key listing, presence
 * checks, removal, clearing and reset. Getters return nullable types, while puts and removals
 * return nothing.
 */
package uniffi.cache_kv

interface NtpKvStoreInterface {
    
    /**
     * Every member suspends, so callers need a coroutine.
     */
    suspend fun `allKeys`(): List<String>
    
    suspend fun `clear`()
    
    suspend fun `containsKey`(`key`: String): Boolean
    
    suspend fun `getBool`(`key`: String): Boolean?
    
    suspend fun `getDouble`(`key`: String): Double?
    
    suspend fun `getInt`(`key`: String): Int?
    
    suspend fun `getLong`(`key`: String): Long?
    
    suspend fun `getString`(`key`: String): String?
    
    suspend fun `putBool`(`key`: String, `value`: Boolean)
    
    suspend fun `putDouble`(`key`: String, `value`: Double)
    
    suspend fun `putInt`(`key`: String, `value`: Int)
    
    suspend fun `putLong`(`key`: String, `value`: Long)
    
    suspend fun `putString`(`key`: String, `value`: String)
    
    suspend fun `remove`(`key`: String)
    
    suspend fun `reset`(`env`: String, `index`: Int)
    
    companion object
}
