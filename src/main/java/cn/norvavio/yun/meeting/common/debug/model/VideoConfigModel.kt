/*
 * Keeps the video settings for the debug panel in LiveData fields: the panel toggles, the hardware
 * encoder and decoder flags, the camera capture format, the encoder settings for the local stream
 * and the shared (cast) stream, and the mirror flag. init fills these from a VideoConfigBean when
 * the caller passes one, and otherwise from the default SharedPreferences, then writes several of
 * the chosen values back to preferences. resetData puts both the LiveData and the preferences back
 * to the defaults. Getters return the current LiveData value and build a default when it is null.
 * Most setters use postValue, so a getter called right after them can still see the old value.
 */
package cn.norvavio.yun.meeting.common.debug.model

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCCameraConfig
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.debug.DeviceCheckHelper
import cn.norvavio.yun.meeting.common.debug.bean.VideoConfigBean
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil

class VideoConfigModel {
    companion object {
        const val TAG = "VideoConfigModel"
    }

    /**
     * Holds the bean last passed to init, and stays null when init got none. resetData and the two
     * hardware getters take their defaults from it before falling back to device checks.
     */
    private var defaultVideoConfig: VideoConfigBean? = null

    private val videoSubscribeEnable = MutableLiveData<Boolean>(false)
    private val videoEncoderEnable = MutableLiveData<Boolean>(false)
    private val videoEncoderConfig = MeetingLiveData<KSRTCVideoEncoderConfig>(true)
    /**
     * Starts true unless DeviceCheckHelper reports isMiTVANSP0. This is the same rule init and
     * resetData apply when no bean was sent.
     */
    private val videoHwEncoderEnable =
        MeetingLiveData<Boolean>(!DeviceCheckHelper.getInstance().isMiTVANSP0(), true)
    private val videoHwDecoderEnable = MeetingLiveData<Boolean>(false, true)

    // 获取摄像相关配置
    private val cameraCaptureConfig = MeetingLiveData<KSRTCCameraConfig>(true)

    private val videoEncodeDebugEnable = MeetingLiveData<Boolean>(false, true)

    // RTC 分享流编码参数配置
    private val castEncoderConfig = MeetingLiveData<KSRTCVideoEncoderConfig>(true)

    // 镜像状态
    private val mirrorEnable = MeetingLiveData<Boolean>(false, false)

    // 分辨率索引转换为 [宽, 高]
    private fun getResRate(resIndex: String): List<String> {
        // Index strings are stored in preferences and parsed with toInt by every caller. For
        // example, "3" gives "960x540", which becomes ["960", "540"]. Any unknown index, such as
        // "8" or "", falls back to 1280x720.
        val resRate = when (resIndex) {
            "0" -> "320x240"
            "1" -> "640x360"
            "2" -> "640x480"
            "3" -> "960x540"
            "4" -> "1280x720"
            "5" -> "1920x1080"
            "6" -> "2560x1440"
            "7" -> "3840x2160"
            else -> "1280x720"
        }.split("x")

        return resRate
    }

    private fun getMirrorMode(mirror: Int): KSRTCVideoEncoderConfig.MirrorMode {
        // Maps 0, 1 and 2 to auto, enabled and disabled; any other number gives auto. The public
        // getMirrorMode() below takes no argument and never returns auto.
        return when (mirror) {
            0 -> KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_AUTO
            1 -> KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_MODE_ENABLED
            2 -> KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_MODE_DISABLED
            else -> KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_AUTO
        }
    }

    // 帧率索引转换为帧率
    private fun getFrameRate(frame: String): Int {
        // For example, index "4" gives 24 fps. Any unknown string gives 15 fps, the same rate that
        // cast index "3" yields.
        return when (frame) {
            "0" -> 1
            "1" -> 7
            "2" -> 10
            "3" -> 15
            "4" -> 24
            "5" -> 30
            else -> 15
        }
    }

    /**
     * 是否是低性能设备
     */
    private fun isLowPerformanceDevice(): Boolean {
        // A device counts as low-performance if either check reports true.
        return DeviceCheckHelper.getInstance().isMiTVANSP0() || DeviceCheckHelper.getInstance()
            .isLowPerformanceDeviceModel()
    }

