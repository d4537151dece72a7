/*
 * Shows short arrow tips over a meeting screen: live and recording banners, voice and audio hints,
 * and live-channel, video-annotation and AI-subtitle prompts. Observers set up in onBind and
 * public show methods called from outside each build a ShowTipAction and hand it to one
 * TipsManager. Each action has a beforeAction gate, an action body that creates, adds and anchors
 * a tip view in meetingContainer, and a beforeEnd that removes that view again. Anchors come from
 * toolbar button positions or from the first child of liveRecordViewContainer. Tips that appear
 * only once are tracked through ConfigService, PersistUtil or the "Live_Meeting_Id" DataStore
 * entry. Tip views are kept in shared fields, which clearTip detaches and nulls.
 */
package com.cydelix.meeting.ui

import android.graphics.Point
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.SystemUtils
import com.sellelor.common.utils.store.DataStore
import com.cydelix.components.GNetArrowClickTip
import com.cydelix.components.GNetArrowTip
import com.cydelix.components.QsToast
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.aisubtitle.AISubtitleViewModel
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.meeting.pool.tip.ShowTipAction
import com.cydelix.meeting.pool.tip.TipsManager
import com.cydelix.meeting.view.BaseStatusView
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.meeting.vm.VideoAnnotationViewModel
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.util.ConferenceContext
import com.cydelix.tangmeeting.AppResources

/**
 * Holds the containers that tips are drawn into and anchored against. actionInterceptor, when not
 * null, runs just before each toolbar-anchored tip is added. It does not run before the live or
 * record tips.
 */
