/*
 * Lets the user approve or refuse queued requests to start or stop AI minutes, on top of
 * MeetingApplyPopDialog. initData fills in the title and content from the requests, builds a
 * permission list preselected from the first request, and shows a checkbox only for the stop case.
 * The selector dialog works on the same mSelectList, so getSelectBean reads back whatever the user
 * picked. Refuse sends a reply at once, while agree sends one only after the WPS AI privilege
 * check passes. Both buttons then remove the whole batch from MeetingPopManager.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.MeetingPopManager
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBaseBean
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.SelectBean
import java.util.LinkedList

class MeetingAiApplyPopDialog(
    ctx: Context,
    private val mType: MeetingPopBaseBean.PopType,
    dataList: LinkedList<MeetingPopBaseBean>,
    engine: IMeetingEngine?
) :
    MeetingApplyPopDialog(ctx, dataList, engine) {

    /**
     * Filled once by initSelect and passed by reference to MeetingApplySelectDialog. The
     * isSelected flags on its items are the only record of the chosen viewing permission.
     */
    private val mSelectList = ArrayList<SelectBean>()

    /**
     * close only removes the requests without replying, while left and right reply first and then
     * remove.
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

    private fun approve(approveFlag: Boolean) {
        val data = mData
        val selectList = mSelectList
        LogUtil.d(TAG, "approve | approveFlag = $approveFlag | mData = $data mSelectList = $selectList")
        // With no queued request there is no request id to answer.
        if (data.isEmpty()) return
        // Only the first request's ids is sent, even when several requests are merged into this
        // one dialog.
        val requestId = data[0].ids
        val selectBean = getSelectBean()
        // Falls back to "owner" when no item is flagged selected.
        val permission = selectBean?.ids ?: "owner"
        if (approveFlag) {
            // 如果是同意操作，需检查是否有 WPS AI 权限
            MeetingSDKApp.getInstance().checkWpsAIPrivilege { state ->
                if (state) {
                    mEngine?.webSocketCtrl?.approveStartRecord(requestId,permission,true,getCheckState())
                }
            }
        } else {
            mEngine?.webSocketCtrl?.approveStartRecord(requestId,permission,false,getCheckState())

        }
    }

    /**
     * The checkbox only exists for AI_SUMMARY_STOP, so every other type reports false.
     */
    private fun getCheckState(): Boolean {
        return if (mType == MeetingPopBaseBean.PopType.AI_SUMMARY_STOP) {
            mCheckBox?.isChecked ?: false
        } else {
            false
        }
    }

    /**
     * Returns the first item whose isSelected is set, or null when the list is empty or nothing is
     * flagged.
     */
    internal fun getSelectBean(): SelectBean? {
        if (mSelectList.isEmpty()) return null
        for (bean in mSelectList) {
            if (bean.isSelected) {
                return bean
            }
        }
        return null
    }

    private fun initBaseData() {
        mTitleTV?.text = context.getString(R_2.string.meetingsdk_ai_minutes_apply)
        var name = ""
        if (mData.isNotEmpty()) {
            // Joins at most the first two user names with "、". For example, requests from A, B and
            // C give "A、B", and the full count "3" goes into the plural string.
            for ((index, bean) in mData.withIndex()) {
                if (index < 2) {
                    name += if (TextUtils.isEmpty(name)) {
                        bean.userName
                    } else {
                        "、" + bean.userName
                    }
                } else {
                    break
                }
            }
        }
        // Any type other than AI_SUMMARY_START, including AI_SUMMARY_STOP, gets the close-request
        // wording.
        if (mType == MeetingPopBaseBean.PopType.AI_SUMMARY_START) {
            if (mData.size > 1) {
                mContent?.text =
                    context.getString(
                        R_2.string.meetingsdk_others_applied_to_open_ai_minutes,
                        name,
                        mData.size.toString()
                    )
            } else {
                mContent?.text =
                    context.getString(
                        R_2.string.meetingsdk_argument_applied_to_open_ai_minutes,
                        name
                    )
            }
        } else {
            if (mData.size > 1) {
                mContent?.text = context.getString(
                    R_2.string.meetingsdk_others_applied_to_close_ai_minutes,
                    name, mData.size.toString()
                )
            } else {
                mContent?.text =
                    context.getString(
                        R_2.string.meetingsdk_applied_to_close_ai_minutes,
                        name
                    )
            }
        }
        mLeftButton?.text = context.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_permission_refuse)
        mRightButton?.text = context.getString(R_2.string.meetingsdk_protocol_agree)
    }

    private fun initCheck() {
        if (mType == MeetingPopBaseBean.PopType.AI_SUMMARY_STOP) {
            mLlCheck?.visibility = View.VISIBLE
            mTvCheck?.text = context.getString(R_2.string.meetingsdk_apply_close_ai_minutes)
        }
    }

    private fun initSelect() {
        mSelectTip?.text = context.getString(R_2.string.meetingsdk_content_viewing_permissions)
        // The preselection comes from the first request's permissionKey, or "owner" when there are
        // no requests.
        val permission = if (mData.isEmpty()) {
            "owner"
        } else {
            mData[0].permissionKey
        }
        LogUtil.d(TAG, "initSelect | configPermission = $permission")
        mSelectList.add(
            SelectBean(
                "owner",
                context.getString(R_2.string.meetingsdk_record_permission_initiate),
                false
            )
        )
        mSelectList.add(
            SelectBean(
                "schedule",
                context.getString(R_2.string.meetingsdk_record_permission_schedule),
                false
            )
        )
        mSelectList.add(
            SelectBean(
                "schedule_and_meeting",
                context.getString(R_2.string.meetingsdk_record_permission_schedule_meeting),
                false
            )
        )
        mSelectList.add(
            SelectBean(
                "meeting",
                context.getString(R_2.string.meetingsdk_record_permission_meeting),
                false
            )
        )
        mSelectList.add(
            SelectBean(
                "company",
                context.getString(R_2.string.meetingsdk_record_permission_company),
                false
            )
        )
        // If permissionKey matches none of the five ids, no item is flagged and the label still
        // shows the initiate text. approve then sends "owner" through its fallback.
        var selectName = context.getString(R_2.string.meetingsdk_record_permission_initiate)
        for (bean in mSelectList) {
            if (bean.ids == permission) {
                bean.isSelected = true
                selectName = bean.name
            } else {
                bean.isSelected = false
            }
        }
        mSelectTV?.text = selectName
        val title = context.getString(R_2.string.meetingsdk_summary_and_recording_viewing_permissions) ?: ""
        mSelectRL?.setOnClickListener {
            LogUtil.d(TAG, "Click select")
            // Any earlier selector is closed first, so repeated taps do not stack dialogs.
            closeSelectDialog()
            mSelectDialog = MeetingApplySelectDialog(context, title, mSelectList,
                object : MeetingApplySelectDialog.IApplySelectDialogCB {
                    // The passed dataList is not used; the label is re-read from the shared
                    // mSelectList, which the selector edits in place.
                    override fun back(dataList: List<SelectBean>) {
                        LogUtil.d(TAG, "back | dataList = $dataList")
                        val selectBean = getSelectBean()
                        if (selectBean != null) {
                            mSelectTV?.text = selectBean.name
                        }
                    }

                    override fun close() {
                        LogUtil.d(TAG, "close")
                    }
                })
            mSelectDialog?.show()
        }
    }

    override fun getCB(): IApplyPopDialogCB {
        return mCB
    }

    override fun initData() {
        LogUtil.d(TAG, "initData")
        initBaseData()
        initSelect()
        initCheck()
    }

    override fun isShowCheckBox(): Boolean {
        return mType == MeetingPopBaseBean.PopType.AI_SUMMARY_STOP
    }

    override fun isShowSelect(): Boolean {
        return true
    }

    /**
     * Only the title, content and button texts are redrawn. The permission choice and checkbox
     * keep their state, and the list is not rebuilt or duplicated.
     */
    override fun refresh(data: LinkedList<MeetingPopBaseBean>) {
        LogUtil.d(TAG, "refresh | data = $data")
        mData = data
        // 刷新数据
        initBaseData()
    }

    companion object {
        const val TAG = "MeetingAiApplyPopDialog"
    }
}
