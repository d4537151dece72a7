/*
 * Returns the Unit result unchanged as this void future's lift step.
 */
package uniffi.kimcore

internal object DisconnectDone: (Unit) -> Unit {
    override fun invoke(p1: Unit) = p1
}
