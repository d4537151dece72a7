/*
 * Connects the user-list screen's action bars for the main room and for split teams to
 * UserViewModel and ConfigService, and turns taps into confirm or input dialogs. onBind must run
 * first: it installs the layout callbacks, subscribes to the view model's LiveData streams and
 * then applies the current user's role once. Role, mute and discussion changes all pass through
 * onMyUserRoleChanged and updateBecomeHost, which decide which actions are offered. Subclasses
 * supply the team and discussion state through the abstract methods; the open mute hooks let them
 * replace how mute is read and applied.
 */
package com.cydelix.user

import android.content.Intent
import android.view.View

import androidx.lifecycle.LiveData

import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.popup.impl.InputConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.UserNameFilter
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.StringResUtils
import com.cydelix.interact.third.JsBridgeHandler
import com.cydelix.meeting.bean.SettingBean
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.service.ConfigService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources
import com.cydelix.user.ui.UserListFragment
import com.cydelix.user.ui.UserUnJoinActivity
import com.cydelix.user.view.UserMenu
import com.cydelix.user.view.team.MainTeamActionLayout
import com.cydelix.user.view.team.SplitTeamActionLayout
import com.cydelix.user.vm.UserViewModel
import com.tang.meetingsdk.utils.TangLogUtil

/**
 * Either layout may be null, so every call on them is null-safe and a subclass can serve only the
 * main-room or only the team bar.
 */
