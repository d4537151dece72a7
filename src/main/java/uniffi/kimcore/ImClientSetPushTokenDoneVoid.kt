/*
 * Gives back the Unit it receives; there is no value to convert.
 */
package uniffi.kimcore

private object ImClientSetPushTokenDoneVoid : (Unit) -> Unit {
    override fun invoke(it: Unit) = it
}
