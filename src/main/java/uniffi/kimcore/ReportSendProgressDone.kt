/*
 * The report-send-progress call returns nothing, so this final step maps Unit to Unit.
 */
package uniffi.kimcore

internal object ReportSendProgressDone : (Unit) -> Unit {
    override fun invoke(it: Unit) {}
}
