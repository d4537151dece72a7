package com.cydelix.meeting.bizeditor.setting

/**
 * 共享支持的能力
 */
interface ShareSettingInterface {
    /**
     * @return true 开启 false 禁用
     */
    fun enableShare(): Boolean
    /**
     * Nullable: the default returns null, while the template always returns true or false.
     */
    fun isFreeShare(): Boolean?
    fun enableDesktopShare(): Boolean
    fun enableWhiteboardShare(): Boolean
}