    /**
     * 默认采集配置，低性能设备使用 960x540，其它设备使用 1920x1080
     */
    private fun getDefaultCameraCaptureConfig(): KSRTCCameraConfig {
        // Used only when cameraCaptureConfig has no value yet, meaning neither init nor a setter
        // has stored one. For example, a low-performance device gets 960x540 at 30 fps, and any
        // other device gets 1920x1080 at 30 fps.
        val cameraConfig = KSRTCCameraConfig()
        cameraConfig.captureFormat = if (isLowPerformanceDevice()) {
            KSRTCCameraConfig.CaptureFormat(960, 540, 30)
        } else {
            KSRTCCameraConfig.CaptureFormat(1920, 1080, 30)
        }

        cameraConfig.apply {
            cameraDirection = KSRTCCameraConfig.CameraDirection.CAMERA_REAR
            followEncodeDimensionRatio = false
        }
        return cameraConfig
    }

    fun getCameraCaptureConfig(): KSRTCCameraConfig {
        var config = cameraCaptureConfig.value
        // The default is built fresh on each call and never stored, so later calls still find the
        // LiveData empty.
        if (config == null) {
            config = getDefaultCameraCaptureConfig()
        }
        return config
    }

    /**
     * 获取分享流编码配置，未设置时使用默认配置
     */
    fun getCastConfig(): KSRTCVideoEncoderConfig {
        // The default object is built even when a value is set, and it is returned only if
        // castEncoderConfig is null. Its numbers match what the stored cast defaults decode to:
        // index "5" gives 1920x1080, index "3" gives 15 fps, and the bitrate is 2000.
        val result = KSRTCVideoEncoderConfig().apply {
            width = 1920
            height = 1080
            frameRate = 15
            bitrate = 2000
        }
        return castEncoderConfig.value ?: result
    }

    fun getMirrorMode(): KSRTCVideoEncoderConfig.MirrorMode {
        val finalMirrorEnable = mirrorEnable.value
        // A null value counts as disabled, so before init this returns VIDEO_MIRROR_MODE_DISABLED.
        val mirror = if (finalMirrorEnable == true) KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_MODE_ENABLED else KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_MODE_DISABLED
        return mirror
    }

    /**
     * 获取本地采集流编码参数，未设置时返回默认配置
     */
    fun getVideoEncodeConfig(): KSRTCVideoEncoderConfig {
        // Before init or setVideoEncoderConfig this returns a default-constructed config, whose
        // field values come from the library.
        val result = videoEncoderConfig.value ?: KSRTCVideoEncoderConfig()
        return result
    }

