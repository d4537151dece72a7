/*
 * Same behaviour as the first variant: tip 8 is shown only on true.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

private class ShowTipOnEnableSecond(
    private val activity: MeetingSpeechActivity
) : kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            // A null tip manager silently skips the tip.
            activity.speechTipManager?.showTip(8)
        }
    }
}
