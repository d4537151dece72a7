/*
 * Callable that marks the activity as leaving through back navigation, then finishes it.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

private class FinishOnBack(
    private val activity: MeetingSpeechActivity
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        activity.isBack = true
        activity.finish()
    }
}
