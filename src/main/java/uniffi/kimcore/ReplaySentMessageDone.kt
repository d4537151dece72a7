/*
 * Final step for the replay-sent-message call: it has no value to lift, so the Unit result is
 * passed through unchanged.
 */
package uniffi.kimcore

internal object ReplaySentMessageDone : (Unit) -> Unit {
    override fun invoke(it: Unit) {}
}
