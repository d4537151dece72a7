package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.View
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.cydelix.TangSdkApp
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.components.QsToast
import com.cydelix.document.vm.DocumentSelectViewModel
import com.cydelix.interact.third.InteractionViewModel
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.meeting.subtitle.SubtitleLangViewModel
import com.cydelix.meeting.subtitle.SubtitleViewModel
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.vm.ImmersiveViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.MeetingReconnectViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.meeting.vm.MessageViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.meeting.vm.SpeakingViewModel
import com.cydelix.meeting.vm.VideoAnnotationViewModel
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.service.room.RoomStateViewModel
import com.cydelix.user.vm.InviteViewModel

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener ,IBarrageAction{

    var mTopBarPortraitHeight: Int = 0

    /**
     * Every lateinit model below throws if read before it has been assigned.
     */
    @BindViewModel
    lateinit var immersiveModel: ImmersiveViewModel

    @BindViewModel
    lateinit var selectViewModel: DocumentSelectViewModel

    @BindViewModel
    lateinit var roomStateViewModel: RoomStateViewModel

    @BindViewModel
    lateinit var speakingViewModel: SpeakingViewModel

    @BindViewModel
    lateinit var shareViewModel: ShareViewModel

    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    @BindViewModel
    lateinit var videoViewModel: VideoViewModel

    @BindViewModel
    lateinit var videoAnnotationViewModel: VideoAnnotationViewModel

    @BindViewModel
    lateinit var messageViewModel: MessageViewModel

    @BindViewModel
    lateinit var poolViewModel: PoolViewModel

    @BindViewModel
    lateinit var subtitleViewModel: SubtitleViewModel

    @BindViewModel
    lateinit var subtitleLangViewModel: SubtitleLangViewModel

    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel

    @BindViewModel
    lateinit var recordViewModel: RecordViewModel

    @BindViewModel
    lateinit var inviteViewModel: InviteViewModel

    @BindViewModel
    lateinit var meetingReconnectViewModel: MeetingReconnectViewModel

    @BindViewModel
    lateinit var interactionViewModel: InteractionViewModel

    @BindViewModel
    lateinit var liveViewModel: LiveViewModel
    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel
    //MeetingUIBindingViewModel
    @BindViewModel
    lateinit var meetingUIBindingViewModel: MeetingUIBindingViewModel
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel



    /**
     * Resolves the resource first so both overloads end up in the same QsToast call.
     */
    override fun showToast(strRes: Int) {
        val string = getString(strRes)
        showToast(string)
    }

    override fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {
        // Explicitly runs OnMessageListener's default updateInMeeting before this override's own
        // work.
        super<OnMessageListener>.updateInMeeting(source, status, hasNew)

        // The tip bar is shown only when all three hold: a new item, unread status and customer
        // service enabled. Any other combination hides it, so a stale tip is cleared on every
        // update.
        if (hasNew && status == UrlParam.Status.unRead.state && TangSdkApp.modules.customerServiceEnable()) {
            mCsTipbar.visibility = View.VISIBLE
        } else {
            mCsTipbar.visibility = View.GONE
        }
        // This flag comes from the customer service's own hasNewInMeeting(), not from the hasNew
        // argument, and falls back to false when customerService() returns null.
        meetingControlViewModel.onCsTipChanged(TangSdkApp.modules.customerService()?.hasNewInMeeting() ?: false)

    }


    override fun updateStatusBar() {
        // Always shows the status bar, whatever the current state.
        showStatusBar()
    }

    interface OnDataUpdatedListener {
        fun onDataUpdated()
    }

    override fun showToast(msg: String) {
        QsToast.showLastShort(this,msg)
    }

    companion object {

        /**
         * 从团队内入会
         *
         * @param mContext
         */
        fun launchFromTeam(mContext: Context) {
            val intent = Intent(mContext, InMeetingActivity::class.java)
            // Readers of this intent must look up the same "isFromTeam" key. A launch without it
            // carries no such extra.
            intent.putExtra("isFromTeam", true)
            mContext.startActivity(intent)
        }
    }
}
