/*
 * Training variant of the other settings; it turns subtitles off explicitly and otherwise keeps
 * the defaults.
 */
package com.cydelix.meeting.bizeditor.setting

class OtherSettingEduImpl : OtherSettingDefaultImpl() {

    /**
     * 文档批注
     */
    override fun canComment(): Boolean? {
        return null
    }

    override fun enableSubtitle(): Boolean? {
        return false
    }
}
