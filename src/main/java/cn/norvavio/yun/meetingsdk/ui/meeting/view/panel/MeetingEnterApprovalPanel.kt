/*
 * A bottom-sheet panel that lists pending requests to join the meeting and lets the host approve
 * or reject one applicant or all of them at once. The list reaches refreshList in two ways:
 * setView passes the current snapshot from DataEngine.dataHelper, and intData passes each live
 * update from its observer. refreshList then swaps the adapter data, switches between the empty
 * tip and the list, and re-checks whether "approve all" may be used. Clicks on the panel's own
 * buttons and on the row buttons all come to onClick, because the panel is passed to the adapter.
 * Each decision is sent through mMeetingWSSCtrl, and a toast is shown only when that call returns
 * true.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter.UserApplyListAdapter
import cn.norvavio.yun.meetingsdk.widget.dialog.MeetingBottomSheetDialog

/**
 * 参会审批-申请列表
 */
class MeetingEnterApprovalPanel : MeetingBottomSheetDialog(), View.OnClickListener {

    private var mRVBody: RecyclerView? = null
    private var mUserApplyAdapter: UserApplyListAdapter? = null

    /**
     * Supplies meeting data for the member limit; when it is null, getMeetingData falls back to a
     * new MeetingData, so the limit becomes 300.
     */
    var mEngine: IMeetingEngine? = null

    /**
     * Must be set by the caller: while it is null, every approve call returns false, so nothing is
     * sent and no toast appears.
     */
    var mMeetingWSSCtrl: IMeetingWSSCtrl? = null

    private var mBackIv: View? = null

    private var mAllApplyBt: TextView? = null
    private var mAllResultBt: TextView? = null
    private var mNullTipsLL: LinearLayout? = null
    private var mBtsLL: LinearLayout? = null


    override fun getLayoutId() = R.layout.meetingsdk_enter_approval_panel

    override fun initView(rootView: View) {
        LogUtil.d(TAG, "initView")
        (context ?: return).let {
            mBackIv = rootView.findViewById(R.id.iv_back)
            mBackIv?.setOnClickListener {
                dismiss()
            }

            mRVBody = rootView.findViewById(R.id.rv_body)
            mRVBody?.layoutManager = LinearLayoutManager(it)
            // The panel is passed in so that clicks on the row buttons reach onClick below.
            mUserApplyAdapter = UserApplyListAdapter(it, this)
            mRVBody?.adapter = mUserApplyAdapter

            mAllApplyBt = rootView.findViewById(R.id.tv_all_apply)
            mAllApplyBt?.setOnClickListener(this)
            mAllResultBt = rootView.findViewById(R.id.tv_all_refuse)
            mAllResultBt?.setOnClickListener(this)

            mNullTipsLL = rootView.findViewById(R.id.ll_null_tips)
            mBtsLL = rootView.findViewById(R.id.ll_button)
        }

    }

    override fun intData() {
        LogUtil.d(TAG, "initData")
        // The observer is tied to the view lifecycle; a null bus or null data gives a null list,
        // which shows the empty state.
        DataEngine.dataHelper.observerMeetingApplyList(viewLifecycleOwner) { b ->
            LogUtil.d(TAG, "initData | observerMeetingApplyList")
            val list = b?.data?.list
            refreshList(list)
        }
    }

    override fun setView() {
        // Shows the data already held, so the panel is not blank before the observer first
        // delivers.
        val meetingApplyList = DataEngine.dataHelper.meetingApplyList
        refreshList(meetingApplyList)
    }

    private fun refreshList(dataList: List<MeetingApplyListBus.Data.ListDTO>?) {
        // Posted to the root view, so the UI changes run on its message queue; if mRootView is
        // null, nothing is refreshed.
        mRootView?.post {
            mUserApplyAdapter?.dataList = dataList

            if (dataList.isNullOrEmpty()) {
                mNullTipsLL?.visibility = View.VISIBLE
                mRVBody?.visibility = View.GONE
                // The buttons are only dimmed, not disabled; clickAllApply and clickAllRefuse do
                // nothing when the apply count is zero or below.
                mBtsLL?.alpha = 0.3f
            } else {
                mNullTipsLL?.visibility = View.GONE
                mRVBody?.visibility = View.VISIBLE
                mBtsLL?.alpha = 1f
            }

            checkAllApplyEnable(dataList)
        }
    }

