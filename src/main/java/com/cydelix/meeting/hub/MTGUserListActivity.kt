/*
 * Shows the meeting participant list and keeps it current. It reads a type and a title from the
 * launching intent, loads the first list from MTGUserViewModel, and then keeps the adapter, the
 * header count and any open dialogs in step through LiveData observers. Tapping a row opens a
 * UserMenuDialog, and each menu choice is sent to UserViewModel or MTGUserViewModel. Rename and
 * kick first go through GNetPopup input or confirm popups. userAdapter and titleText are lateinit
 * and assigned in initView, so initData and initListener rely on it having run first.
 */
package com.cydelix.meeting.hub

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.UserNameFilter
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.adapter.UserListAdapter
import com.cydelix.user.view.UserInfoDialog
import com.cydelix.user.view.UserMenu
import com.cydelix.user.view.UserMenuDialog
import com.cydelix.user.vm.UserViewModel

class MTGUserListActivity : BaseSkinCompactActivity() {

    companion object {

        private const val TAG = "HubUserList"
    }

    @BindViewModel
    lateinit var userViewModel: UserViewModel
    @BindViewModel
    lateinit var mtgUserViewModel: MTGUserViewModel
    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel

    /**
     * Header prefix taken from the "mtgUserName" extra, or empty when the extra is absent;
     * updateUserCount appends the count to it.
     */
    private var titleName = ""

    private lateinit var userAdapter: UserListAdapter
    private lateinit var gnetUserListClose: AppCompatImageView
    private lateinit var titleText: TextView
    private lateinit var userListView: RecyclerView
    private lateinit var hubRoot: ConstraintLayout
    /**
     * Passed to the adapter and the menu dialog so both use the same theme.
     */
    private var isWhiteTheme = false

    /**
     * Holds the last menu built and is not cleared on dismissal, so the checks below test isShow
     * or visibility rather than null.
     */
    private var dialog: BottomPopupView? = null
    /**
     * Kept so the list observer can close the info dialog when its user leaves the list.
     */
    private var userDialog: UserInfoDialog? = null

    override fun getLayoutId(): Int = R_2.layout.activity_hub_user_list


    override fun initData() {
        // The type defaults to 0 when the extra is missing; it is applied before getUserList is
        // called.
        val type = intent.getIntExtra("mtgType", 0)
        titleName = intent.getStringExtra("mtgUserName") ?: ""
        mtgUserViewModel.setMTGType(type)
        //首次进入，刷新数据
        val users = mtgUserViewModel.getUserList()
        userAdapter.setData(users)
        // The first count comes from the list size; later updates use the online figure from
        // userChangeResult instead.
        updateUserCount(users.size.toLong())
    }


    override fun initListener() {
        findViewById<View>(R_2.id.gnetUserListClose).setOnClickListener {
            finish()
        }
        // An empty list closes the screen; otherwise the rows are replaced and any open dialog
        // whose user has left is dismissed.
        mtgUserViewModel.userListResult.observe(this) {
            //无数据关闭列表
            if (it.users.isEmpty()) {
                finish()
                return@observe
            }
            //有用户数据，刷新列表
            userAdapter.setData(it.users, it.topSet)
            //更新用户信息
            if (userDialog?.isVisible == true) {
                // The info dialog is matched by userId against the adapter's current GNetUser
                // rows.
                val user = userAdapter.mData.filterIsInstance<GNetUser>()
                    .find { item -> userDialog?.userId == item.userId }
                if (user == null) {
                    userDialog?.dismiss()
                }
            }
            //更新用户操作
            if (dialog?.visibility == View.VISIBLE && dialog is UserMenuDialog) {
                // The menu dialog is matched by uniqueKey rather than userId, because that is the
                // key it was created with.
                val user = userAdapter.mData.filterIsInstance<GNetUser>()
                    .find { item -> item.uniqueKey == (dialog as UserMenuDialog).uniKey }
                if (user == null) {
                    dialog?.dismiss()
                }
            }
        }
        mtgUserViewModel.userPropertyResult.observe(this) {
            userAdapter.setUser(it.user)
        }
        // The header shows the online figure reported with the change, not the number of adapter
        // rows.
        mtgUserViewModel.userChangeResult.observe(this) {
            updateUserCount(it.online)
        }
        mtgUserViewModel.quitEvent.observe(this) {
            finish()
        }
        // A finished rename refreshes the rename entry of the open menu, if there is one.
        userViewModel.renameResult.observe(this) {
            if (dialog?.isShow == true && dialog is UserMenuDialog) {
                (dialog as UserMenuDialog).updateRenameItem()
            }
        }

        userAdapter.itemClickListener = object : UserListAdapter.OnUserItemClickListener {
            override fun onUserSelected(userId: Long) {
                showUserOperationPop(userId)
            }

            override fun onToggleUserMic(userId: Long) {
                // findUser's result is passed to muteOrUnMuteUser without any check.
                val user = mtgUserViewModel.findUser(userId)
                userViewModel.muteOrUnMuteUser(user)
            }

            override fun onCloseUserVideo(userId: Long) {
            }
        }
    }

