/*
 * Shows the in-meeting cloud recording panel: a switch that starts or stops recording, and a row
 * that picks audio-video (1) or audio-only (2) recording. The screen is driven by
 * DataEngine.dataHelper. initViewModel reads it once after the view exists, then re-applies it
 * whenever the recording info or the host status changes. A tap on the switch branches by role:
 * the host confirms, then sends a start or stop request through the engine's websocket helper,
 * while other users send an apply command. Host requests over the websocket show a loading dialog
 * until a recording update or a failure event arrives.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import cn.norvavio.yun.meeting.common.bean.bus.CommonEventNotify
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.language.MultiLanguage
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordDirBean
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingJoinRight
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchClickEnableView
import cn.norvavio.yun.meetingsdk.widget.ItemView
import cn.norvavio.yun.meetingsdk.widget.TitleView
import java.text.NumberFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.meeting.websocket.MeetingWebsocketApi as WebsocketApiHelper

/**
 * Depends on the meeting engine for websocket requests, meeting data, fragment display and the
 * microphone button. It implements ClickCallback so it can be passed as the switch's checked
 * listener.
 */
class YunRecordSettingFragment(
    private val engine: IMeetingEngine
) : BaseAnimFragment(), View.OnClickListener, BaseActivityWithFragments.BackPressListener,
    ClickCallback<Boolean> {
    /**
     * Set in initViews and used by initGestureView as both the animated panel and the root view.
     */
    private var rootView: View? = null
    /**
     * Doubles as the gesture view, so initViews must set it before initGestureView runs.
     */
    private var titleView: TitleView? = null
    private var recordSwitch: ItemSwitchClickEnableView? = null
    /**
     * Row for choosing the recording type; it is hidden for non-hosts and ignores taps while
     * recording.
     */
    private var recordType: ItemView? = null
    /**
     * At most one instance is held; showLoadingDialog replaces it and hideLoadingDialog dismisses
     * it.
     */
    private var loadingDialog: LoadingDialog? = null

    //临时点击到切换类型的type,仅开启录制的时候才会传递 (1: 音视频, 2: 仅音频)
    private var setRecordType: Int = 1

    companion object {
        /**
         * Used as the log tag, the tag of the pad picker dialog and the tag of the V1
         * record-directory HTTP request.
         */
        const val TAG = "YunRecordSettingFragment"
    }


    override fun result(result: Boolean?, view: View?) {
        LogUtil.d(TAG, "result | result=$result")

        result?.let {
            when (view?.id) {
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so handleCommonEvent receives failure events
        // for the whole fragment lifetime.
        EventBusHelper.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.meetingsdk_yun_record_panetl, null)
        if (null != view) {
            initViews(view)

            // Must follow initViews, because it reads titleView and rootView, which are null until
            // initViews has run.
            initGestureView()
        }


        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy")
        EventBusHelper.getDefault().unregister(this)
        // Dismisses a loading dialog that is still on screen so it does not outlive the fragment.
        hideLoadingDialog()
    }

    /**
     * The reference is cleared only when the dialog is showing; showLoadingDialog creates a fresh
     * one in any case.
     */
    private fun hideLoadingDialog() {
        LogUtil.d(TAG, "hideLoadingDialog")
        this.loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                loadingDialog = null
            }
        }
    }


    /**
     * 初始化需要手势相关的内容
     */
    private fun initGestureView() {
        setGestureView(titleView)
        setAnimPanel(rootView)
        setRootView(rootView)
    }

    /**
     * Needs viewLifecycleOwner, which is why onViewCreated calls it; the observers stop with the
     * view, not with the fragment.
     */
    private fun initViewModel() {

        // Any recording-info update ends the loading state, because this update is how a start or
        // stop request is seen to take effect.
        DataEngine.dataHelper.observeYunRecordInfo(viewLifecycleOwner) { _: YunRecordInfoBus? ->
            hideLoadingDialog()

            val curRecord = DataEngine.dataHelper.isYunRecording()
            val curType = DataEngine.dataHelper.yunRecordType
            val openMicUserId = DataEngine.dataHelper.openMicUserId
            LogUtil.d(
                TAG, "observer yun record data | curRecord=$curRecord curType=$curType " +
                        "openMicUserId=$openMicUserId"
            )
            recordSwitch?.setCheck(curRecord)
            //开始录制就不能更改模式了 按需开启
            if (curRecord) {
                this.setSetRecordType(curType)
                this.refreshRecordTypeTip()
            }
            if (curRecord) {
                // Changes the row's right-hand icon while recording and restores the arrow
                // otherwise, matching onClickRecordType, which ignores taps during recording.
                recordType?.setIvRight(R.drawable.meetingsdk_seeting_more_clock)
            } else {
                recordType?.setDefaultArrow()
            }

            // Runs on every recording update, so the microphone prompt can appear again while
            // openMicUserId still names the local user.
            showOpenMicTipsIfNeed(openMicUserId)
        }

        DataEngine.dataHelper.observeHost(viewLifecycleOwner) {
            val isHost = DataEngine.dataHelper.isHost()
            LogUtil.d(TAG, "observer host | isHost=${isHost}")
            if (isHost) {
                recordType?.visibility = View.VISIBLE
            } else {
                //非主持人不允许选择
                recordType?.visibility = View.GONE
            }
        }
        // Applies the current state at once instead of waiting for an observer callback. Unlike
        // the observer, this path sets the type even when not recording: if yunRecordType is 2 and
        // no recording runs, the row opens with the audio-only tip.
        val curRecord = DataEngine.dataHelper.isYunRecording()
        val curType = DataEngine.dataHelper.yunRecordType
        val isHost = DataEngine.dataHelper.isHost()
        LogUtil.d(TAG, "init data | curRecord=$curRecord curType=$curType isHost=$isHost")

        recordSwitch?.setCheck(curRecord)
        setSetRecordType(curType)
        refreshRecordTypeTip()
        if (curRecord) {
            recordType?.setIvRight(R.drawable.meetingsdk_seeting_more_clock)
        } else {
            recordType?.setDefaultArrow()
        }

        if (isHost) {
            recordType?.visibility = View.VISIBLE
        } else {
            //非主持人不允许选择
            recordType?.visibility = View.GONE
        }

    }


    private fun initViews(view: View) {
        rootView = view.findViewById(R.id.root_layout)

        titleView = view.findViewById(R.id.top_title_layout)
        titleView?.setTitle(R.string.meetingsdk_more_yun_record)
        titleView?.setBackListener { v ->
            hide()
        }

        // Phone layouts get the panel back icon, no divider line and the common background; pads
        // keep the TitleView defaults.
        if (!MeetingSDKApp.getInstance().isPad()) {
            titleView?.setBackIcon(R.drawable.meetingsdk_icon_panel_back)
            titleView?.setTitleDivideLineVisible(false)
            titleView?.getTitleContainer()
                ?.setBackgroundColor(resources.getColor(R.color.meetingsdk_common_bg))
        }

        recordSwitch =
            view.findViewById(R.id.start_record_switch_view)

        // Routes the switch's checked callback to result, which only logs.
        recordSwitch?.setCheckedListener(this)
        recordSwitch?.setTitle(R.string.meetingsdk_more_yun_record)
        recordSwitch?.setSubTitle(R.string.meetingsdk_start_record_tip)
        // A tap on the switch is handled in onClickRecordSwitch, which decides from the meeting
        // state rather than from the switch's own position.
        recordSwitch?.setSwitchClickListener { v ->
            onClickRecordSwitch()
        }

        recordType =
            view.findViewById(R.id.start_record_type)

        recordType?.setTitle(R.string.meetingsdk_more_yun_record_type)
        // 点击切换到记录的类型选择界面
        recordType?.setOnClickListener(this)
    }


    //点击录制开关
    private fun onClickRecordSwitch() {
        // Only logged. The branch below uses isYunRecording, so a switch that lags behind the
        // server cannot flip the decision.
        val curSwitch = recordSwitch?.isSwitchOn() == true

        val curRecord = DataEngine.dataHelper.isYunRecording()
        val isHost = DataEngine.dataHelper.isHost()
        LogUtil.d(
            TAG,
            "onClickRecordSwitch | curSwitch=$curSwitch  curRecord=$curRecord isHost=$isHost"
        )

        if (isHost) {
            onHostClick(curRecord)
        } else {
            onNoHostClick(curRecord)
        }
    }


    /**
     *  点击切换录制模式
     */
    private fun onClickRecordType() {
        val curRecord = DataEngine.dataHelper.isYunRecording()
        val isHost = DataEngine.dataHelper.isHost()
        LogUtil.d(
            TAG,
            "onClickRecordType curRecord=$curRecord  isHost=$isHost"
        )
        // The type can change only for the host and only before recording starts; everyone else
        // gets no response.
        if (!isHost || curRecord) {
            return
        }
        // 平板在弹窗中选择，手机端跳转到另一个页面。
        if (MeetingSDKApp.getInstance().isPad()) {
            val selectItemBeanList = mutableListOf<MeetingBookingSelectItemBean>()
            val audioBean = MeetingBookingSelectItemBean(
                1,
                getString(R.string.meetingsdk_meeting_record_type_audio_video), false
            )
            val audioOnlyBean = MeetingBookingSelectItemBean(
                2,
                getString(R.string.meetingsdk_meeting_record_type_audio), false
            )
            // Any value other than 2 preselects audio-video. For example, type 1 marks audioBean
            // and leaves audioOnlyBean unselected.
            if (setRecordType == 2) {
                audioOnlyBean.isSelect = true
            } else {
                audioBean.isSelect = true
            }
            selectItemBeanList.add(audioBean)
            selectItemBeanList.add(audioOnlyBean)

            val recordTypeFragment = MeetingBookingJoinRight(
                selectItemBeanList,
                { _ ->
                    var selectType = 1

                    // The last selected entry wins, and 1 is the default if none is selected. If
                    // the picker leaves only the audio-only entry selected, selectType becomes 2.
                    selectItemBeanList.forEach {
                        if (it.isSelect) {
                            selectType = it.id
                        }
                    }
                    // Re-checked because recording may have started while the picker was open; in
                    // that case the choice is dropped.
                    val curRecordNow = DataEngine.dataHelper.isYunRecording()
                    LogUtil.d(TAG, "onClickRecordType curRecord=$curRecordNow selectType=$selectType")
                    if (!curRecordNow) {
                        setSetRecordType(selectType)
                        refreshRecordTypeTip()
                    }
                },
                getString(R.string.meetingsdk_more_yun_record_type)
            )

            activity?.let {
                recordTypeFragment.show(
                    it.supportFragmentManager,
                    TAG
                )
            }
        } else {
            // Phones open a separate page seeded with the current type; its result is delivered
            // back through ICallBack.onResult.
            val fragment = YunRecordTypeFragment(engine, setRecordType,
                object : YunRecordTypeFragment.ICallBack {
                    override fun onResult(type: Int) {
                        val curRecord = DataEngine.dataHelper.isYunRecording()
                        LogUtil.d(
                            TAG,
                            "onClickRecordType | result type = $type  curRecord = $curRecord"
                        )
                        // Same guard as the pad path, so a result that arrives after recording
                        // began cannot change the type.
                        if (curRecord) {
                            return
                        }
                        setSetRecordType(type)
                        refreshRecordTypeTip()
                    }

                })

            // The fully qualified class name is the key under which the engine shows this page.
            engine.showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordTypeFragment", fragment)
        }
    }


    private fun onHostClick(curRecord: Boolean) {
        // A true value means a recording is running, so the tap is a stop request; false means a
        // start request.
        if (curRecord) {
            // AI 纪要
            if (engine.getMeetingAISummaryPlugin() != null && engine.getMeetingAISummaryPlugin().isSummaryEnable) {
                engine.getMeetingAISummaryPlugin().stopRecord()
                return
            }
            DialogUtil.showDialog(
                activity, getString(R.string.meetingsdk_stop_meeting_record),
                getString(R.string.meetingsdk_stop_meeting_record_sure)
            ) { result, v ->
                if (result) {
                    val loadingTxt = getString(R.string.meetingsdk_stopping)
                    val overTime = getString(R.string.meetingsdk_stop_failed_and_retry)
                    // The loading dialog is shown before the request, so the recording observer or
                    // a stop_record_fail event can dismiss it.
                    showLoadingDialog(loadingTxt, overTime)
                    engine.getWebsocketApiHepler().requestStopRecord(false)
                }
            }
        } else {
            // 检查一下文档演示的状态
            val isShareFile: Boolean = DataEngine.dataHelper.isFileShareIng()
            val isOpenSummary: Boolean = DataEngine.dataHelper.isOpenSummary()

            LogUtil.d(
                TAG,
                "onHostClick | sendRequestStartRecode setRecordType=$setRecordType  isShareFile=$isShareFile  isOpenSummary=$isOpenSummary"
            )

            // The summary prompt takes priority over the document-share warning. The share warning
            // applies only when the type is not audio-only: with type 2 and a file being shared,
            // startRecordWrap runs directly. Each branch still ends in startRecordWrap.
            if (isOpenSummary) {
                DialogUtil.showDialog(
                    activity,
                    getString(R.string.meetingsdk_open_record),
                    getString(R.string.meetingsdk_tips_start_record),
                    getString(R.string.meetingsdk_continue),
                    getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel)
                ) { result: Boolean, v: View? ->
                    if (result) {
                        startRecordWrap()
                    }
                }
            } else if (2 != setRecordType && isShareFile) {
                DialogUtil.showDialog(
                    activity, getString(
                        R.string.meetingsdk_share_tips
                    ), getString(
                        R.string.meetingsdk_record_not_support_doc

                    ), getString(
                        R.string.meetingsdk_continue
                    ), getString(
                        cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel
                    )
                ) { result: Boolean, v: View? ->
                    if (result) {
                        startRecordWrap()
                    }
                }
            } else {
                startRecordWrap()
            }
        }
    }

    /**
     * Non-hosts cannot stop a recording; they can only ask the host to start one.
     */
    private fun onNoHostClick(curRecord: Boolean) {

        val isOpenSummary: Boolean = DataEngine.dataHelper.isOpenSummary()

        LogUtil.d(
            TAG,
            "onNoHostClick | curRecord=$curRecord  isOpenSummary=$isOpenSummary"
        )
        // Stop attempts are refused with a toast and no request is sent.
        if (curRecord) {
            ToastUtil.showCenterToast(getString(R.string.meetingsdk_only_host_can_oprea))
            return
        }

        // Both branches send the same start.record.apply command; only the dialog message differs,
        // depending on whether a summary is open.
        if (isOpenSummary) {
            DialogUtil.showDialog(
                activity, getString(R.string.meetingsdk_apply_record),
                getString(R.string.meetingsdk_tips_apply_record),
                getString(R.string.meetingsdk_apply),
                getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel), fun(
                    r: Boolean, dialog: View?
                ) {
                    if (r) {
                        val helper: WebsocketApiHelper? = engine.getWebsocketApiHepler()

                        if (helper != null) {
                            LogUtil.d("WebsocketApiHelper", "sendRequestStartRecodeApply")
                            // Only the command name is set, and the command carries no payload.
                            val command = RequestCommonCommand<Any>()
                            command.command = "start.record.apply"
                            helper.sendCommand(command)
                        }

                        ToastUtil.showCenterToast(getString(R.string.meetingsdk_apply_record_send))
                    }
                })
        } else {
            DialogUtil.showDialog(
                activity, getString(R.string.meetingsdk_apply_record),
                getString(R.string.meetingsdk_apply_record_to_host),
                getString(R.string.meetingsdk_apply),
                getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel), fun(
                    r: Boolean, dialog: View?
                ) {
                    if (r) {
                        val helper: WebsocketApiHelper? = engine.getWebsocketApiHepler()

                        if (helper != null) {
                            LogUtil.d("WebsocketApiHelper", "sendRequestStartRecodeApply")
                            val command = RequestCommonCommand<Any>()
                            command.command = "start.record.apply"
                            helper.sendCommand(command)
                        }
                        ToastUtil.showCenterToast(getString(R.string.meetingsdk_apply_record_send))
                    }
                })
        }


    }


    /**
     * Maps setRecordType to the row's tip: 2 shows the audio-only text, and any other value shows
     * audio-video.
     */
    private fun refreshRecordTypeTip() {
        if (2 == setRecordType)
            recordType?.setTip(
                R.string.meetingsdk_meeting_record_type_audio
            )
        else {
            recordType?.setTip(
                R.string.meetingsdk_meeting_record_type_audio_video
            )
        }
    }


    /**
     * Two start protocols are chosen by the SDK config. V2 sends the type, the meeting access code
     * and the local user id in one websocket request. V1 first fetches a record directory over
     * HTTP and then sends its group_id and dir_id with the same data.
     */
    private fun startRecord(type: Int) {

        val isV2 = SDKConfigManager.getInstance().isRecordV2()
        LogUtil.d(
            TAG,
            "startRecord | recordType = $type  isV2=$isV2"
        )
        if (isV2) {
            val loadingTxt = getString(R.string.meetingsdk_opening)
            val overTime = getString(R.string.meetingsdk_open_failed_and_retry)
            // Shown before the V2 request so that the observer or a start_record_fail event can
            // close it.
            showLoadingDialog(loadingTxt, overTime)

            val api = engine.getWebsocketApiHepler()
            val meetingNumber = engine.getMeetingData().accessCode
            val userID = engine.getMeetingData().getLocalUserId()
            api.requestRecordV2Start(setRecordType, meetingNumber, userID)
        } else {
            ApiServer.getInstance().getRecordDir(object : HttpCallback<MeetingRecordDirBean>() {

                override fun onSucceed(
                    what: Int, response: MeetingRecordDirBean?
                ) {
                    super.onSucceed(what, response)
                    // A null response or an HTTP failure is only logged: no loading dialog is
                    // shown and no start request is sent.
                    if (response == null) {
                        LogUtil.d(
                            TAG, "getRecordDir | onFailed response == null"
                        )
                        return
                    }
                    LogUtil.d(
                        TAG,
                        "getRecordDir | onSuccess response = $response"
                    )
                    val loadingTxt = getString(R.string.meetingsdk_opening)
                    val overTime = getString(R.string.meetingsdk_open_failed_and_retry)
                    // In V1 the loading dialog appears only after the directory lookup succeeds.
                    showLoadingDialog(loadingTxt, overTime)

                    engine.getWebsocketApiHepler().requestStartRecordV1(
                        engine.getMeetingData().accessCode,
                        engine.getMeetingData().getLocalUserId(),
                        setRecordType,
                        response.group_id, response.dir_id
                    )

                }

                override fun onFailed(
                    what: Int,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(
                        TAG,
                        "getRecordDir | onFailed errorCode=$errorCode errorMsg=$errorMsg"
                    )
                }


            }, TAG)
        }
    }


    /**
     * The final confirmation before every start. It shows the maximum duration of a single
     * recording, then calls startRecord only if the user accepts.
     */
    private fun startRecordWrap() {

        val maxDur: Long = DataEngine.dataHelper.yunRecordMaxDur.toLong()

        // Formats with locale grouping; for example, a maximum of 1200 shows as "1,200" under an
        // English locale before it is inserted into the duration text.
        val maxDurText =
            NumberFormat.getIntegerInstance(MultiLanguage.dateFormatLocale).format(maxDur)

        DialogUtil.showRedAlertDialog(
            activity,
            getString(R.string.meetingsdk_start_record), getString(
                R.string.meetingsdk_will_tell_recording
            ), String.format(
                getString(R.string.meetingsdk_one_record_duration),
                maxDurText
            ), ""
        ) { result: Boolean, v: View? ->
            if (result) {
                startRecord(setRecordType)
            }
        }

    }


    /**
     * Returns without showing anything when the fragment has no activity. A dialog already on
     * screen is dismissed first, so only one loading dialog is visible at a time.
     */
    private fun showLoadingDialog(tip: String, failTip: String) {
        LogUtil.d(TAG, "showLoadingDialog")
        val context = activity ?: return
        this.loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                this.loadingDialog = null
            }
        }
        this.loadingDialog = LoadingDialog(context)
        loadingDialog!!.setLoadingTxt(tip)
        // After the configured timeout of 10000, the dialog falls back to failTip, which covers
        // requests that get no answer at all.
        loadingDialog?.setOverTimeConfig(10000L, failTip)
        loadingDialog?.show()
    }

    /**
     * Delivered on the main thread, so the dialog can be dismissed directly. Success needs no
     * event here because the recording observer hides the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCommonEvent(event: CommonEventNotify?) {
        LogUtil.d(TAG, "handleCommonEvent | event=$event")
        event?.let {
            // Both failure events only close the loading dialog; any other event is ignored.
            if ("start_record_fail" == it.event) {
                hideLoadingDialog()
            } else if ("stop_record_fail" == it.event) {
                hideLoadingDialog()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because viewLifecycleOwner becomes available only once the view exists.
        initViewModel()
    }


    override fun onClick(v: View?) {
        // The type row is the only view registered with this listener.
        when (v?.id) {
            R.id.start_record_type -> {
                onClickRecordType()
            }
        }
    }

    private fun showOpenMicTipsIfNeed(userId: String) {
        // An empty id means no prompt is pending.
        if (userId.isEmpty()) {
            return
        }
        val localUserID = engine.getMeetingData().getLocalUserId()
        LogUtil.d(
            TAG,
            "showOpenMicTipsIfNeed | userId=$userId localUserId=$localUserID"
        )
        // Only the local user whose microphone the update names sees the prompt; accepting
        // triggers the engine's microphone button action.
        if (userId == localUserID) {

            DialogUtil.showDialog(
                activity,
                getString(R.string.meetingsdk_recording_has_started),
                getString(R.string.meetingsdk_open_mic_when_recording),
                getString(R.string.meetingsdk_user_mic_switch_dialog_ok),
                getString(R.string.meetingsdk_keep_mic_closed)
            ) { result, v ->
                LogUtil.d(TAG, "showOpenMicTipsIfNeed | result=$result")
                if (result) {
                    // 可以开启音频
                    engine.onClickMicPhoneBtn()
                }

            }
        }
    }

    /**
     * Normalizes every input to 1 or 2: 2 stays 2, and 0, 3 or any other value becomes 1, so the
     * tip and the start request only ever see those two types.
     */
    private fun setSetRecordType(type: Int) {
        this.setRecordType = when (type) {
            2 -> 2
            else -> 1
        }
    }
}
