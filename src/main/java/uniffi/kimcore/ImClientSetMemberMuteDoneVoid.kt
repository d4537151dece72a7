/*
 * Returns its Unit argument unchanged, since a void result needs no conversion.
 */
package uniffi.kimcore

private object ImClientSetMemberMuteDoneVoid : (Unit) -> Unit {
    override fun invoke(it: Unit) = it
}
