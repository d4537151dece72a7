package uniffi.kimcore

// Nothing to lift for a Unit result
internal object ImClientDeactivate6 : (Unit) -> Unit {
    /**
     * Empty body: a Unit result carries no data to convert.
     */
    override operator fun invoke(result: Unit) {
    }
}
