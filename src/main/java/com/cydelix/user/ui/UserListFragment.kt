/*
 * Shows the participant list as a sheet whose movement is driven by a SheetBehavior on the
 * behaviorView passed to newInstance. The view model's LiveData feeds the adapter and the hint
 * bar. Tapping a row looks the user up and opens a menu, and onUserMenuChose turns the chosen menu
 * id into view model calls, some behind confirm dialogs. The callback installed by getBehavior
 * records the sheet state in currentState and reports it to stateChangeListener.
 */
package com.cydelix.user.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cydelix.common.utils.UserNameFilter
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetFragmentUserListSheetBinding
import com.cydelix.user.adapter.UserListAdapter
import com.cydelix.user.view.UserInfoDialog
import com.cydelix.user.view.UserMenu
import com.cydelix.user.view.UserMenuDialog
import com.cydelix.user.view.team.MainTeamActionLayout
import com.cydelix.user.view.team.SplitTeamActionLayout
import com.cydelix.user.vm.UserViewModel
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.QsToast
import com.sellelor.common.widget.view.SheetBehavior
import kotlin.math.abs

/**
 * The meeting's participant list, shown as a sheet in the container the activity gives: the title
 * (set by the user view delegates), the team actions, the not-joined count and the list itself.
 */
class UserListFragment : BaseMvmFragment() {

    /**
     * onStateChanged receives true when the sheet reaches the expanded state and false when it is
     * collapsed or hidden; onSlideChanged receives each slide offset while the sheet moves.
     */
    interface StateChangeListener {
        fun onStateChanged(isShowing: Boolean)
        fun onSlideChanged(slideOffset: Float)
    }

    /**
     * onViewCreated signals that the binding exists, so the team layouts and the title can be
     * used; onChatPrivate is how menu item 13 asks the listener to open a private chat.
     */
    interface OnViewCreatedListener {
        fun onChatPrivate(userId: Long, chatAllowed: Boolean)
        fun onViewCreated()
    }

    @BindViewModel
    lateinit var userViewModel: UserViewModel

    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel

    /**
     * Assigned in onCreateView; the properties below read it, so using them before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: GnetFragmentUserListSheetBinding
    private val userAdapter = UserListAdapter()
    private var behaviorView: View? = null
    private var slideFromBottom = true
    private var interceptor: UserOperationInterceptor? = null
    private var stateChangeListener: StateChangeListener? = null
    private var onViewCreatedListener: OnViewCreatedListener? = null
    /**
     * Mirrors the SheetBehavior state and is changed only by the callback that getBehavior
     * installs; it starts hidden, so isUserListShowing is false until the sheet first expands.
     */
    private var currentState = STATE_HIDDEN
    /**
     * Kept so that showUserOperationPop can refuse to open a second menu while one is still shown.
     */
    private var menuDialog: UserMenuDialog? = null

    val mainTeamActionLayout: MainTeamActionLayout get() = binding.gnetMainTeamAction
    val splitTeamActionLayout: SplitTeamActionLayout get() = binding.gnetSplitTeamAction
    val titleText: TextView get() = binding.gnetUserListTitleText
    val titleArrow: View? get() = binding.gnetUserListTitleArrow

    companion object {
        const val TAG = "UserListFragment"
        /**
         * These values are compared directly with the states SheetBehavior reports, so they have
         * to equal the numbers that behavior uses.
         */
        private const val STATE_EXPANDED = 3
        private const val STATE_COLLAPSED = 4
        private const val STATE_HIDDEN = 5

        /**
         * Stores the three values as plain fields on the new instance; behaviorView must be the
         * view carrying the SheetBehavior, because getBehavior looks the behavior up on it at
         * every call.
         */
        fun newInstance(behaviorView: View, slideFromBottom: Boolean, interceptor: UserOperationInterceptor?): UserListFragment =
            UserListFragment().also {
                it.behaviorView = behaviorView
                it.slideFromBottom = slideFromBottom
                it.interceptor = interceptor
            }
    }

    fun setStateChangeListener(listener: StateChangeListener) {
        stateChangeListener = listener
    }

    fun setOnViewCreatedListener(listener: OnViewCreatedListener) {
        onViewCreatedListener = listener
        // If the binding already exists, onViewCreated has already run, so the listener is told at
        // once; otherwise onViewCreated tells it later.
        if (::binding.isInitialized) listener.onViewCreated()
    }