abstract class BaseUserViewDelegate(
  val userListFragment: UserListFragment,
  val mainTeamActionLayout: MainTeamActionLayout? = null,
  val splitTeamActionLayout: SplitTeamActionLayout? = null
) : BaseViewDelegate() {

  companion object {
    private const val TAG = "UserVD"
  }

  /**
   * Lazy, so the view model is fetched only on first use, from onBind or a later callback.
   */
  private val userViewModel by lazy {
    getViewModel(UserViewModel::class.java)
  }

  /**
   * Kept so the confirm callback can dismiss the dialog it belongs to.
   */
  private var becomeHostDialog: InputConfirmPopupView? = null
  /**
   * Kept so onMyUserRoleChanged can dismiss it once the local user is master again.
   */
  private var revokeHostDialog: ConfirmPopupView? = null
  private val inviteList = arrayListOf<GNetUser>()

  /**
   * The initial onMyUserRoleChanged call comes after every observer is registered, so the action
   * bars start from the current role.
   */
  override fun onBind() {
    mainTeamActionLayout?.actionCallBack = object : MainTeamActionLayout.MainTeamCallActionCallBack {
      override fun becomeHost(view: View) {
        showBecomeHostDialog()
      }

      override fun goUnJoin(view: View) {
        context.startActivity(Intent(context, UserUnJoinActivity::class.java))
      }

      override fun inviteUser(view: View) {
        val cmdline = ConfigService.getCmdline()
        // When the command line reports the isAudioEcrptTp mode, inviting is blocked with a toast
        // instead of opening the invitee page.
        if (cmdline?.isAudioEcrptTp() == true) {
          showToast(context.getString(AppResources.string.gnet_tool_audio_encrtTp_tip))
        } else {
          userListFragment.goInvitee()
        }
      }

      override fun joinTeam(view: View) {
        // Only a return value of 100 from clickJoinTeam shows the error toast; other values are
        // silent here.
        if (clickJoinTeam() == 100L) {
          showToast(TangSdkApp.getAppContext().getString(AppResources.string.gnet_edu_join_room_error_voip))
        }
      }

      override fun lockMeeting(view: View) {
        doMeetingLock()
      }

      override fun muteMeeting(view: View) {
        doMeetingMute()
      }
    }

    splitTeamActionLayout?.actionCallBack = object : SplitTeamActionLayout.SplitTeamActionCallBack {
      override fun goMainTeam(view: View) {
        toGotoMainTeam()
      }

      override fun inviteHost(view: View) {
        toInviteHost()
      }

      override fun joinNewTeam(view: View) {
        if (clickJoinTeam() == 100L) {
          showToast(TangSdkApp.getAppContext().getString(AppResources.string.gnet_edu_join_room_error_voip))
        }
      }

      override fun muteTeam(view: View) {
        doMeetingMute()
      }
    }

    userViewModel.muteAllResult.observe(this) {
      onMeetingMuteStateChanged(it)
    }
    // Invite visibility is redrawn on every emission, but only when the subclass allows invites at
    // all.
    val inviteLiveData: LiveData<Int> = userViewModel.hostShowInvite
    inviteLiveData.observe(this) {
      if (canShowInvite()) {
        mainTeamActionLayout?.showInvite(userViewModel.canShowInviteAction(),
          (ConfigService.getCmdline()?.isAudioEcrptTp() ?: false))
      }
    }

    userViewModel.masterChangeResult.observe(this) {
      onMyUserRoleChanged(it)
    }

    // A null result is ignored; updateBecomeHost runs for any user's role change because the host
    // slot may have opened or closed.
    userViewModel.userRoleChangeResult.observe(this) {
      if (it != null) {
        if (it.isMySelf) {
          onMyUserRoleChanged(it)
        }
        updateBecomeHost()
      }
    }

    // Only events with no new user refresh the become-host button, since an empty host slot is
    // what can make it visible.
    userViewModel.userRoleChangeEvent.observe(this) {
      it.data?.let {
        if (it.newUser == null) {
          updateBecomeHost()
        }
      }
    }

    userViewModel.userChangeResult.observe(this) {
      updateUserCount(it.unJoin, it.online, it.showCount)
    }

    // Revoke requests are dropped while a discussion is running.
    userViewModel.revokeHostEvent.observe(this) {
      if (isDiscussionStart()) {
        return@observe
      }
      if (it.data != null) {
        showRevokeHostDialog(it.data!!)
      }
    }

    userViewModel.roleChangeFailEvent.observe(this) {
      val error = it.data
      // Only error code 799 produces a toast; other failures are ignored.
      if (error != null && error == 799L) {
        showToast(context.getString(AppResources.string.gnet_user_become_host_failed))
      }
    }

    onMyUserRoleChanged(userViewModel.self)
    // Web-page mute requests go through the same paths as the buttons, so mute-all still asks for
    // confirmation first.
    JsBridgeHandler.setOnMuteAllClickListener(object : JsBridgeHandler.OnMuteAllClickListener {
      override fun muteAll() {
        this@BaseUserViewDelegate.muteAll()
      }

      override fun unMuteAll() {
        this@BaseUserViewDelegate.unMuteAll()
      }
    })
  }

  private fun updateBecomeHost() {
    val tmpConfigService = ConfigService
    // The button can appear only for a meeting that is not the user's own and outside discussions;
    // every other path falls through and hides it.
    if (!tmpConfigService.isMyMeeting() && !isDiscussionStart()) {
      val invite = tmpConfigService.getExtraInfo()?.eventHostSecret
      //设置了成为主持人的密码且当前没有主持人时才显示
      if (!invite.isNullOrEmpty() && userViewModel.master == null && !userViewModel.hasHostIn()) {
        mainTeamActionLayout?.showBecomeHost(true)
        return
      }
    }
    mainTeamActionLayout?.showBecomeHost(false)
  }

  /**
   * Master or joint-host users are moved to join-time sorting when ConfigService says the online
   * count cannot be grouped and join-time is not already the current grouping.
   */
  private fun updateUserCount(unJoin: Long, online: Long, showCount: Boolean) {
    LogUtil.i(TAG, "updateUserCount::unJoin==$unJoin;online==$online;showCount==$showCount")

    var title: String? = null
    val service = ConfigService
    val self = service.getSelf()
    if (self != null && self.isRoleMasterOrJoinHost()) {
      if (!service.canSortByGroup(userViewModel.getOnlineUserCount()) && userViewModel.getCurUserListGroupEnum() != UserListGroupEnum.SORT_JOIN_TIME) {
        userViewModel.changeSection(context,
          UserMenu(18, TangSdkApp.getAppContext().getString(AppResources.string.gnet_user_sort_time)).apply {
            extra = UserListGroupEnum.SORT_JOIN_TIME
          }, true)
      }
    }
    if (isInMainTeam()) {
      if (showCount) {
        // Only a master sees the total including unjoined users, e.g. online 8 and unJoin 3 give
        // the arguments "8" and "11"; everyone else sees just "8".
        title = if (unJoin > 0 && userViewModel.self.isRoleMaster()) context.getString(AppResources.string.gnet_user_list_title,
          "${maxCount(online)}",
          "${maxCount(online + unJoin)}") else context.getString(AppResources.string.gnet_user_list_title_role,
          "${maxCount(online)}")
        userListFragment.updateUnJoinCount(unJoin)
      } else {
        title = context.getString(AppResources.string.gnet_user_list_title_only)
        userListFragment.updateUnJoinCount(0)
      }
    } else {
      title = context.getString(AppResources.string.gnet_user_list_team_title, getTeamName(), "${maxCount(online)}")
      userListFragment.updateUnJoinCount(0)
    }
    userListFragment.titleText.text = title

    // The arrow appears only when there is more than one group section to switch to.
    val arrowVisible = if (userViewModel.getUserGroupSection().size > 1) View.VISIBLE else View.GONE
    userListFragment.titleArrow?.visibility = arrowVisible
  }

  private fun maxCount(count: Long): Long {
    return count
  }

  /**
   * Names over 10 characters keep their first and last five, e.g. "ABCDEFGHIJKL" becomes
   * "ABCDE...HIJKL".
   */
  private fun getTeamName(): String {
    var name = getSelfCurrentTeamName()
    if (name.length > 10) {
      name = StringBuffer().append(name.substring(0, 5)).append("...").append(name.substring(name.length - 5, name.length)).toString()
    }
    return name
  }

  fun onUserListStateChanged(state: Boolean) {
    if (state) {
      onMyUserRoleChanged(userViewModel.self)
    }
  }

  fun onMyUserRoleChanged() {
    onMyUserRoleChanged(userViewModel.self)
  }

  /**
   * Both bars are set to GONE first, then the main bar is refreshed outside discussions or in the
   * main team, and the team bar otherwise.
   */
  fun onMyUserRoleChanged(user: GNetUser) {
    onMeetingMuteStateChanged(checkIsAllMuted())
    mainTeamActionLayout?.visibility = View.GONE
    splitTeamActionLayout?.visibility = View.GONE
    val otherSetting = ConfigService.getOtherSetting()
    val businessStatus = otherSetting.canMuteAll()
    // The business setting from canMuteAll wins when it is non-null; only a null value falls back
    // to master or joint-host role.
    val canShowMute = businessStatus
      ?: (user.isRoleMaster() || user.isJointHost())
    if (!isDiscussionStart() || isInMainTeam()) {
      mainTeamActionLayout?.showInvite(canShowInvite() && userViewModel.canShowInviteAction(),
        (ConfigService.getCmdline()?.isAudioEcrptTp() ?: false))
      mainTeamActionLayout?.showMuteAll(canShowMute)
      updateBecomeHost()
    } else {
      splitTeamActionLayout?.showTeamMute(canShowMute)
    }
    if (user.isRoleMaster()) {
      revokeHostDialog?.dismiss()
    }
  }


  fun refreshUserChangeData() {
    userViewModel.refreshUserChangeData()
  }

  private fun toGotoMainTeam() {
    GNetPopup.Builder(context)
      .asConfirm(context.getString(AppResources.string.gnet_prompt),
        context.getString(AppResources.string.gnet_go_main_team_hint, getSelfCurrentTeamName())) {
        LogUtil.i(TAG, "leave team with User_List")
        goMainTeam()
      }?.show()
  }

  fun toInviteHost() {
    if (isHostInTeam()) {
      showToast(context.getString(AppResources.string.gnet_invite_host_in_team).replaceHostRoleNameIfNeeded())
    } else {
      GNetPopup.Builder(context)
        .asConfirm(context.getString(AppResources.string.gnet_prompt),
          StringResUtils.getStringWithHostRoleName(context, AppResources.string.gnet_invite_host_tip, "getString(...)")) {
          inviteHost()
        }?.show()
    }
  }

  /**
   * Both layouts get the same state, and then the overridable hook runs.
   */
  fun onMeetingMuteStateChanged(mute: Boolean) {
    mainTeamActionLayout?.setMeetingMuted(mute)
    splitTeamActionLayout?.setTeamMuted(mute)
    onMeetingMuteCustom(mute)
  }

  open fun onMeetingMuteCustom(mute: Boolean) {
    /**
     * 会议是否静音，自动触发自定义字段的更新
     */
    val cs = TangSdkApp.getModules().customerService()
    TangLogUtil.d("is muteAll $mute, isActiveService: ${cs?.isActiveService()}")
    // Muting resets the customer-service message to the normal state.
    if (mute) {
      TangSdkApp.getModules().customerService()?.updateMessage(UrlParam.CsSource.unMute.source, UrlParam.CsSource
        .unMute.sourceName, UrlParam.Status.normal.state)
    } else {
      // The elvis binds tighter than >, so with no customer service the limit is 30; the unread
      // message is sent only above that limit and only when the service is active.
      if (userViewModel.getOnlineUserCount() > TangSdkApp.getModules().customerService()?.maxUnMuteCount() ?: 30) {
        if (TangSdkApp.getModules().customerService()?.isActiveService() == true) {
          TangSdkApp.getModules().customerService()?.updateMessage(UrlParam.CsSource.unMute.source, UrlParam
            .CsSource.unMute.sourceName, UrlParam.Status.unRead.state)
        }
      }
    }
  }

  /**
   * The lock state is read once, so the hint text and the confirmed action both match the state at
   * the moment of the tap.
   */
  private fun doMeetingLock() {
    val isLocked = userViewModel.isMeetingLocked()
    val title = StringResUtils.getStringWithHostRoleName(context,
      if (isLocked) AppResources.string.gnet_unlock_meeting_hint else AppResources.string.gnet_lock_meeting_hint,
      "getString(...)")
    GNetPopup.Builder(context)
      .asConfirm("", title) {
        if (isLocked) {
          userViewModel.unLockMeeting()
        } else {
          userViewModel.lockMeeting()
        }
      }?.show()
  }

  private fun doMeetingMute() {
    if (checkIsAllMuted()) {
      unMuteAll()
    } else {
      muteAll()
    }
  }

  /**
   * The meeting settings JSON decides whether attendees may unmute themselves: a locked
   * relieveMute uses its own value ("1" means allowed), otherwise the view model's current setting
   * is used. A parse failure is only printed, and no dialog appears.
   */
  private fun muteAll() {
    try {
      val setting = Gson().fromJson(ConfigService.getMeetingSettings(), SettingBean::class.java)
      val relieveMuteStatus = setting?.conferenceset?.relieveMute
      if (relieveMuteStatus != null) {
        val isLock = relieveMuteStatus.l == true
        if (isLock) {
          showLockMuteAllDialog(relieveMuteStatus.v == "1")
        } else {
          showLockMuteAllDialog(userViewModel.isEnableSelfUnMute())
        }
      } else {
        showLockMuteAllDialog(userViewModel.isEnableSelfUnMute())
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * 判断当前是否是全员静音状态
   */
  open fun checkIsAllMuted(): Boolean {
    return userViewModel.isAllMuted()
  }

  open fun doUnMuteAll() {
    userViewModel.unMuteAll()
  }

  private fun unMuteAll() {
    doUnMuteAll()
  }

  /**
   * The argument tells the view model whether attendees may unmute themselves afterwards.
   */
  open fun doMuteAll(enableRelieveMute: Boolean) {
    userViewModel.muteAll(enableRelieveMute)
  }

  private fun showLockMuteAllDialog(enableRelieveMute: Boolean) {
    GNetPopup.Builder(context)
      .asConfirm(context.getString(AppResources.string.gnet_prompt),
        context.getString(AppResources.string.gnet_meeting_mute_all_hint)) {
        doMuteAll(enableRelieveMute)
      }?.show()
  }

  private fun showRevokeHostDialog(user: GNetUser) {
    // Back press and outside taps cannot close it, so the user must choose: the first callback
    // adds the local user as joint host, the second takes the host role back for the requesting
    // user's id.
    revokeHostDialog = GNetPopup.Builder(context)
      .dismissOnBackPressed(false)
      .dismissOnTouchOutside(false)
      .asConfirm(context.getString(AppResources.string.gnet_meeting_revoke_host_tile),
        context.getString(AppResources.string.gnet_meeting_revoke_host_message, user.userName),
        context.getString(AppResources.string.gnet_meeting_revoke_confirm),
        context.getString(AppResources.string.gnet_meeting_revoke_cancel),
        {
          userViewModel.addJointHost(userViewModel.self)
        },
        {
          userViewModel.tackBackHost(user.userId)
        }, false, AppResources.layout.gnet_center_impl_confirm_ver)
    revokeHostDialog?.show()
  }

  private fun showBecomeHostDialog() {
    // autoDismiss is off, so a wrong secret leaves the dialog open with an error toast, and the
    // callback dismisses it itself after a match.
    becomeHostDialog = GNetPopup.Builder(context)
      .dismissOnTouchOutside(false)
      .dismissOnBackPressed(false)
      .autoDismiss(false)
      .asInputConfirm(context.getString(AppResources.string.gnet_meeting_input_secret_to_become_host), "", "",
        context.getString(AppResources.string.gnet_meeting_input_secret_to_become_host_hint)) top@{
        val invite = ConfigService.getExtraInfo()?.eventHostSecret
        // A matching secret still fails if a master already exists; the dialog closes in both
        // cases.
        if (invite == it) {
          if (userViewModel.master != null) {
            showToast(context.getString(AppResources.string.gnet_meeting_input_secret_to_become_host_failed))
          } else {
            userViewModel.becomeHost()
          }
          becomeHostDialog?.dismiss()
          return@top
        }
        showToast(context.getString(AppResources.string.gnet_meeting_input_secret_error))
      }
    becomeHostDialog?.addInputFilter(UserNameFilter(6))
    becomeHostDialog?.show()
  }

  /**
   * 开始讨论房间状态发生变化回调
   */
  fun onDiscussStateChanged() {
    // Starting or ending a discussion changes whether the become-host button may show.
    updateBecomeHost()
  }

  /**
   * When true, the become-host button stays hidden, revoke requests are ignored and, unless
   * isInMainTeam is also true, the team bar is used.
   */
  abstract fun isDiscussionStart(): Boolean

  abstract fun isInMainTeam(): Boolean

  abstract fun getSelfCurrentTeamName(): String

  abstract fun isHostInTeam(): Boolean

  /**
   * The result is compared with 100 by both join-team callbacks.
   */
  abstract fun clickJoinTeam(): Long

  abstract fun goMainTeam()

  /**
   * Checked before any invite action is shown, both on role changes and on hostShowInvite
   * emissions.
   */
  abstract fun canShowInvite(): Boolean

  abstract fun inviteHost()
}
