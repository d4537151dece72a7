/*
 * Shows pending applications to open the microphone, held in mData, and lets the host answer them.
 * With exactly one application the buttons refuse or agree it through a speak-approve websocket
 * request. With several, the left button ignores them all and the right button opens the user list
 * instead. Every action ends by removing mData from MeetingPopManager. initData names at most two
 * applicants and, for several, the total count.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.content.Context
import android.text.TextUtils

import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.MeetingPopManager
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBaseBean

import java.util.LinkedList

class MeetingOpenMicApplyPopDialog (
    ctx: Context,
    dataList : LinkedList<MeetingPopBaseBean>,
    engine: IMeetingEngine?
): MeetingApplyPopDialog(ctx, dataList, engine) {

    private val mCB = object :
        IApplyPopDialogCB {
        override fun close() {
            LogUtil.d(TAG, "close")
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun left() {
            LogUtil.d(TAG, "left")
            // Only a single application is answered directly. With two or more the left button
            // sends nothing and just clears the entries.
            if (mData.size == 1) {
                LogUtil.d(TAG, "data size == 1 refuse")
                approve(mData[0], false)
            } else {
                LogUtil.d(TAG, "data size > 1 ignore all")
            }
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun right() {
            LogUtil.d(TAG, "right")
            if (mData.size == 1) {
                LogUtil.d(TAG, "data size == 1 agree")
                approve(mData[0], true)
            } else {
                LogUtil.d(TAG, "data size > 1 go for approval")
                // 切换至全员列表
                if ((!(mEngine?.isPortraitLayoutMode() ?: true))
                    && !(MeetingSDKApp.getInstance().isPad())
                    ) {
                    // 非竖屏的手机上先切换方向 再延迟显示全员列表
                    mEngine?.postOrientationMode(1201)
                    // On a phone not in portrait layout, the orientation change is posted first
                    // and the user list is shown 250 ms later. A null engine counts as portrait,
                    // so it takes the immediate branch, where the call does nothing.
                    ThreadManager.getInstance().runOnUiDelayed({
                        mEngine?.showOnlyUserListFragmentBy()
                    }, 250)
                } else {
                    mEngine?.showOnlyUserListFragmentBy()
                }
            }
            MeetingPopManager.getInstance().remove(mData)
        }

    }

    private fun approve(data: MeetingPopBaseBean, isOpen: Boolean) {
        LogUtil.d(TAG, "approve | data = $data, isOpen = $isOpen")
        // Picks the last entry in meetingApplySpeakList whose uniqueId matches data.ids and whose
        // userId matches data.userID. If none matches, no request is sent. A null meetingRoomId or
        // wpsUserId is sent as 0.
        val find = DataEngine.dataHelper.meetingApplySpeakList.let {
            it.findLast {item ->
                item.uniqueId == data.ids && item.userId == data.userID
            }
        }
        LogUtil.d(TAG, "approve | find = $find")
        find?.let {
            mEngine?.websocketApiHepler?.requestSpeakApprove(
                it.applyRecordId,
                it.uniqueId,
                it.meetingRoomId?:0,
                it.wpsUserId?:0,
                isOpen)
        }
    }

    override fun getCB(): IApplyPopDialogCB {
        return mCB
    }

    companion object {
        const val TAG = "MeetingOpenMicApplyPopDialog"
    }

    override fun initData() {
        LogUtil.d(TAG, "initData")
        mTitleTV?.text = context.getString(R.string.meetingsdk_open_microphone_application)
        // 列出前两位申请人的名字
        var names = ""
        // Joins the first two user names with "、". For example, applicants A, B and C give "A、B",
        // and the count "3" goes into the others string.
        mData.forEachIndexed { index, data ->
            if (index < 2) {
                names += if (TextUtils.isEmpty(names)) {
                    data.userName
                } else {
                    "、${data.userName}"
                }
            }
        }
        // An empty list also falls to the single-applicant string, with an empty name.
        if (mData.size > 1) {
            mContent?.text = context.getString(R.string.meetingsdk_others_applied_to_open_microphone, names, "${mData.size}")
        } else {
            mContent?.text = context.getString(R.string.meetingsdk_argument_applied_to_open_microphone, names)
        }
        mLeftButton?.text = if (mData.size > 1) {
            context.getString(R.string.meetingsdk_ignore_all)
        } else {
            context.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_permission_refuse)
        }
        mRightButton?.text = if (mData.size > 1) {
            context.getString(R.string.meetingsdk_go_to_open)
        } else {
            context.getString(R.string.meetingsdk_protocol_agree)
        }
    }

    override fun isShowSelect(): Boolean {
        return false
    }

    /**
     * The argument is ignored; the texts are rebuilt from the current mData.
     */
    override fun refresh(data: LinkedList<MeetingPopBaseBean>) {
        LogUtil.d(TAG, "refresh | data = $data")
        initData()
    }
}
