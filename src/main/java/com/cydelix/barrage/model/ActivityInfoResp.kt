/*
 * Reads the announcement flag and text from nested activity settings.
 */
package com.cydelix.barrage.model

class ActivityInfoResp {
    var settings: ActivitySetting? = null

    fun isAnnouncementEnable(): Boolean {
        // Any null level gives false; only "1" enables it.
        return settings?.value?.announcement.equals("1")
    }

    fun getAnnouncement(): String {
        return settings?.attach?.announcement?.content ?: ""
    }
}
