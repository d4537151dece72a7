/*
 * Decides share permissions from BizService's shared configuration at call time. Desktop and
 * whiteboard sharing stay on unless conferenceset holds an explicit 0, and general sharing follows
 * shareConfig.canShare, defaulting to on.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ShareOption

class ShareSettingTemplateImpl : ShareSettingInterface {
    override fun enableDesktopShare(): Boolean {
        val permissions = BizService.confRulesConfig?.conferenceset?.enableDesktop ?: 1
        // Any missing link takes the true branch, so the fallback of 1 above never affects the
        // result. Otherwise any nonzero value enables: 2 gives true and 0 gives false.
        val value = if (BizService.confRulesConfig == null ||
            BizService.confRulesConfig?.conferenceset == null ||
            BizService.confRulesConfig?.conferenceset?.enableDesktop == null
        ) {
            true
        } else {
            permissions != 0
        }
        return value
    }

    override fun enableWhiteboardShare(): Boolean {
        val permissions = BizService.confRulesConfig?.conferenceset?.enableWhiteboard ?: 1
        val ret = if (BizService.confRulesConfig == null ||
            BizService.confRulesConfig?.conferenceset == null ||
            BizService.confRulesConfig?.conferenceset?.enableWhiteboard == null
        ) {
            true
        } else {
            permissions != 0
        }
        return ret
    }

    override fun enableShare(): Boolean {
        val enableShare =
            BizService.shareConfig?.canShare ?: true
        LogUtil.i("EditorSettingService", "enableShare $enableShare")
        return enableShare
    }

    override fun isFreeShare(): Boolean {
        // Free sharing only when shareOption is ANYTIME; a missing shareConfig gives false, not
        // null.
        val isFree = BizService.shareConfig?.shareOption == ShareOption.ANYTIME
        LogUtil.i("EditorSettingService", "isFreeShare $isFree")
        return isFree
    }

}