    //设置debug面板的初始按钮状态
    internal fun init(context: Context, videoConfig: VideoConfigBean?) {
        LogUtil.d(
            "AudioConfigModel",
            "init | 下发视频配置： ${videoConfig?.toString()}"
        )
        this.defaultVideoConfig = videoConfig
        val sp =
            context.run { PreferenceManager.getDefaultSharedPreferences(this) }
        // The two panel toggles come only from preferences, never from the bean, and they are not
        // written back.
        videoSubscribeEnable.value =
            sp.getBoolean(
                context.getString(R.string.meetingcommon_debug_key_rtc_video_subscribe_panel),
                false
            )
        videoEncoderEnable.value =
            sp.getBoolean(
                context.getString(R.string.meetingcommon_debug_key_rtc_video_state_panel),
                false
            )

        // 有下发配置时以下发配置为准并写入本地，否则读取本地保存的值
        val hardwareEncoderDefault = videoConfig?.let {
            it.isVideoHwEncoderEnable()
        } ?: !DeviceCheckHelper.getInstance().isMiTVANSP0()

        // When a bean is present, its value wins and overwrites the stored preference through a
        // synchronous commit. When there is no bean, the stored preference wins and the computed
        // default is used only if nothing was stored.
        videoHwEncoderEnable.value = if (videoConfig == null) {
            sp.getBoolean(
                context.getString(R.string.meetingcommon_debug_key_local_video_hw_encoder),
                hardwareEncoderDefault
            )
        } else {
            sp.edit().putBoolean(
                context.getString(R.string.meetingcommon_debug_key_local_video_hw_encoder),
                hardwareEncoderDefault
            ).commit()
            hardwareEncoderDefault
        }

        // The decoder follows the same bean-wins-else-preference rule as the encoder, except that
        // its default without a bean is false.
        val hardwareDecoderDefault = videoConfig?.let {
            it.isVideoHwDecoderEnable()
        } ?: false

        videoHwDecoderEnable.value = if (videoConfig == null) {
            sp.getBoolean(
                context.getString(R.string.meetingcommon_debug_key_local_video_hw_decoder),
                hardwareDecoderDefault
            )
        } else {
            sp.edit().putBoolean(
                context.getString(R.string.meetingcommon_debug_key_local_video_hw_decoder),
                hardwareDecoderDefault
            ).commit()
            hardwareDecoderDefault
        }

        // 读取配置，更新debug面板数据
        val captureConfig = KSRTCCameraConfig()
        // takeIf returns null when the device reports isMiTVANSP0, so the elvis operator picks 3.
        // The result is "5" (1920x1080) on most devices and "3" (960x540) on that one, unless the
        // bean supplies its own index.
        val captureResIndex = videoConfig?.captureResIndex(context) ?: (5.takeIf {
            DeviceCheckHelper.getInstance().isMiTVANSP0().not()
        } ?: 3).toString()
        val captureRes = if (videoConfig == null) {
            sp.getString(context.getString(R.string.meetingcommon_debug_key_local_video_res_capture),
                    captureResIndex)
        } else {
            captureResIndex
        }
        // The capture resolution is written back in both branches. The capture frame rate, by
        // contrast, is written only when a bean is present.
        sp.edit().putString(context.getString(R.string.meetingcommon_debug_key_local_video_res_capture),
                captureRes).commit()

        // getString is declared nullable, so the computed index serves as the fallback.
        val captureResRate = getResRate(captureRes ?: captureResIndex)
        // The default frame index "5" decodes to 30 fps.
        val captureFrameIndex = videoConfig?.captureFrameIndex(context) ?: "5"

        val captureFrameRateValue = if (videoConfig == null) {
            sp.getString(context.getString(R.string.meetingcommon_debug_key_local_video_frame_rate_capture),
                    captureFrameIndex)
        } else {
            sp.edit().putString(context.getString(R.string.meetingcommon_debug_key_local_video_frame_rate_capture),
                    captureFrameIndex).commit()
            captureFrameIndex
        }
        val captureFrameRate = getFrameRate(captureFrameRateValue ?: captureFrameIndex)

        // For example, with no bean, no stored values and an ordinary device, index "5" and frame
        // "5" give a capture format of 1920x1080 at 30 fps. The camera direction is always set to
        // rear.
        captureConfig.captureFormat = KSRTCCameraConfig.CaptureFormat(captureResRate[0].toInt(), captureResRate[1].toInt(), captureFrameRate)
        captureConfig.followEncodeDimensionRatio = false

        captureConfig.cameraDirection = KSRTCCameraConfig.CameraDirection.CAMERA_REAR
        this.cameraCaptureConfig.value = captureConfig

        // The local encoder settings come only from preferences and are not written back. The
        // defaults are index "5" (1920x1080), frame "5" (30 fps) and bitrate "0". The stored
        // bitrate must be an integer string, because toInt throws otherwise.
        val res =
            sp.getString(context.getString(R.string.meetingcommon_debug_key_local_video_res), "5")
        val frameRate =
            sp.getString(context.getString(R.string.meetingcommon_debug_key_local_video_frame_rate), "5")
        val bitRate =
            sp.getString(context.getString(R.string.meetingcommon_debug_key_local_video_bitrate), "0")
        val videoEncodeDebugEnable =
            sp.getBoolean(context.getString(R.string.meetingcommon_debug_key_local_video_enable), false)
        this.videoEncodeDebugEnable.value = videoEncodeDebugEnable

        val debugConfig = KSRTCVideoEncoderConfig()

        debugConfig.bitrate = bitRate?.toInt() ?: 0
        debugConfig.frameRate = getFrameRate(frameRate ?: "5")
        val debugResRate = getResRate(res ?: "5")
        debugConfig.width = debugResRate[0].toInt()
        debugConfig.height = debugResRate[1].toInt()
        this.videoEncoderConfig.value = debugConfig

        // 分享流配置
        val castConfig = KSRTCVideoEncoderConfig()
        // Each cast value is read and then committed straight back. On the first run this persists
        // the defaults "5", "3" and "2000", so the panel shows them afterwards.
        var castResValue =
            sp.getString(context.getString(R.string.meetingcommon_debug_key_local_cast_res), "5")

        sp.edit().putString(
            context.getString(R.string.meetingcommon_debug_key_local_cast_res),
            castResValue
        ).commit()

        var castFrameRate = sp.getString(context.getString(R.string.meetingcommon_debug_key_local_cast_frame_rate), "3")
        sp.edit().putString(context.getString(R.string.meetingcommon_debug_key_local_cast_frame_rate), castFrameRate).commit()

        var castBitRate = sp.getString(context.getString(R.string.meetingcommon_debug_key_local_cast_bitrate), "2000")
        sp.edit().putString(context.getString(R.string.meetingcommon_debug_key_local_cast_bitrate), castBitRate).commit()

        // With the defaults this yields a bitrate of 2000, 15 fps and 1920x1080, the same values
        // getCastConfig falls back to.
        castConfig.bitrate = castBitRate?.toInt() ?: 0
        castConfig.frameRate = getFrameRate(castFrameRate ?: "3")
        val castResRate = getResRate(castResValue ?: "5")
        castConfig.width = castResRate[0].toInt()
        castConfig.height = castResRate[1].toInt()
        this.castEncoderConfig.value = castConfig

        // The mirror flag is read only from preferences; the bean has no say in it.
        val mirrorEnable = sp.getBoolean(context.getString(R.string.meetingcommon_debug_key_local_video_mirror_enable), false)
        this.mirrorEnable.value = mirrorEnable
    }

