/*
 * Hands back the Unit it is given, because a void result needs no lifting.
 */
package uniffi.kimcore

private object ImClientSimulateRepeatedLagDoneVoid : (Unit) -> Unit {
    override fun invoke(it: Unit) = it
}
