/*
 * Fills a voice call's info panel from the peer stored in the meeting request held by
 * ConfigService, and runs a call timer. On bind it loads the avatar, name and company, then starts
 * the timer. Each step reads the peer again, so a missing request or peer gives defaults rather
 * than an error. The timer's start time is kept in MeetingControlViewModel, and stopTimer halts
 * the updates, which run in the supplied scope.
 */
package com.cydelix.degelate.voicecall

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.util.MeetingTimerHelper
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.sdk.MeetingReq
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources
import glide.request.BitmapRequestOptions
import kotlinx.coroutines.CoroutineScope

/**
 * 语音通话 - 通话信息视图代理
 * 显示对端头像、名称、公司信息和通话计时
 */
class VoiceCallViewDelegate(
    private val avatarView: ImageView,
    private val nameView: TextView,
    private val companyView: TextView,
    private val timerView: TextView,
    private val scope: CoroutineScope
) : BaseViewDelegate() {

    private val meetingControlViewModel by lazy {
        getViewModel(MeetingControlViewModel::class.java)
    }

    /**
     * Stays null until startTimer runs, so calling stopTimer before bind only writes the log line.
     */
    private var timerHelper: MeetingTimerHelper? = null

    override fun onBind() {
        super.onBind()
        loadAvatar()
        displayName()
        displayCompany()
        startTimer()
    }

    /**
     * 加载对端头像
     */
    private fun loadAvatar() {
        val peer = ConfigService.getMeetingReq()?.voiceCallPeer
        val iconUrl = peer?.iconUrl
        // With no context the method returns before drawing anything, so the avatar view keeps its
        // current image.
        val context = context ?: return
        if (!iconUrl.isNullOrEmpty()) {
            val radius = DensityUtils.dp2px(context, 4f)
            val request = Glide.with(context)
                .load(iconUrl)
                .apply(BitmapRequestOptions.transformOf(RoundedCorners(radius)))
                .placeholder(AppResources.drawable.gnet_ic_avatar_default)
            // The default avatar serves both as the placeholder while loading and as the error
            // image, so a failed load looks the same as a missing URL.
            request.error(AppResources.drawable.gnet_ic_avatar_default)
                .into(avatarView)
        } else {
            avatarView.setImageResource(AppResources.drawable.gnet_ic_avatar_default)
        }
    }

    /**
     * 显示对端名称
     */
    private fun displayName() {
        // A missing request or peer shows empty text instead of the string "null".
        nameView.text = ConfigService.getMeetingReq()?.voiceCallPeer?.displayName ?: ""
    }

    /**
     * 显示对端公司名称
     */
    private fun displayCompany() {
        val companyName = ConfigService.getMeetingReq()?.voiceCallPeer?.companyName
        // A null or empty company name hides the view with GONE, so it takes no space in the
        // layout.
        if (!companyName.isNullOrEmpty()) {
            companyView.visibility = View.VISIBLE
            companyView.text = companyName
        } else {
            companyView.visibility = View.GONE
        }
    }

    /**
     * 启动通话计时器
     */
    private fun startTimer() {
        // Zero means no start time has been recorded yet. If the first bind stores 1000 ms, a
        // later bind on the same view model reuses 1000, so the shown time continues instead of
        // restarting.
        val startTime = if (meetingControlViewModel.meetingStartTime == 0L) {
            System.currentTimeMillis().also {
                meetingControlViewModel.meetingStartTime = it
            }
        } else {
            meetingControlViewModel.meetingStartTime
        }

        // Each formatted time string from the helper is written straight into timerView.
        timerHelper = MeetingTimerHelper(scope, true) { formattedTime ->
            timerView.text = formattedTime
        }.also {
            it.start(startTime)
        }
    }

    /**
     * 停止计时器
     */
    fun stopTimer() {
        // The safe call does nothing if the timer never started, but the log line is written
        // either way.
        timerHelper?.stop()
        LogUtil.i(TAG, "timer stopped")
    }

    companion object {
        private const val TAG = "VoiceCallView"
    }
}
