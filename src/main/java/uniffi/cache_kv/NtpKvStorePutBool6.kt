package uniffi.cache_kv

/**
 * Takes Unit so a void result fits the same lift step as the getters.
 */
internal object NtpKvStorePutBool6 : (Unit) -> Unit {
    override operator fun invoke(handle: Unit) {
        // A void future has nothing to lift.
    }
}
