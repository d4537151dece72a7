/*
 * Shows a full-screen dialog listing invited users in two expandable groups, with per-user and
 * bulk call, hang-up and delete actions that are sent to QSFeatureManager. The user list comes
 * from QSFeatureManager.inviteDataList when the view is created, and later from
 * notifyIvsListChange. Each update passes through collectGroupData, which puts users with state 0
 * or 3 into group type 0 and everyone else into group type 1, and then through handleBtn and
 * refreshEmpty, which set the bulk buttons and the empty view. mCurDataType keeps each group
 * type's expanded flag across rebuilds. An empty list starts a 2-second timer that closes the
 * dialog.
 */
package com.dalralia.sdk.cydelix.feature.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.RelativeLayout

import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.sdk.cydelix.R_2
import com.dalralia.sdk.cydelix.feature.IQSDataListener
import com.dalralia.sdk.cydelix.feature.QSFeatureManager
import com.dalralia.sdk.cydelix.feature.bean.QSInviteUserBeanWarp
import com.dalralia.sdk.cydelix.feature.bean.QSInviteUserGroupBean

/**
 * Description 呼叫主界面
 */
class CallDialogNew : CommonDialogFragment(), View.OnClickListener, IQSDataListener {

    /**
     * View references are filled by initView from the inflated root and stay null if a lookup
     * fails, so every use goes through a safe call.
     */
    private var mList: ExpandableListView? = null
    private var mCancelAllBtn: Button? = null
    private var mCallAllBtn: Button? = null
    private var mEmptyRL: RelativeLayout? = null

    /**
     * Stays null if the activity was null when initView ran; then no groups are shown and both
     * bulk buttons stay hidden.
     */
    private var mAdapter: CallAdapterNew? = null
    private var mRootView: View? = null
    /**
     * Maps a group type (0 or 1) to whether that group was last expanded. It is keyed by type
     * rather than list position because the type-1 group moves from index 1 to index 0 whenever
     * the type-0 group is empty.
     */
    private var mCurDataType = hashMapOf<Int, Boolean>()


    companion object {
        const val TAG = "CallDialogNew"
    }

    /**
     * Returns true only when the fragment is visible, attached and resumed at the same time.
     */
    fun isShow(): Boolean {
        return isVisible && isAdded && isResumed
    }

    /**
     * Reports the opening to QSFeatureManager.inviteCb, but only when that callback is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate")
        QSFeatureManager.inviteCb?.openCallSuccess()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        LogUtil.d(TAG, "onCreateView")
        // The layout is inflated with a null root, so its own root layout params are dropped;
        // onStart sizes the window instead.
        mRootView = inflater.inflate(R_2.layout.cydelix_call_main_new, null, false)
        initView()
        return mRootView
    }

    /**
     * Only btn_cancel_all and btn_call_all are given this dialog as their click listener here.
     * onClick also handles tv_opt, btn_call, btn_hang_up and btn_del, and the dialog is handed to
     * CallAdapterNew as its second argument.
     */
    private fun initView() {
        //关闭按钮
        mRootView?.findViewById<View>(R_2.id.iv_back)?.setOnClickListener {
            LogUtil.d(TAG, "iv_back click")
            dismiss()
        }
        mEmptyRL = mRootView?.findViewById(R_2.id.rl_empty)
        mList = mRootView?.findViewById(R_2.id.rl_body)
        // The adapter needs the activity as its context; if activity is null, mAdapter and the
        // list's adapter are never set.
        activity?.run {
            //列表适配器
            mAdapter = CallAdapterNew(this, this@CallDialogNew)
        }
        mAdapter?.run { mList?.setAdapter(this) }
        //取消全部按钮
        mCancelAllBtn = mRootView?.findViewById(R_2.id.btn_cancel_all)
        mCancelAllBtn?.setOnClickListener(this)
        //呼叫全部按钮
        mCallAllBtn = mRootView?.findViewById(R_2.id.btn_call_all)
        mCallAllBtn?.setOnClickListener(this)
    }

