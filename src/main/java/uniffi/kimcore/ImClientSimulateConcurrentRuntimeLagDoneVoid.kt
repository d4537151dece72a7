/*
 * Identity function over Unit, because a void call has no result to lift.
 */
package uniffi.kimcore

private object ImClientSimulateConcurrentRuntimeLagDoneVoid : (Unit) -> Unit {
    override fun invoke(it: Unit) = it
}
