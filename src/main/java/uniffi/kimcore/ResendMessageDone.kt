/*
 * The resend-message call yields no value, so the Unit result is passed straight through.
 */
package uniffi.kimcore

internal object ResendMessageDone : (Unit) -> Unit {
    override fun invoke(it: Unit) {}
}