    fun isShowVideoEncodeEnable(): Boolean {
        // A null value counts as false, which matches the default init reads for each of these
        // flags.
        return videoEncoderEnable.value ?: false
    }

    fun isShowVideoSubscribePanel(): Boolean {
        return videoSubscribeEnable.value ?: false
    }

    fun isVideoEncodeDebugEnable(): Boolean {
        return videoEncodeDebugEnable.value ?: false
    }

    fun observeLocalVideoStatePanelEnable(
        owner: LifecycleOwner?,
        observer: Observer<Boolean>
    ) {
        // With a null owner the observer is registered forever and stays until the caller removes
        // it with removeObserver. With an owner, LiveData removes it when the owner is destroyed.
        owner?.let {
            videoEncoderEnable.observe(it, observer)
        } ?: run {
            videoEncoderEnable.observeForever(observer)
        }
    }

    fun observeVideoEncodeDebugEnable(
        owner: LifecycleOwner?,
        observer: Observer<Boolean>
    ) {
        owner?.let {
            videoEncodeDebugEnable.observe(it, observer)
        } ?: run {
            videoEncodeDebugEnable.observeForever(observer)
        }
    }

    fun observeVideoEncoderConfig(
        owner: LifecycleOwner?,
        observer: Observer<KSRTCVideoEncoderConfig>
    ) {
        owner?.let {
            videoEncoderConfig.observe(it, observer)
        } ?: run {
            videoEncoderConfig.observeForever(observer)
        }
    }

    fun observeVideoMirrorEnable(
            owner: LifecycleOwner?,
            observer: Observer<Boolean>
    ) {
        owner?.let {
            mirrorEnable.observe(it, observer)
        } ?: run {
            mirrorEnable.observeForever(observer)
        }
    }

    fun observeVideoSubscribeStatePanelEnable(
        owner: LifecycleOwner?,
        observer: Observer<Boolean>
    ) {
        owner?.let {
            videoSubscribeEnable.observe(it, observer)
        } ?: run {
            videoSubscribeEnable.observeForever(observer)
        }
    }

