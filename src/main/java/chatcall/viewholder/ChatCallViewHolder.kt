/*
 * Drives the voice-call screen: it binds the call views, shows the remote user and audio route,
 * and switches button groups, the invite hint, the wave animation and the timer as the call state
 * changes. initViews must run first. It finds the views, applies the theme, registers the click
 * listener and the observers, and then renders the current state. After that, call-state events
 * and limited-scene updates both re-render through updateViewState2, and clicks go to
 * meetingEngine. meetingProvider feeds isBrimeZo, which hides speaker controls in several places,
 * and isFirstConnect makes the timer start only once per connection.
 */
package chatcall.viewholder

import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.meeting.entry.MeetingLoadCostReport
import app.alvivan.MeetingEventReceiver
import chatcall.ChatCallStatusViewModel
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.ChatCallFragment
import cn.norvavio.yun.meetingsdk.chatcall.widget.CustomChronometer
import cn.norvavio.yun.meetingsdk.chatcall.widget.WaveAnimView
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycleDispatcher

/**
 * Holds nullable references to the root view, the engine and the fragment, and every use goes
 * through a safe call. After destroy clears them, view lookups, engine calls and toasts do
 * nothing.
 */
class ChatCallViewHolder constructor(var rootView: View?, var meetingEngine: IMeetingEngine?, var chatCallFragment: ChatCallFragment?) : ViewLifeCycle, View.OnClickListener {

    private var timeLayout: LinearLayout? = null
    private var inviteLayout: RelativeLayout? = null
    private var inviteHint: TextView? = null
    private var waveAnimView: WaveAnimView? = null
    /**
     * Starts from ChatCallStatusViewModel in initViews and is replaced by updateProvider only in
     * mix mode. It is the input to isBrimeZo.
     */
    private var meetingProvider: Int = 0

    /**
     * Counts connected time. Its ticks trigger the duration broadcast, and its base is the value
     * that broadcast sends.
     */
    private var timer: CustomChronometer? = null
    /**
     * Only recolored in initTheme; nothing here starts or stops it.
     */
    private var groupTimer: CustomChronometer? = null
    private var addMemberIcon: ImageView? = null
    private var avatarImage: ImageView? = null
    private var nameText: TextView? = null
    private var companyNameText: TextView? = null
    private var cslCancelAndHangup: ConstraintLayout? = null
    private var hangUpLayout: ConstraintLayout? = null

    private var loudSpeakerLayout: ConstraintLayout? = null
    private var loudSpeakerIcon: ImageView? = null
    private var loudSpeakerText: TextView? = null

    private var callInTipsText: TextView? = null
    private var enterIcon: ImageView? = null
    private var enterItemLayout: ConstraintLayout? = null
    private var refuseIcon: ImageView? = null
    private var refuseItemLayout: ConstraintLayout? = null
    private var calledLoudSpeakerIcon: ImageView? = null
    private var calledLoudSpeakerText: TextView? = null
    private var calledLoudSpeakerLayout: ConstraintLayout? = null
    private var enterMinifyIcon: ImageView? = null
    /**
     * Guards the timer start in updateViewState2, so a repeated CALL_CONNECTED render (for example
     * after a limited-scene update) does not reset the base. Only destroy sets it back to true.
     */
    private var isFirstConnect = true

    /**
     * Posts to the UI thread so callers on any thread can update the header views.
     */
    fun showRemoteUser(senderInfoData: MeetingUserBean?) {
        ThreadManager.getInstance().runOnUi {
            updateRemoteUser(senderInfoData)
        }
    }

    private fun updateRemoteUser(senderInfoData: MeetingUserBean?) {
        LogUtil.d(TAG, "updateRemoteUser | userName=${senderInfoData.toString()}  companyName=${senderInfoData?.companyName}  pictureUrl=${senderInfoData?.pictureUrl}");
        // A null sender leaves the previous avatar and name in place. An empty company name does
        // not clear text that was set earlier.
        if (senderInfoData != null) {
            meetingEngine?.loadImage(senderInfoData.pictureUrl, avatarImage, MeetingSdkResources.drawable.meetingsdk_default_voip_avatar)
            nameText?.setText(senderInfoData.name)
            if (!TextUtils.isEmpty(senderInfoData.companyName)) {
                companyNameText?.setText(senderInfoData.companyName)
            }
        }
    }

