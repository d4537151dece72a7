/*
 * Builds a general settings screen with these controls: a switch and two pickers for automatic
 * recording, AI summary and who may view recordings; an auto-delete switch for local recordings;
 * and switches for voiceprint and the AI assistant. When the view is created, it pulls feature
 * visibility, builds the option lists, and then loads the default record setting from the server.
 * Chosen options flow through two MutableLiveData fields, whose observers edit commonSettingData
 * and upload it when it differs from lastSettingData. The voiceprint and AI assistant switches
 * defer to their view models, which push state back through LiveData and one-off effects.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.setting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.DefSettingBean
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.speech.dialog.VoiceprintAddDialogFragment
import cn.norvavio.yun.meetingsdk.speech.dialog.VoiceprintManageDialogFragment
import cn.norvavio.yun.meetingsdk.speech.dialog.VoiceprintPrivacyDialogFragment
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingJoinRight
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView
import cn.norvavio.yun.meetingsdk.widget.create.MeetingCommonEditItem

/**
 * Lifecycle order matters here. View models are created in onCreate, views are wired in
 * onCreateView, and observers are registered in onViewCreated before initData, so values posted by
 * the server load find an active observer.
 */
class GeneralSettingFragment : BaseFragment() {
    companion object {
        const val TAG = "GeneralSettingFragment"
        /**
         * The bundle is passed through unchanged as the fragment's arguments.
         */
        fun newInstance(extra: Bundle?): GeneralSettingFragment =
            GeneralSettingFragment().apply { arguments = extra }
    }

    /**
     * Root of the inflated layout; every view lookup in initView goes through it, so initView must
     * run after inflation.
     */
    private var mRootView: View? = null

    /**
     * Assigned in onCreate; switch listeners and observers call into it, and those only exist
     * after that point.
     */
    private lateinit var voiceprintSettingViewModel: GeneralVoiceprintSettingViewModel
    private lateinit var aiBotSettingViewModel: GeneralAiBotSettingViewModel

    private var aiBotSwitch: ItemSwitchView? = null
    private var aiBotSettingContainer: LinearLayout? = null
    private var voiceprintSwitch: ItemSwitchView? = null
    private var manageVoiceprintItem: MeetingCommonEditItem? = null
    /**
     * True only while an observer writes the view model's state into the voiceprint switch. The
     * switch listener returns early while it is set, so restored state is not sent back as a user
     * toggle.
     */
    private var pendingVoiceprintSwitchAction: Boolean = false
    /**
     * Same guard as the voiceprint flag, for the AI assistant switch.
     */
    private var pendingAiBotSwitchAction: Boolean = false

    private var meiRecordPermission: MeetingCommonEditItem? = null
    private var autoDeleteSwitch: ItemSwitchView? = null
    private var meiRecordSummaryAuto: MeetingCommonEditItem? = null
    private var voiceprintSetting: LinearLayout? = null
    private var isvRecordAndAISummary: ItemSwitchView? = null
    private var loading: View? = null
    private var smartRecordSetting: LinearLayout? = null
    /**
     * False until the first auto record/summary selection is observed. That first value only
     * restores the view; every later one is uploaded.
     */
    private var hasInitData = false

    /**
     * Five viewing-permission choices keyed by string ids. The picker shows these same objects and
     * the code scans them for isSelect, so their flags are shared state.
     */
    private val recordPermissionDataList = mutableListOf<MeetingBookingSelectItemBean>()
    private val recordPermissionLiveData = MutableLiveData<MeetingBookingSelectItemBean>()
    /**
     * Auto record/summary choices keyed by int id: 0 is record and summary, 1 is summary only, 2
     * is record only. The value -1 means off and has no list item.
     */
    private val recordAndSummaryList = mutableListOf<MeetingBookingSelectItemBean>()
    private val autoRecordAndAISummaryLiveData = MutableLiveData<MeetingBookingSelectItemBean>()

    /**
     * Working copy edited by the observers and sent to the server. lastSettingData holds the last
     * state loaded or uploaded, and updateServerData uploads only when the two differ.
     */
    private var commonSettingData: DefSettingBean = DefSettingBean()
    private var lastSettingData: DefSettingBean = DefSettingBean()
    /**
     * Cleared while code sets the auto record switch, so the switch's listener ignores that
     * change.
     */
    private var isAutoRecordOrSummaryListenerActive: Boolean = true

    /**
     * Main-thread handler that the background deletion task uses to hide the loading view; its
     * pending callbacks are removed in onDestroyView.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Read fresh on every call, so the result can change once the feature config pull finishes.
     */
    private fun canShowAISummary(): Boolean {
        return FeatureVisibleManager.getInstance().isFeatureVisible("ai_minutes_visible")
    }

