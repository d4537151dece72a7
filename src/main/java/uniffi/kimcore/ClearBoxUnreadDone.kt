package uniffi.kimcore

// A void future has no result to lift.
internal object ClearBoxUnreadDone: (Unit) -> Unit {
    /**
     * Takes Unit so it fits the same slot as typed result lifts.
     */
    override fun invoke(it: Unit) {}
}
