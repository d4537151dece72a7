/*
 * Returns its Unit argument directly; a void call has nothing to convert.
 */
package uniffi.kimcore

private object ImClientSwitchIdentityDoneVoid : (Unit) -> Unit {
    override fun invoke(it: Unit) = it
}