    /**
     * Gives the working copy a new Record and copies the whole bean into lastSettingData. The
     * baseline then equals the working copy, so nothing is uploaded until the user changes
     * something.
     */
    private fun createDefSettingData() {
        LogUtil.d(TAG, "createDefSettingData")
        val record = DefSettingBean.Record()
        commonSettingData.record = record
        lastSettingData.copyFrom(commonSettingData)
    }

    /**
     * Rebuilds the permission choices with none selected. The string ids are the values stored in
     * record.view_permission_range and matched in setServerData.
     */
    private fun initAudioPermissionData() {
        LogUtil.d(TAG, "initAudioPermissionData")
        recordPermissionDataList.clear()
        recordPermissionDataList.add(
            MeetingBookingSelectItemBean(
                "owner",
                getString(R.string.meetingsdk_record_permission_initiate),
                false
            )
        )
        recordPermissionDataList.add(
            MeetingBookingSelectItemBean(
                "schedule",
                getString(R.string.meetingsdk_record_permission_schedule),
                false
            )
        )
        recordPermissionDataList.add(
            MeetingBookingSelectItemBean(
                "schedule_and_meeting",
                getString(R.string.meetingsdk_record_permission_schedule_meeting),
                false
            )
        )
        recordPermissionDataList.add(
            MeetingBookingSelectItemBean(
                "meeting",
                getString(R.string.meetingsdk_record_permission_meeting),
                false
            )
        )
        recordPermissionDataList.add(
            MeetingBookingSelectItemBean(
                "company",
                getString(R.string.meetingsdk_record_permission_company),
                false
            )
        )
    }

    /**
     * Must run after feature visibility is known. Example: with AI minutes visible, the list is
     * ids 0, 1, 2 with none selected; with it hidden, only id 2 remains, and it starts selected
     * because its flag is !showAISummary.
     */
    private fun initAutoRecordAndAISummaryList() {
        recordAndSummaryList.clear()
        val showAISummary = canShowAISummary()
        LogUtil.d(TAG, "initAutoRecordAndAISummaryList | canShowAISummary=$showAISummary")
        if (showAISummary) {
            recordAndSummaryList.add(
                MeetingBookingSelectItemBean(
                    0,
                    AppUtil.getString(R.string.meetingsdk_auto_record_and_summary_title),
                    false
                )
            )
            recordAndSummaryList.add(
                MeetingBookingSelectItemBean(
                    1,
                    AppUtil.getString(R.string.meetingsdk_auto_summary_title),
                    false
                )
            )
        }
        recordAndSummaryList.add(
            MeetingBookingSelectItemBean(
                2,
                AppUtil.getString(R.string.meetingsdk_auto_record_title),
                !showAISummary
            )
        )
        LogUtil.d(TAG, "initAutoRecordAndAISummaryList | optionSize=${recordAndSummaryList.size}")
    }

    /**
     * Both callback branches run the same three steps in the same order. They refresh
     * visibility-dependent views, build the record/summary list, then request the server setting,
     * which selects from that list and so needs it built first.
     */
    private fun initData() {
        LogUtil.d(TAG, "initData | start")
        initAudioPermissionData()
        FeatureVisibleManager.getInstance().pullFeatureVisibleConfig(object : FeatureVisibleManager.PullCallback {
            override fun onSuccess() {
                LogUtil.d(TAG, "pullFeatureVisibleConfig | success")
                updateFeatureVisibleViews()
                initAutoRecordAndAISummaryList()
                requestDefaultSettingConfig()
            }

            override fun onFail() {
                LogUtil.d(TAG, "pullFeatureVisibleConfig | fail, use hidden defaults")
                updateFeatureVisibleViews()
                initAutoRecordAndAISummaryList()
                requestDefaultSettingConfig()
            }
        }, false)
    }

    /**
     * Marks only the items whose ids equal the argument and posts the last match. When nothing
     * matches, every flag is cleared and nothing is posted, so the displayed choice stays as it
     * was.
     */
    private fun initRecordPermissionData(ids: String?) {
        LogUtil.d(TAG, "initRecordPermissionData | ids=$ids")
        var targetItem: MeetingBookingSelectItemBean? = null
        for (item in recordPermissionDataList) {
            item.isSelect = item.ids == ids
            if (item.isSelect) {
                targetItem = item
            }
        }
        targetItem?.let {
            recordPermissionLiveData.postValue(it)
        }
    }

