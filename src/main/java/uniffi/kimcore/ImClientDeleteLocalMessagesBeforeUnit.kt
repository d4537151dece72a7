/*
 * Empty result handler for a void future: it accepts Unit and returns nothing.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMessagesBeforeUnit: (Unit) -> Unit {
    override fun invoke(neverMind: Unit) { }
}
