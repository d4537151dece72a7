/*
 * Meeting is active with no mode or mode type 0; templates need default layout real type 1.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.service.ConfigService

class DefaultPoolStatus : PoolStatus() {
    override fun isMeetingActive(): Boolean {
        // && binds before ||, so mode type -1 counts only in video meeting mode.
        return ConfigService.currentMode == null || ConfigService.currentMode?.modeType == 0 || ConfigService.currentMode!!.modeType == -1 && ConfigService.isVideoMeetingMode()
    }

    override fun isTemplateActive(): Boolean {
        return bizService.defaultLayout?.realType == 1
    }
}
