/*
 * Returns the Unit argument as is, since there is nothing to convert.
 */
package uniffi.kimcore

private object ImClientSimulateCoreRuntimeLagDoneVoid : (Unit) -> Unit {
    override fun invoke(it: Unit) = it
}
