package uniffi.cache_kv

/**
 * Nothing is decoded because the Int put future produces Unit.
 */
internal object NtpKvStorePutInt6 : (Unit) -> Unit {
    override operator fun invoke(handle: Unit) {
        // A void future has nothing to lift.
    }
}