    /**
     * Needs the views from initViews. The called-side speaker icon gets a listener only if
     * shouldShowCalledLoudSpeaker is true at this moment; a later change in that condition does
     * not add one.
     */
    fun initListeners() {
        LogUtil.d(TAG, "initListener | isThird=${isBrimeZo()}")
        refuseIcon?.setOnClickListener(this)
        enterIcon?.setOnClickListener(this)
        loudSpeakerIcon?.setOnClickListener(this)
        hangUpLayout?.setOnClickListener(this)
        enterMinifyIcon?.setOnClickListener(this)
        addMemberIcon?.setOnClickListener(this)
        // Every tick re-sends the timer base, so receivers stay current while the call is
        // connected.
        timer?.setOnChronometerTickListener { chronometer -> onChronometerTick(chronometer) }
        if (shouldShowCalledLoudSpeaker()) {
            calledLoudSpeakerIcon?.setOnClickListener(this)
        }
        // Both observers use the fragment as lifecycle owner, so nothing is registered when the
        // fragment is already null.
        val fragment = chatCallFragment
        if (fragment != null) {
            ChatCallStatusViewModel.observeCallStatus(fragment, Observer { data: CallStatusData? -> onCallStatusChanged(data) })
            DataEngine.dataHelper.observeLimitedSceneBus(fragment) { bus -> onLimitedSceneChanged(bus) }
        }
    }

    private fun onLimitedSceneChanged(bus: LimitedSceneBus?) {
        LogUtil.d(TAG, "observe limited scene data=$bus")
        // A limited-scene update re-renders with the current call state and does nothing while no
        // state is known.
        val callState = ChatCallStatusViewModel.getCallState()
        if (callState != null) {
            updateViewState2(callState, bus!!)
        }
    }

    private fun onCallStatusChanged(data: CallStatusData?) {
        // Only events named call_state_change re-render; any other event name is ignored.
        if (data != null && "call_state_change" == data.eventName) {
            val callState = data.callState
            if (callState != null) {
                updateViewState2(callState, DataEngine.dataHelper.getLimitedSceneBus())
            }
        }
    }

    private fun onChronometerTick(chronometer: Chronometer?) {
        sendMeetingDurationBroadcast() //刷新会议时间
    }