    //更新参会人数
    private fun updateUserCount(count: Long) {
        // For example, a title of "Hosts" with a count of 3 shows "Hosts (3)".
        titleText.text = "$titleName ($count)"
    }

    override fun initView() {
        LogUtil.i(TAG, "initView()")
        userListView = findViewById(R_2.id.gnetUserListRv)
        titleText = findViewById(R_2.id.gnetUserListTitle)
        gnetUserListClose = findViewById(R_2.id.gnetUserListClose)
        hubRoot = findViewById(R_2.id.hubRoot)
        userListView.layoutManager = LinearLayoutManager(this)
        (userListView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        userListView.itemAnimator = null
        userAdapter = UserListAdapter()
        userAdapter.setIsWhiteTheme(isWhiteTheme)
        // The adapter attaches itself to the list here, so setData calls later fill the
        // RecyclerView.
        userAdapter.bindToRecyclerView(userListView)
    }

    override fun onDestroy() {
        LogUtil.i(TAG, "onDestroy()")
        super.onDestroy()
    }

    //打开用户操作框
    private fun showUserOperationPop(userId: Long) {
        val user = mtgUserViewModel.findUser(userId)
        val userMenuList = mtgUserViewModel.getUserOperations(this, user)
        // Nothing opens when the user has no available operations, or while a menu is already
        // showing, so menus never stack.
        if (userMenuList.isEmpty()) return
        if (dialog?.isShow == true) return
        dialog = UserMenuDialog(
            this,
            userMenuList,
            user.displayName,
            uniKey = user.uniqueKey,
            isWhiteTheme = isWhiteTheme,
            user = user
        ).apply {
            menuChoseCallback = object : UserMenuDialog.MenuChoseCallback {
                override fun onMenuChose(
                    menu: UserMenu,
                    parentPosition: Int,
                    childPosition: Int
                ) {
                    // A disabled item only shows its hint, and an empty toast when the hint is
                    // null.
                    if (!menu.enabled) {
                        //不可点击提示
                        showToast(menu.disableHint ?: "")
                        return
                    }
                    // The choice is dispatched by comparing the menu title with the localized
                    // strings. A title that matches no branch does nothing.
                    when (menu.title) {
                        getString(R_2.string.gnet_meeting_menu_set_speaker) -> {
                            // Setting a speaker and revoking share permission are both refused
                            // with the same toast when a parent live exists and the user is in the
                            // parent channel.
                            if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()) {
                                showToast(getString(R_2.string.gnet_live_channle_switch_presenter_disable))
                            } else {
                                userViewModel.switchSpeaker(user)
                            }
                        }

                        getString(R_2.string.gnet_meeting_close_user_video) -> {
                            mtgUserViewModel.closeUserVideo(user)
                        }

                        getString(R_2.string.gnet_meeting_revoke_share_permission) -> {
                            if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()) {
                                showToast(getString(R_2.string.gnet_live_channle_switch_presenter_disable))
                            } else {
                                userViewModel.cancelSpeaker(user)
                            }
                        }

                        getString(R_2.string.gnet_meeting_change_user_name) -> {
                            doRenameUser(user)
                        }

                        // Both kick-out titles lead to the same confirmation.
                        getString(R_2.string.gnet_meeting_kick_out), getString(
                            R_2.string.gnet_meeting_kick_out_live
                        ) -> {
                            doKickUserOut(user)
                        }

                        getString(R_2.string.gnet_meeting_info) -> {
                            userDialog = UserInfoDialog(user)
                            userDialog?.show(supportFragmentManager)
                        }
                    }
                }
            }
        }
        // Wraps the menu in a GNetPopup. It leaves room for the status bar only in portrait
        // orientation, adds a shadow background and disables dragging.
        if (!dialog!!.isShow) {
            GNetPopup.Builder(this).hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                .hasShadowBg(true)
                .enableDrag(false)
                .asCustom(dialog).show()
        }
    }

    private fun doRenameUser(user: GNetUser) {
        // Renaming is blocked with a toast when ConfigService does not allow it.
        if (!ConfigService.canRename()) {
            showToast(R_2.string.gnet_user_rename_disable)
            return
        }
        // The input is prefilled with user.userName, which must be non-null here because !! throws
        // otherwise. Tapping outside does not dismiss the popup, and renameUser receives the
        // confirmed text.
        val view = GNetPopup.Builder(this).dismissOnTouchOutside(false).asInputConfirm(
            getString(R_2.string.gnet_meeting_change_user_name),
            "", user.userName!!,
            ""
        ) { content ->
            userViewModel.renameUser(user, content)
        }
        // UserNameFilter is added to the input before the popup is shown.
        view?.addInputFilter(UserNameFilter(50))
        view?.show()
    }

    private fun doKickUserOut(user: GNetUser) {
        // The tip text is formatted with the user's name, and kickOutUser runs only when the user
        // confirms.
        val view = GNetPopup.Builder(this).asConfirm(
            getString(R_2.string.gnet_prompt),
            getString(R_2.string.gnet_kick_out_tip, user.userName)
        ) {
            userViewModel.kickOutUser(user)
        }
        view?.show()
    }
}
