/*
 * Popup for one or more pending requests to join the meeting, built on `MeetingApplyPopDialog`.
 * `initData` writes the title, up to two applicant names, the request count and the button labels
 * from `mData`. With a single request, the left button refuses it and the right button agrees to
 * it. Each answer looks up the matching record in `DataEngine.dataHelper.meetingApplyList` and
 * sends it through the engine's web socket control. With several requests, left only dismisses
 * them, and right opens a screen for approving them. Every button path ends by removing `mData`
 * from `MeetingPopManager`, and `refresh` swaps in new data and re-renders.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.content.Context
import android.text.TextUtils

import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.MeetingPopManager
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBaseBean

import java.util.LinkedList

class MeetingEnterPopDialog constructor(
    ctx: Context,
    dataList: LinkedList<MeetingPopBaseBean>,
    engine: IMeetingEngine?
) : MeetingApplyPopDialog(ctx, dataList, engine) {

    companion object {
        const val TAG = "MeetingEnterPopDialog"
    }

    /**
     * The base dialog obtains this object through `getCB`.
     */
    private val mCB = object : IApplyPopDialogCB {
        override fun close() {
            LogUtil.d(TAG, "close")
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun left() {
            LogUtil.d(TAG, "left")
            // Only a single request is answered directly. With several, no request is refused;
            // they are only dropped from the popup manager below.
            if (mData.size == 1) {
                LogUtil.d(TAG, "data size == 1 refuse")
                refuse(mData[0])
            } else {
                LogUtil.d(TAG, "data size > 1 ignore all")
            }
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun right() {
            LogUtil.d(TAG, "right")
            if (mData.size == 1) {
                LogUtil.d(TAG, "data size == 1 agree")
                agree(mData[0])
            } else {
                LogUtil.d(TAG, "data size > 1 go for approval")
                // Pads open the user list fragment with argument 1. On a phone that is not in
                // portrait layout, orientation mode 1201 is posted first, and the control fragment
                // is shown 250 ms later on the UI thread. Otherwise it is shown at once.
                if (MeetingSDKApp.getInstance().isPad()) {
                    mEngine?.showUserListFragmentByPop(1)
                } else {
                    if ((mEngine?.isPortraitLayoutMode() == false)
                        && !MeetingSDKApp.getInstance().isPad()
                    ) {
                        mEngine?.postOrientationMode(1201)
                        ThreadManager.getInstance().runOnUiDelayed({
                            mEngine?.showVpControlFragment()
                        }, 250)
                    } else {
                        mEngine?.showVpControlFragment()
                    }
                }
            }
            // Removal happens whether or not a request was answered.
            MeetingPopManager.getInstance().remove(mData)
        }
    }

    private fun agree(data: MeetingPopBaseBean) {
        LogUtil.d(TAG, "agree | data = $data")
        // The lookup matches `accountId` to `userID` and `uniqueId` to `ids`. The loop does not
        // stop early, so the last matching record wins. If the list is null or empty, or nothing
        // matches, no approval is sent.
        val applyList = DataEngine.dataHelper.meetingApplyList
        var find: MeetingApplyListBus.Data.ListDTO? = null
        if (!applyList.isNullOrEmpty()) {
            for (ele in applyList) {
                if (ele.accountId == data.userID && ele.uniqueId == data.ids) {
                    find = ele
                }
            }
        }
        LogUtil.d(TAG, "agree | find = $find")
        find?.let {
            approve(
                it.accountId,
                it.enterApplyRecordId,
                it.accountType,
                true,
                it.uniqueId
            )
        }
    }

    /**
     * Returns false when `mEngine` or its `webSocketCtrl` is null. A null account type is sent as
     * 1.
     */
    private fun approve(
        account_id: String?,
        enter_apply_record_id: String?,
        account_type: Int?,
        approve_flag: Boolean,
        unique_id: String?
    ): Boolean {
        return mEngine?.webSocketCtrl?.enterMeetingApprove(
            account_id,
            enter_apply_record_id,
            account_type ?: 1,
            approve_flag,
            unique_id
        ) ?: false
    }

    /**
     * Same lookup as `agree`, but it sends the record with `approve_flag` false.
     */
    private fun refuse(data: MeetingPopBaseBean) {
        LogUtil.d(TAG, "refuse | data = $data")
        val applyList = DataEngine.dataHelper.meetingApplyList
        var find: MeetingApplyListBus.Data.ListDTO? = null
        if (!applyList.isNullOrEmpty()) {
            for (ele in applyList) {
                if (ele.accountId == data.userID && ele.uniqueId == data.ids) {
                    find = ele
                }
            }
        }
        LogUtil.d(TAG, "refuse | find = $find")
        find?.let {
            approve(
                it.accountId,
                it.enterApplyRecordId,
                it.accountType,
                false,
                it.uniqueId
            )
        }
    }

    /**
     * Names are joined with "、" and taken only from the first two entries. For example, with
     * requests from A, B and C, `text` becomes "A、B" and the content uses the "others applied"
     * string with count "3". The buttons then read "ignore all" and "go for approval". A single
     * request gives the string with just one name, and "refuse" and "agree" labels.
     */
    override fun initData() {
        LogUtil.d(TAG, "initData")
        mTitleTV?.text = context.getString(R.string.meetingsdk_meeting_application)
        var text = ""
        if (!mData.isNullOrEmpty()) {
            var maxData = 0
            for (d in mData) {
                if (maxData < 2) {
                    var space = if (TextUtils.isEmpty(text)) d.userName else "、${d.userName}"
                    text += space
                    maxData++
                }
            }
        }
        if (mData.size > 1) {
            mContent?.text =
                context.getString(R.string.meetingsdk_others_applied_to_join_meeting, text, mData.size.toString())
        } else {
            mContent?.text =
                context.getString(R.string.meetingsdk_argument_applied_to_join_meeting, text)
        }
        text =
            if (mData.size > 1) context.getString(R.string.meetingsdk_ignore_all) else context.getString(
                cn.norvavio.yun.meetingbase.R.string.meetingbase_permission_refuse
            )
        mLeftButton?.text = text
        text =
            if (mData.size > 1) context.getString(R.string.meetingsdk_go_for_approval) else context.getString(
                R.string.meetingsdk_protocol_agree
            )
        mRightButton?.text = text
    }

    override fun isShowSelect(): Boolean {
        return false
    }

    override fun getCB(): IApplyPopDialogCB {
        return mCB
    }

    /**
     * `mData` is replaced by reference, not merged. The text and button labels are rebuilt, so
     * they follow the new request count.
     */
    override fun refresh(data: LinkedList<MeetingPopBaseBean>) {
        LogUtil.d(TAG, "refresh | data = $data")
        mData = data
        initData()
    }
}
