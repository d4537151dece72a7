package uniffi.cache_kv

/**
 * A no-op lift keeps the void put aligned with the getter lift step.
 */
internal object NtpKvStorePutLong6 : (Unit) -> Unit {
    override operator fun invoke(handle: Unit) {
        // A void future has nothing to lift.
    }
}
