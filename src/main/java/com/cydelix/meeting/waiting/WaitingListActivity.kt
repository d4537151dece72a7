/*
 * Shows the people in a meeting's waiting room and lets the host admit or remove them one at a
 * time or all together, open a private chat with one of them, or open the waiting-room chat. The
 * view model's live data drives the screen: each new user list refreshes the title count, the
 * adapter and the bulk-action bar, and can close an open user menu. Row clicks go back to the view
 * model, and removals and "remove all" go through a confirmation popup first. The layout is
 * rebuilt in code for portrait or landscape at start and on every configuration change.
 */
package com.cydelix.meeting.waiting

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.common.LoadingDialog
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.chat.ui.WaitingRoomChatActivity
import com.cydelix.meeting.waiting.adapter.WaitingListAdapter
import com.cydelix.meeting.waiting.vm.WaitingListViewModel
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.cydelix.user.view.UserMenu
import com.cydelix.user.view.UserMenuDialog

@InMeeting
class WaitingListActivity : BaseSkinCompactActivity() {
    /**
     * The user menu that is open now, if any; kept so a second tap can't stack a new menu and so
     * the list observer can close it.
     */
    private var dialog: BottomPopupView? = null
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    private fun dp2px(dp: Int): Int = DisplayHelper.dp2px(this, dp)

