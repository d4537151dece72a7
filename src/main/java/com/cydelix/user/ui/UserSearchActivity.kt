/*
 * Searches meeting participants by keyword and lets the user act on a result. Typing is not a
 * search: the IME search key or the action button calls doSearch, which asks
 * userViewModel.findUserByKeyword, and the answer comes back through userListSearchResult,
 * observed in dataObserver, which fills UserListAdapter and switches between the list and the
 * empty view. Tapping a row goes through initListener to showUserOperationPop, which opens a
 * UserMenuDialog whose menu ids dispatch to UserViewModel calls, many behind confirm popups. The
 * dialog and userDialog fields are shared with the observers, which dismiss them when their user
 * drops out of the results or changes role. userAdapter and inputEt are lateinit and set in
 * initView, and both dataObserver and the listeners read them.
 */
package com.cydelix.user.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.chat.dialog.ChatDialog
import com.cydelix.common.utils.UserNameFilter
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.hub.MTGUserListActivity
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.meeting.vm.AudioMuteViewModel
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.MeetingUserGroupBean
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources
import com.cydelix.user.adapter.UserListAdapter
import com.cydelix.user.view.UserInfoDialog
import com.cydelix.user.view.UserMenu
import com.cydelix.user.view.UserMenuDialog
import com.cydelix.user.vm.UserViewModel
import kotlin.math.abs

/**
 * 与会人员搜索
 */
@InMeeting
class UserSearchActivity : BaseSkinCompactActivity() {
    /**
     * The lateinit views below are assigned in initView. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userListView: RecyclerView
    private lateinit var userAdapter: UserListAdapter
    private lateinit var backIv: ImageView
    private lateinit var inputEt: EditText
    private lateinit var clearIv: ImageView
    private lateinit var actionTv: TextView
    private lateinit var emptyTv: TextView
    /**
     * This holds the single operation menu that is open. showUserOperationPop will not open a
     * second one while this one isShow, and the observers dismiss it when its target user leaves
     * the results or changes role.
     */
    private var dialog: BottomPopupView? = null
    /**
     * This is the info dialog opened by menu id 16. The search observer dismisses it once its
     * userId no longer appears in the adapter data.
     */
    private var userDialog: UserInfoDialog? = null
    /**
     * This is consulted before the make-speaker (id 4) and cancel-speaker (id 5) actions. While it
     * is null, those interception checks are skipped.
     */
    private var userOperationInterceptor: UserOperationInterceptor? = null
    /**
     * The background behind the chat sheet. Its alpha and colour follow the sheet's slide and show
     * state.
     */
    private val gnetUserSearchBg by lazy { findViewById<View>(AppResources.id.gnetUserSearchBg) }
    /**
     * The chat dialog is created on first access, which is the first goConfChat call. It is
     * attached to the gnet_user_search_chat container and its listener drives the background and
     * the status bar.
     */
    private val chatDialog by lazy {
        ChatDialog.newInstance(findViewById(AppResources.id.gnet_user_search_chat))
                .apply {
                    setStateChangeListener(object : UserListFragment.StateChangeListener {
                        override fun onSlideChanged(slideOffset: Float) {
                            // abs() maps either slide direction to a valid alpha. For example, an
                            // offset of -0.4 gives an alpha of 0.4.
                            gnetUserSearchBg.alpha = abs(slideOffset)
                        }

                        override fun onStateChanged(isShow: Boolean) {
                            if (isShow) {
                                showStatusBar()
                            } else {
                                hideStatusBar()
                            }
                            // The background colour resource is picked again after each show or
                            // hide of the chat sheet.
                            initSkinLayout(isShow)
                        }
                    })
                }
    }
    /**
     * This is kept so a new unmute request can dismiss the previous popup before replacing it.
     */
    private var unMuteConfirmDialog: BasePopupView? = null

    /**
     * The view models below are lateinit and must be bound before dataObserver or any click
     * handler reads them.
     */
    @BindViewModel
    lateinit var userViewModel: UserViewModel

    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel

    @BindViewModel
    lateinit var audioViewModel: AudioViewModel

