package uniffi.cache_kv

/**
 * Native callback delivering a double result, tagged by callbackData, to a future.
 */
internal interface UniffiForeignFutureCompleteF64 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultF64.UniffiByValue)

}