class TipsViewDelegate(
    private val meetingContainer: ConstraintLayout,
    private val liveRecordViewContainer: ConstraintLayout,
    private val meetingToolBar: MeetingToolBar,
    private val actionInterceptor: (() -> Unit)?
) : BaseViewDelegate() {

    companion object{
        /**
         * Log tag used by the audio tip and by the live/record anchor logging.
         */
        const val TAG = "TipsManager"
    }

    /**
     * Each view model is looked up lazily through getViewModel, so none is fetched until an
     * observer or a tip gate first touches it.
     */
    private val liveViewModel: LiveViewModel by lazy { getViewModel(LiveViewModel::class.java) }

    private val recordViewModel: RecordViewModel by lazy { getViewModel(RecordViewModel::class.java) }

    private val audioViewModel: AudioViewModel by lazy { getViewModel(AudioViewModel::class.java) }
    private val videoAnnotationViewModel: VideoAnnotationViewModel by lazy { getViewModel(VideoAnnotationViewModel::class.java) }

    private val liveChannelViewModel: LiveChannelViewModel by lazy { getViewModel(LiveChannelViewModel::class.java) }

    private val handUpViewModel: HandUpViewModel by lazy { getViewModel(HandUpViewModel::class.java) }

    private val meetingUIBindingViewModel: MeetingUIBindingViewModel by lazy { getViewModel(MeetingUIBindingViewModel::class.java) }

    private val aiSubtitleViewModel: AISubtitleViewModel by lazy { getViewModel(AISubtitleViewModel::class.java) }

    /**
     * One queue for every tip. Show methods that call clear first drop whatever was queued before
     * they add their own action.
     */
    private val tipsManager: TipsManager by lazy { TipsManager() }

    /**
     * Shared by the live-channel, audio, voice and video-annotation tips, so a newer tip
     * overwrites the reference to an older one. clearTip removes only the view this field
     * currently points at.
     */
    private var arrowTip: GNetArrowTip? = null
    /**
     * Set when the record tip is shown. It is nulled by clearTip, or by tapping the copy link
     * inside the tip's own text.
     */
    private var recordTip: GNetArrowTip? = null
    private var liveTip: GNetArrowTip? = null
    private var arrowClickTip: GNetArrowClickTip? = null

    /**
     * Mirrors meetingUIBindingViewModel.hasDocumentShare. When true, every toolbar-anchored tip is
     * offset by 67 dp.
     */
    private var hasDocumentShare: Boolean = false

    override fun onBind() {
        // Fires the combined live/record tip only for the two status values checked below. Null
        // data and any other value are ignored.
        liveViewModel.liveStatusResult.observe(this, Observer {
            val data = it.data
            data?.let { status ->
                // 6 and 1 are the live states that show the live/record tip
                if (status.second == 6L || status.second == 1L) {
                    showLiveRecordTip()
                }
            }
        })

        recordViewModel.meetingRecordChange.observe(this, Observer {
            // Comparing with true makes a null change count as false. The recording access check
            // runs again inside the record tip's beforeAction.
            if (true == it && recordViewModel.canAccessMeetingRecording()) {
                showRecordTip()
            }
        })

        audioViewModel.audioStatusChangeEvent.observe(this, Observer {
            if (it == GNetUser.AudioStatus.NONE) {
                // Only a voice stopped by the user leads to the tip. The flag is reset before
                // showing, so later NONE events do not repeat the tip unless the flag is set
                // again.
                if (ConferenceContext.state.isUserStopVoice) {
                    ConferenceContext.state.setUserStopVoice(false)
                    showOpenVoiceTip()
                }
            }
        })

        handUpViewModel.handUpStateData.observe(this, Observer {
            // 3: the hand-up request was declined
            if (it == 3) {
                // forceOpen skips both the shown-once check and the audio-connected gate, and the
                // given message replaces the default voice text.
                showOpenVoiceTip(true, context.getString(AppResources.string.gnet_meeting_handup_disable))
            }
        })

        meetingUIBindingViewModel.hasDocumentShare.observe(this, Observer {
            hasDocumentShare = it
        })

        // Reads the current value directly, so the field is right even before the observer first
        // delivers.
        hasDocumentShare = (meetingUIBindingViewModel.hasDocumentShare.value) ?: false
    }

    override fun onUnbind() {
        // Only the manager is released here; views are taken off the screen by clearTip.
        release()
    }

    /**
     * Shortens names longer than 10 characters to the first five, an ellipsis and the last five.
     * For example, "ABCDEFGHIJKL" (12) becomes "ABCDE...HIJKL". A name of exactly 10 is kept as
     * is, and null gives an empty string.
     */
    private fun getLiveUserName(_userName: String?): String  {
        return if (_userName == null) {
            ""
        } else {
            var userName = _userName
            if (userName.length > 10) {
                val length = userName.length
                userName = userName.substring(0,5) + "..." + userName.substring(length - 5, length)
            }
            userName
        }
    }

    /**
     * Joins two resource strings and makes only the second part blue and clickable. For lengths 20
     * and 8, both spans cover the range 20 to 28, end exclusive.
     */
    private fun getRecordTipString(): CharSequence {
        val placeHolder1 = context.getString(AppResources.string.gnet_meeting_record_tip1)
        val placeHolder2 = context.getString(AppResources.string.gnet_meeting_record_tip2)
        val allText = SpannableString(placeHolder1 + placeHolder2)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            // A tap copies the replay URL text, shows a toast and removes the record tip at once,
            // without waiting for the manager to end it.
            override fun onClick(widget: View) {
                SystemUtils.copyText(
                    context,
                    recordViewModel.getRecordReplayUrlText()
                )
                QsToast.show(
                    context,
                    context.getString(AppResources.string.gnet_meeting_record_url_copied)
                )
                recordTip?.let {
                    meetingContainer.removeView(it)
                    recordTip = null
                }
            }
        }
        allText.setSpan(
            clickableSpan,
            placeHolder1.length,
            placeHolder1.length +
                placeHolder2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val foregroundColor = ForegroundColorSpan(
            ContextCompat.getColor(context,
                AppResources.color.gnet_sky_blue)
        )
        allText.setSpan(
            foregroundColor,
            placeHolder1.length,
            placeHolder1.length +
                placeHolder2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return allText
    }

    /**
     * Detaches each tip view still referenced, nulls its field, then clears any queued actions.
     */
    fun clearTip() {
        recordTip?.let {
            meetingContainer.removeView(it)
            recordTip = null
        }
        liveTip?.let {
            meetingContainer.removeView(it)
            liveTip = null
        }
        arrowTip?.let {
            meetingContainer.removeView(it)
            arrowTip = null
        }
        arrowClickTip?.let {
            meetingContainer.removeView(it)
            arrowClickTip = null
        }
        tipsManager.clear()
    }

    fun release() {
        tipsManager.release()
    }

    fun showLiveRecordTip() {
        // Conference id saved the last time the live/record tip was actually displayed, read as a
        // nullable String.
        val liveMeetingId = DataStore.get("Live_Meeting_Id") as String?
        val confId = ConfigService.getCmdline()?.confId ?: ""
        // When the stored id equals the current conference id, nothing happens. Otherwise,
        // including when no id is stored, the old live tip is removed and the queue is reset. A
        // null stored id never equals confId, which is non-null here.
        if (liveMeetingId == "" || liveMeetingId != confId) {
            liveTip?.let {
                if (meetingContainer.indexOfChild(it) != -1) {
                    meetingContainer.removeView(it)
                }
            }
            tipsManager.clear()
            tipsManager.addAction(object : ShowTipAction(context, 4) {
                override fun beforeAction(): Boolean {
                    // Shown only while the meeting is live and live is enabled.
                    return ConfigService.isLive() && (liveViewModel.isLiveEnable())
                }

                override fun action(): Any? {
                    // The anchor source is the first child of liveRecordViewContainer. With no
                    // child, or with the container not visible, nothing is added and null is
                    // returned.
                    val containerView = if (liveRecordViewContainer.childCount <= 0 || liveRecordViewContainer.visibility != View.VISIBLE) {
                        null
                    } else {
                        // The cast throws if the first child is not a BaseStatusView.
                        liveRecordViewContainer.getChildAt(0) as BaseStatusView
                    }
                    // The id is saved only when the tip is really added. This is what lets later
                    // showRecordTip calls pass their own id check.
                    if (containerView != null && context != null) {
                        // remember the meeting the live tip was shown for
                        DataStore.put("Live_Meeting_Id", confId)
                        liveTip = GNetArrowTip(context)
                        liveTip?.setTipGravity(Gravity.BOTTOM)
                        liveTip?.type = 4
                        // Uses the recording wording only when recording status is shown and live
                        // recording is not started manually. In every other case it uses the plain
                        // live text.
                        val tipText = if (ConfigService.isShowRecordingStatus && !ConfigService.isManualStartLiveRecord()) {
                            this@TipsViewDelegate.context.getString(AppResources.string.gnet_live_record_tip)
                        } else {
                            this@TipsViewDelegate.context.getString(AppResources.string.gnet_live_tip)
                        }

                        meetingContainer.addView(liveTip, liveTip?.provideRecordParam(tipText))

                        val recPosition = containerView.getRecPosition()
                        LogUtil.i(TAG, "point: $recPosition")
                        recPosition?.apply {
                            // Keeps the x from getRecPosition but replaces y with the container's
                            // bottom edge. If getRecPosition returns null, the tip stays added
                            // without an arrow anchor, carrying only the text given to
                            // provideRecordParam.
                            y = liveRecordViewContainer.bottom
                            liveTip?.updateArrowAnchor(this)
                            liveTip?.setTipText(tipText)
                        }
                        // Returning the view lets beforeEnd remove this same instance.
                        return liveTip
                    }
                    return null
                }

                override fun beforeEnd(result: Any?) {
                    // Removes whatever GNetArrowTip it is given. The liveTip field keeps its
                    // reference.
                    result?.let {
                        if (it is GNetArrowTip) {
                            meetingContainer.removeView(it)
                        }
                    }
                }

            })
        }
    }

    /**
     * Does nothing unless the live channel has a parent live. Otherwise it is queued without
     * clearing the queue.
     */
    fun showLiveChannelTip() {
        if (!liveChannelViewModel.hasParentLive()) {
            return
        }
        tipsManager.addAction(object : ShowTipAction(context, 7) {
            override fun beforeAction(): Boolean {
                return true
            }

            override fun action(): Any? {
                return if (context != null) {
                    actionInterceptor?.invoke()
                    arrowTip = GNetArrowTip(context)
                    // Same offset rule as the other toolbar tips: 67 dp converted to pixels while
                    // a document is shared, otherwise 0.
                    val offsetY = if (hasDocumentShare) DensityUtils.dp2px(this@TipsViewDelegate.context, 67f) else 0
                    meetingContainer.addView(
                        arrowTip,
                        arrowTip?.provideLayoutParam(offsetY)
                    )
                    val anchorPoint: Point =
                        meetingToolBar.getMoreBtnPosition() ?: Point(0, 0)
                    arrowTip?.updateArrowAnchor(anchorPoint)
                    arrowTip?.setTipText(
                        this@TipsViewDelegate.context.getString(AppResources.string.gnet_live_channel_is_ready_start)
                    )
                    arrowTip
                } else {
                    null
                }
            }

            override fun beforeEnd(result: Any?) {
                result?.let {
                    if (it is GNetArrowTip) {
                        meetingContainer.removeView(it)
                    }
                }
            }

        })
    }

    fun showChangeAudioTip() {
        LogUtil.i(TAG, "showChangeAudioTip()")
        // Queued without clearing the queue. The gate passes only when audio is VoIP and PSTN is
        // offered.
        tipsManager.addAction(object : ShowTipAction(context, 3) {
            override fun beforeAction(): Boolean {
                val isAudioVoip = audioViewModel.isAudioVoip()
                val hasPstn = audioViewModel.isShowPstn
                LogUtil.i(TAG, "showChangeAudioTip(), isAudioVoip:$isAudioVoip, hasPstn:$hasPstn")
                return isAudioVoip && hasPstn
            }

            override fun action(): Any? {
                return if (context != null) {
                    actionInterceptor?.invoke()
                    // setHasShowVideoTip is called here, when the tip is displayed, not when it is
                    // queued.
                    ConfigService.setHasShowVideoTip()
                    arrowTip = GNetArrowTip(context)
                    val offsetY = if (hasDocumentShare) DensityUtils.dp2px(this@TipsViewDelegate.context, 67f) else 0
                    meetingContainer.addView(
                        arrowTip,
                        arrowTip?.provideLayoutParam(offsetY)
                    )
                    val anchorPoint: Point =
                        meetingToolBar.getMoreBtnPosition() ?: Point(0, 0)
                    arrowTip?.updateArrowAnchor(anchorPoint)
                    arrowTip?.setTipText(this@TipsViewDelegate.context.getString(AppResources.string.gnet_change_audio_tip))
                    arrowTip
                } else {
                    null
                }
            }

            override fun beforeEnd(result: Any?) {
                result?.let {
                    if (it is GNetArrowTip) {
                        meetingContainer.removeView(it)
                    }
                }
            }

        })
    }

    fun showOpenVoiceTip(forceOpen: Boolean = false, msg: String? = null) {
        // Queued when forced, or when the voice tip has not yet been marked shown. The mark is set
        // only inside action, when the tip is displayed.
        if (forceOpen || !ConfigService.hasShowVoiceTip()) {
            tipsManager.addAction(object : ShowTipAction(context, 0) {
                override fun beforeAction(): Boolean {
                    // An unforced tip is skipped if audio is already connected at the moment the
                    // gate runs.
                    return forceOpen || !audioViewModel.isAudioConnected()
                }

                override fun action(): Any? {
                    return if (context != null) {
                        actionInterceptor?.invoke()
                        ConfigService.setHasShowVoiceTip()
                        arrowTip = GNetArrowTip(context)
                        val offsetY = if (hasDocumentShare) DensityUtils.dp2px(this@TipsViewDelegate.context, 67f) else 0
                        meetingContainer.addView(
                            arrowTip,
                            arrowTip?.provideLayoutParam(offsetY, 10)
                        )
                        // Anchored to the voice button rather than the More button.
                        val anchorPoint: Point = meetingToolBar.getVoiceBtnPosition() ?: Point(0, 0)
                        arrowTip?.updateArrowAnchor(anchorPoint)
                        arrowTip?.setTipText(this@TipsViewDelegate.context.getString(AppResources.string.gnet_meeting_open_voice_tip))
                        // A given message overwrites the default text set just before.
                        msg?.let { m -> arrowTip?.setTipText(m) }
                        arrowTip
                    } else {
                        null
                    }
                }

                override fun beforeEnd(result: Any?) {
                    result?.let {
                        if (it is GNetArrowTip) {
                            meetingContainer.removeView(it)
                        }
                    }
                }

            })
        }
    }

    fun showRecordTip(fromClick:Boolean = false) {
        val liveMeetingId = DataStore.get("Live_Meeting_Id") as String?
        val confId = ConfigService.getCmdline()?.confId ?: ""
        // Continues when the stored id equals the current conference id, which showLiveRecordTip
        // stores, or when fromClick is true. For example, stored "A" and conference "A" continues,
        // while stored "A", conference "B" and fromClick false returns.
        if ((liveMeetingId == "" || liveMeetingId != confId) && !fromClick) {
            return
        }
        recordTip?.let {
            if (meetingContainer.indexOfChild(it) != -1) {
                meetingContainer.removeView(it)
            }
        }
        // Clearing drops any queued tip, so the record tip is the only pending one.
        tipsManager.clear()
        tipsManager.addAction(object : ShowTipAction(context, 4) {
            override fun beforeAction(): Boolean {
                return recordViewModel.canAccessMeetingRecording()
            }

            override fun action(): Any? {
                val containerView = if (liveRecordViewContainer.childCount <= 0 || liveRecordViewContainer.visibility != View.VISIBLE) {
                    null
                } else {
                    liveRecordViewContainer.getChildAt(0) as BaseStatusView
                }
                if (containerView != null && context != null) {
                    // A tip opened by a click never writes the id.
                    if (!fromClick) {
                        DataStore.put("Live_Meeting_Id", confId)
                    }
                    recordTip = GNetArrowTip(context)
                    recordTip?.setTipGravity(Gravity.BOTTOM)
                    recordTip?.type = 4
                    // The clickable text from getRecordTipString goes both into the layout params
                    // and into the tip's text.
                    val tipText = getRecordTipString()
                    meetingContainer.addView(recordTip, recordTip?.provideLiveParam(tipText))

                    containerView.getRecPosition()?.apply {
                        // Same anchor rule as the live/record tip: x from getRecPosition, y at the
                        // container's bottom.
                        y = liveRecordViewContainer.bottom
                        recordTip?.updateArrowAnchor(this)
                        recordTip?.setTipText(tipText)
                    }
                    return recordTip
                }
                return null
            }

            override fun beforeEnd(result: Any?) {
                result?.let {
                    if (it is GNetArrowTip) {
                        meetingContainer.removeView(it)
                    }
                }
            }

        })
    }

    /**
     * Has no per-conference check. Each call removes the current live tip, clears the queue and
     * queues a fresh one.
     */
    fun showLiveTip() {
        liveTip?.let {
            if (meetingContainer.indexOfChild(it) != -1) {
                meetingContainer.removeView(it)
            }
        }
        tipsManager.clear()
        tipsManager.addAction(object : ShowTipAction(context, 5) {
            override fun beforeAction(): Boolean {
                return ConfigService.isLive() && (liveViewModel.isLiveEnable())
            }

            override fun action(): Any? {
                // Needs only a child; the container's visibility is not checked here, unlike in
                // the record tips.
                val containerView = if (liveRecordViewContainer.childCount <= 0) {
                    null
                } else {
                    liveRecordViewContainer.getChildAt(0) as BaseStatusView
                }
                if (containerView != null && context != null) {
                    liveTip = GNetArrowTip(context)
                    liveTip?.setTipGravity(Gravity.BOTTOM)
                    liveTip?.type = 5
                    // The live user's name, shortened by getLiveUserName, is formatted into the
                    // status text.
                    val tipText = this@TipsViewDelegate.context.getString(AppResources.string.gnet_live_status_tip,
                        getLiveUserName(liveViewModel.liveUser.userName)
                    )

                    meetingContainer.addView(liveTip, liveTip?.provideLiveParam(tipText))

                    // Anchors to getLivePosition rather than getRecPosition, again with y moved to
                    // the container's bottom.
                    val livePosition = containerView.getLivePosition()
                    livePosition?.apply {
                            y = liveRecordViewContainer.bottom
                            liveTip?.updateArrowAnchor(livePosition)
                            liveTip?.setTipText(tipText)
                    }
                    return liveTip
                }
                return null
            }

            override fun beforeEnd(result: Any?) {
                result?.let {
                    if (it is GNetArrowTip) {
                        meetingContainer.removeView(it)
                    }
                }
            }

        })
    }

    fun showVideoAnnotationTip() {
        // Queued only when annotation is enabled and the persisted counter is 0 or less. action
        // writes 1, so later calls stop queuing once the tip has been displayed.
        if (videoAnnotationViewModel.isVideoAnnotationEnable()) {
            if (PersistUtil.getInstance().getInt("hasShowVideoAnnotationTip") <= 0) {
                tipsManager.addAction(object : ShowTipAction(context, 6) {

                    override fun beforeAction(): Boolean {
                        return true
                    }

                    override fun action(): Any? {
                        return if (context != null) {
                            actionInterceptor?.invoke()
                            arrowTip = GNetArrowTip(context)
                            val offsetY =
                                    if (hasDocumentShare) DensityUtils.dp2px(
                                        this@TipsViewDelegate.context,
                                        67f
                                    ) else 0
                            meetingContainer.addView(
                                arrowTip,
                                arrowTip?.provideLayoutParam(offsetY)
                            )
                            val anchorPoint: Point = meetingToolBar.getMoreBtnPosition() ?: Point(0, 0)
                            arrowTip?.updateArrowAnchor(anchorPoint)
                            // The text and the persisted mark are set only in this branch, so a
                            // null context leaves the counter untouched.
                            arrowTip?.setTipText(this@TipsViewDelegate.context.getString(AppResources.string.gnet_assist_popup_msg))
                            PersistUtil.getInstance().putInt("hasShowVideoAnnotationTip", 1)
                            arrowTip
                        } else {
                            null
                        }
                    }

                    override fun beforeEnd(result: Any?) {
                        result?.let {
                            if (it is GNetArrowTip) {
                                meetingContainer.removeView(it)
                            }
                        }
                    }

                })
            }
        }
    }


    fun showOpenAISubtitleTip(isSettings: Boolean, click: () -> Unit) {
        // Queued only until the AI subtitle tip is marked shown, which action does when the tip is
        // displayed.
        if (!ConfigService.hasShowAISubtitleTip()) {
            tipsManager.addAction(object : ShowTipAction(context, 8) {

                override fun beforeAction(): Boolean {
                    return true
                }

                // The only action here that overrides isShowShort, and it returns false.
                override fun isShowShort(): Boolean {
                    return false
                }

                override fun action(): Any? {
                    return if (context != null) {
                        actionInterceptor?.invoke()
                        ConfigService.setHasShowAISubtitleTip()
                        // Uses GNetArrowClickTip, which has a title, a button and a do-not-remind
                        // callback, and is stored in its own field.
                        arrowClickTip = GNetArrowClickTip(context)
                        val offsetY =
                                if (hasDocumentShare) DensityUtils.dp2px(this@TipsViewDelegate.context, 67f) else 0
                        meetingContainer.addView(
                                arrowClickTip,
                                arrowClickTip?.provideLayoutParam(offsetY)
                        )
                        val anchorPoint: Point =
                                meetingToolBar.getMoreBtnPosition() ?: Point(0, 0)
                        arrowClickTip?.updateArrowAnchor(anchorPoint)
                        val delegateContext = this@TipsViewDelegate.context
                        // Picks one of three text sets: a host settings tip, a guest settings tip
                        // (both with a settings button), or an enable tip with its own button
                        // text.
                        if (isSettings) {
                            if (aiSubtitleViewModel.isTipsForHost()) {
                                arrowClickTip?.setTipTitleText(
                                    delegateContext.getString(
                                        AppResources.string.gnet_meeting_open_aisubtitle_host_title_tip
                                    )
                                )
                                arrowClickTip?.setTipText(
                                    delegateContext.getString(
                                        AppResources.string.gnet_meeting_open_aisubtitle_host_tip
                                    )
                                )
                                arrowClickTip?.setBtnText(
                                    delegateContext.getString(
                                        AppResources.string.gnet_settings
                                    )
                                )
                            } else {
                                arrowClickTip?.setTipTitleText(
                                    delegateContext.getString(
                                        AppResources.string.gnet_meeting_open_aisubtitle_guest_title_tip
                                    )
                                )
                                arrowClickTip?.setTipText(
                                    delegateContext.getString(
                                        AppResources.string.gnet_meeting_open_aisubtitle_guest_tip
                                    )
                                )
                                arrowClickTip?.setBtnText(
                                    delegateContext.getString(
                                        AppResources.string.gnet_settings
                                    )
                                )
                            }
                        } else {
                            arrowClickTip?.setTipTitleText(
                                delegateContext.getString(
                                    AppResources.string.gnet_meeting_open_aisubtitle_enable_title_tip
                                )
                            )
                            arrowClickTip?.setTipText(
                                delegateContext.getString(
                                    AppResources.string.gnet_meeting_open_aisubtitle_enable_tip
                                )
                            )
                            arrowClickTip?.setBtnText(
                                delegateContext.getString(
                                    AppResources.string.gnet_meeting_open_aisubtitle_enable
                                )
                            )
                        }
                        // A button tap runs the caller's click lambda.
                        arrowClickTip?.setClickCallback {
                            click()
                        }
                        // Do-not-remind sets the setting flag or the enable flag, matching the
                        // variant shown. The callback's argument is ignored.
                        arrowClickTip?.setDoNotRemindCallback { _ ->
                            if (isSettings) {
                                aiSubtitleViewModel.setSettingTipDoNotRemind(true)
                            } else {
                                aiSubtitleViewModel.setEnableTipDoNotRemind(true)
                            }
                        }
                        arrowClickTip
                    } else {
                        null
                    }
                }

                override fun beforeEnd(result: Any?) {
                    result?.let {
                        // Checks for GNetArrowClickTip, the type this action returns, where the
                        // other actions check for GNetArrowTip.
                        if (it is GNetArrowClickTip) {
                            meetingContainer.removeView(it)
                        }
                    }
                }
            })
        }
    }

}
