package uniffi.kimcore

/**
 * Lift step for activate: the void result needs no conversion, so nothing happens here.
 */
internal object ImClientActivateLift : (Unit) -> Unit {
    override fun invoke(it: Unit) {
    }
}
