/*
 * Relays configuration-change events to every callback in the shared
 * ConfigService.syncCallBackList. For the barrage position, it also records the new mode in
 * ConfigService.barragePos before forwarding. Most handlers pass their argument through unchanged.
 * The waiting-room switch, who-stay and custom handlers, onEncryptMobileChanged and
 * onSettingInitialed only call the interface default and notify nobody. onRecordSttSetChanged
 * guards each call, so a callback lacking that method is logged and skipped rather than stopping
 * delivery to the rest.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.util.LiveBarrageType

class SyncConfigNewListener : ConfigService.ConfigSyncCallBack {
    override fun onWaterMarkChanged() {
        // Callbacks are called in list order on the caller's thread. An exception from one ends
        // the loop for the callbacks after it.
        for (back in ConfigService.syncCallBackList) {
            back.onWaterMarkChanged()
        }
    }

    override fun onRenameChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onRenameChanged()
        }
    }

    override fun onFreeChatChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onFreeChatChanged()
        }
    }

    override fun onAttendSeqChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onAttendSeqChanged()
        }
    }

    override fun onVideoControlChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onVideoControlChanged()
        }
    }

    override fun onShareChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShareChanged()
        }
    }

    override fun onUnmuteOnShareChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onUnmuteOnShareChanged(enable)
        }
    }

    override fun onShareWhiteboardChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShareWhiteboardChanged()
        }
    }

    override fun onShareNotesChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShareNotesChanged()
        }
    }

    /**
     * The flag is forwarded as received.
     */
    override fun onShowVideoCloseAttendeeChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onShowVideoCloseAttendeeChanged(enable)
        }
    }

    /**
     * The level goes to each callback without validation or conversion.
     */
    override fun onVideoStandardSetChanged(level: Int) {
        for (back in ConfigService.syncCallBackList) {
            back.onVideoStandardSetChanged(level)
        }
    }

    override fun onShowRuleChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShowRuleChanged()
        }
    }

    override fun onShowAttendListChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onShowAttendListChanged()
        }
    }

    /**
     * Forwards scope changes to every callback; the event carries no argument.
     */
    override fun onMeetingInfoShowScopeChanged() {
        for (back in ConfigService.syncCallBackList) {
            back.onMeetingInfoShowScopeChanged()
        }
    }

    /**
     * The permission may be null, and null is passed on to each callback as is.
     */
    override fun onCloudDocPermissionChanged(permission: Int?) {
        for (back in ConfigService.syncCallBackList) {
            back.onCloudDocPermissionChanged(permission)
        }
    }

    override fun onRedEnvelopeChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onRedEnvelopeChanged(enable)
        }
    }

    override fun onLotteryChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onLotteryChanged(enable)
        }
    }

    override fun onRecordSttSetChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            // The JVM throws AbstractMethodError when a callback's class provides no body for this
            // interface method. Catching it per callback logs that class name and moves on, so the
            // remaining callbacks are still notified. Other exceptions are not caught.
            try {
                back.onRecordSttSetChanged(enable)
            } catch (error: AbstractMethodError) {
                LogUtil.w(
                    "ConfigService",
                    "skip legacy record stt callback: ${back.javaClass.name}, error=$error"
                )
            }
        }
    }

    override fun onSignInChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onSignInChanged(enable)
        }
    }

    /**
     * The waiting-room switch, who-stay and custom events run only the interface default and reach
     * no registered callback.
     */
    override fun onWaitingRoomSwitchChanged(enable: Boolean) {
        super.onWaitingRoomSwitchChanged(enable)
    }

    override fun onWaitingRoomWhoStayChanged(whoStay: Int) {
        super.onWaitingRoomWhoStayChanged(whoStay)
    }

    override fun onWaitingRoomCustomChanged(custom: String) {
        super.onWaitingRoomCustomChanged(custom)
    }

    /**
     * The only waiting-room event this class relays; the controller value is forwarded unchanged.
     */
    override fun onWaitingRoomControllerChanged(controller: Int) {
        for (back in ConfigService.syncCallBackList) {
            back.onWaitingRoomControllerChanged(controller)
        }
    }

    override fun onBarragePosChanged(pos: Int) {
        // Maps the raw position to a stored barrage mode: 0 gives BARRAGE_ROLL, and any other
        // value, such as 1 or -1, gives BARRAGE_LIST. It is written before the loop so callbacks
        // that read ConfigService.barragePos see the new mode. The callbacks themselves still
        // receive the raw pos, not the mapped type.
        ConfigService.barragePos = if (pos == 0) LiveBarrageType.BARRAGE_ROLL else LiveBarrageType.BARRAGE_LIST
        for (back in ConfigService.syncCallBackList) {
            back.onBarragePosChanged(pos)
        }
    }

    /**
     * Not relayed; only the interface default runs.
     */
    override fun onEncryptMobileChanged(enable: Boolean) {
        super.onEncryptMobileChanged(enable)
    }

    override fun onReliveMuteChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onReliveMuteChanged(enable)
        }
    }

    /**
     * Each callback receives the subtitle flag unchanged.
     */
    override fun onSubtitlesChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onSubtitlesChanged(enable)
        }
    }

    override fun onInteractiveCardChanged(enable: Boolean) {
        for (back in ConfigService.syncCallBackList) {
            back.onInteractiveCardChanged(enable)
        }
    }

    /**
     * Setting-initialization completion is not forwarded; only the interface default runs.
     */
    override fun onSettingInitialed() {
        super.onSettingInitialed()
    }
}