    /**
     * Order matters here: groups must be loaded into the adapter before handleBtn reads
     * mAdapter.groupList. The listener is registered last, so updates only arrive once the views
     * and adapter are ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated")
        //默认都展开分组
        mCurDataType[0] = true
        mCurDataType[1] = true
        mAdapter?.run {
            val dataList = collectGroupData(QSFeatureManager.inviteDataList)
            groupList = dataList
        }
        handleBtn()
        // The expand and collapse listeners look up the group at the given position and record its
        // type. That way a later rebuild restores the user's choice even if the group has moved to
        // a different position.
        mList?.run {
            setOnGroupExpandListener { groupPosition ->
                val group = mAdapter?.getGroup(groupPosition)
                group?.run {
                    val type = this.type
                    LogUtil.d(TAG, "onGroupExpandListener | type = $type")
                    mCurDataType[type] = true
                }
            }
            setOnGroupCollapseListener { groupPosition ->
                val group = mAdapter?.getGroup(groupPosition)
                group?.run {
                    val type = this.type
                    LogUtil.d(TAG, "onGroupCollapseListener | type = $type")
                    mCurDataType[type] = false
                }
            }
        }
        // refreshEmpty gets the raw user list, not the grouped one, so the dialog counts as empty
        // only when there are no users at all.
        refreshEmpty(QSFeatureManager.inviteDataList)
        // Expansion is posted to the list so it runs after the adapter's new groups are laid out.
        expandAll()
        QSFeatureManager.addLis(this)
    }

    /**
     * Removes the pending auto-close and unregisters from QSFeatureManager. Without this, the
     * runnable or a list update could reach the fragment after it is destroyed.
     */
    override fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
        mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable)
        QSFeatureManager.removeLis(this)
        super.onDestroy()

    }

    /**
     * The size and background are applied in onStart because the dialog window exists by then. The
     * transparent background lets the layout fill the whole screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Each action copies the tagged bean with QSInviteUserBeanWarp.copy before changing call_type,
     * so the adapter's own items are never modified. The result is passed as a list, even for a
     * single user.
     */
    override fun onClick(v: View?) {
        LogUtil.d(TAG, "onClick")
        val id = v?.id
        when (id) {
            R_2.id.btn_cancel_all -> {
                LogUtil.d(TAG, "click btn_cancel_all")
                val dataList = mAdapter?.groupList
                if (dataList.isNullOrEmpty()) {
                    LogUtil.d(TAG, "tv_opt click dataList is null")
                    return
                }
                // Cancel-all takes every user in the type-0 group (state 0 or 3), with no
                // filtering.
                val hangUps = dataList.find { it.type == 0 }
                if (hangUps == null) {
                    LogUtil.d(TAG, "tv_opt click hangUps is null")
                    return
                }
                val childList = hangUps.childList
                // If the type-0 group has a null childList, an empty list is still passed to
                // cancelByPage.
                val list = arrayListOf<QSInviteUserBeanWarp>()
                childList?.forEach {
                    val newData = QSInviteUserBeanWarp.copy(it)
                    list.add(newData)
                }
                QSFeatureManager.cancelByPage(list)
            }
            R_2.id.btn_call_all -> {
                LogUtil.d(TAG, "click btn_call_all")
                val dataList = mAdapter?.groupList
                if (dataList.isNullOrEmpty()) {
                    LogUtil.d(TAG, "tv_opt click dataList is null")
                    return
                }
                // Call-all uses only the type-1 group, and users flagged disable_invite are
                // skipped.
                val calls = dataList.find { it.type == 1 }
                if (calls == null) {
                    LogUtil.d(TAG, "tv_opt click calls is null")
                    return
                }
                val list = arrayListOf<QSInviteUserBeanWarp>()
                calls.childList?.forEach {
                    if (!it.disable_invite) {
                        val newData = QSInviteUserBeanWarp.copy(it)
                        // Picks the call route for each user: a wps_user_id above 0 gives
                        // call_type 0, otherwise a non-empty phone_num gives 1, and if neither
                        // applies the copied call_type is kept. For example, id 0 with a phone
                        // number gives 1.
                        if (newData.wps_user_id > 0) {
                            newData.call_type = 0
                        } else if (!newData.phone_num.isNullOrEmpty()) {
                            newData.call_type = 1
                        }
                        list.add(newData)
                    }
                }
                // Unlike cancel-all, nothing is sent when every user is skipped.
                if (list.isNotEmpty()) {
                    QSFeatureManager.callByPage(list)
                }
            }
            // The view's tag holds the group type: 0 runs the same cancel-all path as
            // btn_cancel_all, and any other value runs the call-all path.
            R_2.id.tv_opt -> {
                val type = v?.tag as Int
                LogUtil.d(TAG, "tv_opt click | type=$type")
                if (type == 0) {
                    val dataList = mAdapter?.groupList
                    if (dataList.isNullOrEmpty()) {
                        LogUtil.d(TAG, "tv_opt click dataList is null")
                        return
                    }
                    val hangUps = dataList.find { it.type == 0 }
                    if (hangUps == null) {
                        LogUtil.d(TAG, "tv_opt click hangUps is null")
                        return
                    }
                    val childList = hangUps.childList
                    val list = arrayListOf<QSInviteUserBeanWarp>()
                    childList?.forEach {
                        val newData = QSInviteUserBeanWarp.copy(it)
                        list.add(newData)
                    }
                    QSFeatureManager.cancelByPage(list)
                } else {
                    val dataList = mAdapter?.groupList
                    if (dataList.isNullOrEmpty()) {
                        LogUtil.d(TAG, "tv_opt click dataList is null")
                        return
                    }
                    val calls = dataList.find { it.type == 1 }
                    if (calls == null) {
                        LogUtil.d(TAG, "tv_opt click calls is null")
                        return
                    }
                    val list = arrayListOf<QSInviteUserBeanWarp>()
                    calls.childList?.forEach {
                        if (!it.disable_invite) {
                            val newData = QSInviteUserBeanWarp.copy(it)
                            if (newData.wps_user_id > 0) {
                                newData.call_type = 0
                            } else if (!newData.phone_num.isNullOrEmpty()) {
                                newData.call_type = 1
                            }
                            list.add(newData)
                        }
                    }
                    if (list.isNotEmpty()) {
                        QSFeatureManager.callByPage(list)
                    }
                }
            }
            // The tag holds the row's bean. A null tag just logs and returns.
            R_2.id.btn_call -> {
                val data = v?.tag as QSInviteUserBeanWarp?
                LogUtil.d(TAG, "btn_call click | data=$data")
                if (data == null) {
                    LogUtil.d(TAG, "btn_call click data is null")
                    return
                }
                val list = arrayListOf<QSInviteUserBeanWarp>()
                val newData = QSInviteUserBeanWarp.copy(data)
                // A single call always uses call_type 0, whatever the user's id or phone.
                newData.call_type = 0
                list.add(newData)
                QSFeatureManager.callByPage(list)
            }
            // Hang-up sends the copied bean to cancelByPage without changing call_type.
            R_2.id.btn_hang_up -> {
                val data = v?.tag as QSInviteUserBeanWarp?
                LogUtil.d(TAG, "btn_hang_up click | data=$data")
                if (data == null) {
                    LogUtil.d(TAG, "btn_hang_up click data is null")
                    return
                }
                val list = arrayListOf<QSInviteUserBeanWarp>()
                val newData = QSInviteUserBeanWarp.copy(data)
                list.add(newData)
                QSFeatureManager.cancelByPage(list)
            }
            R_2.id.btn_del -> {
                val data = v?.tag as QSInviteUserBeanWarp?
                LogUtil.d(TAG, "btn_del click | data=$data")
                if (data == null) {
                    LogUtil.d(TAG, "btn_del click data is null")
                    return
                }
                val list = arrayListOf<QSInviteUserBeanWarp>()
                val newData = QSInviteUserBeanWarp.copy(data)
                // Delete sends the copy to callByPage with call_type forced to 1.
                newData.call_type = 1
                list.add(newData)
                QSFeatureManager.callByPage(list)
            }
        }
    }


    /**
     * Receives list updates from QSFeatureManager and does all view work inside ThreadManager's
     * runOnUi block. A null or empty list clears the groups, hides both bulk buttons and starts
     * the auto-close timer.
     */
    override fun notifyIvsListChange(data: List<QSInviteUserBeanWarp>?) {
        LogUtil.d(TAG, "notifyIvsListChange data = $data")
        ThreadManager.getInstance().runOnUi {
            mAdapter?.groupList = collectGroupData(data)
            refreshEmpty(data)
            handleBtn()
            // Posted so expand and collapse run after the adapter has taken the new groups.
            // Calling them directly could target positions from the old list.
            mList?.post {
                val curDataList = mAdapter?.groupList
                LogUtil.d(TAG, "notifyIvsListChange | expand if need curDataList is $curDataList")
                if (curDataList.isNullOrEmpty()) {
                    return@post
                }
                val length = curDataList.size
                // Restores each group from mCurDataType by its type. A type missing from the map
                // counts as collapsed; for example, {0: true, 1: false} expands index 0 and
                // collapses index 1.
                for (index in 0 until length) {
                    val data = curDataList[index]
                    val type = data.type
                    val isExpand = mCurDataType[type]
                    LogUtil.d(TAG, "notifyIvsListChange | index = $index  type = $type  isExpand = $isExpand")
                    if (isExpand == true) {
                        mList?.expandGroup(index)
                    } else {
                        mList?.collapseGroup(index)
                    }
                }
            }
        }
    }


    /**
     * Returns null for null input, otherwise zero to two groups in a fixed order: type 0 first,
     * then type 1. For example, states [0, 2, 3] give type 0 with the state-0 and state-3 users,
     * and type 1 with the state-2 user.
     */
    private fun collectGroupData(sourceList: List<QSInviteUserBeanWarp>?): List<QSInviteUserGroupBean>? {
        LogUtil.d(TAG, "collectGroupData sourceList = $sourceList")
        if (sourceList == null) {
            LogUtil.d(TAG, "collectGroupData sourceList is null")
            return null
        }
        val dataList = arrayListOf<QSInviteUserGroupBean>()
        val type0List = arrayListOf<QSInviteUserBeanWarp>()
        val type1List = arrayListOf<QSInviteUserBeanWarp>()
        sourceList.forEach { warp ->
            if (warp.state == 0 || warp.state == 3) {
                type0List.add(warp)
            } else {
                type1List.add(warp)
            }
        }
        // A group is added only when it has users, so an empty list gives an empty result, not
        // null.
        if (type0List.isNotEmpty()) {
            val type0Bean = QSInviteUserGroupBean().apply {
                type = 0
                childList = type0List
            }
            dataList.add(type0Bean)
        } else {
            // A missing group's flag is reset to expanded, so it opens when it comes back even if
            // the user had collapsed it before.
            mCurDataType[0] = true
        }
        if (type1List.isNotEmpty()) {
            val type1Bean = QSInviteUserGroupBean().apply {
                type = 1
                childList = type1List
            }
            dataList.add(type1Bean)
        } else {
            mCurDataType[1] = true
        }
        return dataList
    }

    /**
     * True only when the type-1 group exists and has at least one child with disable_invite false.
     */
    private fun hasCallableUser(dataList: List<QSInviteUserGroupBean>?): Boolean {
        return dataList?.find { it.type == 1 }?.childList?.find { !it.disable_invite } != null
        //TODO 确认这个disable_invite是否有效
    }

    /**
     * Call-all is enabled and disabled through clickability and alpha, whereas cancel-all switches
     * its text colour.
     */
    private fun ableCallAllBtn() {
        LogUtil.d(TAG, "ableCallAllBtn")
        mCallAllBtn?.isClickable = true
        mCallAllBtn?.alpha = 1.0f
    }

    private fun ableCancelAllBtn() {
        LogUtil.d(TAG, "ableCancelAllBtn")
        mCancelAllBtn?.isClickable = true
        mCancelAllBtn?.setTextColor(resources.getColor(R_2.color.cydelix_text_btn_white))
    }

    private fun disableCallAllBtn() {
        LogUtil.d(TAG, "disableCallAllBtn")
        mCallAllBtn?.isClickable = false
        mCallAllBtn?.alpha = 0.3f
    }

    private fun disableCancelAllBtn() {
        LogUtil.d(TAG, "disableCancelAllBtn")
        mCancelAllBtn?.isClickable = false
        mCancelAllBtn?.setTextColor(resources.getColor(R_2.color.cydelix_text_btn_white_disable))
    }

    /**
     * Both bulk buttons are hidden when there are no groups. Otherwise both are shown, and each
     * one is enabled or disabled separately.
     */
    private fun handleBtn() {
        val dataList = mAdapter?.groupList
        LogUtil.d(TAG, "handleBtn dataList = $dataList")
        if (dataList.isNullOrEmpty()) {
            mCancelAllBtn?.visibility = View.GONE
            mCallAllBtn?.visibility = View.GONE
        } else {
            mCancelAllBtn?.visibility = View.VISIBLE
            mCallAllBtn?.visibility = View.VISIBLE
            var isType0 = false
            var isType1 = false
            dataList.forEach {
                if (it.type == 0) {
                    isType0 = true
                }
                if (it.type == 1) {
                    isType1 = true
                }
            }
            LogUtil.d(TAG, "handleBtn isType0 = $isType0, isType1 = $isType1")
            //操作取消所有按钮是否可用
            if (isType0) {
                ableCancelAllBtn()
            } else {
                disableCancelAllBtn()
            }
            //操作呼叫所有按钮是否可用
            if (isType1 && hasCallableUser(dataList)) {
                ableCallAllBtn()
            } else {
                disableCallAllBtn()
            }
        }
    }


    /**
     * Expands every current group once the list's pending layout has run. It does nothing when
     * there is no adapter or the group count is 0.
     */
    private fun expandAll() {
        mList?.post {
            val count = mAdapter?.groupCount ?: 0
            if (count > 0) {
                for (i in 0 until count) {
                    mList?.expandGroup(i)
                }
            }
        }
    }

    /**
     * Uses the main looper, so the auto-close runnable runs on the UI thread no matter which
     * thread scheduled it.
     */
    private val mAutoCloseHandler = Handler(Looper.getMainLooper())
    private val mAutoCloseRunnable = Runnable {
        LogUtil.d(TAG, "auto close after empty timeout")
        // The runnable can fire after the fragment is detached. Calling dismiss then would fail,
        // so it checks isAdded first. It can also fire after the activity saved its state (the app
        // went to the background), where only a dismiss allowing state loss does not throw.
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Each call first removes any pending auto-close. Repeated empty updates therefore restart the
     * 2000 ms countdown rather than stacking, and a non-empty update cancels it.
     */
    private fun refreshEmpty(data: List<QSInviteUserBeanWarp>?) {
        if (data.isNullOrEmpty()) {
            mEmptyRL?.visibility = View.VISIBLE
            mList?.visibility = View.GONE
            mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable)
            mAutoCloseHandler.postDelayed(mAutoCloseRunnable, 2000L)
        } else {
            mEmptyRL?.visibility = View.GONE
            mList?.visibility = View.VISIBLE
            mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable)
        }
    }
}
