/*
 * Pairs a title with an audio listen type and a selection flag, false by default.
 */
package com.cydelix.meeting.aisubtitle

import com.cydelix.service.AISubtitleService

data class AudioSettingData(var title:String,
                            var type: AISubtitleService.Companion.AISubtitleAudioListenType,
                            var isSelect: Boolean = false) {}
