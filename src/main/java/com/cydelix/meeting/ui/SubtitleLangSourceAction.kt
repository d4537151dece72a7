/*
 * Given a language string, opens the subtitle language list screen with the TARGET_SOURCE_NO_AUTO
 * target, passing that language along.
 */
package com.cydelix.meeting.ui

import com.cydelix.meeting.aisubtitle.AISubtitleLangListActivity

class SubtitleLangSourceAction(private val activity: InMeetingActivity) :
    Function1<String, kotlin.Unit> {

    override fun invoke(language: String) {
        AISubtitleLangListActivity.start(
            activity,
            AISubtitleLangListActivity.SubtitleLangListTarget.TARGET_SOURCE_NO_AUTO,
            language
        )
    }
}
