/*
 * Shows the list of raised hands as a RecyclerView of HandUpData items, all supplied by
 * HandUpViewModel. initData fills the adapter and title from a one-time snapshot of the list. The
 * observers in dataObserver then keep it current through full-list replacements, single
 * add/change/remove actions and count updates. Tapping an item asks the view model for that user's
 * operations and shows them in a bottom menu, which can pin, unpin or open a user info dialog.
 * That dialog is closed again when its user leaves the list.
 */
package com.cydelix.meeting.handup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.CountFormatUtil
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.view.UserInfoDialog
import com.cydelix.user.view.UserMenu
import com.cydelix.user.view.UserMenuDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 举手列表
 */
@InMeeting
class HandUpListActivity : BaseSkinCompactActivity() {

    private val TAG = "HandUpListActivity"

    /**
     * Every init method and observer reads this, so it must be assigned before they run; an
     * earlier read throws UninitializedPropertyAccessException.
     */
    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel

    /**
     * Each view is looked up on first access, so these must not be touched before the layout from
     * getLayoutId is in place.
     */
    internal val gnetHandupBarTitle: TextView by lazy { findViewById(R_2.id.gnetHandupBarTitle) }
    private val gnetHandupClose: ImageView by lazy { findViewById(R_2.id.gnetHandupClose) }
    private val gnetHandupListRv: RecyclerView by lazy { findViewById(R_2.id.gnetHandupListRv) }
    internal val gnetHandupStatus: TextView by lazy { findViewById(R_2.id.gnetHandupStatus) }
    internal val gnetHandupStopAll: TextView by lazy { findViewById(R_2.id.gnetHandupStopAll) }

    private lateinit var handUpListAdapter: HandUpListAdapter
    /**
     * Holds the last menu popup so a second tap cannot open another menu while one is showing.
     */
    private var dialog: BottomPopupView? = null
    /**
     * Kept so that both list observers can close the info dialog once its user is no longer in the
     * list.
     */
    private var userDialog: UserInfoDialog? = null
    /**
     * Set only by the stop-all button and cleared after the completion toast, so the toast follows
     * a user-started stop and not a list that empties by itself.
     */
    private var isStopAllSpeak = false

    override fun getLayoutId(): Int = R_2.layout.gnet_activity_handup_list

    override fun initView() {
        gnetHandupListRv.layoutManager = LinearLayoutManager(this)
        handUpListAdapter = HandUpListAdapter()
        handUpListAdapter.onClickCallBack = object : HandUpListAdapter.OnClickCallBack {
            override fun onClick(data: HandUpData) {
                handUpViewModel.handleHandUpAction(data)
            }

            override fun onItemClick(handUpData: HandUpData) {
                showUserOperationPop(handUpData)
            }

            override fun onPreviewPhoto(path: String?) {
                path?.let {
                    MediaHelper.previewPhoto(this@HandUpListActivity, GNetMedia(path, ""))
                }
            }
        }

        gnetHandupListRv.adapter = handUpListAdapter
        // With no item animator, the add, change and remove calls from the action observer take
        // effect without animation.
        gnetHandupListRv.itemAnimator = null
        hideStatusWhenLandscape()
    }

    override fun initListener() {
        super.initListener()

        gnetHandupClose.setOnClickListener { finish() }
        gnetHandupStopAll.setOnClickListener {
            isStopAllSpeak = true
            handUpViewModel.handleStopAllSpeak()
        }
    }

    override fun initData() {
        super.initData()
        val dataList = handUpViewModel.getHandUpList()
        val count = dataList.size
        handUpListAdapter.setData(dataList)
        gnetHandupBarTitle.text = CountFormatUtil.formatCountString(this, R_2.string.gnet_meeting_handup_title, count)
        MainScope().launch {
            // Entries in state 2 count as speaking, and the title then counts only the rest, e.g.
            // 5 entries with 2 in state 2 give a title count of 3.
            val speakingCount = dataList.count { it.state == 2 }
            gnetHandupStatus.visibility = View.GONE
            if (speakingCount > 0) {
                val handUpCount = count - speakingCount
                gnetHandupBarTitle.text = CountFormatUtil.formatCountString(this@HandUpListActivity, R_2.string.gnet_meeting_handup_title, handUpCount)
            }
            // The stop-all button is hidden for an empty list.
            gnetHandupStopAll.visibility = if (count <= 0) View.GONE else View.VISIBLE
        }
    }

