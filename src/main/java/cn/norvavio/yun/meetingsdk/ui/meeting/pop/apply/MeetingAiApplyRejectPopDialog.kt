/*
 * Shows a notice that an AI minutes request was rejected, using the first queued item's content as
 * the text. The left button is hidden, and every callback only removes the data from
 * MeetingPopManager without sending anything. refresh swaps in the new data and repeats initData,
 * which only sets text and visibility, so it simply redraws the dialog.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.content.Context
import android.view.View
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.MeetingPopManager
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBaseBean
import java.util.LinkedList

class MeetingAiApplyRejectPopDialog(
    ctx: Context,
    private val mType: MeetingPopBaseBean.PopType,
    dataList: LinkedList<MeetingPopBaseBean>,
    engine: IMeetingEngine?
) :
    MeetingApplyPopDialog(ctx, dataList, engine) {

    /**
     * All three actions behave the same: they dismiss by removing the current data from the pop
     * manager.
     */
    private val mCB = object : IApplyPopDialogCB {
        override fun close() {
            LogUtil.d(TAG, "close")
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun left() {
            LogUtil.d(TAG, "left")
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun right() {
            LogUtil.d(TAG, "right")
            MeetingPopManager.getInstance().remove(mData)
        }
    }

    override fun getCB(): IApplyPopDialogCB {
        return mCB
    }

    override fun initData() {
        LogUtil.d(TAG, "initData")
        mTitleTV?.text = context.getString(R_2.string.meetingsdk_ai_minutes_apply_reject)
        // With no data the content stays blank; with several items only the first item's content
        // is shown.
        mContent?.text = if (mData.isEmpty()) "" else mData[0].content
        mLeftButton?.visibility = View.GONE
        mRightButton?.text = context.getString(R_2.string.meetingsdk_knew)
    }

    /**
     * No permission selector is shown, since this dialog only reports an outcome.
     */
    override fun isShowSelect(): Boolean {
        return false
    }

    override fun refresh(data: LinkedList<MeetingPopBaseBean>) {
        LogUtil.d(TAG, "refresh | data = $data")
        // 刷新数据
        mData = data
        initData()
    }

    companion object {
        const val TAG = "MeetingAiApplyRejectPopDialog"
    }
}