    /**
     * Wires every view and its listeners. Needs mRootView inflated and, because the listeners call
     * into them, both view models created.
     */
    private fun initView() {
        mRootView?.findViewById<View?>(R.id.iv_back)?.setOnClickListener {
            mFragmentCallback?.popBackStack()
        }
        LogUtil.d(TAG, "initView")
        aiBotSwitch = mRootView?.findViewById(R.id.switch_ai_bot)
        aiBotSwitch?.setTitle(AppUtil.getString(R.string.meetingsdk_ai_assistant))
        aiBotSwitch?.setSubTitle(AppUtil.getString(R.string.meetingsdk_ai_bot_default_setting_tip))
        aiBotSettingContainer = mRootView?.findViewById(R.id.ll_ai_bot_setting)
        // Stays hidden until updateFeatureVisibleViews reads the ai_bot_visible feature.
        aiBotSettingContainer?.visibility = View.GONE
        // User toggles go to the view model, which decides the resulting state and sends it back
        // through switchStateLiveData.
        aiBotSwitch?.setCheckedListener { checked, view ->
            if (pendingAiBotSwitchAction) {
                LogUtil.d(TAG, "AI助手开关：忽略状态回填触发的监听回调，enabled=$checked")
                return@setCheckedListener
            }
            LogUtil.d(TAG, "AI助手开关：用户操作，enabled=$checked")
            aiBotSettingViewModel.onSwitchToggle(checked)
        }

        isvRecordAndAISummary = mRootView?.findViewById(R.id.switch_auto_record)
        meiRecordSummaryAuto = mRootView?.findViewById(R.id.mei_record_summary_auto)
        meiRecordSummaryAuto?.isShowClose = false
        isvRecordAndAISummary?.setTitleDrawableRight(R.drawable.meetingsdk_ic_summary_on)
        meiRecordSummaryAuto?.expandViewClickListener = View.OnClickListener {
            showAutoRecordAndSummaryTypePage()
        }
        meiRecordPermission = mRootView?.findViewById(R.id.record_Edit_view)
        meiRecordPermission?.isShowClose = false
        meiRecordPermission?.expandViewClickListener = View.OnClickListener {
            showRecordPermissionPage()
        }
        // Sets the titles from the current feature state; updateFeatureVisibleViews repeats this
        // after the config pull.
        updateAutoRecordAndSummaryText()
        // Turning the switch on selects id 0 (record and summary), or id 2 (record only) when AI
        // minutes is hidden. Turning it off selects -1 and hides both detail items. The selection
        // then reaches the LiveData observer, which uploads it.
        isvRecordAndAISummary?.setCheckedListener { checked, view ->
            LogUtil.d(TAG, "autoRecordSummarySwitch | checked=$checked | listenerActive=$isAutoRecordOrSummaryListenerActive | canShowAISummary=${canShowAISummary()}")
            if (!isAutoRecordOrSummaryListenerActive) {
                return@setCheckedListener
            }

            if (checked) {
                meiRecordSummaryAuto?.visibility = View.VISIBLE
                meiRecordPermission?.visibility = View.VISIBLE
                if (!canShowAISummary()) {
                    LogUtil.d(TAG, "autoRecordSummarySwitch | AI minutes hidden, fallback to record only")
                    updateAutoRecordAndAISummarySelect(2)
                    return@setCheckedListener
                }
                updateAutoRecordAndAISummarySelect(0)
            } else {
                updateAutoRecordAndAISummarySelect(-1)
                meiRecordSummaryAuto?.visibility = View.GONE
                meiRecordPermission?.visibility = View.GONE
            }
        }
        // Usually the LiveData has no value yet at this point; in that case this call returns
        // without touching the switch.
        updateAutoRecordAndAISummaryView()

        voiceprintSwitch = mRootView?.findViewById(R.id.switch_voiceprint_recognition)
        voiceprintSwitch?.setTitle(R.string.meetingsdk_speech_voiceprint_recognition)
        voiceprintSwitch?.setSubTitle(R.string.meetingsdk_general_voiceprint_recognition_desc)
        voiceprintSwitch?.setCheckedListener { checked, view ->
            if (pendingVoiceprintSwitchAction) {
                LogUtil.d(TAG, "声纹开关：忽略状态回填触发的监听回调，enabled=$checked")
                return@setCheckedListener
            }
            LogUtil.d(TAG, "声纹开关：用户操作，enabled=$checked")
            voiceprintSettingViewModel.onSwitchToggle(checked)
        }

        manageVoiceprintItem = mRootView?.findViewById(R.id.mei_manage_voiceprint)
        manageVoiceprintItem?.isShowClose = false
        manageVoiceprintItem?.expandViewClickListener = View.OnClickListener {
            openManageVoiceprint()
        }

        smartRecordSetting = mRootView?.findViewById(R.id.ll_smart_record)
        autoDeleteSwitch = mRootView?.findViewById(R.id.switch_auto_delete)
        smartRecordSetting?.visibility = View.GONE
        mRootView?.findViewById<TextView>(R.id.tv_smart_recording_settings)?.setText(
            SpeechTextRes.getString(
                R.string.meetingsdk_smart_recording_settings,
                R.string.meetingsdk_smart_recording_settings_2
            )
        )
        val recordAutoDelete = MeetingSDKApp.getInstance().recordAutoDelete
        LogUtil.d(TAG, "initView | recordAutoDelete=$recordAutoDelete")
        // recordAutoDelete is 0 for off, 1 for on, and 2 for on with existing uploaded recordings
        // cleared; any value above 0 shows the switch as checked.
        autoDeleteSwitch?.setCheck(recordAutoDelete > 0)

        autoDeleteSwitch?.setTitle(
            SpeechTextRes.getString(
                R.string.meetingsdk_auto_delete_local_recording,
                R.string.meetingsdk_auto_delete_local_recording_2
            )
        )
        autoDeleteSwitch?.setSubTitle(
            SpeechTextRes.getString(
                R.string.meetingsdk_auto_delete_recording_subtitle,
                R.string.meetingsdk_auto_delete_recording_subtitle_2
            )
        )
        autoDeleteSwitch?.setCheckedListener { checked, view ->
            LogUtil.d(TAG, "autoDeleteSwitch | checked=$checked")
            if (checked) {
                // Stored as 1 before the dialog appears, so choosing not to clear still leaves
                // auto-delete on.
                MeetingSDKApp.getInstance().recordAutoDelete = 1
                DialogUtil.showCommonDialog(
                    activity,
                    getString(R.string.meetingsdk_auto_delete_recording_dialog_title),
                    getString(R.string.meetingsdk_auto_delete_recording_dialog_message),
                    getString(R.string.meetingsdk_clear),
                    getString(R.string.meetingsdk_do_not_clear),
                    false,
                    R.color.meetingsdk_red,
                    R.color.meetingsdk_blue
                ) { isOk, _ ->
                    LogUtil.d(TAG, "autoDeleteSwitch | confirmDeleteHistory=$isOk")
                    if (isOk!!) {
                        // The user confirmed clearing: value 2 is stored, and the uploaded
                        // recording folders are deleted on a background thread while the loading
                        // view is shown.
                        MeetingSDKApp.getInstance().recordAutoDelete = 2
                        context?.let { ctx ->
                            LogUtil.d(TAG, "deleteUploadedDirs | start")
                            loading?.visibility = View.VISIBLE
                            val startTime = System.currentTimeMillis()
                            ThreadManager.getInstance()
                                .runInBackground({
                                    try {
                                        PcmFileUtil.deleteUploadedDirs(ctx)
                                        LogUtil.d(TAG, "deleteUploadedDirs | success")
                                    } catch (e: Exception) {
                                        LogUtil.e(TAG, "deleteUploadedDirs | error=${e.message}")
                                    } finally {
                                        // Keep the loading view visible for at least 2 seconds
                                        val elapsed = System.currentTimeMillis() - startTime
                                        // Example: if deletion takes 500 ms, remainingTime is 1500
                                        // and the view is hidden 1500 ms later; if it takes 2500
                                        // ms, remainingTime is negative and hiding is posted at
                                        // once. Either way, the view change runs on the main
                                        // thread.
                                        val remainingTime = 2000L - elapsed
                                        if (remainingTime > 0) {
                                            mainHandler.postDelayed({
                                                loading?.visibility = View.GONE
                                            }, remainingTime)
                                        } else {
                                            mainHandler.post {
                                                loading?.visibility = View.GONE
                                            }
                                        }
                                    }
                                }, "")
                        } ?: LogUtil.e(TAG, "deleteUploadedDirs | context is null")
                    }
                }
            } else {
                // Unchecking stores 0 immediately, with no dialog and no deletion.
                MeetingSDKApp.getInstance().recordAutoDelete = 0
            }
        }

        voiceprintSetting = mRootView?.findViewById(R.id.ll_voiceprint_setting)
        // Hidden unless MeetingSDKApp reports isWpsAccount as true.
        if (!MeetingSDKApp.getInstance().isWpsAccount) {
            voiceprintSetting?.visibility = View.GONE
        }
        loading = mRootView?.findViewById(R.id.loading)
    }

