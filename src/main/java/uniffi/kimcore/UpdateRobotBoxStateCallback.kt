package uniffi.kimcore

/**
 * No-op `(Unit) -> Unit` callback used by `ImClient.updateRobotBoxState`.
 */
internal object UpdateRobotBoxStateCallback: (Unit) -> Unit {
    /**
     * Ignores the Unit it receives, so calling it has no side effect.
     */
    override fun invoke(it: Unit) {
    }
}
