/*
 * Builds a debug settings screen for local video encoding, camera capture and screen cast
 * parameters from a preference XML, and pushes the chosen values into the video config model held
 * by DevelopDataHelper. On creation, initData reads the stored values from the default
 * SharedPreferences, pushes the switch and capture values into the model and selects the list
 * entries; the change listener is registered after that. Switch and capture or cast list changes
 * update the model as they happen, and the full encoder, capture and cast configs are rebuilt from
 * the current preference values when leaving by back press. The done menu action rebuilds only the
 * encoder and capture configs. List preferences store an index, which getFrameRate and
 * getOrientationMode turn into SDK enum values, while resolutions are parsed from the entry text.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCCameraConfig
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig.FRAME_RATE
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig.OrientationMode
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meeting.common.debug.DeviceCheckHelper
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper
import cn.norvavio.yun.meetingbase.common.ThreadManager

/**
 * Debug settings screen for local video encoding, camera capture and screen cast parameters.
 */
class VideoEncoderFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

    companion object{
        private const val TAG = "VideoEncoderFragment"
    }

    /**
     * Runs in order: inflate the XML, set up the bitrate editors, load stored data, then attach
     * listeners and the back handler. initData runs before the change listener is attached, so its
     * setValueIndex and isChecked calls do not reach onPreferenceChange. Any exception from
     * initData is caught and printed. An unparsable or out-of-range stored value stops initData at
     * that point, leaving later preferences unset, but listeners and the back handler are still
     * installed.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(
            R_2.xml.meetingcommon_video_encoder_root_preferences,
            rootKey
        )


        // Limits both bitrate editors to digits and shows a hint that the bitrate follows frame
        // rate and resolution when left empty.
        videoBitrate?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.setHint("码率跟随帧率和分辨率动态调整")
        }

        castBitrate?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.setHint("码率跟随帧率和分辨率动态调整")
        }

        try {
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initPreferenceChangeEvent()
        addBackPressedListener()
    }

    /**
     * The callback is enabled at creation and tied to this fragment's lifecycle, so it stops
     * intercepting back once the fragment is destroyed. It replaces the default back behaviour, so
     * it must pop the back stack itself after pushing all three configs.
     */
    private fun addBackPressedListener() {
        val callback = object: OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                DevelopDataHelper.getInstance().videoConfigModel.setVideoEncoderConfig(getVideoEncoderConfig())
                DevelopDataHelper.getInstance().videoConfigModel.setCameraCaptureConfig(getCameraCaptureConfig())
                DevelopDataHelper.getInstance().videoConfigModel.setCastConfig(getCastConfig())
                NavHostFragment.findNavController(this@VideoEncoderFragment).popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Only these eight preferences report changes. Encoder resolution, encoder frame rate,
     * bitrate, orientation mode and cast bitrate are picked up only when getVideoEncoderConfig or
     * getCastConfig rebuilds a config.
     */
    private fun initPreferenceChangeEvent(){
        videoHWEncoderEnable?.onPreferenceChangeListener = this
        videoHWDecoderEnable?.onPreferenceChangeListener = this
        videoCaptureResPref?.onPreferenceChangeListener = this
        videoCaptureFrameRate?.onPreferenceChangeListener = this
        videoEncodeDebugEnable?.onPreferenceChangeListener = this
        castResPref?.onPreferenceChangeListener = this
        castFrameRate?.onPreferenceChangeListener = this
        mirrorEnable?.onPreferenceChangeListener = this
    }

    /**
     * Stored list values are index strings that are converted with toInt and passed to
     * setValueIndex. A stored index outside the list's entry range or a non-numeric string throws,
     * and onCreatePreferences catches the exception.
     */
    private fun initData(){
        val defaultSharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(activity)

        // On the device matched by isMiTVANSP0, hardware encoding defaults to off and the capture
        // resolution defaults to index 3 instead of 5.
        val isMiTVANSP0 = DeviceCheckHelper.getInstance().isMiTVANSP0()
        //视频镜像
        videoHWEncoderEnable?.setDefaultValue(!isMiTVANSP0)
        val mirrorEnable = defaultSharedPreferences.getBoolean(
            getString(R_2.string.meetingcommon_debug_key_local_video_mirror_enable),
            false
        )
        DevelopDataHelper.getInstance().videoConfigModel.setMirrorModeEnable(mirrorEnable)
        this@VideoEncoderFragment.mirrorEnable?.isChecked = mirrorEnable

        //硬件编码
        val videoHWEncoderEnable = defaultSharedPreferences.getBoolean(
            getString(R_2.string.meetingcommon_debug_key_local_video_hw_encoder),
            !isMiTVANSP0
        )
        DevelopDataHelper.getInstance().videoConfigModel.setVideoHWEncoderEnable(videoHWEncoderEnable)
        this@VideoEncoderFragment.videoHWEncoderEnable?.isChecked = videoHWEncoderEnable

        //硬件解码
        var videoHWDecoderEnable =
            defaultSharedPreferences.getBoolean(
                getString(R_2.string.meetingcommon_debug_key_local_video_hw_decoder),
                false
            )
        DevelopDataHelper.getInstance().videoConfigModel.setVideoHWDecoderEnable(videoHWDecoderEnable)

        //视频相关
        val checkedIndex = if (isMiTVANSP0) "3" else "5"
        //采集
        val captureCheckIndex = defaultSharedPreferences.getString(getString(R_2.string.meetingcommon_debug_key_local_video_res_capture), checkedIndex) ?: checkedIndex
        val captureIndex: Int = captureCheckIndex.toInt()
        videoCaptureResPref?.setValueIndex(captureIndex)
        val captureFrame = defaultSharedPreferences.getString(getString(R_2.string.meetingcommon_debug_key_local_video_frame_rate_capture), "5") ?: "5"
        val captureFrameRateIndex: Int = captureFrame.toInt()
        videoCaptureFrameRate?.setValueIndex(captureFrameRateIndex)
        // The model receives the raw index strings here, while change events later pass a
        // KSRTCCameraConfig built from the list entries.
        DevelopDataHelper.getInstance().videoConfigModel.setCameraCaptureConfig(captureCheckIndex,captureFrame)

        //编码
        val debugEnable =
            defaultSharedPreferences.getBoolean(
                getString(R_2.string.meetingcommon_debug_key_local_video_enable),
                false
            )
        DevelopDataHelper.getInstance().videoConfigModel.setVideoEncodeDebugEnable(debugEnable)
        val resCheckedIndex = defaultSharedPreferences.getString(getString(R_2.string.meetingcommon_debug_key_local_video_res), "5") ?: "5"
        val resIndex: Int = resCheckedIndex.toInt()
        videoResPref?.setValueIndex(resIndex)
        val frameRateStr = defaultSharedPreferences.getString(getString(R_2.string.meetingcommon_debug_key_local_video_frame_rate), "5") ?: "5"
        val frameRateIndex: Int = frameRateStr.toInt()
        videoFrameRate?.setValueIndex(frameRateIndex)

        val bitrate = defaultSharedPreferences.getString(getString(R_2.string.meetingcommon_debug_key_local_video_bitrate), "0") ?: "0"
        videoBitrate?.text = bitrate

        // With no stored cast resolution, the cast list starts at the same index as the encoder
        // resolution; "5" is used only if getString returns null.
        val defaultCastRes = defaultSharedPreferences.getString(
            getString(R_2.string.meetingcommon_debug_key_local_cast_res),
            resCheckedIndex
        ) ?: "5"
        val captRes: Int = defaultCastRes.toInt()
        castResPref?.setValueIndex(captRes)

        val defaultCastFrameRateCheckedIndex = defaultSharedPreferences.getString(
            getString(R_2.string.meetingcommon_debug_key_local_cast_frame_rate),
            "5"
        ) ?: "5"
        val defaultCastFrameRateIndex: Int = defaultCastFrameRateCheckedIndex.toInt()
        castFrameRate?.setValueIndex(defaultCastFrameRateIndex)

        val defaultCastBitRate = defaultSharedPreferences.getString(
            getString(R_2.string.meetingcommon_debug_key_local_cast_bitrate),
            "0"
        ) ?: "0"
        castBitrate?.text = defaultCastBitRate
    }

    /**
     * Fields are parsed in order inside one try, so one bad field leaves it and every later field
     * at 0. An empty bitrate gives bitrate 0 and does not stop the later fields.
     */
    private fun getVideoEncoderConfig():KSRTCVideoEncoderConfig{
        var resIndex = ""
        var frameRateIndex = ""
        var bitrate = ""
        var orientationModeIndex = ""

        var width = 0
        var height = 0
        var frameRate = 0
        var rate = 0
        var orientationMode = 0
        // 根据选择设置 参数
        try {

            if (videoResPref != null) {
                val videoResPref = videoResPref?.entry
                resIndex = videoResPref.toString()
                val split =
                    resIndex.split("x").toTypedArray()
                width = split[0].toInt()
                height = split[1].toInt()
            }

            if (videoFrameRate != null) {
                val videoFrameRate = videoFrameRate?.value
                frameRateIndex = videoFrameRate.toString()
                // The list value is an index such as "3", which getFrameRate maps to
                // FRAME_RATE_FPS_15 when the config is built.
                frameRate = frameRateIndex.toInt()
            }

            if (videoBitrate != null) {
                bitrate = videoBitrate!!.text.toString()
                // toIntOrNull is used here, so text like "abc" or an empty string becomes bitrate
                // 0 without leaving the try.
                rate = bitrate.toIntOrNull() ?: 0
            }

            if (videoOrientationMode != null) {
                val videoOrientationMode = videoOrientationMode?.value
                orientationModeIndex = videoOrientationMode.toString()
                orientationMode = orientationModeIndex.toInt()
            }

        } catch (e: Exception) {
           e.printStackTrace()
        }

        val rtcVideoEncoderConfig = KSRTCVideoEncoderConfig(
            width,
            height, getFrameRate(frameRate).value,
            rate,
            getOrientationMode(orientationMode)
        )

        // Logs the raw orientation index, not the mapped enum.
        println("VideoEncoderFragment,width=" + width + ",height=" + height
                + ",frameRate=" + getFrameRate(frameRate).value
                + ",bitrate=" + rate
                + ",orientationMode=" + orientationMode)
        return rtcVideoEncoderConfig
    }

    /**
     * Parses the capture resolution and frame rate the same way as the encoder config, and any
     * failure leaves the remaining values at 0. The camera direction is always rear, and
     * followEncodeDimensionRatio is always false, so capture size does not follow the encoder's
     * aspect ratio.
     */
    private fun getCameraCaptureConfig(): KSRTCCameraConfig {
        var captureResIndex = ""
        var captureFrameRateIndex = ""

        var captureWidth = 0
        var captureHeight = 0
        var captureFrameRate = 0
        // 根据选择设置 参数
        try {
            if (videoCaptureResPref != null) {
                val videoResPref = videoCaptureResPref?.entry
                captureResIndex = videoResPref.toString()
                val split =
                    captureResIndex.split("x").toTypedArray()
                captureWidth = split[0].toInt()
                captureHeight = split[1].toInt()
            }

            if (videoCaptureFrameRate != null) {
                val videoFrameRate = videoCaptureFrameRate?.value
                captureFrameRateIndex = videoFrameRate.toString()
                captureFrameRate = captureFrameRateIndex.toInt()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val captureConfig = KSRTCCameraConfig()
        captureConfig.captureFormat =
            KSRTCCameraConfig.CaptureFormat(captureWidth, captureHeight, getFrameRate(captureFrameRate).value)
        captureConfig.cameraDirection = KSRTCCameraConfig.CameraDirection.CAMERA_REAR
        captureConfig.followEncodeDimensionRatio = false

        println("VideoEncoderFragment,width=" + captureWidth + ",height=" + captureHeight
                + ",frameRate=" + getFrameRate(captureFrameRate).value)
        return captureConfig
    }

    /**
     * Starts from 1920x1080, 15 fps and bitrate 2000, and overwrites each value as its preference
     * parses. A failure keeps the defaults for everything not yet assigned. If the resolution
     * entry is "1280x720" but the bitrate text is empty, toInt throws on the bitrate and the
     * result is 1280x720 with bitrate 2000. If the width parses but the height does not, the
     * parsed width pairs with height 1080.
     */
    private fun getCastConfig():KSRTCVideoEncoderConfig {

        var castResIndex = ""
        var castFrameRateIndex = ""
        var castBitrate = ""

        var castWidth = 1920
        var castHeight = 1080
        var castFrameRate = 15
        var castBitrateInt = 2000

        try {
            if (castResPref != null) {
                val videoResPref = castResPref?.entry
                castResIndex = videoResPref.toString()
                val split =
                    castResIndex.split("x").toTypedArray()
                castWidth = split[0].toInt()
                castHeight = split[1].toInt()
            }

            if (this.castFrameRate != null) {
                val videoFrameRate = this.castFrameRate?.value
                castFrameRateIndex = videoFrameRate.toString()
                // The list value is an index that getFrameRate maps to a FRAME_RATE constant.
                castFrameRate = getFrameRate(castFrameRateIndex.toInt()).value
            }

            if (this.castBitrate != null) {
                castBitrate = this.castBitrate!!.text.toString()
                castBitrateInt = castBitrate.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Built with the no-argument constructor and property setters, so orientation mode and
        // other fields keep the SDK's own defaults.
        val rtcVideoEncoderConfig = KSRTCVideoEncoderConfig()
        rtcVideoEncoderConfig.bitrate = castBitrateInt
        rtcVideoEncoderConfig.width = castWidth
        rtcVideoEncoderConfig.height = castHeight
        rtcVideoEncoderConfig.frameRate = castFrameRate
        return rtcVideoEncoderConfig
    }

    /**
     * Maps list indices 0 to 5 to 1, 7, 10, 15, 24 and 30 fps. Any other index, including negative
     * ones, falls back to FRAME_RATE_FPS_15.
     */
    private fun getFrameRate(frame: Int): FRAME_RATE {
        return when (frame) {
            0 -> FRAME_RATE.FRAME_RATE_FPS_1
            1 -> FRAME_RATE.FRAME_RATE_FPS_7
            2 -> FRAME_RATE.FRAME_RATE_FPS_10
            3 -> FRAME_RATE.FRAME_RATE_FPS_15
            4 -> FRAME_RATE.FRAME_RATE_FPS_24
            5 -> FRAME_RATE.FRAME_RATE_FPS_30
            else -> FRAME_RATE.FRAME_RATE_FPS_15
        }
    }

    /**
     * 0 is adaptive, 1 fixed landscape, 2 fixed portrait; any other value is treated as adaptive.
     */
    private fun getOrientationMode(orientationMode: Int): OrientationMode {
        return when (orientationMode) {
            0 -> OrientationMode.ORIENTATION_MODE_ADAPTIVE
            1 -> OrientationMode.ORIENTATION_MODE_FIXED_LANDSCAPE
            2 -> OrientationMode.ORIENTATION_MODE_FIXED_PORTRAIT
            else -> OrientationMode.ORIENTATION_MODE_ADAPTIVE
        }
    }

    /**
     * Maps 0 to auto, 1 to mirror enabled and 2 to mirror disabled, with auto for any other value.
     */
    private fun getMirrorMode(mirror: Int): KSRTCVideoEncoderConfig.MirrorMode {
        return when(mirror){
            0 -> KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_AUTO
            1 -> KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_MODE_ENABLED
            2 -> KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_MODE_DISABLED
            else -> KSRTCVideoEncoderConfig.MirrorMode.VIDEO_MIRROR_AUTO
        }
    }

    /**
     * Clears the host's menu items first, so this screen shows only the items in its own menu
     * resource.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R_2.menu.meetingcommon_branch_menu_item, menu)
    }

    /**
     * The done action pushes the encoder and camera configs, but not the cast config. It navigates
     * up instead of popping through the back callback, and it still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R_2.id.action_done){
            DevelopDataHelper.getInstance().videoConfigModel.setVideoEncoderConfig(getVideoEncoderConfig())
            DevelopDataHelper.getInstance().videoConfigModel.setCameraCaptureConfig(getCameraCaptureConfig())
            NavHostFragment.findNavController(this@VideoEncoderFragment).navigateUp()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Each of these properties calls findPreference with its key string on every access. A
     * property is null when the hierarchy has no preference with that key or the type does not
     * match, which is why every use is null-checked.
     */
    private val videoResPref: ListPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_res))
    private val videoHWEncoderEnable: SwitchPreferenceCompat?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_hw_encoder))
    private val videoHWDecoderEnable: SwitchPreferenceCompat?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_hw_decoder))
    private val videoFrameRate: ListPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_frame_rate))
    private val videoBitrate: EditTextPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_bitrate))
    private val videoOrientationMode: ListPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_orientation_mode))

    private val videoCaptureResPref: ListPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_res_capture))
    private val videoCaptureFrameRate: ListPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_frame_rate_capture))
    private val videoEncodeDebugEnable: SwitchPreferenceCompat?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_enable))

    private val castResPref: ListPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_cast_res))
    private val castFrameRate: ListPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_cast_frame_rate))
    private val castBitrate: EditTextPreference?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_cast_bitrate))

    private val mirrorEnable: SwitchPreferenceCompat?
        get() = findPreference(getString(R_2.string.meetingcommon_debug_key_local_video_mirror_enable))

    /**
     * The listener runs before the new value is stored in the preference. Returning true at the
     * end lets the change be saved. Switches use newValue directly. The capture and cast handlers
     * rebuild configs from the preferences themselves, so they are posted 100 ms later to run
     * after the new list value has been applied.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val logStr = "VideoEncoderFragment, preference=" + preference?.key + "  newValue=" + newValue
        println(logStr)
       // A null value or preference skips all handling but still returns true, so the change is
       // saved without updating the model.
       if (newValue != null && preference != null){
           val key = preference.key
           if (key != null){
               when {
                   key == getString(R_2.string.meetingcommon_debug_key_local_video_hw_encoder) -> {
                       // The cast assumes these keys belong to switch preferences; a non-Boolean
                       // value would throw ClassCastException here, unlike the mirror branch,
                       // which checks the type first.
                       DevelopDataHelper.getInstance().videoConfigModel.setVideoHWEncoderEnable(newValue as Boolean)
                   }
                   key == getString(R_2.string.meetingcommon_debug_key_local_video_hw_decoder) -> {
                       DevelopDataHelper.getInstance().videoConfigModel.setVideoHWDecoderEnable(newValue as Boolean)
                   }
                   key == getString(R_2.string.meetingcommon_debug_key_local_video_res_capture) -> {
                       // Reading getCameraCaptureConfig immediately would still see the old
                       // selection, so the rebuild is posted to the UI thread with a 100 ms delay.
                       ThreadManager.getInstance().runOnUiDelayed({
                           DevelopDataHelper.getInstance().videoConfigModel.setCameraCaptureConfig(
                               getCameraCaptureConfig()
                           )
                       }, 100)
                   }
                   key == getString(R_2.string.meetingcommon_debug_key_local_video_frame_rate_capture) -> {
                       ThreadManager.getInstance().runOnUiDelayed({
                           DevelopDataHelper.getInstance().videoConfigModel.setCameraCaptureConfig(
                               getCameraCaptureConfig()
                           )
                       }, 100)
                   }
                   key == getString(R_2.string.meetingcommon_debug_key_local_video_enable) -> {
                       // newValue is captured by the delayed block and used as is, so this delay
                       // does not depend on the preference having been updated.
                       ThreadManager.getInstance().runOnUiDelayed({
                           DevelopDataHelper.getInstance().videoConfigModel.setVideoEncodeDebugEnable(
                               newValue as Boolean
                           )
                       }, 100)
                   }
                   key == getString(R_2.string.meetingcommon_debug_key_local_cast_res) -> {
                       // Rebuilding the cast config also re-reads the cast frame rate and bitrate
                       // preferences, so a resolution change sends whatever those currently hold.
                       ThreadManager.getInstance().runOnUiDelayed({
                           DevelopDataHelper.getInstance().videoConfigModel.setCastConfig(
                               getCastConfig()
                           )
                       },
                           100)
                   }
                   key == getString(R_2.string.meetingcommon_debug_key_local_cast_frame_rate) -> {
                       ThreadManager.getInstance().runOnUiDelayed({
                           DevelopDataHelper.getInstance().videoConfigModel.setCastConfig(getCastConfig())
                       }, 100)
                   }
                   key == getString(R_2.string.meetingcommon_debug_key_local_video_mirror_enable) -> {
                       // The type check means a non-Boolean value leaves the model's mirror
                       // setting unchanged while the preference change is still accepted.
                       if (newValue is Boolean){
                           DevelopDataHelper.getInstance().videoConfigModel.setMirrorModeEnable(newValue)
                       }
                   }
                   else -> {
                   }
               }
           }
       }

        // Always accepting means even values the handlers ignore or cannot use are saved to
        // SharedPreferences.
        return true
    }

}