    @BindViewModel
    lateinit var viewModel: WaitingListViewModel

    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }
    private val tv_title: TextView by lazy {
        findViewById(R.id.tv_title)
    }
    private val tv_close: TextView by lazy {
        findViewById(R.id.tv_close)
    }
    private val btnMsg: View by lazy {
        findViewById(R.id.btnMsg)
    }
    private val outAll: TextView by lazy {
        findViewById(R.id.outAll)
    }
    private val joinAll: TextView by lazy {
        findViewById(R.id.joinAll)
    }
    private val gnetStatusBar : View by lazy {
        findViewById(R.id.gnetStatusBar)
    }
    private val btnGroupAllow: RelativeLayout by lazy {
        findViewById(R.id.btnGroupAllow)
    }
    private val totalUnRead: TextView by lazy {
        findViewById(R.id.totalUnRead)
    }

    /**
     * Row callbacks: a row tap opens the menu only when the row has a user, join admits at once,
     * and remove asks for confirmation before calling the view model.
     */
    private val adapter: WaitingListAdapter by lazy {
        WaitingListAdapter().apply {
            setOnClickCallBack(object : WaitingListAdapter.OnClickCallBack {
                override fun onItemClick(waitingData: WaitingData) {
                    waitingData.user?.let { user ->
                        showUserOperationPop(user)
                    }
                }

                override fun onJoinClick(waitingData: WaitingData) {
                    viewModel.accessUserJoin(waitingData.userId)
                }

                override fun onOutClick(waitingData: WaitingData) {
                    val string =
                        getString(R.string.gnet_dialog_confirm_out, waitingData.user?.userName)
                    showConfirmDialog(string) {
                        viewModel.moveUserOut(waitingData.userId)
                    }
                }
            })
        }
    }

    /**
     * Shared popup settings: the status bar is kept only in portrait, and each popup is destroyed
     * on dismiss, since every call builds a new one.
     */
    private fun popBuilder(): GNetPopup.Builder {
        return GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)//对于只使用一次的弹窗，推荐设置这个
            .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(true)
            .isClickThrough(false) //点击透传
    }

    /**
     * Modal confirm popup that touching outside or pressing back can't close, so the user must
     * choose; the listener runs only on the confirm button.
     */
    private fun showConfirmDialog(
        content: String, confirmListener: OnConfirmListener
    ): BasePopupView {
        return popBuilder()
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(
                getString(R.string.gnet_prompt),
                content,
                getString(R.string.gnet_confirm_cancel),
                getString(R.string.gnet_confirm_sure),
                confirmListener, null, false
            ).show()
    }

    /**
     * Starts from a new builder rather than popBuilder, so the custom popup gets a shadow and no
     * drag but none of the status-bar or destroy settings.
     */
    private fun showCustomDialog(dialog: BasePopupView) {
        GNetPopup.Builder(this)
            .hasShadowBg(true)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * Single-button prompt with an empty cancel label; confirming goes back through onBackPressed.
     */
    private fun showTipDialog(@StringRes contentResId: Int): BasePopupView {
        return popBuilder()
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(
                getString(R.string.gnet_prompt),
                getString(contentResId), "", getString(R.string.gnet_alert_dialog_sure), {
                    onBackPressed()
                }, {}, true
            ).show()
    }


    /**
     * Opens the per-user menu, which holds one section with just the private chat item.
     */
    private fun showUserOperationPop(user: GNetUser) {

        val data = listOf(
            listOf(
                UserMenu(
                    13,
                    title = getString(R.string.gnet_meeting_private_chat)
                )
            )
        )
        // A menu that is still showing blocks a new one, so quick repeated taps open only one.
        if (dialog != null && dialog!!.isShow()) {
            return
        }

        val dialog = UserMenuDialog(
            context = this,
            menuSectionArray = data,
            displayName = user.displayName,
            uniKey = user.uniqueKey,
            user = user
        ).apply {
            menuChoseCallback = object : UserMenuDialog.MenuChoseCallback {
                override fun onMenuChose(menu: UserMenu, parentPosition: Int, childPosition: Int) {
                    // A disabled item shows its hint, or an empty toast when it has none, and does
                    // nothing else.
                    if (!menu.enabled) {
                        showToast(menu.disableHint ?: "")
                        return
                    }
                    // Items are matched by title text, so a new item works only if its title
                    // equals the string compared here.
                    when (menu.title) {
                        getString(R.string.gnet_meeting_private_chat) -> {
                            WaitingRoomChatActivity.openChat(
                                context = this@WaitingListActivity,
                                userId = user.userId
                            )
                        }
                    }
                }
            }
        }

        // Stored before showing so the list observer can find the menu by its user's unique key.
        this@WaitingListActivity.dialog = dialog

        if (dialog.isShow) {
            return
        }
        showCustomDialog(dialog)
    }


    override fun dataObserver() {
        // Each list update sets the title count and the adapter data, and shows the bulk-action
        // bar only when at least one user waits.
        viewModel.userListData.observe(this) {
            tv_title.text =
                resources.getString(
                    R.string.gnet_waiting_title,
                    it.size
                )

            adapter.setData(it)
            btnGroupAllow.isVisible = it.size > 0


            // 菜单对应的用户已不在等候列表中时关闭菜单
            dialog?.let { dialog ->
                if (dialog.isShow) {
                    // Looks for the menu's user in the new list; a match leaves the observer with
                    // the menu open, and users without a user object are skipped. Example: the
                    // menu is open for key C and the list now holds A and B, so the loop ends
                    // without a match and the menu is dismissed.
                    for (data in it) {
                        val user = data.user ?: continue
                        if (user.uniqueKey == (dialog as UserMenuDialog).uniKey) {
                            return@observe
                        }
                    }
                    this.dialog?.dismiss()
                }
            }
        }

        // The badge is hidden at zero and otherwise shows the raw count.
        viewModel.totalUnReadCount.observe(this) {
            totalUnRead.isVisible = it > 0
            totalUnRead.text = it.toString()
        }
        viewModel.privateUnReadChangedData.observe(this) {
            // 这里只需要更新对应单元格
            adapter.changeData(it)
        }
        // When the view model says the list can no longer be shown, the screen closes itself.
        viewModel.canShowData.observe(this) {
            if (!it) {
                finish()
            }
        }

    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_waiting_list
    }

    /**
     * Posted to the UI thread so any thread may call it; it only dismisses the shared loading
     * popup when it is showing.
     */
    override fun hideLoading() {
        runOnUiThread {
            if (loadingDialog.isShow) {
                loadingDialog.dismiss()
            }
        }
    }

    override fun initData() {
        viewModel.initWaitingUsers()
    }

    override fun initListener() {
        tv_close.setOnClickListener {
            onBackPressed()
        }
        // Opens the waiting-room chat with id 0 rather than with one user's id.
        btnMsg.setOnClickListener {
            WaitingRoomChatActivity.openChat(this, 0)
        }

        // Remove all confirms first and passes every id the adapter holds; an empty list shows a
        // toast instead.
        outAll.setOnClickListener {
            if (adapter.allUserIds.isNotEmpty()) {
                val string = getString(R.string.gnet_dialog_confirm_out_all)
                showConfirmDialog(string) {
                    viewModel.moveAllUsersOut(adapter.allUserIds)
                }
            } else {
                showToast(com.cydelix.tangmeeting.R.string.gnet_toast_tip_no_user)
            }
        }
        // Admit all needs no confirmation and does nothing quietly when the list is empty.
        joinAll.setOnClickListener {
            if (adapter.allUserIds.isNotEmpty()) {
                viewModel.accessAllUsersJoin(adapter.allUserIds)
            }
        }
    }

    /**
     * Sets the title with a count of 0 until the first list arrives from the observer.
     */
    override fun initView() {
        hideStatusWhenLandscape2()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        tv_title.text =
            resources.getString(R.string.gnet_waiting_title, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideStatusWhenLandscape2()
    }

    /**
     * Each call builds a new popup around the same lazily made loading dialog.
     */
    override fun showLoading() {
        runOnUiThread {
            GNetPopup.Builder(this)
                .hasShadowBg(false)
                .asCustom(loadingDialog)
                .show()
        }

    }

    /**
     * Rewrites the constraints of the toolbar items, list and bulk-action bar for the current
     * orientation. In ConstraintLayout, -1 means unset, so each branch clears the anchors the
     * other branch set; without that, old and new constraints would both apply.
     */
    private fun hideStatusWhenLandscape2() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gnetStatusBar.visibility = View.VISIBLE
            tv_close.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginStart = dp2px(12)
                layoutParams = lp
            }
            btnMsg.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginEnd = dp2px(0)
                layoutParams = lp
            }
            // Portrait: a full-width bar 94 dp tall pinned to the bottom of the parent, with width
            // 0 stretching it between start and end.
            btnGroupAllow.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = 0
                lp.height = dp2px(94)
                lp.bottomToBottom = R.id.parent
                lp.endToEnd = R.id.parent
                lp.startToStart = R.id.parent
                lp.endToStart = -1
                lp.topToTop = -1
                lp.marginEnd = 0
                lp.horizontalWeight = 1F
                layoutParams = lp
            }
            // The list ends at the top of R.id.btnGroup so the bottom bar doesn't cover its last
            // rows.
            recyclerView.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToTop = R.id.btnGroup
                lp.bottomToBottom = -1
                lp.marginStart = 0
                lp.marginEnd = 0
                layoutParams = lp
            }

            btnGroupAllow.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(30))

            // Both buttons fill their half of the bar in portrait, at 16 sp.
            outAll.apply {
                val lp = layoutParams as RelativeLayout.LayoutParams
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutParams = lp
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            joinAll.apply {
                val lp = layoutParams as RelativeLayout.LayoutParams
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutParams = lp
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        } else {
            gnetStatusBar.visibility = View.GONE
            tv_close.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginStart = dp2px(40)
                layoutParams = lp
            }
            btnMsg.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginEnd = dp2px(25)
                layoutParams = lp
            }
            // Landscape: the list reaches the bottom of the parent, since the bar moves into the
            // toolbar.
            recyclerView.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToBottom = R.id.parent
                lp.bottomToTop = -1
                lp.marginStart = dp2px(23)
                lp.marginEnd = dp2px(25)
                layoutParams = lp
            }
            // Landscape bar: 235 by 28 dp, centred on the toolbar vertically and 75 dp in from its
            // end.
            btnGroupAllow.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = dp2px(235)
                lp.height = dp2px(28)
                lp.endToEnd = R.id.toolbar
                lp.startToStart = -1
                lp.bottomToBottom = R.id.toolbar
                lp.topToTop = R.id.toolbar
                lp.marginEnd = dp2px(75)
                lp.horizontalWeight = -1F
                layoutParams = lp
            }

            btnGroupAllow.setPadding(0, 0, 0, 0)

            // Smaller fixed sizes at 13 sp in landscape; the join button gets 110 dp against 100
            // dp for the remove button.
            outAll.apply {
                val lp = layoutParams as RelativeLayout.LayoutParams
                lp.width = dp2px(100)
                lp.height = dp2px(100)
                layoutParams = lp
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
            joinAll.apply {
                val lp = layoutParams as RelativeLayout.LayoutParams
                lp.width = dp2px(110)
                lp.height = dp2px(110)

                layoutParams = lp

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
        }
        // Runs 50 ms later on the decor view and reads the orientation again at that time, showing
        // the status bar in portrait and hiding it in landscape.
        window.decorView.postDelayed({
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showStatusBar()
            } else {
                hideStatusBar()
            }
        }, 50)
    }

    companion object {
        /**
         * Starts the screen from any activity with a plain intent, with no extras or flags.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, WaitingListActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
