/*
 * Keeps the meeting app's developer and debug settings as LiveData that callers can read or
 * observe, backed by the default SharedPreferences. One shared instance comes from getInstance.
 * init must run first: it loads each stored value, falling back to its default, and writes some of
 * them back. Until then every field keeps its constructor default. Getters for the branch, meeting
 * panel and network panel return empty or false while developerEnable is off. Most setters skip a
 * value equal to the current one, and either set it directly on the main thread or post it from
 * other threads.
 */
package cn.norvavio.yun.meeting.common.debug.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelProfile
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meeting.common.debug.bean.AudioConfigBean
import cn.norvavio.yun.meeting.common.debug.bean.Env
import cn.norvavio.yun.meeting.common.debug.bean.VideoConfigBean
import cn.norvavio.yun.meeting.common.debug.config.MeetingRoomSceneConfigManager
import cn.norvavio.yun.meeting.common.debug.model.AudioConfigModel
import cn.norvavio.yun.meeting.common.debug.model.LogConfigModel
import cn.norvavio.yun.meeting.common.debug.model.VideoConfigModel
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.GsonUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil

/**
 * One process-wide holder of debug state; the audio, video and log sub-models add their own
 * settings alongside these flags.
 */
class DevelopDataHelper {
    /**
     * Empty until init loads the stored branch; getServerBranch hides it while developer mode is
     * off.
     */
    private val branchServer = MeetingLiveData("", false)
    private val meetingInfoEnable = MutableLiveData(false)
    private val networkInfoEnable = MutableLiveData(false)

    /**
     * Kept as the string form of an int; getChanelProfile parses it, and the default "1" maps to
     * live broadcasting.
     */
    private val rtcChanelProfile = MeetingLiveData("1", false)
    /**
     * Starts at "0" and changes only through init's cached scene or setMeetingScene.
     */
    private val meetingScene = MeetingLiveData("0", false)

    // 默认建立连接
    private val localAccessPointEnable = MutableLiveData(true)

    /**
     * Gates getServerBranch, isShowMeetingInfoEnable and isShowNetworkPanel, so those report
     * nothing while this is false.
     */
    private val developerEnable = MutableLiveData<Boolean>(false)

    /**
     * Created on first access; init builds logConfigModel, and resetData touches all three models.
     */
    val audioConfigModel: AudioConfigModel by lazy { AudioConfigModel() }

    val videoConfigModel: VideoConfigModel by lazy { VideoConfigModel() }

    val logConfigModel: LogConfigModel by lazy { LogConfigModel() }

    //默认 禁止调试
    private val isForbidWpsSidEnable = MutableLiveData<Boolean>(true)

    // 横屏气泡显示时长
    private val bulletChatShowTime = MeetingLiveData(10, false)

    companion object {
        @JvmStatic
        fun getInstance(): DevelopDataHelper = DevelopDataHelperHolder.instance
    }

    /**
     * Kotlin initializes this object once, on first use, so every getInstance call returns the
     * same helper.
     */
    object DevelopDataHelperHolder {
        val instance = DevelopDataHelper()
    }

