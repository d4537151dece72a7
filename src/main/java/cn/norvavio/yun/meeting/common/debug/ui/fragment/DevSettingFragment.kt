/*
 * Builds the developer debug settings screen from a preference XML resource and keeps the
 * DevelopDataHelper singleton in step with it. On creation it inflates the hierarchy and adjusts
 * visibility. It then copies stored values from the default SharedPreferences into
 * DevelopDataHelper and its log, video and audio config models, and registers itself as click and
 * change listener. Later edits arrive in onPreferenceChange, which calls the same helper setters
 * and, for some log switches, MeetingSDKLogUtils. Clicks either navigate to sub-screens through
 * the NavController or open the reset and exit dialogs. The activity-scoped DevelopViewModel feeds
 * the branch text field.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopViewModel
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils

/**
 * Serves as both the click listener and the change listener for its own preferences. Each callback
 * dispatches on the preference key with a when over resource-string keys, so a preference is
 * handled only if its key appears there and its listener was registered in onCreatePreferences.
 */
class DevSettingFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {

    companion object {
        private const val TAG = "DevSettingFragment"
    }

    /**
     * Asks for confirmation before leaving developer mode. setCancelable(false) means only the two
     * buttons close the dialog. On confirm it calls resetData(false) on the helper, shows a toast,
     * then calls debuggable(false), in that order; the negative button only dismisses. Nothing is
     * shown while the fragment is detached and activity is null.
     */
    private fun closeDeveloper() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle("退出开发者模式")
                .setMessage("退出开发者模式会重置配置参数,确定要退出？")
                .setCancelable(false)
                .setPositiveButton("确定") { _, _ ->
                    DevelopDataHelper.getInstance().resetData(false)
                    ToastUtil.showCenterToast("你已退出会议开发者调试模式！")
                    DevelopDataHelper.getInstance().debuggable(false)
                }
                .setNegativeButton("取消") { _, _ ->

                }
                .create()
                .show()
        }
    }

    /**
     * Each getter resolves a preference by its string-resource key and returns null when the
     * inflated XML has no such key, which is why every caller uses ?. calls. The declared return
     * type drives findPreference's generic cast, so a key bound to a different widget type in the
     * XML fails with ClassCastException when the value is assigned.
     */
    private fun getAppEnvPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_app_env))
    }

    private fun getAppInfoPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_app_info))
    }

    private fun getAppLogConfigPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_log_config))
    }

    private fun getAudioConfigPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_local_audio_config))
    }

    private fun getBranchEditPref(): EditTextPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_branch_edit))
    }

    private fun getBranchWebPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_branch_web))
    }

    private fun getChatTimeSeekBarPref(): SeekBarPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_bullet_chat_show_time))
    }

    private fun getDeveloperEnableSwitchPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_enable))
    }

    /**
     * Uses a literal key instead of a string resource. initData and onPreferenceChange repeat the
     * same literal, so renaming it means changing all three places together.
     */
    private fun getIsForbidWpsSidSwitchPref(): SwitchPreferenceCompat? {
        return findPreference("meetingcommon_debug_key_wpssid_enable")
    }

    private fun getLocalAccessPointPref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_local_access_point))
    }

    private fun getMeetingInfoEnablePref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_meeting_panel_enable))
    }

    private fun getMeetingRoomScenarioPref(): ListPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_meetingroom_scenario))
    }

    private fun getNetCapturePref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_net_capture))
    }

    private fun getNetCheckPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_net_check))
    }

    private fun getNetCookiePref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_net_cookie))
    }

    private fun getNetPanelEnablePref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_net_panel_enable))
    }

    private fun getNetWeakTestPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_net_cookie))
    }

    private fun getResetDataPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_reset_default))
    }

    private fun getRtc65535Pref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_log_65535))
    }

    private fun getRtcAudioProfilePref(): ListPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_audio_profile))
    }

    private fun getRtcAudioScenarioPref(): ListPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_audio_scenario))
    }

    private fun getRtcChannelProfilePref(): ListPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_channel_profile))
    }

    private fun getRtcConfigPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_config))
    }

    private fun getRtcLocalVideoEncoderPref(): Preference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_local_video_encoder))
    }

    private fun getRtcLocalVideoStatePanelPref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_video_state_panel))
    }

    private fun getRtcLogLevelPref(): ListPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_log_level))
    }

    private fun getRtcVideoSubscribeInfoPref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_rtc_video_subscribe_panel))
    }

    private fun getSdkLogFilterPref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_log_filter))
    }

    private fun getSDkLogConsolePref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_log_console_enable))
    }

    private fun getSDkLogFilePref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_log_file_enable))
    }

    private fun getSDkLogPref(): SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_log_enable))
    }

    /**
     * Scoped to the host activity through activityViewModels, so sibling fragments in the same
     * activity share this instance. Here it only answers isInMeeting in initPreferences and
     * supplies the branch LiveData in onViewCreated.
     */
    private val devViewModel: DevelopViewModel by activityViewModels()

    /**
     * Pushes persisted values into DevelopDataHelper, so the helper matches what the widgets show
     * before any edit happens. Each read passes its own default for keys that were never stored;
     * these defaults live only in this code, apart from any defaults in the XML. Example: on first
     * launch the log-enable key is absent, so true reaches setSDkLogEnable.
     */
    private fun initData() {
        // Reads the default SharedPreferences, which is the store the preference framework writes
        // widget values to unless configured otherwise.
        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
        // getString is nullable, so let skips a null result. An unset key yields the empty-string
        // default, which is still passed to setBranchServer.
        sp.getString(getString(R.string.meetingcommon_debug_key_branch_edit), "")
            ?.let { DevelopDataHelper.getInstance().setBranchServer(it) }
        val isSDkLogEnable = sp.getBoolean(getString(R.string.meetingcommon_debug_key_log_enable), true)
        DevelopDataHelper.getInstance().logConfigModel.setSDkLogEnable(isSDkLogEnable)
        // The console-log default follows AppUtil.isDebug() instead of a constant, so a fresh
        // install starts with console logging on only when that check is true.
        val isSDkLogConsoleEnable =
            sp.getBoolean(getString(R.string.meetingcommon_debug_key_log_console_enable), AppUtil.isDebug())
        DevelopDataHelper.getInstance().logConfigModel.setSDkLogConsoleEnable(isSDkLogConsoleEnable)
        val isSDkLogFileEnable =
            sp.getBoolean(getString(R.string.meetingcommon_debug_key_log_file_enable), true)
        DevelopDataHelper.getInstance().logConfigModel.setSDkLogFileEnable(isSDkLogFileEnable)
        val isSDkFilterLogEnable = sp.getBoolean(getString(R.string.meetingcommon_debug_key_log_filter), true)
        DevelopDataHelper.getInstance().logConfigModel.setSDkLogFilterEnable(isSDkFilterLogEnable)

        // The 65535 switch starts off when unset, unlike the other SDK log switches above, which
        // default to true.
        val isRtcLog65535Enable = sp.getBoolean(getString(R.string.meetingcommon_debug_key_rtc_log_65535), false)
        DevelopDataHelper.getInstance().logConfigModel.setRtcLog65535Enable(isRtcLog65535Enable)

        // ListPreference stores its selected entry value as a String, so log level, channel
        // profile and audio settings are read with getString, using "1", "1", "0" and "3" as unset
        // defaults.
        val rtcLogLevel = sp.getString(getString(R.string.meetingcommon_debug_key_rtc_log_level), "1")
        rtcLogLevel?.let {
            DevelopDataHelper.getInstance().logConfigModel.setRtcLogLevel(it)
        }
        val isVideoSubscribeStatePanelEnable =
            sp.getBoolean(getString(R.string.meetingcommon_debug_key_rtc_video_subscribe_panel), false)
        DevelopDataHelper.getInstance().videoConfigModel
            .setVideoScribeStatePanelEnable(isVideoSubscribeStatePanelEnable)

        val isLocalVideoStatePanelEnable =
            sp.getBoolean(getString(R.string.meetingcommon_debug_key_rtc_video_state_panel), false)
        DevelopDataHelper.getInstance().videoConfigModel
            .setLocalVideoStatePanelEnable(isLocalVideoStatePanelEnable)

        val isAccessCodeEnable =
            sp.getBoolean(getString(R.string.meetingcommon_debug_key_meeting_panel_enable), false)
        DevelopDataHelper.getInstance().setAccessCodeEnable(isAccessCodeEnable)

        val isNetPanelEnable =
            sp.getBoolean(getString(R.string.meetingcommon_debug_key_net_panel_enable), false)
        DevelopDataHelper.getInstance().setNetPanelEnable(isNetPanelEnable)

        val rtcChannelProfile =
            sp.getString(getString(R.string.meetingcommon_debug_key_rtc_channel_profile), "1")
        rtcChannelProfile?.let {
            DevelopDataHelper.getInstance().setRtcChanelProfile(it)
        }

        val rtcAudioProfile =
            sp.getString(getString(R.string.meetingcommon_debug_key_rtc_audio_profile), "0")
        rtcAudioProfile?.let {
            DevelopDataHelper.getInstance().audioConfigModel.setRtcAudioProfile(it)
        }

        val rtcAudioScenario =
            sp.getString(getString(R.string.meetingcommon_debug_key_rtc_audio_scenario), "3")
        rtcAudioScenario?.let {
            DevelopDataHelper.getInstance().audioConfigModel.setRtcAudioScenario(it)
        }

        val localAccessPoint = sp.getBoolean(getString(R.string.meetingcommon_debug_key_local_access_point), true)
        DevelopDataHelper.getInstance().setLocalAccessPointEnable(localAccessPoint)

        // SeekBarPreference persists an Int, so this read must use getInt. Reading it as any other
        // type would throw ClassCastException. When unset, 10 reaches setBulletChatShowTime.
        val bulletChatShowTime = sp.getInt(getString(R.string.meetingcommon_debug_key_bullet_chat_show_time), 10)
        DevelopDataHelper.getInstance().setBulletChatShowTime(bulletChatShowTime)

        // 开发者模式是否开启， 默认开启
        DevelopDataHelper.getInstance().setDeveloperEnable(true)

        // Same literal key as getIsForbidWpsSidSwitchPref; defaults to true when never stored.
        val isForbidWpsSidEnable = sp.getBoolean(
            "meetingcommon_debug_key_wpssid_enable", true
        )
        DevelopDataHelper.getInstance().setIsForbidWpsSidEnable(isForbidWpsSidEnable)
    }

    /**
     * Registers the change listener on every preference that onPreferenceChange handles. A key
     * added to that when but not registered here never reaches it. This runs after initData, so
     * the helper already holds stored values before any edit callback fires.
     */
    private fun initPreferenceChangeEvent() {
        getBranchEditPref()?.onPreferenceChangeListener = this
        getSDkLogPref()?.onPreferenceChangeListener = this
        getSDkLogFilePref()?.onPreferenceChangeListener = this
        getSDkLogConsolePref()?.onPreferenceChangeListener = this
        getSdkLogFilterPref()?.onPreferenceChangeListener = this
        getRtc65535Pref()?.onPreferenceChangeListener = this
        getRtcLogLevelPref()?.onPreferenceChangeListener = this
        getRtcLocalVideoStatePanelPref()?.onPreferenceChangeListener = this
        getRtcVideoSubscribeInfoPref()?.onPreferenceChangeListener = this
        getMeetingInfoEnablePref()?.onPreferenceChangeListener = this
        getNetPanelEnablePref()?.onPreferenceChangeListener = this
        getRtcChannelProfilePref()?.onPreferenceChangeListener = this
        getRtcAudioProfilePref()?.onPreferenceChangeListener = this
        getRtcAudioScenarioPref()?.onPreferenceChangeListener = this
        getMeetingRoomScenarioPref()?.onPreferenceChangeListener = this
        getLocalAccessPointPref()?.onPreferenceChangeListener = this
        getChatTimeSeekBarPref()?.onPreferenceChangeListener = this
        getIsForbidWpsSidSwitchPref()?.onPreferenceChangeListener = this
    }

    /**
     * Registers the click listener on navigation and action rows. Because onPreferenceClick
     * returns false, the framework keeps processing each click after the listener returns.
     */
    private fun initPreferenceClickEvent() {
        getBranchWebPref()?.onPreferenceClickListener = this
        getAppInfoPref()?.onPreferenceClickListener = this
        getAppEnvPref()?.onPreferenceClickListener = this
        getAppLogConfigPref()?.onPreferenceClickListener = this
        getRtcLocalVideoEncoderPref()?.onPreferenceClickListener = this
        getRtcConfigPref()?.onPreferenceClickListener = this
        getNetCheckPref()?.onPreferenceClickListener = this
        getNetCapturePref()?.onPreferenceClickListener = this
        getNetCookiePref()?.onPreferenceClickListener = this
        getNetWeakTestPref()?.onPreferenceClickListener = this
        getAudioConfigPref()?.onPreferenceClickListener = this
        getResetDataPref()?.onPreferenceClickListener = this
        getDeveloperEnableSwitchPref()?.onPreferenceClickListener = this
    }

    /**
     * The meeting-info switch is only ever made visible here, on TV; elsewhere its XML visibility
     * stands. The RTC config row is shown when running on TV or while in a meeting. Example: a
     * phone outside a meeting gives false || false, so the row is hidden. Both checks run once at
     * creation and are not re-evaluated when meeting state changes later.
     */
    private fun initPreferences() {
        val isTVApp = AppUtil.isTV()
        if (isTVApp) {
            getMeetingInfoEnablePref()?.isVisible = true
        }
        val isConfigVisible = AppUtil.isTV() || devViewModel.isInMeeting()
        getRtcConfigPref()?.isVisible = isConfigVisible
    }

    /**
     * Navigates with the NavController of the enclosing NavHostFragment. Each action id must exist
     * from this destination in the nav graph, or NavController.navigate throws
     * IllegalArgumentException.
     */
    private fun navigate(@IdRes targetId: Int) {
        NavHostFragment.findNavController(this@DevSettingFragment).navigate(targetId)
    }

    /**
     * Order matters. The XML must be inflated before the getters can return anything, visibility
     * is set next, and initData runs before the listeners are attached, so loading stored values
     * never triggers onPreferenceChange.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.meetingcommon_dev_root_preferences, rootKey)
        initPreferences()
        initData()
        initPreferenceClickEvent()
        initPreferenceChangeEvent()
    }

    /**
     * Opens the system picker for any openable content. It uses startActivity rather than a
     * result-returning launch, so the chosen item is never delivered back to this fragment.
     */
    private fun openFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*" //设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivity(intent)
    }

    /**
     * Confirms a full reset. Unlike closeDeveloper, this dialog stays cancelable. On confirm the
     * helper resets with false and then the host activity is recreated, which rebuilds this
     * fragment and runs onCreatePreferences again. Any exception from recreate is only printed, so
     * the reset itself still stands.
     */
    private fun resetData() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle("一键还原")
                .setMessage("一键还原所有设置，部分设置需要重启进程才能生效，确定要重置？")
                .setPositiveButton("重置(页面会重启)") { _, _ ->
                    DevelopDataHelper.getInstance().resetData(false)
                    try {
                        it.recreate()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .setNegativeButton("取消") { _, _ ->

                }
                .create()
                .show()
        }
    }

    /**
     * Called before the new value is persisted. Returning true lets the framework store it, and
     * every path here returns true. A null value is accepted without touching the helper. A failed
     * cast or setter inside the try is only printed, so the widget still persists the value while
     * the helper may keep the old one. Example: turning the log-file switch off passes false to
     * setSDkLogFileEnable and to setLog2FileSwitch.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        println("DevSettingFragment, preference=${preference?.key}  newValue=$newValue")

        if (newValue == null) {
            return true
        }
        try {
            val key = preference?.key
            // getString never returns null, so a preference without a key matches no branch and is
            // ignored.
            when (key) {
                getString(R.string.meetingcommon_debug_key_branch_edit) -> {
                    DevelopDataHelper.getInstance().setBranchServer(newValue as String)
                }
                getString(R.string.meetingcommon_debug_key_log_enable) -> {
                    DevelopDataHelper.getInstance().logConfigModel.setSDkLogEnable(newValue as Boolean)
                    // getInstance is nullable here. When it returns null only the helper's flag
                    // changes, and the SDK logger keeps its previous switch state.
                    MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp())?.setLocalLogSwitch(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_log_console_enable) -> {
                    DevelopDataHelper.getInstance().logConfigModel
                        .setSDkLogConsoleEnable(newValue as Boolean)
                    LogUtil.debug(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_log_file_enable) -> {
                    DevelopDataHelper.getInstance().logConfigModel
                        .setSDkLogFileEnable(newValue as Boolean)
                    MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp())?.setLog2FileSwitch(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_log_filter) -> {
                    DevelopDataHelper.getInstance().logConfigModel
                        .setSDkLogFilterEnable(newValue as Boolean)
                    MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp())?.setLogFilter(newValue as Boolean)
                }
                // The 65535 switch only updates the helper's model here; no immediate SDK log call
                // follows, unlike the three log switches above.
                getString(R.string.meetingcommon_debug_key_rtc_log_65535) -> {
                    DevelopDataHelper.getInstance().logConfigModel
                        .setRtcLog65535Enable(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_rtc_video_state_panel) -> {
                    DevelopDataHelper.getInstance().videoConfigModel
                        .setLocalVideoStatePanelEnable(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_rtc_log_level) -> {
                    // Arrives as a String because ListPreference reports its entry value, matching
                    // the getString reads in initData.
                    DevelopDataHelper.getInstance().logConfigModel.setRtcLogLevel(newValue as String)
                }
                getString(R.string.meetingcommon_debug_key_meeting_panel_enable) -> {
                    DevelopDataHelper.getInstance().setAccessCodeEnable(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_rtc_video_subscribe_panel) -> {
                    DevelopDataHelper.getInstance().videoConfigModel
                        .setVideoScribeStatePanelEnable(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_net_panel_enable) -> {
                    DevelopDataHelper.getInstance().setNetPanelEnable(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_rtc_channel_profile) -> {
                    DevelopDataHelper.getInstance().setRtcChanelProfile(newValue as String)
                }
                getString(R.string.meetingcommon_debug_key_rtc_audio_profile) -> {
                    DevelopDataHelper.getInstance().audioConfigModel.setRtcAudioProfile(newValue as String)
                }
                getString(R.string.meetingcommon_debug_key_rtc_audio_scenario) -> {
                    DevelopDataHelper.getInstance().audioConfigModel.setRtcAudioScenario(newValue as String)
                }
                getString(R.string.meetingcommon_debug_key_meetingroom_scenario) -> {
                    DevelopDataHelper.getInstance().setMeetingScene(newValue as String)
                }
                getString(R.string.meetingcommon_debug_key_local_access_point) -> {
                    DevelopDataHelper.getInstance().setLocalAccessPointEnable(newValue as Boolean)
                }
                getString(R.string.meetingcommon_debug_key_bullet_chat_show_time) -> {
                    // SeekBarPreference reports an Int, so the cast matches the getInt read in
                    // initData.
                    DevelopDataHelper.getInstance().setBulletChatShowTime(newValue as Int)
                }
                "meetingcommon_debug_key_wpssid_enable" -> {
                    DevelopDataHelper.getInstance().setIsForbidWpsSidEnable(newValue as Boolean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Dispatches on the clicked key to a navigation action or a dialog. A null preference, or any
     * key without a branch, does nothing. It always returns false, so the click is never marked as
     * consumed.
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        if (preference != null) {
            val key = preference.key
            when (key) {
                getString(R.string.meetingcommon_debug_key_branch_web) -> {
                    // 打开网页
                    val uri = Uri.parse("https://www.baidu.com")
                    // Hands a fixed address to whichever app handles ACTION_VIEW for it.
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                getString(R.string.meetingcommon_debug_key_app_info) -> {
                    navigate(R.id.action_settingFragment_to_appInfoFragment)
                }
                getString(R.string.meetingcommon_debug_key_app_env) -> {
                    navigate(R.id.action_settingFragment_to_envFragment)
                }
                getString(R.string.meetingcommon_debug_key_rtc_local_video_encoder) -> {
                    navigate(R.id.action_settingFragment_to_videoEncoderFragment)
                }
                getString(R.string.meetingcommon_debug_key_rtc_config) -> {
                    navigate(R.id.action_settingFragment_to_rtcConfigFragment)
                }
                getString(R.string.meetingcommon_debug_key_net_cookie) -> {
                    navigate(R.id.action_settingFragment_to_httpConfigFragment)
                }
                getString(R.string.meetingcommon_debug_key_log_config) -> {
                    navigate(R.id.action_settingFragment_to_logConfigFragment)
                }
                getString(R.string.meetingcommon_debug_key_rtc_local_audio_config) -> {
                    navigate(R.id.action_settingFragment_to_audioConfigFragment)
                }
                // Reset opens a confirmation dialog rather than resetting at once; the actual work
                // happens in the dialog's positive button.
                getString(R.string.meetingcommon_debug_key_reset_default) -> {
                    resetData()
                }
                // A click on the developer-enable row opens the exit dialog in closeDeveloper
                // instead of changing anything directly.
                getString(R.string.meetingcommon_debug_key_enable) -> {
                    closeDeveloper()
                }
                getString(R.string.meetingcommon_debug_key_net_check) -> {
                    navigate(R.id.action_settingFragment_to_httpTestFragment)
                }
            }
        }
        return false
    }

    /**
     * Mirrors the branch from the shared view model into the text field. The observer is tied to
     * the view's lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        devViewModel.mWebServerBranch.observe(viewLifecycleOwner, Observer {
            // EditTextPreference.setText persists the string and refreshes the widget without
            // calling the change listener, so this update does not go through onPreferenceChange
            // or setBranchServer.
            getBranchEditPref()?.text = it
        })
    }
}
