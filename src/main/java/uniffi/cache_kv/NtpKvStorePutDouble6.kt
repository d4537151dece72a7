package uniffi.cache_kv

/**
 * Unit input keeps the shape of the lift step shared with value-returning futures.
 */
internal object NtpKvStorePutDouble6 : (Unit) -> Unit {
    override operator fun invoke(handle: Unit) {
        // A void future has nothing to lift.
    }
}
