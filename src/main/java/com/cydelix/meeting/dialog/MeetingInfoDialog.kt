/*
 * Builds and runs a bottom popup that shows the current meeting's details: title, time, host, live
 * link, pcode, join password, H.323/SIP dial strings and extra-info rows, plus a network-quality
 * row. onCreate binds the layout, sizes it, fills every row once through setContent, wires the
 * copy buttons and starts the network check. It then registers the dialog with the user,
 * data-statistic and config-sync services, and calls updateVisible. updateVisible decides which
 * groups show, and those service callbacks call it again when roles, host or config change.
 * Network results are posted onto a MainScope to refresh the wifi row. dismiss and onDismiss
 * unregister the callbacks and cancel the job, and onDismiss also cancels the scope.
 */
package com.cydelix.meeting.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.SystemUtils
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.sellelor.common.utils.helper.DisplayHelper
import com.google.gson.Gson
import com.cydelix.common.utils.MeetingUtil
import com.cydelix.components.QsToast
import com.cydelix.meeting.util.PopupRtlUtil
import com.cydelix.meeting.view.DraggableTouchListener
import com.cydelix.meeting.wifi.NetworkStatisticInfoResult
import com.cydelix.meeting.wifi.ui.WifiCheckActivity
import com.cydelix.sdk.AyakaInfo
import com.cydelix.sdk.AyakaIpInfo
import com.cydelix.sdk.ExtraInfo.TYPE
import com.cydelix.sdk.IpInfo
import com.cydelix.sdk.manager.ExtraInfoManager
import com.cydelix.service.ConfigService
import com.cydelix.service.DataStatisticService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetDialogAyakaInfoItemBinding
import com.cydelix.tangmeeting.databinding.GnetDialogHardwareInfoItemBinding
import com.cydelix.tangmeeting.databinding.GnetDialogMeetingInfoBinding
import com.cydelix.tangmeeting.databinding.GnetDialogMeetingInfoItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The dialog registers itself as the user and data-statistic listener, and hands the two copy
 * actions to the caller's OnClickListener.
 */
