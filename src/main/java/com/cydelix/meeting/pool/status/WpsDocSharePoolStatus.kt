/*
 * Active exactly when ConfigService.isWpsDocShareMode(1) returns true; template activity is always
 * false.
 */
package com.cydelix.meeting.pool.status

import com.cydelix.service.ConfigService

/**
 * @描述: wps协同文档模式
 */
class WpsDocSharePoolStatus : PoolStatus() {
    override fun isMeetingActive(): Boolean {
        return ConfigService.isWpsDocShareMode(1)
    }

    override fun isTemplateActive(): Boolean {
        // 协同文档模式没有模板布局
        return false
    }
}
