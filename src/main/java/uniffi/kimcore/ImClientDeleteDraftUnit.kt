/*
 * Result step for a void future: it takes Unit and does nothing.
 */
package uniffi.kimcore

internal object ImClientDeleteDraftUnit: (Unit) -> Unit {
    override fun invoke(neverMind: Unit) { }
}