    internal fun resetData(context: Context) {
        // All preference writes go through this one editor and are committed together at the end.
        // The LiveData fields, however, are assigned directly through value, so this must run on
        // the main thread.
        val sp = PreferenceManager.getDefaultSharedPreferences(context).edit()
        videoSubscribeEnable.value = false
        sp.putBoolean(
            context.getString(R.string.meetingcommon_debug_key_rtc_video_subscribe_panel),
            false
        )

        videoEncoderEnable.value = false
        sp.putBoolean(
            context.getString(R.string.meetingcommon_debug_key_rtc_video_state_panel),
            false
        )

        // Defaults come from the bean stored by init, so a reset returns to the sent values rather
        // than to the device defaults when a bean was sent.
        val hardwareEncoderDefault = defaultVideoConfig?.let {
            it.isVideoHwEncoderEnable()
        } ?: !DeviceCheckHelper.getInstance().isMiTVANSP0()

        videoHwEncoderEnable.value = hardwareEncoderDefault
        sp.putBoolean(
            context.getString(R.string.meetingcommon_debug_key_local_video_hw_encoder),
            hardwareEncoderDefault
        )

        val hardwareDecoderDefault = defaultVideoConfig?.let {
            it.isVideoHwDecoderEnable()
        } ?: false

        videoHwDecoderEnable.value = hardwareDecoderDefault
        sp.putBoolean(
            context.getString(R.string.meetingcommon_debug_key_local_video_hw_decoder),
            hardwareDecoderDefault
        )

        val captureConfig = KSRTCCameraConfig()
        val captureResIndex = defaultVideoConfig?.captureResIndex(context) ?: (5.takeIf {
            DeviceCheckHelper.getInstance().isMiTVANSP0().not()
        } ?: 3).toString()

        // Unlike init, this overwrites the stored capture resolution and frame rate with the
        // defaults whether or not a bean exists.
        sp.putString(context.getString(R.string.meetingcommon_debug_key_local_video_res_capture), captureResIndex)

        val captureResRate = getResRate(captureResIndex)
        val captureFrameIndex = defaultVideoConfig?.captureFrameIndex(context) ?: "5"
        sp.putString(context.getString(R.string.meetingcommon_debug_key_local_video_frame_rate_capture), captureFrameIndex)

        val frameRate = getFrameRate(captureFrameIndex)

        captureConfig.captureFormat = KSRTCCameraConfig.CaptureFormat(captureResRate[0].toInt(), captureResRate[1].toInt(), frameRate)
        captureConfig.followEncodeDimensionRatio = false
        captureConfig.cameraDirection = KSRTCCameraConfig.CameraDirection.CAMERA_REAR
        this.cameraCaptureConfig.value = captureConfig


        videoEncodeDebugEnable.value = false
        sp.putBoolean(context.getString(R.string.meetingcommon_debug_key_local_video_enable), false)

        // The local encoder resets to bitrate 0, 1920x1080 (index "5") and 30 fps (frame "5"),
        // with mirroring disabled on the config object itself.
        val config = KSRTCVideoEncoderConfig()
        config.bitrate = 0
        sp.putString(context.getString(R.string.meetingcommon_debug_key_local_video_bitrate), "0")

        config.frameRate = getFrameRate("5")
        sp.putString(context.getString(R.string.meetingcommon_debug_key_local_video_frame_rate), "5")

        val resRate = getResRate("5")
        config.width = resRate[0].toInt()
        config.height = resRate[1].toInt()
        sp.putString(context.getString(R.string.meetingcommon_debug_key_local_video_res), "5")

        config.mirrorMode = KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_MODE_DISABLED

        this.videoEncoderConfig.value = config

        // 初始化分享流的配置
        sp.putString(context.getString(R.string.meetingcommon_debug_key_local_cast_res), "5")
        sp.putString(context.getString(R.string.meetingcommon_debug_key_local_cast_frame_rate), "3")
        sp.putString(context.getString(R.string.meetingcommon_debug_key_local_cast_bitrate), "2000")

        // The existing cast config is changed in place, so the LiveData keeps the same object. If
        // there was no value, it stays null and getCastConfig's defaults supply the same
        // 1920x1080, 15 fps and 2000.
        val sharePostValue = this.castEncoderConfig.value
        if (sharePostValue != null) {
            sharePostValue.bitrate = 2000
            sharePostValue.frameRate = 15
            sharePostValue.width = 1920
            sharePostValue.height = 1080
        }

        sp.putBoolean(context.getString(R.string.meetingcommon_debug_key_local_video_mirror_enable), false)
        this.mirrorEnable.value = false

        sp.commit()
    }

