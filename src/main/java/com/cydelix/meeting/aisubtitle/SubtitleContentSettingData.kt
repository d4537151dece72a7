/*
 * Pairs a title with a subtitle content type and a selection flag, which starts false.
 */
package com.cydelix.meeting.aisubtitle

import com.cydelix.service.AISubtitleService

data class SubtitleContentSettingData(var title:String,
                                      var type: AISubtitleService.Companion.AISubtitleContentType,
                                      var isSelect:Boolean = false) {}
