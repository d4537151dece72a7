/*
 * Checks activity via ConfigService: with sync on, meeting and template both require synced layout
 * type 0; otherwise mode type 7 is required, templates also needing default layout real type 0.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.service.ConfigService

class CustomLayoutPoolStatus : PoolStatus() {
    override fun isMeetingActive(): Boolean {
        return if (ConfigService.isSyncOn) {
            ConfigService.syncLayoutType == 0
        } else {
            ConfigService.currentMode?.modeType == 7
        }
    }

    override fun isTemplateActive(): Boolean {
        return if (ConfigService.isSyncOn) {
            ConfigService.syncLayoutType == 0
        } else {
            bizService.defaultLayout?.realType == 0 && ConfigService.currentMode?.modeType == 7
        }
    }
}
