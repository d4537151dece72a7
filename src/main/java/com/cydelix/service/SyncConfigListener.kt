/*
 * Relays configuration-change events to the callbacks held in the shared
 * ConfigService.syncCallBackList, and holds no state of its own. Most handlers loop over that list
 * and forward the same event with its argument unchanged. onMeetingInfoShowScopeChanged has an
 * empty body. onCloudDocPermissionChanged, every handler after it, and onSettingInitialed only
 * call the interface's default implementation, so this listener relays none of those events.
 */
package com.cydelix.service

class SyncConfigListener :ConfigService.ConfigSyncCallBack{
    /**
     * 开启/关闭水印
     */
    override fun onWaterMarkChanged() {
        // Each registered callback is notified in list order on the caller's thread. If one
        // callback throws, the loop stops and later callbacks are not reached.
        for (back in ConfigService.syncCallBackList) {
            back.onWaterMarkChanged()
        }
    }

    /**
     * 开启/关闭与会者重命名
     */
    override fun onRenameChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onRenameChanged()
        }
    }



    /**
     * 开启/关闭自由讨论
     */
    override fun onFreeChatChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onFreeChatChanged()
        }
    }

    /**
     * 设置上麦排序方式
     */
    override fun onAttendSeqChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onAttendSeqChanged()
        }
    }



    /**
     * 开启/关闭上麦视频上传
     */
    override fun onVideoControlChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onVideoControlChanged()
        }
    }

    /**
     * 开启/关闭分享
     */
    override fun onShareChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShareChanged()
        }
    }



    /**
     * 开启/关闭分享时自动解除静音
     */
    override fun onUnmuteOnShareChanged(enable: Boolean) {
        // The enable flag is passed through as received.
        for (back in ConfigService.syncCallBackList) {
            back.onUnmuteOnShareChanged(enable)
        }
    }

    /**
     * 开启/关闭共享白板分享
     */
    override fun onShareWhiteboardChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShareWhiteboardChanged()
        }
    }



    /**
     * 开启/关闭共享屏幕分享笔记
     */
    override fun onShareNotesChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShareNotesChanged()
        }
    }


    /**
     * Forwards the flag unchanged to each registered callback.
     */
    override fun onShowVideoCloseAttendeeChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onShowVideoCloseAttendeeChanged(enable)
        }
    }


    /**
     * 视频清晰度设置
     */
    override fun onVideoStandardSetChanged(level: Int) {
        // The level is forwarded without any range check or mapping.
        for (back in ConfigService.syncCallBackList) {
            back.onVideoStandardSetChanged(level)
        }
    }

    override fun onShowRuleChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShowRuleChanged()
        }
    }

    /**
     * 开启/关闭与会者列表
     */
    override fun onShowAttendListChanged() {
        // Same relay pattern: one call per registered callback.
        for (back in ConfigService.syncCallBackList) {
            back.onShowAttendListChanged()
        }
    }

    /**
     * 设置会议信息显示范围
     */
    override fun onMeetingInfoShowScopeChanged() {
    }

    /**
     * Forwards the flag unchanged to each callback.
     */
    override fun onReliveMuteChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onReliveMuteChanged(enable)
        }
    }

    /**
     * 云文档权限
     */
    override fun onCloudDocPermissionChanged(permission: Int?) {
        // Delegates only to the interface default, so callbacks in ConfigService.syncCallBackList
        // are not told about the permission change here.
        super.onCloudDocPermissionChanged(permission)
    }

    /**
     * 是否允许主持人邀请
     */
    override fun onHostShowInviteChanged(show: Int) {
        // Only the interface default runs, and no registered callback is notified.
        super.onHostShowInviteChanged(show)
    }

    /**
     * 红包是否开启
     */
    override fun onRedEnvelopeChanged(enable: Boolean) {
        // Not relayed; only the interface default is invoked.
        super.onRedEnvelopeChanged(enable)
    }

    /**
     * 抽奖是否开启
     */
    override fun onLotteryChanged(enable: Boolean) {
        super.onLotteryChanged(enable)
    }

    /**
     * 开启/关闭字幕
     */
    override fun onSubtitlesChanged(enable: Boolean) {
        // Subtitle changes stop at the interface default and do not reach registered callbacks
        // through this class.
        super.onSubtitlesChanged(enable)
    }

    /**
     * 开启/关闭语音转录
     */
    override fun onRecordSttSetChanged(enable: Boolean) {
        // Not relayed to ConfigService.syncCallBackList; only the default body runs.
        super.onRecordSttSetChanged(enable)
    }

    /**
     * 开启/关闭签到
     */
    override fun onSignInChanged(enable: Boolean) {
        super.onSignInChanged(enable)
    }


    /**
     * 等候室开关
     */
    override fun onWaitingRoomSwitchChanged(enable: Boolean) {
        // None of the waiting-room events is forwarded by this listener; each one defers to the
        // interface default.
        super.onWaitingRoomSwitchChanged(enable)
    }

    /**
     * 等候室停留
     */
    override fun onWaitingRoomWhoStayChanged(whoStay: Int) {
        super.onWaitingRoomWhoStayChanged(whoStay)
    }

    /**
     * 等候室自定义设置
     */
    override fun onWaitingRoomCustomChanged(custom: String) {
        super.onWaitingRoomCustomChanged(custom)
    }

    /**
     * 等候室控制者
     */
    override fun onWaitingRoomControllerChanged(controller: Int) {
        super.onWaitingRoomControllerChanged(controller)
    }

    /**
     * 弹幕位置
     */
    override fun onBarragePosChanged(pos: Int) {
        // The barrage position is not forwarded here, and ConfigService.barragePos is left
        // unchanged.
        super.onBarragePosChanged(pos)
    }

    override fun onEncryptMobileChanged(enable: Boolean) {
        super.onEncryptMobileChanged(enable)
    }


    /**
     * 设置交互卡片权限
     */
    override fun onInteractiveCardChanged(enable: Boolean) {
        super.onInteractiveCardChanged(enable)
    }

    override fun onSettingInitialed() {
        // Setting-initialization completion runs only the interface default.
        super.onSettingInitialed()
    }

}