    /**
     * The switch mirrors the view model's state, and toast effects show the view model's failure
     * message.
     */
    private fun observeAiBotSetting() {
        aiBotSettingViewModel.switchStateLiveData.observe(viewLifecycleOwner) { enabled ->
            LogUtil.d(TAG, "AI助手开关：回填页面状态，enabled=$enabled")
            // Suppress the checked listener while restoring the switch state
            pendingAiBotSwitchAction = true
            aiBotSwitch?.setCheck(enabled)
            // Reset straight after, so later taps reach onSwitchToggle again.
            pendingAiBotSwitchAction = false
        }
        aiBotSettingViewModel.effectLiveData.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is GeneralAiBotSettingEffect.ShowToast -> {
                    LogUtil.d(TAG, "AI助手设置：显示失败提示")
                    ToastUtil.showCenterToast(effect.message)
                }
            }
        }
    }

    /**
     * Besides mirroring state, the voiceprint view model can ask for the privacy consent dialog or
     * the enrollment dialog. Each dialog reports completion back to the view model.
     */
    private fun observeVoiceprintSetting() {
        voiceprintSettingViewModel.switchStateLiveData.observe(viewLifecycleOwner) { enabled ->
            LogUtil.d(TAG, "声纹开关：回填页面状态，enabled=$enabled")
            // Suppress the checked listener while restoring the switch state
            pendingVoiceprintSwitchAction = true
            voiceprintSwitch?.setCheck(enabled)
            pendingVoiceprintSwitchAction = false
        }
        voiceprintSettingViewModel.effectLiveData.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is GeneralVoiceprintSettingEffect.ShowToast -> {
                    LogUtil.d(TAG, "声纹设置：显示失败提示")
                    ToastUtil.showCenterToast(effect.message)
                }

                is GeneralVoiceprintSettingEffect.NavigateToPrivacy -> {
                    LogUtil.d(TAG, "声纹设置：打开隐私授权页")
                    openVoiceprintPrivacyConsent()
                }

                is GeneralVoiceprintSettingEffect.NavigateToAddVoiceprint -> {
                    LogUtil.d(TAG, "声纹设置：打开声纹录入页")
                    openAddVoiceprint()
                }
            }
        }
    }

    /**
     * Calls onVoiceprintAdded only when the enrollment dialog reports success.
     */
    private fun openAddVoiceprint() {
        VoiceprintAddDialogFragment(0) {
            LogUtil.d(TAG, "声纹设置：声纹录入成功")
            voiceprintSettingViewModel.onVoiceprintAdded()
        }.show(childFragmentManager, "VoiceprintAddDialogFragment")
    }

    /**
     * The manage dialog takes two callbacks: one for any change to the stored voiceprints, and one
     * for when all are deleted. Both only forward to the view model.
     */
    private fun openManageVoiceprint() {
        LogUtil.d(TAG, "声纹设置：打开声纹管理页")
        VoiceprintManageDialogFragment(
            {
                LogUtil.d(TAG, "声纹设置：声纹数据发生变化，刷新开关状态")
                voiceprintSettingViewModel.onVoiceprintChanged()
            },
            {
                LogUtil.d(TAG, "声纹设置：所有声纹已删除，关闭声纹开关")
                voiceprintSettingViewModel.onAllVoiceprintDeleted()
            }
        ).show(childFragmentManager, "VoiceprintManageDialogFragment")
    }

    /**
     * Consent completion goes to onConsentAgreed; the view model's effects decide which dialog, if
     * any, follows.
     */
    private fun openVoiceprintPrivacyConsent() {
        VoiceprintPrivacyDialogFragment(0) {
            LogUtil.d(TAG, "声纹设置：隐私授权完成")
            voiceprintSettingViewModel.onConsentAgreed()
        }.show(childFragmentManager, "VoiceprintPrivacyDialogFragment")
    }

    /**
     * Both observers turn a selection into fields of commonSettingData and let updateServerData
     * decide whether to upload. The permission observer has no first-value guard, so loading the
     * server setting also calls updateServerData, which returns early whenever isSame reports no
     * difference.
     */
    private fun observerData() {
        recordPermissionLiveData.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "observe recordPermissionLiveData | selected=$it | hasInitData=$hasInitData")
            meiRecordPermission?.rightStr = it.title
            // The server response may carry no record section, so one is created before writing.
            if (commonSettingData.record == null) {
                commonSettingData.record = DefSettingBean.Record()
            }
            commonSettingData.record.view_permission_range = it.ids
            updateServerData()
        }
        autoRecordAndAISummaryLiveData.observe(viewLifecycleOwner) { selectItemBean ->
            LogUtil.d(TAG, "observe autoRecordAndAISummaryLiveData | selected=$selectItemBean | hasInitData=$hasInitData")
            if (selectItemBean == null) {
                LogUtil.d(TAG, "onAutoRecordAndAISummaryChange | selectItemBean == null")
                return@observe
            }

            // Example: id 0 sets both flags, id 1 sets only summary, id 2 sets only recording, and
            // -1 sets neither.
            val isSummaryOpen = selectItemBean.id == 1 || selectItemBean.id == 0
            val isAutoRecordOpen = selectItemBean.id == 0 || selectItemBean.id == 2
            LogUtil.d(
                TAG,
                "onAutoRecordAndAISummaryChange | id=${selectItemBean.id} | summaryOn=$isSummaryOpen | isAutoRecordOn=$isAutoRecordOpen"
            )

            // The first value only restores the view; later values are uploaded
            if (hasInitData) {
                // Record is passed as the id or -1; reportSummaryOrAutoRecord only tests for -1.
                reportSummaryOrAutoRecord(
                    summary = if (isSummaryOpen) 1 else 0,
                    record = if (isAutoRecordOpen) selectItemBean.id else -1
                )
                meiRecordSummaryAuto?.rightStr = autoRecordAndAISummaryLiveData.value?.title ?: ""
            }
            // The first value restores the switch and detail items, then marks the screen as
            // initialized.
            if (!hasInitData) {
                updateAutoRecordAndAISummaryView()
                hasInitData = true
            }
        }
    }

    /**
     * A null argument leaves its field untouched. Summary is stored as enabled only when the
     * argument is 1 and AI minutes is visible. Any record value other than -1 turns auto recording
     * on with content_type 0. Example: (1, 0) with AI hidden gives enable_summary false and
     * auto_on true.
     */
    private fun reportSummaryOrAutoRecord(summary: Int?, record: Int?) {
        val showAISummary = canShowAISummary()
        LogUtil.d(
            TAG,
            "reportSummaryOrAutoRecord | summary=$summary | record=$record | canShowAISummary=$showAISummary"
        )

        if (commonSettingData.record == null) {
            commonSettingData.record = DefSettingBean.Record()
        }

        summary?.let {
            commonSettingData.record.enable_summary = it == 1 && canShowAISummary()
        }

        record?.let {
            if (it == -1) {
                commonSettingData.record.auto_on = false
            } else {
                commonSettingData.record.auto_on = true
                commonSettingData.record.content_type = 0
            }
        }
        updateServerData()
    }

    /**
     * Failure or a null body falls back to local defaults with the switch off. On success,
     * commonSettingData is replaced by the response object and copied into lastSettingData before
     * it is applied to the views.
     */
    private fun requestDefaultSettingConfig() {
        LogUtil.d(TAG, "requestDefaultSettingConfig | type=record")
        ApiServer.getInstance().getDefaultSetting(
            "record",
            object : HttpCallback<DefSettingBean>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "requestDefaultSettingConfig | fail | errorCode=$errorCode errorMsg=$errorMsg")
                    setDefaultData()
                }

                override fun onSucceed(what: Int, response: DefSettingBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "requestDefaultSettingConfig | success | response=$response")
                    if (response == null) {
                        setDefaultData()
                    } else {
                        commonSettingData = response
                        lastSettingData.copyFrom(commonSettingData)
                        setServerData()
                    }
                }
            },
        )
    }

    /**
     * Selecting -1 posts the placeholder "off" bean. As the first value, it makes the observer
     * restore the view with the switch unchecked.
     */
    private fun setDefaultData() {
        LogUtil.d(TAG, "setDefaultData | use local default record setting")
        createDefSettingData()
        updateAutoRecordAndAISummarySelect(-1)
    }

    /**
     * Maps the loaded record onto both pickers. Example: enable_summary true and auto_on false
     * selects id 1; both true selects 0; both false selects -1. A view_permission_range that
     * matches no choice clears all flags and posts nothing.
     */
    private fun setServerData() {
        if (commonSettingData.record == null) {
            commonSettingData.record = DefSettingBean.Record()
        }
        val record = commonSettingData.record
        val showAISummary = canShowAISummary()
        LogUtil.d(TAG, "setServerData | record=$record | canShowAISummary=$showAISummary")

        var selectItem: MeetingBookingSelectItemBean? = null
        for (item in recordPermissionDataList) {
            if (item.ids == record.view_permission_range) {
                item.isSelect = true
                selectItem = item
            } else {
                item.isSelect = false
            }
        }
        selectItem?.let {
            recordPermissionLiveData.postValue(it)
        }

        val isEnableSummary = record.enable_summary
        val isAutoRecord = record.auto_on
        if (isEnableSummary && isAutoRecord) {
            updateAutoRecordAndAISummarySelect(0)
        } else if (isEnableSummary) {
            updateAutoRecordAndAISummarySelect(1)
        } else if (isAutoRecord) {
            updateAutoRecordAndAISummarySelect(2)
        } else {
            updateAutoRecordAndAISummarySelect(-1)
        }
    }

    /**
     * Does nothing without an attached activity. The picker receives the shared list; onSelect
     * takes the first item flagged as selected and applies it through
     * updateAutoRecordAndAISummarySelect.
     */
    private fun showAutoRecordAndSummaryTypePage() {
        if (activity != null) {
            LogUtil.d(TAG, "showAutoRecordAndSummaryTypePage | itemSize=${recordAndSummaryList.size} | canShowAISummary=${canShowAISummary()}")
            MeetingBookingJoinRight(
                recordAndSummaryList,
                object : MeetingBookingSelectListener {
                    override fun onSelect(meetingBookingSelectItemBean: List<MeetingBookingSelectItemBean>) {
                        for (selectItem in meetingBookingSelectItemBean) {
                            if (selectItem.isSelect) {
                                LogUtil.d(TAG, "showAutoRecordAndSummaryTypePage | selected=$selectItem")
                                meiRecordSummaryAuto?.rightStr = selectItem.title
                                updateAutoRecordAndAISummarySelect(selectItem.id)
                                break
                            }
                        }
                    }

                    override fun checkSelectEnable(
                        list: List<MeetingBookingSelectItemBean>,
                        selectItemBean: MeetingBookingSelectItemBean,
                        continueRunnable: Runnable,
                    ) {
                        // Options 0 and 1 include AI summary. When AI minutes is hidden, the
                        // picker's continuation is never run, so the choice is not applied; other
                        // options always continue.
                        if (selectItemBean.id == 0 || selectItemBean.id == 1) {
                            if (canShowAISummary()) {
                                continueRunnable.run()
                            } else {
                                LogUtil.d(
                                    TAG,
                                    "showAutoRecordAndSummaryTypePage | block AI minutes option, selected=$selectItemBean"
                                )
                            }
                            return
                        }
                        continueRunnable.run()
                    }
                },
                getString(R.string.meetingsdk_auto_record_type_title),
            )
                .show(childFragmentManager, TAG)
        }
    }

    /**
     * The listener ignores its argument and scans recordPermissionDataList for the first item
     * flagged as selected, then posts it. It therefore depends on the picker updating the flags of
     * these same shared objects.
     */
    private fun showRecordPermissionPage() {
        activity?.let {
            LogUtil.d(TAG, "showRecordPermissionPage | itemSize=${recordPermissionDataList.size}")
            MeetingBookingJoinRight(
                recordPermissionDataList,
                MeetingBookingSelectListener { _ ->
                    for (item in recordPermissionDataList) {
                        if (item.isSelect) {
                            LogUtil.d(TAG, "showRecordPermissionPage | selected=$item")
                            recordPermissionLiveData.postValue(item)
                            break
                        }
                    }
                },
                it.getString(R.string.meetingsdk_summary_and_recording_viewing_permissions),
            )
                .show(it.supportFragmentManager, TAG)
        }
    }

    /**
     * Flags only the item with this id. For an id with no item, such as -1, all flags are cleared
     * and the target stays the placeholder bean with id -1 and an empty title. Nothing is posted
     * when the LiveData already holds that id. Values go out through postValue, so observers see
     * them on a later main-thread turn.
     */
    private fun updateAutoRecordAndAISummarySelect(id: Int) {
        var target = MeetingBookingSelectItemBean(-1, "", false)
        recordAndSummaryList.forEach { item ->
            item.isSelect = (item.id == id)
            if (item.isSelect) {
                target = item
            }
        }
        LogUtil.d(TAG, "updateAutoRecordAndAISummarySelect | targetId=$id | selected=$target")
        val currentBean = autoRecordAndAISummaryLiveData.value
        if (currentBean != null && currentBean.id == target.id) {
            LogUtil.w(TAG, "updateAutoRecordAndAISummarySelect | no change | current=${autoRecordAndAISummaryLiveData.value}")
            return
        }
        autoRecordAndAISummaryLiveData.postValue(target)
    }

    /**
     * Shows the current LiveData choice. Id -1 unchecks the switch and hides both detail items;
     * any other id checks the switch and shows the items with the choice's title. Returns early
     * while no choice has been posted.
     */
    private fun updateAutoRecordAndAISummaryView() {
        val selected = autoRecordAndAISummaryLiveData.value
        val showAISummary = canShowAISummary()
        LogUtil.d(TAG, "updateAutoRecordAndAISummaryView | selected=$selected | canShowAISummary=$showAISummary")
        val selectId = autoRecordAndAISummaryLiveData.value?.id
        if (selectId == null) {
            LogUtil.d(TAG, "updateAutoRecordAndAISummaryView | selected id is null, skip")
            return
        }
        val noRecord = autoRecordAndAISummaryLiveData.value?.id == -1
        val isOpenRecord = !noRecord
        // Set the switch without triggering its checked listener
        isAutoRecordOrSummaryListenerActive = false
        isvRecordAndAISummary?.setCheck(isOpenRecord)
        isAutoRecordOrSummaryListenerActive = true

        meiRecordPermission?.visibility = if (noRecord) {
            View.GONE
        } else {
            View.VISIBLE
        }
        meiRecordSummaryAuto?.visibility = if (noRecord) {
            View.GONE
        } else {
            View.VISIBLE
        }
        meiRecordSummaryAuto?.rightStr = autoRecordAndAISummaryLiveData.value?.title ?: ""
    }

    /**
     * Runs after the feature config pull succeeds or fails. Each container is shown only when its
     * feature flag is visible.
     */
    private fun updateFeatureVisibleViews() {
        val smartRecordingVisible = FeatureVisibleManager.getInstance().isFeatureVisible("smart_recording_visible")
        val aiBotVisible = FeatureVisibleManager.getInstance().isFeatureVisible("ai_bot_visible")
        LogUtil.d(
            TAG,
            "updateFeatureVisibleViews | smartRecordingVisible=$smartRecordingVisible | aiBotVisible=$aiBotVisible | aiMinutesVisible=${canShowAISummary()}"
        )
        smartRecordSetting?.visibility = if (smartRecordingVisible) View.VISIBLE else View.GONE
        aiBotSettingContainer?.visibility = if (aiBotVisible) View.VISIBLE else View.GONE
        updateAutoRecordAndSummaryText()
    }

    /**
     * Title and subtitle switch to the record-only wording when AI minutes is hidden.
     */
    private fun updateAutoRecordAndSummaryText() {
        val showAISummary = canShowAISummary()
        val titleRes = if (showAISummary) {
            R.string.meetingsdk_auto_record_summary_title
        } else {
            R.string.meetingsdk_auto_record_summary_title_2
        }
        val subtitleRes = if (showAISummary) {
            R.string.meetingsdk_auto_record_summary_subtitle
        } else {
            R.string.meetingsdk_auto_record_summary_subtitle_2
        }
        isvRecordAndAISummary?.setTitle(AppUtil.getString(titleRes))
        isvRecordAndAISummary?.setSubTitle(AppUtil.getString(subtitleRes))
    }

    /**
     * Uploads a copy of commonSettingData when isSame finds it differs from lastSettingData. When
     * AI minutes is hidden, the copy's record has enable_summary false, whatever the working copy
     * holds. On success, both beans take the uploaded values; on failure, neither changes, so the
     * difference remains and the next change resends it.
     */
    private fun updateServerData() {
        val current = commonSettingData
        val last = lastSettingData
        LogUtil.d(TAG, "updateServerData | current=$current | last=$last")
        if (lastSettingData.isSame(commonSettingData)) {
            LogUtil.d(TAG, "updateServerData | no change, return")
            return
        }
        val uploadSettingData = DefSettingBean().apply { copyFrom(commonSettingData) }
        val shouldDisableSummary = !canShowAISummary() && uploadSettingData.record != null
        if (shouldDisableSummary) {
            uploadSettingData.record.enable_summary = false
        }
        LogUtil.d(TAG, "updateServerData | upload=$uploadSettingData | forceDisableSummary=$shouldDisableSummary")
        ApiServer.getInstance().putRecordSetting(
            uploadSettingData,
            object : HttpCallback<String>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "updateServerData | fail errorCode=$errorCode errorMsg=$errorMsg")
                }

                override fun onSucceed(what: Int, response: String?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "updateServerData | success | response=$response")
                    commonSettingData.copyFrom(uploadSettingData)
                    lastSettingData.copyFrom(uploadSettingData)
                }
            },
        )
    }

    /**
     * The view models are scoped to this fragment, so they outlive view recreation. They must
     * exist before onCreateView wires listeners that call them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        voiceprintSettingViewModel = ViewModelProvider(this)[GeneralVoiceprintSettingViewModel::class.java]
        aiBotSettingViewModel = ViewModelProvider(this)[GeneralAiBotSettingViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mRootView = inflater.inflate(
            R.layout.meetingsdk_fragment_generay_setting,
            container,
            false
        )
        initView()
        return mRootView
    }

    /**
     * Drops pending loading-view callbacks so none run after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Observers are registered before initData and the view model loads, so the first posted
     * values are received.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observerData()
        observeVoiceprintSetting()
        observeAiBotSetting()
        initData()
        voiceprintSettingViewModel.loadSwitchState()
        aiBotSettingViewModel.loadSwitchState()
    }
}