    internal fun setCameraCaptureConfig(resIndex: String, frameIndex: String) {
        // For example, ("3", "4") gives 960x540 at 24 fps. The value is set synchronously and is
        // not saved to preferences.
        val debugResRate = getResRate(resIndex)
        val frameRate = getFrameRate(frameIndex)
        val captureConfig = KSRTCCameraConfig()
        captureConfig.captureFormat = KSRTCCameraConfig.CaptureFormat(debugResRate[0].toInt(), debugResRate[1].toInt(), frameRate)
        captureConfig.followEncodeDimensionRatio = false
        captureConfig.cameraDirection = KSRTCCameraConfig.CameraDirection.CAMERA_REAR
        this.cameraCaptureConfig.value = captureConfig
    }

    internal fun setCameraCaptureConfig(cameraConfig: KSRTCCameraConfig) {
        // postValue applies the change later on the main thread, so getCameraCaptureConfig called
        // right after this may still return the previous config.
        cameraCaptureConfig.postValue(cameraConfig)
    }

    internal fun setCastConfig(config: KSRTCVideoEncoderConfig) {
        castEncoderConfig.postValue(config)
    }

    internal fun setLocalVideoStatePanelEnable(enable: Boolean) {
        // The comparison reads the current value only. A post that is still pending is not seen,
        // so two quick calls can both post.
        if (videoEncoderEnable.value != enable) {
            videoEncoderEnable.postValue(enable)
        }
    }

    fun setMirrorModeEnable(enable: Boolean) {
        // setValue is synchronous, so this must run on the main thread, unlike the posting setters
        // around it.
        mirrorEnable.setValue(enable)
    }

    internal fun setVideoEncodeDebugEnable(encodeEnable: Boolean) {
        if (videoEncodeDebugEnable.value != encodeEnable) {
            videoEncodeDebugEnable.postValue(encodeEnable)
        }
    }

    internal fun setVideoEncoderConfig(videoConfig: KSRTCVideoEncoderConfig) {
        videoEncoderConfig.postValue(videoConfig)
    }

    internal fun setVideoHWDecoderEnable(hwDecoderEnable: Boolean) {
        if (videoHwDecoderEnable.value != hwDecoderEnable) {
            videoHwDecoderEnable.postValue(hwDecoderEnable)
        }
    }

    internal fun setVideoHWEncoderEnable(hwEncoderEnable: Boolean) {
        if (videoHwEncoderEnable.value != hwEncoderEnable) {
            videoHwEncoderEnable.postValue(hwEncoderEnable)
        }
    }

    internal fun setVideoScribeStatePanelEnable(enable: Boolean) {
        if (videoSubscribeEnable.value != enable) {
            videoSubscribeEnable.postValue(enable)
        }
    }

    fun videoHWDecoderEnable(): Boolean {
        // Falls back first to the value from init's bean and then to false. These are the same
        // defaults init uses when a value is missing.
        return videoHwDecoderEnable.value
            ?: defaultVideoConfig?.isVideoHwDecoderEnable()
            ?: false
    }

    fun videoHWEncoderEnable(): Boolean {
        // Falls back first to the bean's value and then to true, unless the device reports
        // isMiTVANSP0.
        return videoHwEncoderEnable.value
            ?: defaultVideoConfig?.isVideoHwEncoderEnable()
            ?: !DeviceCheckHelper.getInstance().isMiTVANSP0()
    }
}