    @BindViewModel
    lateinit var audioMuteViewModel: AudioMuteViewModel

    override fun initView() {
        userListView = findViewById(AppResources.id.gnetUserListRv)
        userListView.layoutManager = LinearLayoutManager(this)
        (userListView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        userListView.itemAnimator = null
        userAdapter = UserListAdapter()
        userAdapter.bindToRecyclerView(userListView)

        backIv = findViewById(AppResources.id.gnet_user_search_back)
        backIv.setOnClickListener { finish() }
        inputEt = findViewById(AppResources.id.gnet_user_search_input)
        // The input starts focused so the user can type right away.
        inputEt.requestFocus()
        // Only the IME search action is consumed by returning true. Other actions return false and
        // keep their default handling.
        inputEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        inputEt.addTextChangedListener(object : TextWatcher {
            // Only clearing the text affects the list here. Non-empty text waits for an explicit
            // search.
            override fun afterTextChanged(text: Editable) {
                if (text.toString().isEmpty()) {
                    userAdapter.setData(emptyList())
                    // With the input empty, showSearchEmptyView sets the empty text to "", so the
                    // cleared state shows no message.
                    showSearchEmptyView(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        clearIv = findViewById(AppResources.id.gnet_user_search_clear)
        clearIv.setOnClickListener {
            // Clearing the text also fires afterTextChanged with empty text. The list reset below
            // repeats that outcome.
            inputEt.text.clear()
            userAdapter.setData(emptyList())
            showSearchEmptyView(true)
        }
        actionTv = findViewById(AppResources.id.gnet_user_search_action)
        actionTv.setOnClickListener { doSearch() }
        emptyTv = findViewById(AppResources.id.gnet_user_list_empty)
    }

    override fun getLayoutId(): Int {
        return AppResources.layout.gnet_activity_user_search
    }

    /**
     * The keyword is read under the same "SEARCH_KEYWORD" key that onSaveInstanceState writes. A
     * missing key yields "", and no search runs.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val keywords = savedInstanceState.getString("SEARCH_KEYWORD", "")!!
        if (keywords.isNotEmpty()) {
            // The text must be set before doSearch, because doSearch reads the keyword from
            // inputEt.
            inputEt.setText(keywords)
            doSearch()
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The raw, untrimmed text is saved so the restore step reproduces the exact query.
        outState.putString("SEARCH_KEYWORD", inputEt.text.toString())
    }

    override fun dataObserver() {
        // After a rename, the rename entry of an open menu is refreshed instead of closing the
        // menu.
        userViewModel.renameResult.observe(this, Observer {
            if (dialog != null && dialog!!.isShow) {
                if (dialog is UserMenuDialog) {
                    (dialog as UserMenuDialog).updateRenameItem()
                }
            }
        })
        // Each search result replaces the whole list. The dialogs opened from earlier rows are
        // then checked against the new data.
        userViewModel.userListSearchResult.observe(this, Observer { users ->
            // 搜索结果为空，展示搜索empty view
            if (users.users.isEmpty()) {
                showSearchEmptyView(true)
            } else {
                showSearchEmptyView(false)
            }
            // The trimmed keyword is passed along with the rows, so " ann " and "ann" give the
            // adapter the same string.
            userAdapter.setData(users.users, emptySet(), inputEt.text.toString().trim())
            // If the open info dialog's userId is not among the new GNetUser rows, the dialog is
            // dismissed. For example, a search for "bob" closes an info dialog about a user named
            // "ann".
            if (userDialog != null && userDialog!!.isVisible) {
                val oldUsers = userAdapter.mData.filterIsInstance<GNetUser>()
                oldUsers.find { it.userId == userDialog?.userId } ?: run {
                    userDialog?.dismiss()
                }
            }
            // The menu dialog is matched by uniqueKey rather than userId, and it is dismissed when
            // no row carries that key.
            if (dialog != null && dialog!!.visibility == View.VISIBLE) {
                if (dialog is UserMenuDialog) {
                    val oldUsers = userAdapter.mData.filterIsInstance<GNetUser>()
                    oldUsers.find { it.uniqueKey == (dialog as UserMenuDialog).uniKey } ?: run {
                        dialog?.dismiss()
                    }
                }
            }
        })
        userViewModel.userPropertyResult.observe(this, Observer {
            // A property change updates only the affected row, without re-running the search.
            userAdapter.setUser(it.user)
        })
        userViewModel.userRoleChangeResult.observe(this, Observer {
            onUserRoleChanged(it)
        })
        userViewModel.quitResult.observe(this, Observer {
            // Leaving the meeting ends this screen.
            finish()
        })
        audioMuteViewModel.showUnMuteConfirmDialogEvent.observe(this, Observer {
            // The event's data may be null. Only a payload with show == true opens the confirm
            // dialog, passing the requesting operator's id.
            it.data?.run {
                if (show) {
                    showUnMuteConfirmDialog(operatorId)
                }
            }
        })
    }

    /**
     * The menu's operations are computed once when it opens. So it is closed when the changed user
     * is the local user or the menu's own target, and left open for anyone else.
     */
    private fun onUserRoleChanged(user: GNetUser?) {
        user ?: return
        if (dialog?.isShow == true && dialog is UserMenuDialog) {
            if (user.isMySelf || user.uniqueKey == (dialog as UserMenuDialog).uniKey) {
                dialog?.dismiss()
                return
            }
        }
    }

    private fun doSearch() {
        // Only the empty string is ignored. Whitespace-only input is still sent untrimmed to
        // findUserByKeyword.
        val keywords = inputEt.text.toString()
        if (keywords.isNotEmpty()) {
            LogUtil.i(TAG, "user search keywords = $keywords")
            userViewModel.findUserByKeyword(keywords)
            // The keyboard is hidden only after a search has actually been issued.
            hideKeyboardAndClearFocus()
        }
    }

    /**
     * 搜索list为空时展示空view
     */
    private fun showSearchEmptyView(isEmpty: Boolean) {
        // The empty view shows the "no results" text only when there is input. An empty query
        // shows a blank empty view.
        if (isEmpty) {
            emptyTv.visibility = View.VISIBLE
            if (inputEt.text.isNotEmpty()) {
                emptyTv.text = getString(AppResources.string.gnet_user_list_empty)
            } else {
                emptyTv.text = ""
            }
            userListView.visibility = View.GONE
        } else {
            userListView.visibility = View.VISIBLE
            emptyTv.visibility = View.GONE
        }
    }

    /**
     * 隐藏键盘、清焦点
     */
    private fun hideKeyboardAndClearFocus() {
        // The safe cast means a missing input service just skips hiding the keyboard. Focus is
        // still cleared.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(inputEt.windowToken, 0)
        inputEt.clearFocus()
    }

    override fun initListener() {
        userAdapter.itemClickListener = (object : UserListAdapter.OnUserItemClickListener {

            // An unknown userId does nothing. MTG and Teams hub rooms get the hub-room operation
            // list via onlyZoomForAll = true, and everyone else gets the normal list.
            override fun onUserSelected(userId: Long) {
                val selectedUser = userViewModel.findUser(userId)
                selectedUser?.run {
                    if (this.isMtgRoom || this.isTeamsHubRoom) {
                        showUserOperationPop(this, true)
                    } else {
                        showUserOperationPop(this)
                    }
                }
            }

            override fun onMtgHubExpandClick(userId: Long) {
                openMtgUserListActivity(userId)
            }

            override fun onCloseUserVideo(userId: Long) {
                userViewModel.findUser(userId)?.let { user ->
                    userViewModel.closeUserVideo(user)
                }
            }

            // This only forwards to the interface's default handling.
            override fun onGroupToggled(group: MeetingUserGroupBean, position: Int) {
                super.onGroupToggled(group, position)
            }

            override fun onToggleUserMic(userId: Long) {
                userViewModel.findUser(userId)?.let { user ->
                    userViewModel.muteOrUnMuteUser(user)
                }
            }

        })
    }

    /**
     * Only MTG or Teams hub room entries open the member list. mtgType defaults to 0 and the name
     * defaults to "" when absent.
     */
    private fun openMtgUserListActivity(userId: Long) {
        val gnetUser = userViewModel.findUser(userId) ?: return
        if (!gnetUser.isMtgRoom && !gnetUser.isTeamsHubRoom) return
        val intent = Intent(this, MTGUserListActivity::class.java)
        intent.putExtra("mtgType", gnetUser.customStr?.mtgType ?: 0)
        intent.putExtra("mtgUserName", gnetUser.userName ?: "")
        startActivity(intent)
    }

    /**
     * 获取会议服务，尚未注册时按类型创建并注册
     */
    private fun getMeetingService(): MeetingService {
        val manager = ServiceManager
        val clz: Class<*> = MeetingService::class.java
        if (manager.serviceMap[clz] == null) {
            if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
            } else {
                ServiceFactory.createAndRegister(clz, "newInstance(...)", manager.serviceMap, clz)
            }
        }
        return manager.serviceMap[clz] as MeetingService
    }

    /**
     * An empty operation list means no menu. A menu already showing blocks a new one, so a second
     * tap while it is open is ignored.
     */
    private fun showUserOperationPop(user: GNetUser, onlyZoomForAll: Boolean = false) {
        val operations = if(onlyZoomForAll) {
            userViewModel.getMtgHubRoomOperations(this, user)
        } else userViewModel.getUserOperations(this, user)
        if (operations.isEmpty()) {
            return
        }
        if (dialog != null && dialog!!.isShow) {
            return
        }
        // The menu keeps the target's uniqueKey, which the search and role observers compare
        // against.
        dialog = UserMenuDialog(this, operations, user.displayName, user.uniqueKey, user = user)
            .apply {
                menuChoseCallback = object : UserMenuDialog.MenuChoseCallback {
                    override fun onMenuChose(userMenu: UserMenu, parentItem: Int, childItem: Int) {
                        // Disabled entries only show their hint, or an empty toast when there is
                        // none, and run no action.
                        if (!userMenu.enabled) {
                            showToast(userMenu.disableHint ?: "")
                            return
                        }
                        // Ids come from the operation lists built by UserViewModel. An id with no
                        // branch here falls through with no action.
                        when (userMenu.id) {
                            1 -> {
                                // Id 1 checks whether the local user is live; a missing self id
                                // becomes 0. If the user is live, live is paused after
                                // confirmation, but only when switchHost returns true.
                                val needPromptLivePause = userViewModel.isUserStartLive(ConfigService.getSelf()?.userId ?: 0L)
                                if(needPromptLivePause) {
                                    GNetPopup.Builder(this@UserSearchActivity)
                                        .asConfirm("",
                                            getString(AppResources.string.gnet_live_switch_host_tip).replaceHostRoleNameIfNeeded()) {
                                            // 转移主持人并暂停直播
                                            if (userViewModel.switchHost(user))
                                                getMeetingService().pauseLive()
                                        }.show()
                                } else userViewModel.switchHost(user)
                            }
                            // With no extra the target is added as joint host. Otherwise the extra
                            // must be a Long (a different type throws ClassCastException) and is
                            // passed to makeJointHost.
                            2 -> if (userMenu.extra == null) {
                                userViewModel.addJointHost(user)
                            } else {
                                userViewModel.makeJointHost(user.userId, userMenu.extra as Long)
                            }
                            3 -> {
                                // Id 3 checks the target user's live state. After confirmation,
                                // cancelJointHost runs and live is paused regardless of the
                                // cancel's outcome.
                                val needPromptLivePause = userViewModel.isUserStartLive(user.userId)
                                if(needPromptLivePause) {
                                    GNetPopup.Builder(this@UserSearchActivity)
                                        .also { builder ->
                                            builder.asConfirm("",
                                                getString(AppResources.string.gnet_live_joint_tip, RoleHelper.getJointHostRoleName(user))) {
                                                userViewModel.cancelJointHost(user)
                                                getMeetingService().pauseLive()
                                            }.show()
                                        }
                                } else userViewModel.cancelJointHost(user)
                            }
                            4 -> {
                                // If the interceptor asks to intercept, its optional message (a
                                // string resource id) is toasted and the return leaves onMenuChose
                                // entirely.
                                userOperationInterceptor?.run {
                                    onInterceptMakeSpeaker()?.run {
                                        if (intercept) {
                                            message?.run { showToast(getString(this)) }
                                            return
                                        }
                                    }
                                }
                                // Changing the presenter is refused while in a parent live
                                // channel.
                                if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()) {
                                    showToast(getString(AppResources.string.gnet_live_channle_switch_presenter_disable))
                                } else {
                                    showSpecifySpeakerDialog(user)
                                }
                            }
                            5 -> {
                                userOperationInterceptor?.run {
                                    onInterceptCancelSpeaker()?.run {
                                        if (intercept) {
                                            message?.run { showToast(getString(this)) }
                                            return
                                        }
                                    }
                                }
                                if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()) {
                                    showToast(getString(AppResources.string.gnet_live_channle_switch_presenter_disable))
                                } else {
                                    // Revoking the speaker runs only after the confirm popup's
                                    // positive action.
                                    showChangeSharePermissionDialog {
                                        userViewModel.cancelSpeaker(user)
                                    }
                                }
                            }
                            6 -> userViewModel.inviteSpeaking(user)
                            7 -> userViewModel.stopSpeaking(user)
                            8 -> userViewModel.requireOpenVideo(user)
                            9 -> userViewModel.requireCloseVideo(user)
                            10 -> doRenameUser(user)
                            11 -> userViewModel.bringUserToFront(user)
                            12 -> userViewModel.cancelFrontUser(user)
                            13 -> goConfChat(user)
                            14 -> {
                                // The user is put back into the waiting room only after
                                // confirmation.
                                GNetPopup.Builder(this@UserSearchActivity)
                                    .also { builder ->
                                        builder.asConfirm(getString(AppResources.string.gnet_prompt),
                                            getString(AppResources.string.gnet_dialog_confirm_join, user.userName)) {
                                            userViewModel.putBackWaitingRoom(user)
                                        }.show()
                                    }
                            }
                            15 -> {
                                // Id 15 follows the id 3 pattern with tackBackHost. Live is paused
                                // after confirmation whenever the target is live.
                                val needPromptLivePause = userViewModel.isUserStartLive(user.userId)
                                if(needPromptLivePause) {
                                    GNetPopup.Builder(this@UserSearchActivity)
                                        .asConfirm("",
                                            getString(AppResources.string.gnet_live_recycle_host_tip).replaceHostRoleNameIfNeeded()) {
                                            userViewModel.tackBackHost(user.userId)
                                            getMeetingService().pauseLive()
                                        }.show()
                                } else userViewModel.tackBackHost(user.userId)
                            }
                            16 -> {
                                // The info dialog is stored in userDialog so the search observer
                                // can dismiss it later.
                                userDialog = UserInfoDialog(user)
                                userDialog?.show(supportFragmentManager)
                            }
                            17 -> doKickUserOut(user)
                            19 -> userViewModel.openSelfVideo(user)
                            20 -> userViewModel.closeSelfVideo(user)
                            21 -> {
                                // If another user is already zoomed, switching needs confirmation
                                // and the return skips the direct call. With nobody zoomed, or the
                                // same user zoomed, zoom is applied at once.
                                userViewModel.getZoomedUser()?.run {
                                    if (this.userId != user.userId) {
                                        GNetPopup.Builder(this@UserSearchActivity)
                                            .asConfirm("", getString(AppResources.string.gnet_zoom_for_all_switch_confirm, user.userName ?: "")) {
                                                userViewModel.setZoomForAll(user)
                                            }.show()
                                        return
                                    }
                                }
                                userViewModel.setZoomForAll(user)
                            }
                            22 -> userViewModel.cancelZoomForAll()
                        }
                    }
                }
            }
        // dialog was just assigned, so the !! cannot fail. The check avoids showing an instance
        // that is already visible.
        if (dialog?.isShow != true) {
            showCustomDialog(dialog!!)
        }
    }

    private fun doKickUserOut(user: GNetUser) {
        // Kicking a user out always goes through a confirm popup naming that user.
        GNetPopup.Builder(this)
            .asConfirm(getString(AppResources.string.gnet_prompt),
                getString(AppResources.string.gnet_kick_out_tip, user.userName)) {
                userViewModel.kickOutUser(user)
            }?.show()
    }

    private fun doRenameUser(user: GNetUser) {
        // Renaming is gated by ConfigService.canRename. The prompt is prefilled with
        // user.userName, which must be non-null because of the !!.
        if (!ConfigService.canRename()) {
            showToast(AppResources.string.gnet_user_rename_disable)
            return
        }
        val popup = GNetPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asInputConfirm(getString(AppResources.string.gnet_meeting_change_user_name), "", user.userName!!, "") { name ->
                userViewModel.renameUser(user, name)
            }
        // The name filter is attached before the popup is shown. Both calls are skipped if the
        // builder returned null.
        popup?.addInputFilter(UserNameFilter(50))
        popup?.show()
    }

    private fun goConfChat(user: GNetUser) {
        // Accessing chatDialog creates it on first use. Whether chat with this user is allowed is
        // evaluated at each call.
        ChatDialog.showChatDialog(chatDialog, this, AppResources.id.gnet_user_search_chat, user.userId, userViewModel.isChatAllowed(user))
    }

    private fun showChangeSharePermissionDialog(callback: () -> Unit) {
        GNetPopup.Builder(this@UserSearchActivity)
            .asConfirm("",
                getString(AppResources.string.gnet_meeting_revoke_share_permission_message)) { callback() }?.show()
    }

    /**
     * This uses explicit cancel and confirm labels. Only the confirm action runs switchSpeaker,
     * and no cancel action is attached.
     */
    private fun showSpecifySpeakerDialog(user: GNetUser) {
        GNetPopup.Builder(this@UserSearchActivity)
            .asConfirm("",
                getString(AppResources.string.gnet_meeting_specify_share_permission_confirm).replaceHostRoleNameIfNeeded(),
                getString(AppResources.string.gnet_dialog_cancel),
                getString(AppResources.string.gnet_dialog_sure),
                { userViewModel.switchSpeaker(user) },
                null, false
            ).show()
    }

    /**
     * Switches the background colour resource depending on whether the chat sheet is shown.
     */
    fun initSkinLayout(isShow: Boolean) {
        if (isShow) {
            gnetUserSearchBg.setBackgroundResource(AppResources.color.gnet_alpha_80_white)
        } else {
            gnetUserSearchBg.setBackgroundResource(AppResources.color.gnet_alpha_50_black)
        }
    }

    /**
     * A status bar is requested only in portrait orientation. The shadow background stays on and
     * dragging is disabled.
     */
    private fun showCustomDialog(dialog: BasePopupView) {
        LogUtil.i(TAG, "showCustomDialog")
        GNetPopup.Builder(this)
            .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(true)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun showUnMuteConfirmDialog(operator: Long) {
        // A previous unmute prompt that is still showing is dismissed first, so at most one is
        // visible.
        unMuteConfirmDialog?.run {
            if (isShow) {
                dismiss()
            }
        }
        // Touching outside and pressing back are both disabled, so the user must choose.
        // Confirming calls unMuteBySelf(5), and keeping mute refuses the request for that
        // operator.
        unMuteConfirmDialog = GNetPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(null,
                getString(AppResources.string.gnet_require_unmute_by_host),
                getString(AppResources.string.gnet_keep_mute),
                getString(AppResources.string.gnet_do_unmute),
                {
                    audioViewModel.unMuteBySelf(5)
                }, {
            audioMuteViewModel.refuseUnMute(operator)
                }, false)
            .also { it?.show() }
    }

    companion object {
        private const val TAG = "UserSearchActivity"

        /**
         * A null context is ignored instead of throwing.
         */
        fun start(context: Context?) {
            if (context == null) return
            context.startActivity(Intent(context, UserSearchActivity::class.java))
        }
    }
}