    /**
     * Several fields here are plain MutableLiveData written with setValue, which LiveData only
     * allows on the main thread, so call init from there. debugEnable is only a fallback for when
     * no developer flag is stored yet.
     */
    fun init(context: Context, debugEnable: Boolean) {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A stored flag wins over debugEnable. For example, a stored false with debugEnable = true
        // yields false.
        this.developerEnable.value = defaultSharedPreferences.getBoolean(
            context.getString(R_2.string.meetingcommon_debug_key_enable),
            debugEnable
        )
        // getString may return null, so the elvis turns a missing or null value into the empty
        // branch.
        val string = defaultSharedPreferences.getString(
            context.getString(R_2.string.meetingcommon_debug_key_branch_edit),
            ""
        ) ?: ""
        // Goes through setBranchServer so the HTTP manager also receives the stored branch, even
        // when it equals the current empty value.
        setBranchServer(string)
        // getBoolean throws ClassCastException if the key holds a value of another type. The catch
        // leaves meetingInfoEnable at false in that case.
        try {
            meetingInfoEnable.value = defaultSharedPreferences.getBoolean(
                context.getString(R_2.string.meetingcommon_debug_key_meeting_panel_enable),
                false
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        networkInfoEnable.value = defaultSharedPreferences.getBoolean(
            context.getString(R_2.string.meetingcommon_debug_key_net_panel_enable),
            false
        )

        // Accessing logConfigModel here creates it lazily and lets it load its own preferences.
        logConfigModel.init(context)


        rtcChanelProfile.value = defaultSharedPreferences.getString(
            context.getString(R_2.string.meetingcommon_debug_key_rtc_channel_profile),
            "1"
        )

        localAccessPointEnable.value = defaultSharedPreferences.getBoolean(
            context.getString(R_2.string.meetingcommon_debug_key_local_access_point),
            true
        )
        //持久化默认的 developer
        try {
            // Persists the resolved flag, so the debugEnable fallback becomes the stored value and
            // later launches read it whatever debugEnable is. commit writes synchronously.
            defaultSharedPreferences.edit()
                .putBoolean(
                    context.getString(R_2.string.meetingcommon_debug_key_enable),
                    this.developerEnable.value ?: false
                )
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 更新会议场景值
        val cacheScene = MeetingRoomSceneConfigManager.getInstance().getCacheScene()
        // Only a non-empty cached scene is mirrored into preferences and posted. Otherwise
        // meetingScene keeps "0".
        if (!TextUtils.isEmpty(cacheScene)) {
            try {
                defaultSharedPreferences.edit()
                    .putString(
                        context.getString(R_2.string.meetingcommon_debug_key_meetingroom_scenario),
                        cacheScene ?: "0"
                    )
                    .commit()
                // Posted rather than set, so observers receive the scene on a later main-loop
                // pass, not during init.
                this.meetingScene.postValue(cacheScene ?: "0")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The same default of 10 is used by the field and by getBulletChatShowTime.
        val showTime = defaultSharedPreferences.getInt(
            context.getString(R_2.string.meetingcommon_debug_key_bullet_chat_show_time),
            10
        )
        try {
            // The setter logs and compares before updating; the catch keeps a failure here from
            // aborting the last step of init.
            setBulletChatShowTime(showTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The key is a literal rather than a string resource, and resetData writes the same
        // literal, so the two must stay identical.
        isForbidWpsSidEnable.value = defaultSharedPreferences.getBoolean(
            "meetingcommon_debug_key_wpssid_enable",
            true
        )
    }


    /**
     * The bean may be null; how a null bean is handled is left to AudioConfigModel.init.
     */
    fun initAudioConfig(context: Context, audioConfigBean: AudioConfigBean?) {
        audioConfigModel.init(context, audioConfigBean)
    }

    /**
     * An empty scene is ignored. A non-empty one is stored in preferences and the scene cache, but
     * meetingScene is not updated here; init picks the cache up later.
     */
    fun initMeetingRoomScene(meetingRoomScene: String) {
        if (!TextUtils.isEmpty(meetingRoomScene)) {
            try {
                PreferenceManager.getDefaultSharedPreferences(AppUtil.getApp()).edit()
                    .putString(
                        AppUtil.getApp()
                            .getString(R_2.string.meetingcommon_debug_key_meetingroom_scenario),
                        meetingRoomScene
                    )
                    .commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MeetingRoomSceneConfigManager.getInstance().cacheMeetingRoomScene(meetingRoomScene)
        }
    }


    fun initVideoConfig(context: Context, videoConfigBean: VideoConfigBean?) {
        videoConfigModel.init(context, videoConfigBean)
    }


    fun getAudioConfigDesc(): String {
        return audioConfigModel.getAudioConfigDesc()
    }


    /**
     * Returns "" whenever developer mode is off, even if a branch is stored.
     */
    fun getServerBranch(): String {
        return if (!isDebuggable()) {
            ""
        } else {
            branchServer.value ?: ""
        }
    }

    /**
     * A null profile falls to the else branch of transformChannelProfile. For example, "2" gives
     * CHANNEL_PROFILE_GAME and null gives live broadcasting.
     */
    fun getChanelProfile(): KSRTCChannelProfile = transformChannelProfile(
        rtcChanelProfile.value?.toInt()
    )

    /**
     * With a null owner the observer is registered forever and stays until the caller removes it.
     * The other observe methods follow the same rule.
     */
    fun observeBranchServer(lifecycleOwner: LifecycleOwner?, observer: Observer<String>) {
        lifecycleOwner?.let {
            branchServer.observe(it, observer)
        } ?: run {
            branchServer.observeForever(observer)
        }
    }

    fun observeDeveloperEnable(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        lifecycleOwner?.let { developerEnable.observe(it, observer) } ?: developerEnable.observeForever(
            observer
        )
    }

    fun observeMeetingInfoEnable(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        lifecycleOwner?.let {
            meetingInfoEnable.observe(it, observer)
        } ?: run {
            meetingInfoEnable.observeForever(observer)
        }
    }

    fun observeMeetingRoomScene(lifecycleOwner: LifecycleOwner?, observer: Observer<String>) {
        lifecycleOwner?.let {
            meetingScene.observe(it, observer)
        } ?: run {
            meetingScene.observeForever(observer)
        }
    }

    fun observeNetPanelEnable(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        lifecycleOwner?.let {
            networkInfoEnable.observe(it, observer)
        } ?: run {
            networkInfoEnable.observeForever(observer)
        }
    }

    fun observeBulletChatShowTime(lifecycleOwner: LifecycleOwner?, observer: Observer<Int>) {
        lifecycleOwner?.let {
            bulletChatShowTime.observe(it, observer)
        } ?: run {
            bulletChatShowTime.observeForever(observer)
        }
    }

    /**
     * Only the LiveData changes; nothing is written to preferences here, so init restores the
     * stored profile on the next launch.
     */
    internal fun setRtcChanelProfile(profile: String) {
        if (!TextUtils.equals(rtcChanelProfile.value, profile)) {
            if (ThreadManager.getInstance().isMainThread) {
                rtcChanelProfile.value = profile
            } else {
                rtcChanelProfile.postValue(profile)
            }
        }
    }

    /**
     * Always posts, even on the main thread, so isLocalAccessPointEnable shows the new value only
     * after the main loop runs the post.
     */
    internal fun setLocalAccessPointEnable(enable: Boolean) {
        if (localAccessPointEnable.value != enable) {
            localAccessPointEnable.postValue(enable)
        }
    }

    /**
     * Drives meetingInfoEnable, which isShowMeetingInfoEnable reads once developer mode is on.
     */
    internal fun setAccessCodeEnable(enable: Boolean) {
        if (meetingInfoEnable.value != enable) {
            meetingInfoEnable.postValue(enable)
        }
    }

    internal fun setNetPanelEnable(showNetPanel: Boolean) {
        if (networkInfoEnable.value != showNetPanel) {
            networkInfoEnable.postValue(showNetPanel)
        }
    }

    internal fun setDeveloperEnable(enable: Boolean) {
        if (developerEnable.value != enable) {
            if (ThreadManager.getInstance().isMainThread) {
                developerEnable.value = enable
            } else {
                developerEnable.postValue(enable)
            }

        }
    }

    /**
     * Unlike the other setters there is no equality check, so observers are notified even when the
     * value is unchanged.
     */
    internal fun setIsForbidWpsSidEnable(enable: Boolean) {
        if (ThreadManager.getInstance().isMainThread) {
            isForbidWpsSidEnable.value = enable
        } else {
            isForbidWpsSidEnable.postValue(enable)
        }
    }

    /**
     * The HTTP manager is updated on every call, but the LiveData only changes when the branch
     * differs. Neither step writes preferences.
     */
    internal fun setBranchServer(newBranch: String) {
        // 更新缓存
        MeetingCommonHttpManager.getInstance().setServerBranch(newBranch)
        if (!TextUtils.equals(branchServer.value, newBranch)) {
            // 切换到主线程
            if (ThreadManager.getInstance().isMainThread) {
                branchServer.value = newBranch
            } else {
                branchServer.postValue(newBranch)
            }
        }
    }

    /**
     * A null current value counts as a change, so the first time is always applied.
     */
    internal fun setBulletChatShowTime(time: Int) {
        LogUtil.d("DevelopDataHelper", "setBulletChatShowTime time=$time")
        val value = bulletChatShowTime.value
        if (value == null || value != time) {
            if (ThreadManager.getInstance().isMainThread) {
                bulletChatShowTime.value = time
            } else {
                bulletChatShowTime.postValue(time)
            }
        }
    }

    /**
     * Falls back to 10, the same default init and the field use.
     */
    fun getBulletChatShowTime(): Int {
        return bulletChatShowTime.value ?: 10
    }

    /**
     * Only 0, 1 and 2 are recognised; any other number, or null, gives live broadcasting.
     */
    private fun transformChannelProfile(profile: Int?): KSRTCChannelProfile {
        return when (profile) {
            0 -> KSRTCChannelProfile.CHANNEL_PROFILE_COMMUNICATION
            1 -> KSRTCChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING
            2 -> KSRTCChannelProfile.CHANNEL_PROFILE_GAME
            else -> KSRTCChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING
        }
    }

    /**
     * Both panel getters return false while developer mode is off, whatever flag is stored.
     */
    fun isShowMeetingInfoEnable(): Boolean {
        return if (!isDebuggable()) {
            false
        } else {
            this.meetingInfoEnable.value ?: false
        }
    }

    fun isShowNetworkPanel(): Boolean {
        return if (!isDebuggable()) {
            false
        } else {
            this.networkInfoEnable.value ?: false
        }
    }

    fun isDebuggable(): Boolean {
        return developerEnable.value ?: false
    }

    /**
     * Both getters default to true when their LiveData holds null.
     */
    fun isForbidWpsSidEnable(): Boolean {
        return isForbidWpsSidEnable.value ?: true
    }

    fun isLocalAccessPointEnable(): Boolean {
        return localAccessPointEnable.value ?: true
    }

    /**
     * The flag is committed before the LiveData changes. If commit throws, setDeveloperEnable is
     * skipped and the in-memory value stays as it was.
     */
    fun debuggable(debugEnable: Boolean) {
        try {
            PreferenceManager.getDefaultSharedPreferences(AppUtil.getApp()).edit()
                .putBoolean(
                    AppUtil.getString(R_2.string.meetingcommon_debug_key_enable),
                    debugEnable
                )
                .commit()
            setDeveloperEnable(debugEnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * setValue calls run immediately, while the preference writes are saved together by the final
     * apply, asynchronously. Call this on the main thread. meetingScene and bulletChatShowTime are
     * left untouched.
     */
    fun resetData(isCloseDeveloper: Boolean) {
        val application = AppUtil.getApp()
        // The first apply is Kotlin's scope function on the Editor; the trailing apply() is
        // Editor.apply, which saves the batch.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .apply {
                // This is the helper's own setBranchServer, not an Editor method; it also clears
                // the branch in the HTTP manager.
                setBranchServer("")
                putString(application.getString(R_2.string.meetingcommon_debug_key_branch_edit), "")

                logConfigModel.resetData(AppUtil.getApp())

                meetingInfoEnable.value = false
                putBoolean(
                    application.getString(R_2.string.meetingcommon_debug_key_meeting_panel_enable),
                    false
                )

                networkInfoEnable.value = false
                putBoolean(
                    application.getString(R_2.string.meetingcommon_debug_key_net_panel_enable),
                    false
                )

                audioConfigModel.resetData(AppUtil.getApp())
                videoConfigModel.resetData(AppUtil.getApp())
                rtcChanelProfile.value = "1"
                putString(
                    application.getString(R_2.string.meetingcommon_debug_key_rtc_channel_profile),
                    "1"
                )

                localAccessPointEnable.value = true
                putBoolean(
                    application.getString(R_2.string.meetingcommon_debug_key_local_access_point),
                    true
                )

                // Passing false keeps developer mode on after the reset; passing true turns it
                // off.
                developerEnable.value = !isCloseDeveloper
                putBoolean(
                    application.getString(R_2.string.meetingcommon_debug_key_enable),
                    !isCloseDeveloper
                )
                isForbidWpsSidEnable.value = true
                putBoolean("meetingcommon_debug_key_wpssid_enable", true)
            }.apply()
    }

    /**
     * Reads JSON stored under "EnvFragment_env". A null parse result or any parse exception gives
     * a default Env.
     */
    fun getEnvConfig(context: Context): Env {
        val stringPreference: String =
            SharedPrefsUtils.getStringPreference(context, "EnvFragment_env")
        try {
            return GsonUtils.fromJson(stringPreference, Env::class.java) ?: Env()
        } catch (e: Exception) {
            e.printStackTrace()
            return Env()
        }
    }

    /**
     * Shows one toast per known scene ("0", "1", "2") and a shared message for anything else, then
     * posts and caches the scene without writing it to preferences.
     */
    fun setMeetingScene(scene: String) {
        when (scene) {
            "0" -> ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingcommon_text_43ab16))
            "1" -> ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingcommon_text_a5853c))
            "2" -> ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingcommon_text_4e184e))
            else -> ToastUtil.showCenterToast(AppUtil.getString(R_2.string.meetingcommon_scenesce_424dfb))
        }
        this.meetingScene.postValue(scene)
        MeetingRoomSceneConfigManager.getInstance().cacheMeetingRoomScene(scene)
    }

}
