/*
 * Adapts MeetingCallBack for recording listeners: subclasses must implement the record start and
 * stop results, config item changes and property changes. The other callbacks declared here get
 * empty bodies, so those events are ignored unless a subclass overrides them.
 */
package com.cydelix.meeting.record

import com.cydelix.sdk.callback.MeetingCallBack
import com.tang.meetingsdk.LiveMsgType
import com.tang.meetingsdk.VariantValue

abstract class MeetingRecordCallback : MeetingCallBack {
    abstract override fun onStartRecordResult(result: Long)
    abstract override fun onStopRecordResult(result: Long)

    /**
     * The key identifies the changed config item; either value may be null.
     */
    abstract override fun onConfigDataItemChanged(key: Long, oldValue: String?, newValue: String?)

    /**
     * 会议属性改变
     * @param oldProp   原始值
     * @param newProp   修改之后的值
     * @param from 属性来源
     */
    abstract override fun onPropertyChanged(
        propName: String?,
        oldProp: VariantValue?,
        newProp: VariantValue?,
        from: Long
    )

    /**
     * Empty by default, so failed live operations are silently dropped unless overridden.
     */
    override fun onLiveOperationFailed(type: LiveMsgType?, result: Long) {
    }

    override fun OnBeforeQuit() {
    }

    override fun onReceivedCustomMessage(userID: Long, message: String?) {
    }

    override fun onQueryWaitingStatus(waiting: Boolean) {
    }

    override fun onQueryConferenceContinued() {
    }

    override fun onSettingChanged(key: Long, value: String?) {
    }

    override fun OnNetWorkWarning() {
    }

    override fun onReciveSTTStatusMessage(status: Long) {
    }

    override fun onSetWaittingRoomStatusChanged(enabled: Boolean, byMemberID: Long) {
    }

    /**
     * The MCU call, hang-up and layout results are ignored by default, including failures reported
     * through result and sError.
     */
    override fun onCallMCUResult(result: Long, sMcuID: String?, sError: String?) {
    }

    override fun onHangupMCUResult(result: Long, sMcuID: String?, sError: String?) {
    }

    override fun onUpdateLayoutMCUResult(result: Long) {
    }

    override fun onLockResource(result: Long, id: String?, lockid: Long) {
    }

    override fun onUnLockResource(result: Long, id: String?, lockid: Long) {
    }
}