    /**
     * On an empty list this only resets the alpha and leaves the current click listener as it is.
     * Example: if external joins are restricted and one item has sameCompany null, hasExternal
     * becomes true, so enable is false, the alpha is 0.5 and the listener is removed.
     */
    private fun checkAllApplyEnable(dataList: List<MeetingApplyListBus.Data.ListDTO?>?) {
        if (dataList.isNullOrEmpty()) {
            mAllApplyBt?.alpha = 1f
            return
        }
        // 是否存在非同企业的申请者
        var hasExternal = false
        for (dto in dataList) {
            // A null item or a null sameCompany counts as external, the same as false.
            if (true != dto?.sameCompany) {
                hasExternal = true
                break
            }
        }
        //不能批准外部用户
        val enable = !DataEngine.dataHelper.isExternalMemberJoinRestricted() || !hasExternal

        mAllApplyBt?.let {
            it.alpha = if (enable) 1f else 0.5f
            // Removing the listener blocks clicks entirely; the next refresh with an allowed list
            // sets it back.
            it.setOnClickListener(
                if (enable) {
                    this
                } else {
                    null
                }
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_all_apply -> {
                clickAllApply()
            }

            R.id.tv_all_refuse -> {
                clickAllRefuse()
            }

            // These ids come from the adapter rows, whose view tag holds the item position.
            R.id.bt_refuse -> {
                clickRefuse(v)
            }

            R.id.bt_apply -> {
                clickApply(v)
            }
        }
    }

    private fun clickApply(v: View?) {
        LogUtil.d(TAG, "clickApply() called")
        // A view without an Int tag is ignored, and so is a position for which the adapter returns
        // no item.
        if (v != null && v.tag is Int) {
            val position = v.tag as Int
            val item = mUserApplyAdapter?.getItem(position)
            val itemData = item ?: return
            if (approve(
                    itemData.accountId,
                    itemData.enterApplyRecordId,
                    itemData.accountType,
                    true,
                    itemData.uniqueId
                )
            ) {
                ToastUtil.showCenterToast(
                    getString(
                        R.string.meetingsdk_apply_agree_join,
                        itemData.name
                    )
                )
            }
        }
    }

    private fun clickRefuse(v: View?) {
        LogUtil.d(TAG, "clickRefuse() called")
        if (v != null && v.tag is Int) {
            val item = mUserApplyAdapter?.getItem(v.tag as Int)
            val itemData = item ?: return
            if (approve(
                    itemData.accountId,
                    itemData.enterApplyRecordId,
                    itemData.accountType,
                    false,
                    itemData.uniqueId
                )
            ) {
                ToastUtil.showCenterToast(
                    getString(
                        R.string.meetingsdk_apply_reject_join,
                        itemData.name
                    )
                )
            }
        }
    }

    private fun clickAllRefuse() {
        LogUtil.d(TAG, "clickAllRefuse() called")
        // The count comes from meetingApplyCount, not from the adapter list, and the toast shows
        // that number.
        val applyCount = getMeetingApplyCount()
        if (applyCount <= 0) {
            return
        }
        if (approveBatch(false)) {
            val msg = getString(R.string.meetingsdk_apply_reject_join_count, applyCount.toString())
            ToastUtil.showCenterToast(msg)
        }

    }


    private fun clickAllApply() {
        LogUtil.d(TAG, "clickAllApply() called")
        val applyCount = getMeetingApplyCount()
        if (applyCount <= 0) {
            return
        }

        // 超过人数
        if (getInMeetingCount() + applyCount > getMeetingMaxCount()) {
            TipsDialogFragment.Builder()
                .setTitle(AppUtil.getString(R.string.meetingsdk_title_approve, ""))
                .setContent(AppUtil.getString(R.string.meetingsdk_text_a6e6ab))
                .setConfirm(AppUtil.getString(R.string.meetingsdk_all_ok, ""))
                .setCancel(AppUtil.getString(R.string.meetingsdk_cancel_action))
                .setCallback(object : TipsDialogFragment.Callback {
                    override fun onConfirmClick() {
                        if (approveBatch(true)) {
                            val msg = getString(
                                R.string.meetingsdk_apply_agree_join_count,
                                applyCount.toString()
                            )
                            ToastUtil.showCenterToast(msg)
                        }
                    }

                    override fun onCancelClick() {

                    }
                })
                .build()
                .show(fragmentManager ?: return, "FullCountDialog")
        } else {
            if (approveBatch(true)) {
                val msg = getString(
                    R.string.meetingsdk_apply_agree_join_count,
                    applyCount.toString()
                )
                ToastUtil.showCenterToast(msg)
            }
        }
    }

    private fun getMeetingApplyCount(): Int {
        return DataEngine.dataHelper.meetingApplyCount
    }

    private fun getInMeetingCount(): Int {
        return DataEngine.dataHelper.getComUserListSize()
    }

    private fun getMeetingMaxCount(): Int {
        // 300 is used when the meeting info or its limit is null.
        return getMeetingData()?.meetingInfoSimp?.maxUserCountLimit ?: 300
    }

    private fun approveBatch(approveFlag: Boolean): Boolean {
        // Returns true only when the controller exists and reports true.
        return true == mMeetingWSSCtrl?.enterMeetingApproveBatch(approveFlag)
    }

    private fun approve(
        accountId: String?,
        enterApplyRecordId: String?,
        accountType: Int?,
        approveFlag: Boolean,
        uniqueId: String?
    ): Boolean {
        return true == mMeetingWSSCtrl?.enterMeetingApprove(
            accountId,
            enterApplyRecordId,
            accountType ?: 1,
            approveFlag,
            uniqueId
        )
    }

    /**
     * Also returns a new MeetingData when the engine returns null, so callers normally receive a
     * non-null value.
     */
    fun getMeetingData(): MeetingData? = mEngine?.getMeetingData() ?: MeetingData()

    fun isShowIng(): Boolean {
        // True only while the underlying dialog exists and is showing.
        return dialog?.isShowing == true
    }

    companion object {
        const val TAG = "MeetingEnterApprovalPanel"
    }
}
