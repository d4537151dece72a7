/*
 * Holds the host app's meeting UI settings and callbacks. Most members are plain flags.
 * feedbackEnabled and marketEnabled also pass each new value to the SDK config, and
 * shareVideoLevel clamps its input. The user-list and finish-speak callbacks can only be set
 * through their methods.
 */
package com.cydelix.sdk.ui

import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp

class QSMeetingOptions {
    var userListCallback: QSCustomUserListCallback? = null
        private set

    var handUpClickListener: QSHandUpClickListener? = null
        set(handUpClickListener) {
            LogUtil.i(TAG, "setHandUpClickListener: $handUpClickListener")
            field = handUpClickListener
        }

    var handUpInterceptor: QSHandUpInterceptor? = null
        set(handUpInterceptor) {
            LogUtil.i(TAG, "setHandUpInterceptor: $handUpInterceptor")
            field = handUpInterceptor
        }

    var toolBarProvider: QSToolBarProvider? = null

    var finishSpeakListener: QSFinishSpeakListener? = null
        private set

    /**
     * 是否显示会议录制链接
     */
    var showMeetingRecordLink: Boolean = false

    /**
     * 是否显示离会流程中抬头的移交主持人选项
     */
    var showLeaveMeetingTransferHostTips: Boolean = false


    /**
     * 是否允许最小化
     */
    var minimizeEnabled: Boolean = true

    /**
     * 是否启用反馈
     */
    var feedbackEnabled: Boolean = true
        set(feedbackEnabled) {
            // The field is stored before the config call. The default true is never passed to the
            // config unless the property is assigned.
            field = feedbackEnabled
            TangSdkApp.getQsConfig().setFeedbackEnabled(feedbackEnabled)
        }

    var marketEnabled: Boolean = true
        set(marketEnabled) {
            field = marketEnabled
            // Like feedbackEnabled, the config only receives the value when the property is
            // assigned.
            TangSdkApp.getQsConfig().setMarketEnable(marketEnabled)
        }

    /**
     * 显示用户信息入口
     **/
    var showMeetingUserInfo: Boolean = true

    /**
     * Gives Java callers showMeetingUserInfoValue, which returns the same flag as the property's
     * own getter.
     */
    @JvmName("showMeetingUserInfoValue") fun getShowMeetingUserInfo(): Boolean = showMeetingUserInfo

    /**
     * 显示功能化-添加成员按钮
     * 默认true
     **/
    var showFeatureInviteEntry: Boolean = true

    /**
     * 显示录制自动总结
     * 默认true
     */
    var showRecordAutoSummary: Boolean = true

    /**
     * 分享视频时使用的清晰度等级，1低 2中 3高，默认2，超出范围时取边界值
     */
    var shareVideoLevel: Long = 2L
        set(shareVideoLevel) {
            // For example, 0 is stored as 1, 5 is stored as 3, and 2 is kept as 2.
            var realLevel = shareVideoLevel
            if (shareVideoLevel < 1) {
                realLevel = 1
            } else if (shareVideoLevel > 3) {
                realLevel = 3
            }
            field = realLevel
        }

    /**
     * 是否显示语音通道自动切换为VoIP的tips
     * 默认true
     */
    var showVoipAutoSwitchTips: Boolean = true

    /**
     * 是否显示会议举报的tips
     * 默认true
     */
    var showMeetingReportTips: Boolean = true

    /**
     * 视频池翻页是否为水平方向
     */
    var poolPageFlingHorizontal: Boolean = false

    /**
     * True as soon as a callback is set; passing null to setUserListCallback turns it back off.
     */
    val isUserListCustom: Boolean
        get() = userListCallback != null

    fun setFinishSpeakListener(listener: QSFinishSpeakListener) {
        finishSpeakListener = listener
    }

    /**
     * Accepts null to remove the callback and returns this object so calls can be chained.
     */
    fun setUserListCallback(callback: QSCustomUserListCallback?): QSMeetingOptions {
        LogUtil.i(TAG, "setUserListCallback: $callback")
        userListCallback = callback
        return this
    }

    companion object {
        private const val TAG = "MeetingOptions"
    }
}
