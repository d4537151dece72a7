/*
 * Final mapping for the report-send-result call: the Unit result is returned unchanged.
 */
package uniffi.kimcore

internal object ReportSendResultDone : (Unit) -> Unit {
    override fun invoke(it: Unit) {}
}
