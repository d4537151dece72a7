package uniffi.cache_kv

/**
 * Native callback delivering a float result, tagged by callbackData, to a future.
 */
internal interface UniffiForeignFutureCompleteF32 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultF32.UniffiByValue)

}
