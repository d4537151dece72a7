package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.common.bean.AudioRoute
import com.cydelix.components.QsToast
import com.cydelix.data.ToastType
import com.cydelix.degelate.MeetingInteractionFloatViewDelegate
import com.cydelix.degelate.ShareStreamViewDelegate
import com.cydelix.degelate.base.ShareState
import com.cydelix.degelate.toolbar.MeetingToolBarViewDelegate
import com.cydelix.document.DocumentSelectActivity
import com.cydelix.interact.InteractionInfo
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.pool.StreamPoolViewDelegate
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IQSInviteCB
import com.cydelix.sdk.feature.QSInviteUserBean
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2
import kotlinx.coroutines.launch

/**
 * In-meeting screen that wires toolbar clicks, invite-plugin callbacks, popups and barrage
 * handling to the view models; the toolbar delegate is assigned in initMeetingToolBar and must
 * exist before it is used.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {
    lateinit var tipsViewDelegate: TipsViewDelegate
    @BindViewModel
    lateinit var shareViewModel: ShareViewModel

    private var toolMoreDialog: ToolMoreDialog? = null
    private var moreToolDialog: BasePopupView? = null
    private var cloudDocTipDialog: ConfirmPopupView? = null
    private var audioDeviceSelectPopup: BasePopupView? = null

    private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate

    private lateinit var shareStreamViewDelegate: ShareStreamViewDelegate

    private lateinit var interactionFloatViewDelegate: MeetingInteractionFloatViewDelegate


    private lateinit var meetingToolBarViewDelegate: MeetingToolBarViewDelegate

    /**
     * 初始化邀请组件
     */
    private fun initInviteWeight() {
        LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight start")
        // If featurePlugin is null, no callback is registered and invite events never reach the
        // view models.
        TangInterface.featurePlugin?.initInviteWeight(object : IQSInviteCB {
            override fun call(users: List<QSInviteUserBean>) {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight call users=$users")
                // Invitees without a phone number are dropped before dialing. A missing user name
                // becomes "user", so one null field does not discard the whole entry.
                audioViewModel.phoneCalls(users.filter {
                    it.phoneNum != null
                }.map {
                    val phone = it.phoneNum ?: "0"
                    val name = it.userName ?: "user"
                    PhoneCallBean(phone, name)
                })
            }

            override fun hangUp(users: List<QSInviteUserBean>) {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight hangUp users=$users")
                // Hang-up uses the same mapping as call, so both lists contain the same kind of
                // entries.
                audioViewModel.phoneHangUps(users.filter {
                    it.phoneNum != null
                }.map {
                    val phone = it.phoneNum ?: "0"
                    val name = it.userName ?: "user"
                    PhoneCallBean(phone, name)
                })
            }

            // Of the plugin callbacks, only call, hangUp and updateInviteList act; the open
            // success and failure results are only logged.
            override fun openCallFail(code: Int, errorMsg: String) {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight openCallFail")
            }

            override fun openCallSuccess() {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight openCallSuccess")
            }

            override fun openInviteFail(code: Int, errorMsg: String) {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight openInviteFail")
            }

            override fun openInviteSuccess() {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight openInviteSuccess")
            }

            override fun updateInviteList(users: List<QSInviteUserBean>) {
                LogUtil.i(
                    "InMeetingActivity",
                    "[InvitePlugin] initInviteWeight updateInviteList users=$users"
                )
                inviteViewModel.updateInviteeList(users)
            }

        })
    }

    private fun InMeetingActivity.onAudioDeviceRouteChanged(it: AudioRoute) {
        // Clearing the reference after dismissing makes the next route change a no-op rather than
        // acting on a popup that is already gone.
        audioDeviceSelectPopup?.dismiss()
        audioDeviceSelectPopup = null
    }

    private fun onToolMoreUpdateEvent(value: Long) {
        // The menu is only rebuilt while it is on screen; updates arriving while it is closed are
        // dropped.
        if (toolMoreDialog?.isShow == true) {
            updateToolMoreDialog(18)
        }
    }

    private fun onFloatViewClick(view: View) {
        if (!checkCanClick()) {
            return
        }
        handleFloatView()
    }

    private fun onStartPendingTask(start: Boolean) {
        if (start) {
            launch {
            }
        }
    }

    private fun onToolMoreRefreshEvent(value: Long) {
        updateToolMoreDialog(20)
    }

    private fun onMeetingInfoClick(view: View) {
        showMeetingInfoDialog()
    }

    private fun onOpenCustomerServiceClick(view: View) {
        customerViewModel.openCSUI(this)
    }

    private fun onCloseCustomerServiceClick(view: View) {
        customerViewModel.closeCS()
    }

    private fun onUserListToast(type: ToastType) {
        // Only type 0 toasts are shown, and only while the user list is visible.
        if (type.type == 0 && userListFragment.isUserListShowing()) {
            showToast(type.msg)
        }
    }

    private fun onMediaPauseChanged(isPaused: Boolean) {
        gnetMediaPause.visibility = if (isPaused) View.VISIBLE else View.GONE
    }

    private fun onInteractionStateChanged(isShowing: Boolean) {
        updateToolMoreDialog(16) {
        }
        // The floating interaction view is refreshed only when the interaction panel closes.
        if (!isShowing) {
            interactionFloatViewDelegate.updateVisible()
        }
    }

    private fun onBarragePosChanged(pos: Int?) {
        LogUtil.i("InMeetingActivity", "barrage pos changed: $pos")
        // position 0 shows rolling barrage, any other value (or none) the barrage list
        mChatRoomLayout.changeBarrageType(
            if (pos == 0) LiveBarrageType.BARRAGE_ROLL else LiveBarrageType.BARRAGE_LIST,
            5,
            true
        )
    }

    private fun onCloudDocSettingChanged(changed: Boolean) {
        if (changed) {
            // Any tip already showing is closed first, so at most one is on screen and the field
            // always points to the latest one.
            if (cloudDocTipDialog?.isShow == true) {
                cloudDocTipDialog?.dismiss()
            }
            // Back and outside taps are disabled, so the user has to press the confirm button to
            // close this tip.
            val view = GNetPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(
                    "",
                    getString(R_2.string.gnet_cloud_doc_setting_change_tip),
                    "",
                    getString(R_2.string.gnet_alert_dialog_sure),
                    null,
                    null,
                    true
                )
            cloudDocTipDialog = view
            view?.show()
        }
    }

    private fun onLiveChannelChanged(changed: Boolean) {
        tipsViewDelegate.showLiveChannelTip()
        updateToolMoreDialog(1)
    }

    private fun onWebChatUnReadCountChanged(count: Long) {
        meetingControlViewModel.onWebChatUnReadChanged(count)
    }

    private fun onSyncContentClick(view: View) {
        QsToast.show(this, getString(R_2.string.gnet_sync_content_displaying))
    }

    private fun onToolBarVisibleEvent(isShow: Boolean) {
        onBarVisibleChanged(isShow)
    }

    private fun onToolMoreFlagChanged(flag: Boolean) {
        updateToolMoreDialog(2)
    }

    private fun onInteractionInfoChanged(info: InteractionInfo) {
        updateToolMoreDialog(3)
    }

    private fun onCountDownClick(view: View) {
        if (!checkCanClick()) {
            return
        }
        showCountDownPopup()
    }

    private fun onTitleBarTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            if (Rect().contains(x.toInt(), y.toInt())) {
                gnetMeetingTitleBarNameV.performClick()
                return true
            }
        }
        return false
    }

    private fun onWpsDocWatchClick(view: View) {
        handleTestWpsDocWatch()
    }

    private fun initMeetingToolBar() {
        val delegate = MeetingToolBarViewDelegate(
            meetingToolBar,
            object : MeetingToolBarViewDelegate.ToolBarItemClickHandler {
                override fun onAudioItemHandled() {
                    LogUtil.i(
                        "InMeetingActivity",
                        "voice btn click, status: ${audioViewModel.audioStatusChangeEvent.value}"
                    )
                    audioViewModel.handleVoiceClickEvent(2) {
                    }
                }

                // The toolbar hide delay is restarted on every click, even when checkCanClick
                // rejects it.
                override fun onClickIntercept(): Boolean {
                    delayHideBar(4)
                    return checkCanClick()
                }

                override fun onDocShareItemHandled() {
                    LogUtil.i("InMeetingActivity", "doc share btn click")
                    // The permission check runs first; without it none of the other share checks
                    // are reached.
                    if (!shareViewModel.canUseDocuments()) {
                        GNetPopup.Builder(this@InMeetingActivity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asConfirm(
                                "",
                                getString(R_2.string.gent_cloud_doc_no_permission),
                                "",
                                getString(R_2.string.gnet_alert_dialog_sure),
                                null,
                                null,
                                true
                            )
                            ?.show()
                        return
                    }
                    // Checks apply in order. A MeetingHub meeting with an active share stream
                    // blocks document sharing. Next, being in the parent of a live channel blocks
                    // it. Only then can tryShareDocument open the picker.
                    if (ConfigService.isMtgHubMeeting() && shareViewModel.hasShareStream()) {
                        showToast(getString(R_2.string.gnet_share_disable_for_meetinghub))
                    } else if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()) {
                        showToast(getString(R_2.string.gnet_live_channle_share_disable))
                    } else if (shareViewModel.tryShareDocument(
                            this@InMeetingActivity,
                            streamPoolViewDelegate.isCurrentCustomPoolContainer()
                        )
                    ) {
                        DocumentSelectActivity.start(ShareViewModel.context)
                    }
                }

                override fun onMoreToolItemHandled() {
                    LogUtil.i("InMeetingActivity", "more btn click")
                    // Repeated taps while the menu is open do nothing, so a second popup is never
                    // stacked on top.
                    if (moreToolDialog?.isShow == true) {
                        return
                    }
                    tipsViewDelegate.clearTip()
                    launch {
                    }
                    // Because the popup is destroyed on dismiss, a fresh ToolMoreDialog is built
                    // on every open. The field is reassigned so the update handlers see the
                    // current one.
                    toolMoreDialog = ToolMoreDialog(this@InMeetingActivity, getMoreToolBarConfig(1))
                    moreToolDialog = GNetPopup.Builder(this@InMeetingActivity)
                        .isDestroyOnDismiss(true)
                        .hasStatusBar(false)
                        .hasShadowBg(true)
                        .enableDrag(false)
                        .asCustom(toolMoreDialog)
                        .show()
                    launch {
                    }
                }

                override fun onShareItemHandled(shareState: ShareState) {
                    LogUtil.i("InMeetingActivity", "share btn click")
                    shareStreamViewDelegate.handleStartShare()
                }

                override fun onUserItemHandled() {
                    LogUtil.i("InMeetingActivity", "user btn click")
                    val ti = TangInterface
                    // When the user list is custom, the host's callback opens it and the built-in
                    // dialog is skipped. If that callback is null, nothing opens.
                    if (ti.meetingOptions().isUserListCustom) {
                        ti.meetingOptions().userListCallback
                            ?.onOpenUserList(this@InMeetingActivity, ConfigService.isLive())
                    } else {
                        showUserListDialog(4)
                    }
                    // This runs in both branches, even when no list was actually opened.
                    meetingControlViewModel.onUserListShowed()
                }

                override fun onVideoItemHandled() {
                    LogUtil.i("InMeetingActivity", "video btn click")
                    val group = findViewById<ViewGroup>(R_2.id.gnetClSnackBar)
                    videoViewModel.handleVideoClickEvent(permissionCheckHelper, group)
                }
            })
        // The delegate is bound before being stored in the field, so the field is only set once
        // binding has completed.
        delegate.bind(this)
        meetingToolBarViewDelegate = delegate
    }

    companion object {
        fun launchFromTeam(mContext: Context) {
            val starter = Intent(mContext, InMeetingActivity::class.java)
            // The target reads the "isFromTeam" extra to tell this entry point apart from other
            // launches.
            starter.putExtra("isFromTeam", true)
            mContext.startActivity(starter)
        }
    }


}