@SuppressLint("ViewConstructor")
class MeetingInfoDialog(
    private val context: Context,
    private val click: OnClickListener
) : BottomPopupView(context), UserServiceCallBack, DataStatisticService.DataStatisticServiceCallBack {
    /**
     * Assigned in onCreate. applyPopupRtlLayout checks isInitialized before touching it, and every
     * other member assumes onCreate has already run.
     */
    private lateinit var binding: GnetDialogMeetingInfoBinding
    private val userService by lazy { ServiceManager.getService<UserService>() }
    internal val dataStatisticService by lazy { ServiceManager.getService<DataStatisticService>() }

    /**
     * At most one check runs at a time, because startNetworkStatisticCheck cancels the previous
     * job before launching a new one.
     */
    private var networkCheckJob: Job? = null
    /**
     * Cancelled in onDismiss. After that, launches on it never run, so late network results no
     * longer touch the views.
     */
    private val scope = MainScope()

    //控制显示
    private var showPCode = true
    /**
     * Stays true unless a HOST extra-info entry exists, in which case setupHostName copies that
     * entry's isVisible flag here. updateVisible reads it to show or hide the host row.
     */
    private var showHost = true
    /**
     * Recomputed from the meeting info on every updateVisible call.
     */
    private var showPassword = true
    /**
     * Set only inside setH323AndSip, which runs once and only when there is no H323 extra info, so
     * otherwise it stays false. It chooses the H.323 title text and whether sipGroup can show.
     */
    private var needSplitH323AndSip = false
    private var configSyncCallback: ConfigService.ConfigSyncCallBack? = null

    /**
     * The callback is created here so that it already exists when onCreate registers it. Setting
     * it to null on removal stops a second removal when both dismiss and onDismiss run.
     */
    init {
        configSyncCallback = object : ConfigService.ConfigSyncCallBack {
            override fun onMeetingInfoShowScopeChanged() {
                updateVisible()
            }

            override fun onSettingInitialed() {
                updateVisible()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The binding must exist before any of the later steps, because each of them reads views
        // through it.
        binding = GnetDialogMeetingInfoBinding.bind(popupImplView)
        updateDialogSize()
        //设置内容
        setContent()
        binding.apply {
            copyInfo.setOnClickListener {
                click.onCopyInfoClicked()
                // Both copy buttons hand the work to the caller and then close the popup.
                dismiss()
            }
            copyLink.setOnClickListener {
                click.onCopyLinkClicked()
                dismiss()
            }
            // Copies the pcode as shown in pwd, meaning after MeetingUtil.format, not the raw
            // pcode2.
            ivCopyPwd.setOnClickListener { copyText(binding.pwd.text.toString()) }
        }
        popupImplView.setOnTouchListener(
            DraggableTouchListener(popupImplView, 280f) {
                dismiss()
            }
        )
        // The check starts before this dialog is registered as a data-statistic listener two lines
        // below.
        initWifiCheck()
        userService.addUserCallback(this)
        dataStatisticService.addDataStatisticServiceCallBack(this)
        ConfigService.addSyncConfigCallback(configSyncCallback!!)
        updateVisible()
        // Runs after binding is set, so the direction is also applied to the whole view tree and
        // to the time text.
        applyPopupRtlLayout()
    }

    /**
     * Removes the config and user callbacks and stops the job. The data-statistic callback and the
     * scope are left for onDismiss, which repeats the removals; the null check keeps the config
     * callback from being removed twice.
     */
    override fun dismiss() {
        configSyncCallback?.let {
            ConfigService.removeSyncConfigCallback(it)
            configSyncCallback = null
        }
        userService.removeUserCallback(this)
        // The number passed to stopNetworkStatisticCheck is only written to the log to identify
        // the caller: 1 start, 2 onDismiss, 3 dismiss, 4 detach.
        stopNetworkStatisticCheck(3)
        super.dismiss()
    }

    override fun onDismiss() {
        configSyncCallback?.let {
            ConfigService.removeSyncConfigCallback(configSyncCallback!!)
            configSyncCallback = null
        }
        userService.removeUserCallback(this)
        dataStatisticService.removeDataStatisticServiceCallback(this)
        stopNetworkStatisticCheck(2)
        // Cancelling the scope drops any result launches still pending from
        // onQueryNetworkStatisticInfo.
        scope.cancel()
        super.onDismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopNetworkStatisticCheck(4)
    }

    /**
     * Layout direction and size are reapplied only while the popup is showing.
     */
    private fun handleConfigurationChanged() {
        if (!isShow) return
        applyPopupRtlLayout()
        updateDialogSize()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChanged()
    }

    /**
     * Lets the hosting activity forward a configuration change that the popup view might not
     * receive itself.
     */
    fun notifyConfigurationChangedFromActivity() {
        handleConfigurationChanged()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_meeting_info
    }

    /**
     * The outer content view takes the real screen width. The inner content's width and max height
     * are swapped in landscape. For example, if getScreenWidth is 2400 and getScreenHeight is 1080
     * in landscape, the width becomes 1080 and the max height 2400.
     */
    private fun updateDialogSize() {
        popupContentView.apply {
            val params = layoutParams
            params.width = DisplayHelper.getRealScreenSize(context)[0]
            layoutParams = params
        }
        val orientation = context.resources.configuration.orientation
        val params = binding.gnetMeetingDialogContent.layoutParams
        val screenWidth = DisplayHelper.getScreenWidth(context)
        val screenHeight = DisplayHelper.getScreenHeight(context)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = screenHeight
            binding.gnetMeetingDialogContent.maxHeight = screenWidth
        } else {
            params.width = screenWidth
            binding.gnetMeetingDialogContent.maxHeight = screenHeight
        }
        LogUtil.d(TAG, "updateDialogSize::width=${params.width};popupContentView.width=${popupContentView.layoutParams.width}")
    }

    /**
     * Runs once from onCreate. Calling it again would append duplicate rows to llExtra and the
     * H.323 containers. The H.323/SIP section is built only when no H323 extra info exists.
     */
    private fun setContent() {
        setConferenceTitle()
        setMeetingTime()
        setupHostName()
        setupLiveLink()
        setPcode()
        setPassword()
        if (!ExtraInfoManager.hasExtraInfoH323()) setH323AndSip()
        setExtraInfo()
    }

    /**
     * The link button is hidden when a LINK extra-info entry exists or video annotation is
     * enabled, and shown otherwise.
     */
    private fun setCopyLinkVisible() {
        val lastInfo = ExtraInfoManager.findLastExtraInfoByType(TYPE.LINK)
        if (lastInfo != null) {
            binding.copyLink.hide()
        } else {
            if (ConfigService.enableVideoAnnotation()) {
                binding.copyLink.hide()
            } else {
                binding.copyLink.show()
            }
        }
    }

    /**
     * An item is inflated for every visible entry, but only some are attached. DESC entries are
     * attached up to five, so with seven DESC entries the first five show. Other types are
     * attached unless they are HOST, LIVE_LINK or H323, which dedicated rows or sections handle.
     * Unattached items are discarded.
     */
    private fun setExtraInfo() {
        var desc = 0
        ExtraInfoManager.getVisibleExtraInfoList().forEach {
            val extraItemBinding = GnetDialogMeetingInfoItemBinding.inflate(LayoutInflater.from(context), binding.llExtra, false)
            extraItemBinding.apply {
                tvKey.text = String.format("%s", it.propertyName)
                tvValue.text = it.propertyValue
                // Only PCODE, LINK and H323 entries get a copy icon, which copies propertyValue,
                // or an empty string when it is null.
                if (it.type == TYPE.PCODE || it.type == TYPE.LINK || it.type == TYPE.H323) {
                    ivCopy.visibility = View.VISIBLE
                    ivCopy.setOnClickListener { _ ->
                        copyText(it.propertyValue ?: "")
                    }
                }
            }
            if (it.type == TYPE.DESC && desc < 5) {
                // 会议描述只显示5条
                binding.llExtra.addView(extraItemBinding.root)
                desc++
            }
            if (it.type != TYPE.DESC && it.type != TYPE.HOST && it.type != TYPE.LIVE_LINK && it.type!=TYPE.H323)
                binding.llExtra.addView(extraItemBinding.root)
        }
    }

    /**
     * Shows an empty title when there is no meeting info.
     */
    private fun setConferenceTitle() = binding.title.run { text = ConfigService.getMeetingInfo()?.conferenceTitle ?: "" }

    /**
     * Without meeting info the time text is left unchanged. The formatter delivers start and end
     * strings to the lambda, and alignment is reapplied there because the text is set after the
     * RTL pass.
     */
    private fun setMeetingTime() {
        val meetingInfo = ConfigService.getMeetingInfo() ?: return
        MeetingUtil.getMeetingTimeString(
            context,
            meetingInfo.getMeetingStartTimeUnix(),
            meetingInfo.getMeetingEndTimeUnix()
        ) { meetingStartTimer: String, meetingEndTimer: String ->
            binding.time.text = MeetingUtil.formatMeetingDisplay(context, meetingStartTimer, meetingEndTimer)
            applyMeetingTimeTextAlignment()
        }
    }

    /**
     * Direction is applied to the dialog and popup levels on every call, and to the view tree only
     * once binding exists.
     */
    private fun applyPopupRtlLayout() {
        val layoutDirection = PopupRtlUtil.resolveLayoutDirection(context)
        PopupRtlUtil.applyToDialog(dialog, layoutDirection)
        PopupRtlUtil.applyToPopup(this)
        if (::binding.isInitialized) {
            PopupRtlUtil.applyRecursive(binding.root, layoutDirection)
            applyMeetingTimeTextAlignment()
        }
    }

    /**
     * In RTL the text runs right-to-left and aligns to the text start. Otherwise it follows the
     * locale and aligns to the view start. Gravity is start-top in both cases.
     */
    private fun applyMeetingTimeTextAlignment() {
        val isRtl = PopupRtlUtil.isRtl(context)
        binding.time.textDirection = if (isRtl) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LOCALE
        binding.time.textAlignment = if (isRtl) View.TEXT_ALIGNMENT_TEXT_START else View.TEXT_ALIGNMENT_VIEW_START
        binding.time.gravity = Gravity.START or Gravity.TOP
    }

    /**
     * A HOST extra-info entry overrides the label, the value and showHost. Without one, only the
     * host name from the meeting info is shown, and the label and showHost stay as they were.
     */
    private fun setupHostName() {
        val info = ExtraInfoManager.findExtraInfoByType(TYPE.HOST)
        if (info != null) {
            binding.titleHost.text = info.propertyName ?: ""
            binding.host.text = info.propertyValue ?: ""
            showHost = info!!.isVisible
        } else {
            val meetingInfo = ConfigService.getMeetingInfo()
            meetingInfo?.run {
                binding.host.text = confHostName
            }
        }
    }

    /**
     * Follows the same override rule as the host row. Whether the live row shows is decided later,
     * in updateVisible.
     */
    private fun setupLiveLink() {
        val info = ExtraInfoManager.findExtraInfoByType(TYPE.LIVE_LINK)
        if (info != null) {
            binding.titleLive.text = info.propertyName ?: ""
            binding.Live.text = info.propertyValue ?: ""
        } else {
            val meetingInfo = ConfigService.getMeetingInfo()
            meetingInfo?.run {
                binding.Live.text = livePullUrl
            }
        }
    }

    /**
     * When the meeting info or pcode2 is null, the text is set to null and the field shows
     * nothing.
     */
    private fun setPcode() {
        binding.pwd.text = ConfigService.getMeetingInfo()?.pcode2?.run {
            MeetingUtil.format(this)
        }
    }

    private fun setPassword() {
        binding.joinWord.text = ConfigService.getMeetingInfo()?.eventWatchword ?: ""
    }

    /**
     * needSplitH323AndSip becomes true only for node type 1 with cloud MCU enabled and either
     * connector list or public connectors present. Each dial string is pcode2, "@" and an IP; a
     * null pcode2 prints as "null".
     */
    private fun setH323AndSip() {
        val meetingInfo = ConfigService.getMeetingInfo() ?: return
        val confNodeType = ConfigService.confNodeType
        val ayakaInfo = ConfigService.ayakaString
        val nodeType = confNodeType
        val enableCloudMCU = ConfigService.enableCloudMCU()
        val meetingExtra = ConfigService.meetingExtra
        needSplitH323AndSip = nodeType == 1 && (meetingExtra?.ayakaConnectorIpList != null || meetingExtra?.publicConnector != null) && enableCloudMCU
        if (nodeType == 1) {

            if (meetingExtra != null) {
                val ayakaConnectorIpList = meetingExtra.ayakaConnectorIpList
                val en_us = ayakaConnectorIpList?.en_Us
                val zh_cn = ayakaConnectorIpList?.zh_Cn
                // Both language lists must be non-empty. The list matching a Chinese locale (by
                // SystemUtils.isZh) or English is then shown in the SIP container as named rows.
                if (ayakaConnectorIpList != null && !en_us.isNullOrEmpty() && !zh_cn.isNullOrEmpty()) {
                    val ipInfos: MutableList<AyakaIpInfo> = ArrayList()
                    if (SystemUtils.isZh(context)) {
                        ipInfos.addAll(ayakaConnectorIpList.zh_Cn)
                    } else {
                        ipInfos.addAll(ayakaConnectorIpList.en_Us)
                    }
                    for (info in ipInfos) {
                        val itemSipIpBinding = GnetDialogAyakaInfoItemBinding.inflate(LayoutInflater.from(context), binding.ayakaContentSip, false)
                        itemSipIpBinding.apply {
                            val key = String.format("%s", info.name)
                            val value = String.format("%s@%s", meetingInfo.pcode2, info.ip)
                            tvKey.text = key
                            tvValue.text = value
                            tvCopy.setOnClickListener {
                                copyText(value)
                            }
                        }
                        binding.ayakaContentSip.addView(itemSipIpBinding.root)
                    }
                } else {
                    // Without usable named lists, every public connector IP becomes an unnamed SIP
                    // row.
                    if (meetingExtra.publicConnector != null) {
                        for (ip in meetingExtra.publicConnector) {
                            val itemAyakaBinding = GnetDialogHardwareInfoItemBinding.inflate(LayoutInflater.from(context), binding.ayakaContentSip, false)
                            itemAyakaBinding.apply {
                                val value = String.format("%s@%s", meetingInfo.pcode2, ip)
                                tvValue.text = value
                                tvCopy.setOnClickListener {
                                    copyText(value)
                                }
                            }
                            binding.ayakaContentSip.addView(itemAyakaBinding.root)
                        }
                    }
                }

            } else {
                // With no meetingExtra there is nothing to split, so the flag ends false.
                needSplitH323AndSip = false
            }
            // A non-empty ayakaString is parsed as JSON into the H.323 container. A parse failure
            // is only printed and leaves the container with whatever rows were added before it. An
            // empty or null string falls back to the single pcode2@h323_ip row.
            if (ayakaInfo != null && !ayakaInfo.isEmpty()) {
                LogUtil.i(TAG, "ayakaStr==$ayakaInfo")
                try {
                    val info = Gson().fromJson(ayakaInfo, AyakaInfo::class.java)
                    info?.run {
                        // If either language list is empty, the run block exits and no named H.323
                        // rows are added.
                        if (this.En_Us.isNullOrEmpty() || this.Zh_Cn.isNullOrEmpty()) {
                            return@run
                        }
                        val ipInfos: MutableList<IpInfo> = ArrayList()
                        if (SystemUtils.isZh(context)) {
                            ipInfos.addAll(info!!.Zh_Cn.orEmpty())
                        } else {
                            ipInfos.addAll(info!!.En_Us.orEmpty())
                        }
                        for (ipInfo in ipInfos) {
                            val itemAyakaBinding = GnetDialogAyakaInfoItemBinding.inflate(LayoutInflater.from(context), binding.ayakaContent, false)
                            itemAyakaBinding.apply {
                                val key = String.format("%s", ipInfo.name)
                                val value = String.format("%s@%s", meetingInfo.pcode2, ipInfo.ip)
                                tvKey.text = key
                                tvValue.text = value
                                tvCopy.setOnClickListener {
                                    copyText(value)
                                }
                            }
                            binding.ayakaContent.addView(itemAyakaBinding.root)
                        }
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            } else {
                addAyakaContent(meetingInfo.pcode2, meetingInfo.h323_ip)
            }
        } else {
            addAyakaContent(meetingInfo.pcode2, meetingInfo.h323_ip)
        }
        // The split label is used when SIP is listed separately, and the combined label otherwise.
        if (needSplitH323AndSip) {
            binding.titleH323.text = context.getString(R.string.gnet_meeting_conf_info_ayaka_value_h323)
        } else {
            binding.titleH323.text = context.getString(R.string.gnet_meeting_conf_info_ayaka_value)
        }
    }

    /**
     * Adds a single unnamed row to the H.323 container. Null arguments appear as "null" in the
     * formatted value.
     */
    private fun addAyakaContent(pcode2: String?, h323_ip: String?) {
        val hardwareItemBinding =
            GnetDialogHardwareInfoItemBinding.inflate(LayoutInflater.from(context), binding.ayakaContent, false)

        hardwareItemBinding.apply {
            val value = String.format("%s@%s", pcode2, h323_ip)
            tvValue.text = value
            tvCopy.setOnClickListener {
                copyText(value)
            }
        }
        binding.ayakaContent.addView(hardwareItemBinding.root)
    }

    /**
     * Only a role change of the local user re-evaluates visibility; other property changes are
     * ignored.
     */
    override fun onUserPropertiesChanged(user: GNetUser) {
        if (user.propertyChangeType == GNetUser.PropertyChangeType.chgUserRoles && user.isMySelf) {
            updateVisible()
        }
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        updateVisible()
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        updateVisible()
    }

    /**
     * Recomputes every group from current config on each call. It relies on binding, and on
     * showHost and needSplitH323AndSip having been set by setContent.
     */
    private fun updateVisible() {
        // Kotlin's infix `and` evaluates both sides. The pcode group also needs enablePwdVisible,
        // so a PCODE extra-info row replaces it.
        showPCode = ConfigService.getOtherSetting().getMeetingInfoSetting()
            .showOther and enablePwdVisible()
        binding.pwdGroup.visibility = if (showPCode) View.VISIBLE else View.GONE

        // Any one condition hides both H.323 and SIP: showOther off, a cloud event, H323 extra
        // info or hardware off, hardware not allowed, an empty h323_ip, video annotation, or
        // training. Otherwise H.323 shows, and SIP shows only when split.
        if (!ConfigService.getOtherSetting().getMeetingInfoSetting().showOther || ConfigService.isFromCloudEvent() || !enableH323Visible() || !ConfigService.isAllowHardWare() || ConfigService.getMeetingInfo()?.h323_ip.isNullOrEmpty() || ConfigService.enableVideoAnnotation() || ConfigService.isTraining()) {
            binding.h323Group.hide()
            binding.sipGroup.hide()

        } else {
            binding.h323Group.show()
            if (needSplitH323AndSip) {
                binding.sipGroup.show()
            } else {
                binding.sipGroup.hide()
            }
        }
        // The join password needs openWatchword == 1 and a non-empty watchword, and is treated as
        // false when there is no meeting info.
        showPassword = ConfigService.getMeetingInfo()?.run {
            openWatchword == 1 && !eventWatchword.isNullOrEmpty()
        } ?: false
        if (getPasswordVisibleConfig() && showPassword) binding.joinPwdGroup.show() else binding.joinPwdGroup.hide()

        // Cloud events always show the title and the time, whatever the per-setting flags say.
        if (ConfigService.isFromCloudEvent() || ConfigService.getOtherSetting().getMeetingInfoSetting().showTitle) {
            binding.title.show()
        } else binding.title.hide()

        if (ConfigService.isFromCloudEvent() || ConfigService.getOtherSetting().getMeetingInfoSetting().showTime) {
            binding.titleTime.show()
            binding.time.show()
        } else {
            binding.titleTime.hide()
            binding.time.hide()
        }

        // eventForm == 1 wins over every other rule and hides the buttons and the host row.
        // Otherwise the buttons show for events or when showOther is on, and the host row is also
        // hidden in training or when showHost is false.
        if (ConfigService.getMeetingInfo()?.eventForm == 1) {
            binding.btnContainer.hide()
            binding.titleHost.hide()
            binding.host.hide()
        } else if (ConfigService.isFromCloudEvent() || ConfigService.getOtherSetting().getMeetingInfoSetting().showOther) {
            binding.btnContainer.show()
            if (ConfigService.isTraining() || !showHost) {
                binding.titleHost.hide()
                binding.host.hide()
            } else {
                binding.titleHost.show()
                binding.host.show()
            }
        } else {
            binding.btnContainer.hide()
            binding.titleHost.hide()
            binding.host.hide()
        }
        // With no LIVE_LINK entry, the live row needs client-side live on a non-template meeting.
        // With one, it follows the entry's isVisible flag.
        val liveInfo = ExtraInfoManager.findLastExtraInfoByType(TYPE.LIVE_LINK)
        if (liveInfo == null) {
            binding.titleLive.visibility =
                if (ConfigService.isLiveFromClient() && !ConfigService.isTemplateMeeting()) View.VISIBLE else View.GONE
            binding.Live.visibility =
                if (ConfigService.isLiveFromClient() && !ConfigService.isTemplateMeeting()) View.VISIBLE else View.GONE
        } else {
            binding.titleLive.visibility = if (liveInfo.isVisible) View.VISIBLE else View.GONE
            binding.Live.visibility = if (liveInfo.isVisible) View.VISIBLE else View.GONE
        }

        // Events show only the info button, with the action background. Training shows the info
        // button only to a master or joint host, relabels both buttons, and applies the link rule.
        // Everything else uses the standard labels and the link rule.
        val isEvent = ConfigService.isFromCloudEvent()
        val isTraining = ConfigService.isTraining()
        val self = userService.getSelf()
        if (isEvent) {
            binding.copyInfo.setBackgroundResource(R.drawable.gnet_action_btn_bg)
            binding.copyInfo.setText(R.string.gnet_meeting_conf_info_copy)
            binding.copyInfo.show()
            binding.copyLink.hide()
        } else if (isTraining) {
            if (self.isRoleMasterOrJoinHost) {
                binding.copyInfo.show()
            } else {
                binding.copyInfo.hide()
            }
            binding.copyInfo.setText(R.string.gnet_meeting_conf_assistant_copy)
            binding.copyLink.setText(R.string.gnet_meeting_conf_student_copy)
            setCopyLinkVisible()
        } else {
            binding.copyInfo.setText(R.string.gnet_meeting_conf_info_copy)
            binding.copyLink.setText(R.string.gnet_dialog_meeting_conf_link_copy)
            setCopyLinkVisible()
        }
    }

    /**
     * Controls the join-password group; it uses the same enableShowPCode switch and excludes
     * training and cloud events.
     */
    private fun getPasswordVisibleConfig(): Boolean {
        return ConfigService.run {
            enableShowPCode() && !isTraining() && !isFromCloudEvent()
        }
    }

    /**
     * False when a PCODE extra-info entry exists, because that entry's row shows the pcode
     * instead.
     */
    private fun enablePwdVisible(): Boolean {
        return ConfigService.enableShowPCode() && !ExtraInfoManager.hasExtraInfoByType(TYPE.PCODE) && (!ConfigService.isTraining() && !ConfigService.isFromCloudEvent())
    }

    /**
     * False when an H323 extra-info entry exists, in which case setContent also skips building the
     * H.323 section.
     */
    private fun enableH323Visible(): Boolean {
        return ConfigService.enableHardWare() && !ExtraInfoManager.hasExtraInfoByType(TYPE.H323)
    }

    //====================================NetworkStatisticCheck=====================================

    override fun onQueryNetworkStatisticInfo(result: NetworkStatisticInfoResult?) {
        // Switches to the main dispatcher before touching views. Once the scope is cancelled, the
        // update never runs.
        scope.launch(Dispatchers.Main) {
            initWifiCheckLayout(result)
        }
    }

    private fun initWifiCheck() {
        startNetworkStatisticCheck()
        // The arrow forwards its click to the row, so both open WifiCheckActivity through one
        // handler.
        binding.gnetClWifiCheck.setOnClickListener {
            WifiCheckActivity.start(context)
        }
        binding.gnetIvWifiCheckArrow.setOnClickListener {
            binding.gnetClWifiCheck.performClick()
        }
    }

    private fun initWifiCheckLayout(result: NetworkStatisticInfoResult?) {
        LogUtil.d(TAG, "initWifiCheckLayout::result==$result")
        // type 0 or isOnline false shows "none". A null result falls through to the when with a
        // null qualityType and also shows "none". Quality 0 or 1 is good, 2 normal, 3 bad, and any
        // other value none. For example, type 1, online, quality 2 gives the normal icon and text.
        val (resId, textId) = if (result?.type == 0) {
            R.drawable.gnet_svg_wifi_check_enter_none_white to R.string.wifi_check_enter_none
        } else if (result?.isOnline == false) {
            R.drawable.gnet_svg_wifi_check_enter_none_white to R.string.wifi_check_enter_none
        } else {
            when (result?.qualityType) {
                0, 1 -> R.drawable.gnet_svg_wifi_check_enter_good to R.string.wifi_check_check_enter_good
                2 -> R.drawable.gnet_svg_wifi_check_enter_normal_white to R.string.wifi_check_check_enter_normal
                3 -> R.drawable.gnet_svg_wifi_check_enter_bad_white to R.string.wifi_check_check_enter_bad
                else -> R.drawable.gnet_svg_wifi_check_enter_none_white to R.string.wifi_check_enter_none
            }
        }
        binding.gnetIvWifiCheck.setImageResource(resId)
        binding.gnetTvWifiCheck.text = context.getString(textId)
    }

    /**
     * Cancels any previous job, then launches on the main scope with a fresh LongRef shared with
     * networkStatisticCheck for that run only.
     */
    private fun startNetworkStatisticCheck() {
        stopNetworkStatisticCheck(1)
        val lastModify = kotlin.jvm.internal.Ref.LongRef()
        networkCheckJob = scope.launch {
            networkStatisticCheck(this@MeetingInfoDialog, lastModify)
        }
    }

    private fun stopNetworkStatisticCheck(pos: Int) {
        LogUtil.e(TAG, "stopNetworkStatisticCheck::pos==$pos")
        networkCheckJob?.cancel()
        networkCheckJob = null
    }

    /**
     * Puts the text on the clipboard, then shows the "copied" toast.
     */
    private fun copyText(valueText: String) {
        SystemUtils.copyText(context, valueText)
        QsToast.show(context, context.getString(R.string.gnet_meeting_conf_info_copied))
    }

    companion object {
        const val TAG = "MeetingInfoDialog"
        const val TIMER_PERIOD = (3 * 1000).toLong()
    }

    /**
     * Implemented by the caller. The dialog dismisses itself right after calling either method.
     */
    interface OnClickListener {
        fun onCopyLinkClicked()
        fun onCopyInfoClicked()
    }
}
