package uniffi.cache_kv

/**
 * Unit lift, so callers of this put receive no value.
 */
internal object NtpKvStorePutString6 : (Unit) -> Unit {
    override operator fun invoke(handle: Unit) {
        // A void future has nothing to lift.
    }
}
