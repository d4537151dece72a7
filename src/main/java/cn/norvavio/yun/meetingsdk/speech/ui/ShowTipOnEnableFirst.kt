/*
 * Callback that shows tip 8 through the activity's tip manager, only when given true.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

private class ShowTipOnEnableFirst(
    private val activity: MeetingSpeechActivity
) : kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            // Nothing happens when the tip manager is null.
            activity.speechTipManager?.showTip(8)
        }
    }
}
