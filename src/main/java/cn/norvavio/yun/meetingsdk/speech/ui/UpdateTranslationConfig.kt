/*
 * Adapter that attaches a translation task's shorthand ID to the activity's config update. Callers
 * supply only a draft config and a completion. The completion receives a success flag and a
 * possibly null resulting config.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import cn.norvavio.yun.meetingsdk.speech.vm.MeetingSpeechVM

private class UpdateTranslationConfig(
    private val activity: MeetingSpeechActivity,
    private val state: MeetingSpeechVM.TranslationTaskState
) : kotlin.jvm.functions.Function2<cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig, (Boolean, cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig?) -> kotlin.Unit, kotlin.Unit> {
    override fun invoke(
        draft: cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig,
        completion: (Boolean, cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig?) -> kotlin.Unit
    ) {
        // The shorthand ID is read from the state at call time, not when the adapter is built.
        activity.updateTranslationConfig(state.shorthandId, draft, completion)
    }
}
