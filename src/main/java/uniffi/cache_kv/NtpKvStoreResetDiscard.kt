package uniffi.cache_kv

/**
 * Does nothing, because a Unit result holds nothing to release.
 */
internal object NtpKvStoreResetDiscard : (Unit) -> Unit {
    override fun invoke(pointer: Unit) {
    }
}
