/*
 * Default share capabilities: every share kind is enabled, and isFreeShare returns null so no
 * free-share choice is made.
 */
package com.cydelix.meeting.bizeditor.setting

/**
 * 默认产品线配置
 */
open class ShareSettingDefaultImpl: ShareSettingInterface {
    override fun enableDesktopShare(): Boolean {
        return true
    }

    override fun enableWhiteboardShare(): Boolean {
        return true
    }

    override fun enableShare(): Boolean {
        return true
    }

    override fun isFreeShare(): Boolean? {
        return null
    }
}
