package uniffi.cache_db

// A void future has nothing to lift
internal object ResetIgnoreResult : (Unit) -> Unit {
    /**
     * Returns its Unit argument unchanged to fit the common lift signature.
     */
    override operator fun invoke(v: Unit) = v
}