    override fun dataObserver() {
        handUpViewModel.handUpListData.observe(this) {
            // If the role check fails on any update, the screen closes instead of showing the new
            // list.
            if (!ConfigService.hasShowHandUpListRole()) {
                finish()
            } else {
                handUpListAdapter.setData(it)
                userDialog?.let { dialog ->
                    if (dialog.isVisible) {
                        // The open info dialog is dismissed when no entry in the new list has its
                        // userId.
                        val hasFind = it.find { data -> data.userId == dialog.userId } != null
                        if (!hasFind) {
                            dialog.dismiss()
                        }
                    }
                }
            }
        }

        handUpViewModel.handUpActionData.observe(this) {
            // Action 1 adds, 2 changes and 3 removes a single entry; any other value is ignored.
            when (it.action) {
                1 -> {
                    handUpListAdapter.addData(it.data)
                }
                2 -> {
                    handUpListAdapter.changeData(it.data)
                }
                3 -> {
                    handUpListAdapter.removeData(it.data)
                    userDialog?.let { dialog ->
                        if (dialog.isVisible) {
                            if (dialog.userId == it.data.userId) {
                                dialog.dismiss()
                            }
                        }
                    }
                }
            }
        }
        handUpViewModel.handUpCountData.observe(this) {
            gnetHandupStatus.visibility = View.GONE
            if (it.speaking > 0) {
                // For example, total 4 with 1 speaking shows 3; with none speaking the full total
                // is shown.
                val handUpCount = it.total - it.speaking
                gnetHandupBarTitle.text = CountFormatUtil.formatCountString(this, R_2.string.gnet_meeting_handup_title, handUpCount)
            } else {
                gnetHandupBarTitle.text = CountFormatUtil.formatCountString(this, R_2.string.gnet_meeting_handup_title, it.total)
            }
            gnetHandupStopAll.visibility = if (it.total > 0) View.VISIBLE else View.GONE
            // The toast appears only when a stop-all request was made and the total has reached
            // zero.
            if (it.total == 0 && isStopAllSpeak) {
                showToast(R_2.string.gnet_meeting_handup_stop_all_completed)
                isStopAllSpeak = false
            }
        }
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    /**
     * 显示操作用户pop
     */
    private fun showUserOperationPop(user: HandUpData) {
        val menuList = handUpViewModel.getUserOperations(this, user)
        // When the user has no available operations, no menu is shown.
        if (menuList.isEmpty()) {
            return
        }
        if (dialog?.isShow == true) {
            return
        }
        dialog = UserMenuDialog(this, menuList, user.user?.displayName, user.user?.uniqueKey ?: 0L, user = user.user)
        (dialog as UserMenuDialog).menuChoseCallback = object : UserMenuDialog.MenuChoseCallback {
            override fun onMenuChose(menu: UserMenu, parentPosition: Int, childPosition: Int) {
                // Menu entries are matched by comparing their titles with localized strings, so
                // changing those strings changes which action runs; a disabled entry only shows
                // its hint, or an empty toast when it has none.
                if (!menu.enabled) {
                    showToast(menu.disableHint ?: "")
                } else if (menu.title == getString(R_2.string.gnet_meeting_bring_front)) {
                    handUpViewModel.setHandUpTop(user)
                } else if (menu.title == getString(R_2.string.gnet_meeting_cancel_front)) {
                    handUpViewModel.cancelHandUpTop(user)
                } else if (menu.title == getString(R_2.string.gnet_meeting_info)) {
                    if (user.user == null) {
                        // When the item has no user, a GNetUser carrying only its liveId (empty
                        // when null) is created and stored back on the item, so later taps reuse
                        // it.
                        user.user = GNetUser().apply { liveId = user.liveId ?: "" }
                    }
                    userDialog = UserInfoDialog(user.user!!)
                    userDialog?.show(supportFragmentManager)
                }
            }
        }
        // The popup is shown only if it is not already visible.
        if ((dialog as? UserMenuDialog)?.isShow == false) {
            showCustomDialog(dialog as UserMenuDialog)
        }
    }

    /**
     * 显示自定义弹窗
     */
    private fun showCustomDialog(dialog: BasePopupView) {
        LogUtil.i(TAG, "showCustomDialog --->")
        // The popup gets a shadow background and cannot be dragged away.
        GNetPopup.Builder(this)
            .hasShadowBg(true)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }
}
