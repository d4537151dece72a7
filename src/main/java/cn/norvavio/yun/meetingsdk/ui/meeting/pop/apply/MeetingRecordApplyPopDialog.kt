/*
 * Shows a prompt for one or more pending meeting-recording applications, listing the applicants
 * and letting the host pick who may view the summary and recording before accepting or refusing.
 * initData fills the texts and then builds mSelectList; refresh rebuilds only the texts, so the
 * scope choice survives new applications. mSelectList is shared by the scope label, the selection
 * dialog and approve, which reads the selected entry when the host answers. Every button of the
 * prompt removes mData from MeetingPopManager, and only the two answer buttons send a reply
 * through the engine's web-socket control.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.MeetingPopManager
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBaseBean
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.SelectBean
import java.util.LinkedList

class MeetingRecordApplyPopDialog(ctx: Context, dataList: LinkedList<MeetingPopBaseBean>, engine: IMeetingEngine?) : MeetingApplyPopDialog(ctx, dataList, engine) {
    companion object {
        const val TAG = "MeetingRecordApplyPopDialog"
    }

    /**
     * Holds the five viewing scopes built in initSelect; at most one is marked selected there, and
     * its ids is sent as the scope.
     */
    private val mSelectList = mutableListOf<SelectBean>()

    /**
     * All three actions remove the whole mData from MeetingPopManager; close does so without
     * sending any reply.
     */
    private val mCB = object : IApplyPopDialogCB {
        override fun close() {
            LogUtil.d(TAG, "close")
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun left() {
            LogUtil.d(TAG, "left")
            approve(false)
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun right() {
            LogUtil.d(TAG, "right")
            approve(true)
            MeetingPopManager.getInstance().remove(mData)
        }
    }

    /**
     * Answers only the first application in mData, using its ids, and does nothing if mData is
     * empty; the reply is skipped when mEngine or its webSocketCtrl is null.
     */
    private fun approve(approveFlag: Boolean) {
        val data = mData
        val select = mSelectList
        LogUtil.d(TAG, "approve | approveFlag = $approveFlag | mData = $data mSelectList = $select")
        if (mData.isEmpty()) {
            return
        }
        val applyId = mData[0].ids
        // Falls back to "owner" when no scope is selected, for example when the configured
        // permission matched none of the five ids.
        val scope = getSelectBean()?.ids ?: "owner"
        mEngine?.webSocketCtrl?.approveStartRecord(applyId, scope, approveFlag, false)
    }

    /**
     * Returns the first selected entry of mSelectList, or null if the list is empty or none is
     * selected.
     */
    internal fun getSelectBean(): SelectBean? {
        if (mSelectList.isEmpty()) {
            return null
        }

        mSelectList.forEach {
            if (it.isSelected) {
                return it
            }
        }

        return null
    }

    private fun initBaseData() {
        mTitleTV?.text = context.getString(MeetingSdkResources.string.meetingsdk_recording_application)
        // At most two applicant names are joined with "、": for applicants A, B and C this gives
        // "A、B", and the text is given the count "3".
        var name = ""
        if (!mData.isEmpty()) {
            mData.forEachIndexed { i, bean ->
                if (i < 2) {
                    val tmp = if (TextUtils.isEmpty(name)) bean.userName else "、${bean.userName}"
                    name += tmp
                }
            }
        }
        // With more than one application the text takes both the joined names and the total count;
        // with one it takes only that name.
        if (mData.size > 1) {
            mContent?.text = context.getString(MeetingSdkResources.string.meetingsdk_others_applied_to_record_meeting, name, "${mData.size}")
        } else {
            mContent?.text = context.getString(MeetingSdkResources.string.meetingsdk_argument_applied_to_record_meeting, name)
        }

        val left = context.getString(MeetingBaseResources.string.meetingbase_permission_refuse)
        mLeftButton?.text = left
        val right = context.getString(MeetingSdkResources.string.meetingsdk_open_record)
        mRightButton?.text = right
    }

    private fun initSelect() {
        mSelectTip?.text = context.getString(MeetingSdkResources.string.meetingsdk_summary_and_recording_viewing_permissions)

        // The preselected scope comes from the first application's permissionKey, and "owner" is
        // used when mData is empty.
        val configPermission = if (mData.isEmpty()) "owner" else mData[0].permissionKey
        LogUtil.d(TAG, "initSelect | configPermission = $configPermission")
        mSelectList.add(SelectBean("owner", context.getString(MeetingSdkResources.string.meetingsdk_record_permission_initiate), false))
        mSelectList.add(SelectBean("schedule", context.getString(MeetingSdkResources.string.meetingsdk_record_permission_schedule), false))
        mSelectList.add(SelectBean("schedule_and_meeting", context.getString(MeetingSdkResources.string.meetingsdk_record_permission_schedule_meeting), false))
        mSelectList.add(SelectBean("meeting", context.getString(MeetingSdkResources.string.meetingsdk_record_permission_meeting), false))
        mSelectList.add(SelectBean("company", context.getString(MeetingSdkResources.string.meetingsdk_record_permission_company), false))

        // Starts from the "owner" label so the field still shows text when configPermission
        // matches no entry; in that case every entry is left unselected.
        var name = context.getString(MeetingSdkResources.string.meetingsdk_record_permission_initiate)
        mSelectList.forEach {
            if (it.ids == configPermission) {
                it.isSelected = true
                name = it.name
            } else {
                it.isSelected = false
            }
        }
        mSelectTV?.text = name

        val title = context.getString(MeetingSdkResources.string.meetingsdk_summary_and_recording_viewing_permissions) ?: ""
        mSelectRL?.setOnClickListener {
            LogUtil.d(TAG, "Click select")
            // closeSelectDialog runs before a new dialog is built and stored in mSelectDialog.
            closeSelectDialog()
            val cb = object : MeetingApplySelectDialog.IApplySelectDialogCB {
                override fun back(dataList: List<SelectBean>) {
                    LogUtil.d(TAG, "back | dataList = $dataList")
                    // The dialog is given mSelectList itself, so the label is read back from that
                    // list rather than from dataList.
                    val select = getSelectBean()
                    if (select != null) {
                        mSelectTV?.text = select.name
                    }
                }

                override fun close() {
                    LogUtil.d(TAG, "close")
                }

            }
            mSelectDialog = MeetingApplySelectDialog(context, title, mSelectList, cb)
            mSelectDialog?.show()
        }
    }

    override fun initData() {
        LogUtil.d(TAG, "initData")
        initBaseData()
        initSelect()
    }

    override fun isShowSelect(): Boolean {
        return true
    }

    override fun getCB(): IApplyPopDialogCB {
        return mCB
    }

    override fun refresh(data: LinkedList<MeetingPopBaseBean>) {
        LogUtil.d(TAG, "refresh | data = $data")
        // Only the texts are rebuilt; mSelectList and the chosen scope are kept.
        mData = data
        initBaseData()
    }
}