    /**
     * No layout id is given because onCreateView below inflates the view itself through the
     * binding.
     */
    override fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GnetFragmentUserListSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.gnetUserListRv.layoutManager = LinearLayoutManager(context)
        // With the item animator removed, list updates apply without animation.
        binding.gnetUserListRv.itemAnimator = null
        userAdapter.bindToRecyclerView(binding.gnetUserListRv)
        // A tapped member opens the member's menu, as the search page's rows do.
        userAdapter.itemClickListener = object : UserListAdapter.OnUserItemClickListener {
            override fun onUserSelected(userId: Long) {
                // findUser can return null for a user no longer in the list, and the tap then does
                // nothing; users flagged isMtgRoom or isTeamsHubRoom get the operations from
                // getMtgHubRoomOperations instead.
                userViewModel.findUser(userId)?.let { showUserOperationPop(it, it.isMtgRoom || it.isTeamsHubRoom) }
            }

            override fun onCloseUserVideo(userId: Long) {
                userViewModel.findUser(userId)?.let { userViewModel.closeUserVideo(it) }
            }

            override fun onToggleUserMic(userId: Long) {
                userViewModel.findUser(userId)?.let { userViewModel.muteOrUnMuteUser(it) }
            }
        }
        binding.gnetUserListClose.setOnClickListener { close() }
        binding.gnetUserListHintClose.setOnClickListener { userViewModel.hideUserListTip() }
        binding.gnetUserSearch.setOnClickListener { UserSearchActivity.start(context) }
        // The label and the count open the same page through the main team layout's callback; a
        // null actionCallBack makes the tap do nothing.
        listOf(binding.gnetUnjoinText, binding.gnetUnjoinCount).forEach { it.setOnClickListener { v -> mainTeamActionLayout.actionCallBack?.goUnJoin(v) } } // 未入会 (n): the un-joined page
        // This call serves a listener registered before the view existed; a listener registered
        // later is told by setOnViewCreatedListener.
        onViewCreatedListener?.onViewCreated()
    }

    override fun dataObserver() {
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed;
        // release removes them earlier.
        userViewModel.userListResult.observe(viewLifecycleOwner) {
            userAdapter.setData(it.users, it.topSet)
        }
        userViewModel.userListHintResult.observe(viewLifecycleOwner) {
            binding.gnetUserListHintText.text = it.hint
            binding.gnetUserListHint.visibility = if (it.show) View.VISIBLE else View.GONE
        }
    }

    /** Opens the invite menu: from the address book or by phone. */
    fun goInvitee() {
        // Returns without showing a dialog when the fragment has no context.
        val context = context ?: return
        val list = listOf(
            getString(AppResources.string.gnet_meeting_call_from_address_book),
            getString(AppResources.string.gnet_meeting_call_from_phone)
        )
        val dialog = BottomListDialog(context, list)
        dialog.menuChoseCallBack = InviteMenuChoseCallback(list, this)
        GNetPopup.Builder(context).hasStatusBar(false).hasShadowBg(true).asCustom(dialog).show()
    }

    /** The member's menu (UserMenuDialog) with the operations the view model offers for the member; 私聊 opens the private chat through onChatPrivate. */
    private fun showUserOperationPop(user: GNetUser, onlyZoomForAll: Boolean) {
        val context = context ?: return
        val operations = if (onlyZoomForAll) userViewModel.getMtgHubRoomOperations(context, user) else userViewModel.getUserOperations(context, user)
        // No menu is shown when the user has no operations, and a tap while a menu is already
        // showing is ignored.
        if (operations.isEmpty() || menuDialog?.isShow == true) return
        menuDialog = UserMenuDialog(context, operations, user.displayName, user.uniqueKey, user = user).apply {
            menuChoseCallback = object : UserMenuDialog.MenuChoseCallback {
                override fun onMenuChose(menu: UserMenu, parentPosition: Int, childPosition: Int) = onUserMenuChose(context, menu, user)
            }
        }
        // hasStatusBar is true only in portrait orientation.
        GNetPopup.Builder(context).hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(true).enableDrag(false).asCustom(menuDialog).show()
    }

    /** Does what the chosen menu item names, with the confirms the search page asks for. */
    private fun onUserMenuChose(context: android.content.Context, menu: UserMenu, user: GNetUser) {
        // confirm shows a dialog with an empty title and runs action only when the user confirms;
        // the safe call skips show when asConfirm returns null.
        fun confirm(message: String, action: () -> Unit) = GNetPopup.Builder(context).asConfirm("", message) { action() }?.show()
        // Returns true, after showing a toast, when the interceptor refuses or when the user is in
        // the parent of a live channel; a null interceptor result counts as not refused and still
        // reaches the live-channel check.
        fun speakerChangeRefused(intercept: UserOperationInterceptor.InterceptResult?): Boolean {
            if (intercept?.intercept == true) {
                intercept.message?.let { QsToast.show(context, getString(it)) }
                return true
            }
            if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()) {
                QsToast.show(context, getString(AppResources.string.gnet_live_channle_switch_presenter_disable))
                return true
            }
            return false
        }
        when (menu.id) {
            // Each item id is a fixed number tied to a UserMenu entry; an id with no branch here,
            // such as 18, does nothing. For item 1 the live check uses the local user's id, or 0
            // when there is no self user.
            1 -> if (userViewModel.isUserStartLive(ConfigService.getSelf()?.userId ?: 0L)) {
                confirm(getString(AppResources.string.gnet_live_switch_host_tip).replaceHostRoleNameIfNeeded()) {
                    // Handing over the host role while the local user is live pauses the live
                    // stream, but only when switchHost returns true.
                    if (userViewModel.switchHost(user)) ServiceManager.meetingService().pauseLive()
                }
            } else userViewModel.switchHost(user)
            // With no extra the user is added as joint host; otherwise extra must be a Long, which
            // is passed with the user's id to makeJointHost, and any other type throws
            // ClassCastException.
            2 -> if (menu.extra == null) userViewModel.addJointHost(user) else userViewModel.makeJointHost(user.userId, menu.extra as Long)
            // Unlike item 1, this checks whether the target user is live, and the stream is paused
            // right after cancelling, with no result checked.
            3 -> if (userViewModel.isUserStartLive(user.userId)) {
                confirm(getString(AppResources.string.gnet_live_joint_tip, RoleHelper.getJointHostRoleName(user))) {
                    userViewModel.cancelJointHost(user)
                    ServiceManager.meetingService().pauseLive()
                }
            } else userViewModel.cancelJointHost(user)
            4 -> if (!speakerChangeRefused(interceptor?.onInterceptMakeSpeaker())) {
                confirm(getString(AppResources.string.gnet_meeting_specify_share_permission_confirm).replaceHostRoleNameIfNeeded()) { userViewModel.switchSpeaker(user) }
            }
            5 -> if (!speakerChangeRefused(interceptor?.onInterceptCancelSpeaker())) {
                confirm(getString(AppResources.string.gnet_meeting_revoke_share_permission_message)) { userViewModel.cancelSpeaker(user) }
            }
            6 -> userViewModel.inviteSpeaking(user)
            7 -> userViewModel.stopSpeaking(user)
            8 -> userViewModel.requireOpenVideo(user)
            9 -> userViewModel.requireCloseVideo(user)
            // Renaming is refused with a toast when ConfigService does not allow it. Otherwise an
            // input dialog, prefilled with the current name and limited by UserNameFilter(50),
            // sends the new text to renameUser.
            10 -> if (!ConfigService.canRename()) QsToast.show(context, getString(AppResources.string.gnet_user_rename_disable)) else
                GNetPopup.Builder(context).dismissOnTouchOutside(false)
                    .asInputConfirm(getString(AppResources.string.gnet_meeting_change_user_name), "", user.userName ?: "", "") { userViewModel.renameUser(user, it) }
                    ?.apply { addInputFilter(UserNameFilter(50)) }?.show()
            11 -> userViewModel.bringUserToFront(user)
            12 -> userViewModel.cancelFrontUser(user)
            13 -> onViewCreatedListener?.onChatPrivate(user.userId, userViewModel.isChatAllowed(user))
            14 -> GNetPopup.Builder(context).asConfirm(getString(AppResources.string.gnet_prompt),
                getString(AppResources.string.gnet_dialog_confirm_join, user.userName)) { userViewModel.putBackWaitingRoom(user) }?.show()
            15 -> if (userViewModel.isUserStartLive(user.userId)) {
                confirm(getString(AppResources.string.gnet_live_recycle_host_tip).replaceHostRoleNameIfNeeded()) {
                    userViewModel.tackBackHost(user.userId)
                    ServiceManager.meetingService().pauseLive()
                }
            } else userViewModel.tackBackHost(user.userId)
            16 -> UserInfoDialog(user).show(childFragmentManager)
            17 -> GNetPopup.Builder(context).asConfirm(getString(AppResources.string.gnet_prompt),
                getString(AppResources.string.gnet_kick_out_tip, user.userName)) { userViewModel.kickOutUser(user) }?.show()
            19 -> userViewModel.openSelfVideo(user)
            20 -> userViewModel.closeSelfVideo(user)
            // When getZoomedUser returns null or this same user, let is skipped and setZoomForAll
            // runs at once; when a different user is zoomed, the switch goes through a confirm.
            21 -> userViewModel.getZoomedUser()?.takeIf { it.userId != user.userId }?.let {
                confirm(getString(AppResources.string.gnet_zoom_for_all_switch_confirm, user.userName ?: "")) { userViewModel.setZoomForAll(user) }
            } ?: userViewModel.setZoomForAll(user)
            22 -> userViewModel.cancelZoomForAll()
        }
    }

    fun updateUnJoinCount(count: Long) {
        // The un-joined row shows only for a positive count, but the text is written either way;
        // e.g. 0 hides the row and still sets the text to 0.
        binding.gnetUnjoinGroup.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.gnetUnjoinCount.text = count.toString()
    }

    fun showWebChatUnread(count: Int) {
        LogUtil.d(TAG, "showWebChatUnread::count==$count")
    }

    /**
     * True only while the last state reported by the behavior callback is expanded; any other
     * reported state gives false.
     */
    fun isUserListShowing(): Boolean = currentState == STATE_EXPANDED

    fun slideBottom() {
        // The users are loaded first, and post defers the sheet move to a later pass of the main
        // thread's queue.
        userViewModel.initUsers()
        binding.root.post {
            getBehavior()?.let {
                // slideModel is 2 when sliding from the bottom and 1 otherwise. The sheet is made
                // not hideable and is expanded only from hidden or collapsed, so a repeat call
                // while it is expanded changes nothing more.
                it.slideModel = if (slideFromBottom) 2 else 1
                it.isHideable = false
                if (it.state == STATE_HIDDEN || it.state == STATE_COLLAPSED) it.expand()
            }
        }
    }

    /** Hides the sheet; true when it was not open, so the caller handles the back press itself. */
    fun close(): Boolean {
        // With no behavior, or with a sheet that is not expanded, nothing is hidden and true is
        // returned.
        val behavior = getBehavior() ?: return true
        if (behavior.state != STATE_EXPANDED) return true
        behavior.hidden()
        return false
    }

    fun onBackPressed(): Boolean = close()

    fun release() {
        // Guards against a call before the view model is injected; when there is no view lifecycle
        // owner, no observers are removed.
        if (::userViewModel.isInitialized) {
            viewLifecycleOwnerLiveData.value?.let { owner ->
                userViewModel.userListResult.removeObservers(owner)
                userViewModel.userListHintResult.removeObservers(owner)
            }
        }
    }

    private fun getBehavior(): SheetBehavior<View>? {
        // The behavior is looked up again on every call, and each call replaces the sheet callback
        // and sets hideable to true; slideBottom sets hideable back to false after this returns.
        val behavior = SheetBehavior.from(behaviorView ?: return null) ?: return null
        behavior.setSheetCallback(object : SheetBehavior.SheetCallback() {
            override fun onStateChanged(sheet: View, newState: Int) {
                currentState = newState
                when (newState) {
                    STATE_EXPANDED -> stateChangeListener?.onStateChanged(true)
                    STATE_COLLAPSED, STATE_HIDDEN -> stateChangeListener?.onStateChanged(false)
                }
            }

            override fun onSlide(sheet: View, slideOffset: Float) {
                // Alpha follows the absolute slide offset, so negative offsets still fade; e.g.
                // -0.3 gives alpha 0.3.
                sheet.alpha = abs(slideOffset)
                stateChangeListener?.onSlideChanged(slideOffset)
            }
        })
        behavior.isHideable = true
        return behavior
    }
}