    /**
     * Outside mix mode the provider read in initViews stays in place and this call only logs.
     */
    fun updateProvider(provider: Int) {
        LogUtil.d(TAG, "updateProvider | provider=$provider isMix=${CommonApp.isMix()}")
        if (CommonApp.isMix()) {//是聚合会议才动态赋值
            this.meetingProvider = provider
            // Third-party meetings hide both speaker layouts. Later updates leave the caller-side
            // layout hidden through the isBrimeZo check in updateMediaSwitchViewStatus.
            if (isBrimeZo()) {
                calledLoudSpeakerLayout?.visibility = View.GONE
                loudSpeakerLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * True when the app is in third-party mode, or when CommonApp reports the current
     * meetingProvider as mixed-third. Because it reads meetingProvider, the result can change
     * after updateProvider.
     */
    fun isBrimeZo(): Boolean {
        val isThird = CommonApp.isThird()
        val mixThirdDef = CommonApp.isMixThirdByDef(meetingProvider)
        LogUtil.d(TAG, "isBrimeZo | isThird=$isThird  isMixThird=$mixThirdDef")
        return isThird || mixThirdDef
    }

    fun sendMeetingDurationBroadcast() {
        // A missing state is treated as CALLING, so nothing is sent until the call is known to be
        // connected.
        val state = ChatCallStatusViewModel.getCallState() ?: CallState.CALLING
        if (state != CallState.CALL_CONNECTED) {
            return
        }
        val cc = timer
        if (cc != null) {
            // Sends the chronometer base, the elapsedRealtime value stored at first connect,
            // rather than a duration. With base 1_000_000 and elapsedRealtime 1_060_000, the call
            // has lasted 60 s.
            val base = cc.base
            val ctx = chatCallFragment?.context
            // Without a fragment context, which happens after destroy or detach, the broadcast is
            // skipped.
            if (ctx != null) {
                val intent = Intent(MeetingEventReceiver.updateDurationAction)
                intent.putExtra("meeting_duration", base)
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
            }
        }
    }

    /**
     * The caller-side speaker control is always refreshed. The called-side copy is refreshed only
     * when it is meant to be shown.
     */
    fun initLoudSpeaker(audioRoute: Int?) {
        val isThird = isBrimeZo()
        LogUtil.d(TAG, "initLoudSpeaker | audioRoute = $audioRoute  isThird=$isThird");
        initLoudSpeakerInner(audioRoute, loudSpeakerText, loudSpeakerIcon)
        if (shouldShowCalledLoudSpeaker()) {
            initLoudSpeakerInner(audioRoute, calledLoudSpeakerText, calledLoudSpeakerIcon)
        }
    }

    fun initLoudSpeakerInner(audioRoute: Int?, loudSpeakerText: TextView?, loudSpeakerIcon: ImageView?) {
        LogUtil.d(TAG, "initLoudSpeakerInner | audioRoute=$audioRoute")
        // Returns early unless the fragment exists, is added and not detached, because the speaker
        // branch reads the activity's resources.
        if (chatCallFragment == null || !chatCallFragment!!.isAdded || chatCallFragment != null && chatCallFragment!!.isDetached) {
            LogUtil.d(TAG, "initLoudSpeakerInner | no alive")
            return
        }
        // Route 3 is the only value that counts as loudspeaker open.
        val loudSpeakerOpen = audioRoute == 3
        // Routes 5, 0 and 2 disable and deselect the icon and make it unclickable, so the user
        // cannot toggle the speaker while these routes are active.
        if (audioRoute == 5) {//蓝牙耳机
            LogUtil.d(TAG, "initLoudSpeakerInner | is bluetooth")
            loudSpeakerIcon?.isEnabled = false
            loudSpeakerIcon?.isSelected = false
            loudSpeakerIcon?.isClickable = false
            loudSpeakerIcon?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_icon_route_bluetooth)
            loudSpeakerText?.setText(MeetingSdkResources.string.meetingsdk_audio_route_bluetooth)
        } else if (audioRoute == 0 || audioRoute == 2) {//有线耳机
            LogUtil.d(TAG, "initLoudSpeakerInner | is headset")
            loudSpeakerIcon?.isEnabled = false
            loudSpeakerIcon?.isSelected = false
            loudSpeakerIcon?.isClickable = false
            loudSpeakerIcon?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_icon_route_headset)
            loudSpeakerText?.setText(MeetingSdkResources.string.meetingsdk_audio_route_headset)
        } else {
            // This value is used only in the log line; the branch below reads the same flag again.
            val bool = chatCallFragment?.activity?.resources?.getBoolean(MeetingBaseResources.bool.meetingbase_ispad) ?: false
            LogUtil.d(TAG, "initLoudSpeakerInner | loudSpeaker=$loudSpeakerOpen isPad=$bool")
            loudSpeakerIcon?.isEnabled = true
            loudSpeakerIcon?.isSelected = true
            loudSpeakerIcon?.isClickable = true

            // Every other route enables the icon. Route 3 shows the open-speaker text and icon on
            // any device. Another route, say 1, shows the same open-speaker look on a pad but the
            // close-speaker text with the earphone icon on a phone.
            if (loudSpeakerOpen) {
                loudSpeakerText?.setText(MeetingSdkResources.string.meetingsdk_open_loud_speaker)
                loudSpeakerIcon?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_icon_route_loudspeaker)
            } else {
                val isPad = chatCallFragment?.activity?.resources?.getBoolean(MeetingBaseResources.bool.meetingbase_ispad) ?: false
                if (isPad) {
                    loudSpeakerText?.setText(MeetingSdkResources.string.meetingsdk_open_loud_speaker)
                    loudSpeakerIcon?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_icon_route_loudspeaker)
                } else {
                    loudSpeakerText?.setText(MeetingSdkResources.string.meetingsdk_close_loud_speaker)
                    loudSpeakerIcon?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_icon_route_earphone)
                }
            }
        }
    }

    /**
     * True only when the call type is two, the call is inbound (inOrOutCall 0) and isBrimeZo is
     * false. Any null or other value yields false.
     */
    fun shouldShowCalledLoudSpeaker(): Boolean {
        if (ChatCallStatusViewModel.isCallTypeTwo()) {
            val inOrOutCall = ChatCallStatusViewModel.getInOrOutCall()
            if (inOrOutCall != null && inOrOutCall == 0 && !isBrimeZo()) {
                return true
            }
        }
        return false
    }

    /**
     * ChatCall click事件统一处理
     */
    override fun onClick(v: View?) {
        // A null view falls back to -1. Together with the check below, clicks from views without a
        // positive id are ignored.
        val id = v?.id ?: -1
        if (id <= 0) return
        if (id == MeetingSdkResources.id.refuse) { //拒绝
            LogUtil.d(TAG, "click refuse")
            // Shows the cancel toast before handing the refusal to the engine.
            showCancelToast()
            meetingEngine?.onClickRefuse(); //来电取消
        } else if (id == MeetingSdkResources.id.enter) { //接听
            LogUtil.d(TAG, "click enter")
            LogUtil.d("KMarkTag", "join_meeting_chatcall:start")
            // Marks the start of the join cost measurement before the accept call, so the engine's
            // work falls inside the measured span.
            MeetingLoadCostReport.mark("join_meeting_chatcall:start")
            meetingEngine?.onClickAccept()
        } else if (id == MeetingSdkResources.id.iv_loud_speaker || id == MeetingSdkResources.id.iv_called_loud_speaker) {//打开关闭扬声器
            // Both speaker icons, caller side and called side, go to the same engine call.
            meetingEngine?.onClickChatCallSpeaker()
        } else if (id == MeetingSdkResources.id.cl_hangUp) { //主动 结束通话+取消呼出
            LogUtil.d(TAG, "click cl_hangUp")
            showCancelToast()
            meetingEngine?.onClickHangup()
        } else if (id == MeetingSdkResources.id.iv_enter_minify) {
            //进入会议最小化
            meetingEngine?.onClickMeetingMinimized()
        } else if (id == MeetingSdkResources.id.iv_add_member) {
            // The add-member icon only shows a centered toast here.
            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_55b04e));
        }
    }

    fun showCancelToast() {
        // Any exception from building or showing the toast is swallowed, and no toast appears when
        // the fragment has no context.
        try {
            val context = chatCallFragment?.context
            if (context != null) {
                val toast = Toast.makeText(context, AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_call), Toast.LENGTH_LONG)
                toast.show()
            }
        } catch (e: Exception) {
        }
    }

    fun updateEnterAndRefuseViewStatus(limitedSceneBus: LimitedSceneBus, makeVisible: Boolean) {
        val isThird = isBrimeZo()
        LogUtil.d(TAG, "updateEnterAndRefuseViewStatus | visible=$makeVisible limitedSceneBus=$limitedSceneBus isThird=$isThird")
        callInTipsText?.text = limitedSceneBus.tips
        // The tips line is shown only when the bus carries non-empty tips, whatever makeVisible
        // is.
        callInTipsText?.visibility = if (limitedSceneBus.tips.isNotEmpty()) View.VISIBLE else View.GONE
        enterItemLayout?.visibility = if (makeVisible) View.VISIBLE else View.GONE
        refuseItemLayout?.visibility = if (makeVisible) View.VISIBLE else View.GONE
        // When enter is disabled by the scene, the accept icon is dimmed to half alpha and blocked
        // even while the row is visible. Otherwise it is fully opaque and follows makeVisible.
        if (limitedSceneBus.isEnterDisable()) {
            enterIcon?.alpha = 0.5f
            enterIcon?.isEnabled = false
            enterIcon?.isClickable = false
        } else {
            enterIcon?.alpha = 1f
            enterIcon?.isEnabled = makeVisible
            enterIcon?.isClickable = makeVisible
        }
        refuseIcon?.isEnabled = makeVisible
        refuseIcon?.isClickable = makeVisible
        // The called-side speaker layout is changed only when it applies, so in other cases it
        // keeps whatever initTheme or updateProvider set.
        if (shouldShowCalledLoudSpeaker()) {
            calledLoudSpeakerLayout?.visibility = if (makeVisible) View.VISIBLE else View.GONE
            calledLoudSpeakerLayout?.isEnabled = makeVisible
            calledLoudSpeakerLayout?.isClickable = makeVisible
        }
    }

    /**
     * 媒体切换 view 修改
     *
     * @param canClick 扬声器按钮是否可点
     */
    fun updateMediaSwitchViewStatus(canClick: Boolean, visible: Boolean) {
        // The icon's enabled, clickable and visible state always follows the arguments.
        LogUtil.d(TAG, "updateMediaSwitchViewStatus | clickAble=$canClick visible=$visible isThird=${isBrimeZo()}")
        loudSpeakerIcon?.isEnabled = canClick
        loudSpeakerIcon?.isClickable = canClick
        val visibility = if (visible) View.VISIBLE else View.GONE
        loudSpeakerIcon?.visibility = visibility
        // In third-party mode the surrounding layout is not touched, so it stays hidden as
        // updateProvider left it.
        if (!isBrimeZo()) {
            loudSpeakerLayout?.visibility = visibility
        }
    }

    /**
     * The hang-up layout and its cancel/hang-up container are always shown or hidden together.
     */
    fun updateHangUpViewStatus(makeVisible: Boolean) {
        hangUpLayout?.visibility = if (makeVisible) View.VISIBLE else View.GONE
        cslCancelAndHangup?.visibility = if (makeVisible) View.VISIBLE else View.GONE
    }

    /**
     * 通话会议中的 页面恢复
     */
    fun updateViewState2(callState: CallState, limitedSceneBus: LimitedSceneBus) {
        // Renders in two passes: the when block sets the button groups, and the if chain sets the
        // hint, the wave animation and the timer. Nothing happens while the in/out direction is
        // unknown.
        Log.d(TAG, "updateViewState() callState = " + callState + "  limitedSceneBus=" + limitedSceneBus);
        val inOrOutCall = ChatCallStatusViewModel.getInOrOutCall() ?: return
        val isInbound = inOrOutCall == 0;
        when (callState) {
            // Inbound CALLING shows enter/refuse and hides the speaker and hang-up controls.
            // Outbound CALLING does the opposite, so the caller can switch the speaker or cancel.
            CallState.CALLING -> if (isInbound) {//被叫方
                updateEnterAndRefuseViewStatus(limitedSceneBus, true)
                updateMediaSwitchViewStatus(false, false)
                updateHangUpViewStatus(false)
            } else {//主叫方
                updateEnterAndRefuseViewStatus(limitedSceneBus, false)
                updateMediaSwitchViewStatus(true, true)
                updateHangUpViewStatus(true)
            }
            // Connecting and connected share the same button layout: no enter/refuse, speaker
            // usable, hang-up shown.
            CallState.CALL_CONNECTING, CallState.CALL_CONNECTED -> {
                //接通中 一起即 通话中
                updateEnterAndRefuseViewStatus(limitedSceneBus, false)
                updateMediaSwitchViewStatus(true, true)
                updateHangUpViewStatus(true)
            }
            // IDLE only blocks the speaker icon and leaves the other groups as they were.
            CallState.IDLE -> {
                loudSpeakerIcon?.isEnabled = false
                loudSpeakerIcon?.isClickable = false
            }
            else -> {
            }
        }
        // Identity comparison works here because enum constants are singletons.
        if (CallState.CALLING === callState) {
            timeLayout?.visibility = View.GONE
            timer?.visibility = View.GONE
            inviteLayout?.visibility = View.VISIBLE
            inviteHint?.visibility = View.VISIBLE
            if (isInbound) {
                //通话单聊和群聊提示差异
                val meetingEngine = meetingEngine
                val meetingData = meetingEngine?.getMeetingData()
                val callParams = meetingData?.callParams
                // Only a singleChatType of 1 picks the voice-call invite text. A missing engine,
                // missing meeting data, missing call params or any other type picks the meeting
                // invite text.
                val isSingleChat = meetingEngine != null && meetingData != null && callParams != null && callParams.singleChatType == 1
                inviteHint?.setText(if (isSingleChat) chatCallFragment?.getText(MeetingSdkResources.string.meetingsdk_group_invite_voice_call) else chatCallFragment?.getText(MeetingSdkResources.string.meetingsdk_group_invite_meeting))
            } else {
                inviteHint?.setText(chatCallFragment?.getText(MeetingSdkResources.string.meetingsdk_wait_other_accept_invite))
            }
            // The wave animation runs only in CALLING; every other handled state hides and stops
            // it.
            waveAnimView?.let {
                it.visibility = View.VISIBLE
                it.startAnimation()
            }
        } else if (CallState.CALL_CONNECTING === callState) {
            timeLayout?.visibility = View.GONE
            timer?.visibility = View.GONE
            inviteLayout?.visibility = View.VISIBLE
            inviteHint?.setText(chatCallFragment?.getText(MeetingSdkResources.string.meetingsdk_connecting_tip))
            inviteHint?.visibility = View.VISIBLE
            waveAnimView?.setVisibility(View.GONE)
            waveAnimView?.stopAnimation()
        } else if (CallState.CALL_CONNECTED === callState) {
            inviteLayout?.visibility = View.GONE
            inviteHint?.text = ""
            inviteHint?.visibility = View.GONE
            waveAnimView?.visibility = View.GONE
            waveAnimView?.stopAnimation()
            timeLayout?.visibility = View.VISIBLE
            // The timer counts from the moment of the first connected render. Later connected
            // renders keep the running base.
            if (isFirstConnect) {
                isFirstConnect = false
                timer?.visibility = View.VISIBLE
                timer?.base = SystemClock.elapsedRealtime()
                timer?.start()
            }
        } else if (CallState.IDLE === callState) {
            waveAnimView?.visibility = View.GONE
            waveAnimView?.stopAnimation()
            timer?.stop()
        }
    }

    override fun initViews() {
        // The provider is read before the views are bound, so the isBrimeZo checks in initTheme
        // and initListeners already see it.
        meetingProvider = ChatCallStatusViewModel.getProvider()
        LogUtil.d(TAG, "initViews | meetingProvider=$meetingProvider")

        rootView?.let {
            inviteLayout = it.findViewById<View>(MeetingSdkResources.id.rl_invite) as RelativeLayout?
            timeLayout = it.findViewById<View>(MeetingSdkResources.id.ll_time) as LinearLayout?
            inviteHint = it.findViewById(MeetingSdkResources.id.inviteHint)
            waveAnimView = it.findViewById(MeetingSdkResources.id.wv_anime)
            timer = it.findViewById(MeetingSdkResources.id.timer)
            // The timer display format comes from a string resource for an h:mm:ss layout.
            timer?.setFormat(it.resources.getString(MeetingSdkResources.string.meetingsdk_elapsed_time_short_format_h_mm_ss))
            groupTimer = it.findViewById(MeetingSdkResources.id.group_timer)
            addMemberIcon = it.findViewById(MeetingSdkResources.id.iv_add_member)
            avatarImage = it.findViewById(MeetingSdkResources.id.senderAvatar)
            nameText = it.findViewById(MeetingSdkResources.id.senderName)
            companyNameText = it.findViewById(MeetingSdkResources.id.tv_corp_name)
            enterMinifyIcon = it.findViewById(MeetingSdkResources.id.iv_enter_minify)
            callInTipsText = it.findViewById(MeetingSdkResources.id.tv_call_in_tips)
            refuseIcon = it.findViewById(MeetingSdkResources.id.refuse)
            enterIcon = it.findViewById(MeetingSdkResources.id.enter)
            enterItemLayout = it.findViewById(MeetingSdkResources.id.enterItem)
            refuseItemLayout = it.findViewById(MeetingSdkResources.id.refuseItem)
            calledLoudSpeakerLayout = it.findViewById(MeetingSdkResources.id.cl_called_loud_speaker)
            calledLoudSpeakerText = it.findViewById(MeetingSdkResources.id.tv_called_loud_speaker)
            calledLoudSpeakerIcon = it.findViewById(MeetingSdkResources.id.iv_called_loud_speaker) //我们被叫时的 扬声器icon
            cslCancelAndHangup = it.findViewById(MeetingSdkResources.id.csl_cancel_and_hangup)//取消和结束通话
            hangUpLayout = it.findViewById(MeetingSdkResources.id.cl_hangUp)
            loudSpeakerIcon = it.findViewById(MeetingSdkResources.id.iv_loud_speaker)
            loudSpeakerText = it.findViewById(MeetingSdkResources.id.tv_loud_speaker)
            loudSpeakerLayout = it.findViewById(MeetingSdkResources.id.cl_loud_speaker)
        }
        // The theme comes before the listeners. Rendering the current state last lets a recreated
        // screen show the call as it stands instead of the layout defaults.
        initTheme()
        initListeners()
        ChatCallStatusViewModel.getCallState()?.let {
            updateViewState2(it, DataEngine.dataHelper.getLimitedSceneBus())
        }
    }

    override fun onPause() {
        Log.d(TAG, "onPause()")
        // After dispatching the pause, the timer base is broadcast once more so a receiver has it
        // when the screen goes away.
        ViewLifeCycleDispatcher.dispatchPause(this)
        sendMeetingDurationBroadcast()
    }

    override fun onStop() {
        ViewLifeCycleDispatcher.dispatchStop(this)
    }

    /**
     * Clears the external references. The view fields stay set, but later engine and fragment
     * calls become no-ops. isFirstConnect is reset so the next connection starts the timer again.
     */
    override fun destroy() {
        Log.d(TAG, "destroy")
        meetingEngine = null
        rootView = null
        chatCallFragment = null
        isFirstConnect = true
    }

    /**
     * Returning false leaves back handling to the caller.
     */
    override fun handleBack(): Boolean {
        Log.d(TAG, "destroy")
        return false
    }

    /**
     * A single call keeps the layout's own colors and only decides whether the called-side speaker
     * layout shows. Other calls switch to a white background and the default text color on the
     * texts, timers and icons below.
     */
    fun initTheme() {
        LogUtil.d(TAG, "initTheme | isSingleCall=${ChatCallStatusViewModel.isSingleCall()}  isThird=${isBrimeZo()}");
        if (ChatCallStatusViewModel.isSingleCall()) {
            calledLoudSpeakerLayout?.visibility = if (shouldShowCalledLoudSpeaker()) View.VISIBLE else View.GONE
            return
        }
        val resources = rootView?.resources
        // Without a root view there is nothing to theme, so it returns before any color lookup.
        if (resources == null) {
            return
        }
        rootView?.findViewById<ViewGroup>(MeetingSdkResources.id.root_container)?.setBackgroundColor(resources.getColor(MeetingSdkResources.color.meetingsdk_white))
        val colorText = resources.getColor(MeetingSdkResources.color.meetingsdk_default_text_color)
        nameText?.setTextColor(colorText)
        inviteHint?.setTextColor(colorText)
        companyNameText?.setTextColor(colorText)
        timer?.setTextColor(colorText)
        groupTimer?.setTextColor(colorText)
        enterMinifyIcon?.setImageResource(MeetingSdkResources.drawable.meetingsdk_ic_enter_meet_picture)
        rootView?.findViewById<TextView>(MeetingSdkResources.id.refuseText)?.setTextColor(colorText)
        rootView?.findViewById<TextView>(MeetingSdkResources.id.enterText)?.setTextColor(colorText)
        rootView?.findViewById<TextView>(MeetingSdkResources.id.tv_loud_speaker)?.setTextColor(colorText)
        rootView?.findViewById<TextView>(MeetingSdkResources.id.tv_cancel)?.setTextColor(colorText)
        rootView?.findViewById<TextView>(MeetingSdkResources.id.tv_hangUp)?.setTextColor(colorText)
    }

    companion object {
        private const val TAG = "ChatCallViewHolder"
    }
}
