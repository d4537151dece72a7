package uniffi.kimcore

// A void future has no value to lift.
internal object RemoveMembersDone: (Unit) -> Unit {
    /**
     * No conversion needed; the Unit result is simply accepted and dropped.
     */
    override fun invoke(result: Unit) {
    }
}
