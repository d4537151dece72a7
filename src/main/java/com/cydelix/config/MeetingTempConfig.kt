package com.cydelix.config

/** Which one-time tips the current meeting has shown; dropped with the meeting (ConfigService.release). */
class MeetingTempConfig {
    var hasShowUserListLiveTip = false
    var hasShowUserListTip = false
    var hasShowUserListMaxTip = false
    var hasShowVoiceTip = false
    var hasShowVideoTip = false
    var hasShowAISubtitleTip = false
    var hasWhiteBoardUnLoad = false
}
