/*
 * Wraps the SDK device manager to drive camera preview, mirroring and rotation, the loudspeaker,
 * noise suppression, voice change and system volume reads. The init block registers this instance
 * with the orientation sensor, the microphone and USB camera callbacks and the audio config
 * callbacks, and release removes those registrations. Orientation events are cached in
 * currentOrientation and applied to the preview; startPreView and switchCamera reapply that
 * orientation once they succeed. Camera operations do nothing (or report false) while
 * ConfigService.isCameraDeviceEnable is off, and device events are passed on to every registered
 * DeviceServiceCallBack.
 */
package com.cydelix.service

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.cydelix.TangSdkApp
import com.cydelix.sdk.callback.MicrophoneCallBack
import com.cydelix.sdk.callback.VideoDeviceCallBack
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.manager.DeviceManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.sensor.OrientationListener
import com.cydelix.sensor.QSOrientationSensor
import com.cydelix.service.base.IDeviceService
import com.cydelix.service.bean.ChangeVoiceState
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class DeviceService : IDeviceService() {

    companion object {
        const val TAG = "DeviceService"
    }

    /**
     * Resolved on first use; if it is null, every call below does nothing and returns its false or
     * null default.
     */
    private val deviceManager: DeviceManager? by lazy { TangService.getInstance().deviceManager }
    /**
     * Set only from the result of StartVoiceChange, so after a failed start a later call can try
     * again, and stops happen only after a successful start.
     */
    private var voiceChangeStarted = false

    override fun resetPreviewSurface(surfaceView: TangGLSurfaceView) {
        if (!ConfigService.isCameraDeviceEnable) {
            return
        }
        // A null manager gives a null previewOn, so the surface is rebound only while a preview is
        // actually running.
        val preOn = deviceManager?.previewOn
        if (preOn == true) {
            deviceManager?.resetPreviewSurface(ConfigService.cameraId.toString(), surfaceView)
        }
    }

    override fun enableLoudSpeaker(enable: Boolean): Boolean {
        LogUtil.i("HeadsetManager", "enable loudspeaker : $enable")
        val er = deviceManager?.enableLoudSpeaker(enable)
        LogUtil.i("HeadsetManager", "enable success: $er")
        return er ?: false
    }

    override fun isLoudSpeakerEnable(): Boolean = deviceManager?.isLoudSpeakerEnable ?: false

    fun isSupportSuppressNoise(): Boolean = deviceManager?.isSupportAiNs ?: false

    /**
     * Removes each registration made in init so the released instance stops getting sensor, device
     * and config events.
     */
    override fun release() {
        super.release()
        QSOrientationSensor.release()
        QSOrientationSensor.unregisterListener(orientationListener)
        deviceManager?.removeMicrophoneCallBack(microphoneCallBack)
        VideoDeviceManager.getInstance().removeVideoDeviceCallBack(videoDeviceCallBack)
        ConfigService.removeAudioConfigChangeCallback(audioConfigChangeCallback)
    }

    /**
     * Toggles the stored "monitorMode" flag, which defaults to "1", so the first call turns
     * mirroring off: "1" becomes "0", and "0" becomes "1". The new state is copied to
     * ConfigService.isVideoMirror so rotateByOrientation keeps it, and it is saved for later
     * sessions.
     */
    override fun mirrorCamera() {
        if (!ConfigService.isCameraDeviceEnable) {
            return
        }
        val cid = ConfigService.cameraId
        if (ConfigService.isFrontCamera(cid)) {// 自己的摄像头是前置摄像头
            val cache = DataStore.get("monitorMode", "1")
                .let { if (it == "0") "1" else "0" }
            deviceManager?.mirrorPreviewLeftRight(cid, cache == "1", false)
            LogUtil.i(
                "mirrorCamera2",
                "mirrorPreviewLeftRight : ${("1" == cache)}"
            )
            ConfigService.isVideoMirror = (cache == "1")
            DataStore.put("monitorMode", cache)
        }
    }

    /**
     * Applies the mirror directly but leaves ConfigService.isVideoMirror and the stored flag
     * unchanged, so the next rotateByOrientation call sets the mirror back to the saved state.
     */
    override fun mirrorCamera(isMirror: Boolean) {
        if (!ConfigService.isCameraDeviceEnable) {
            return
        }
        val cid = ConfigService.cameraId
        if (ConfigService.isFrontCamera(cid)) {// 自己的摄像头是前置摄像头
            val rt = deviceManager?.mirrorPreviewLeftRight(cid, isMirror, false)
            LogUtil.i(
                "mirrorCamera",
                "mirrorPreviewLeftRight : ${isMirror}  rt：${rt.toString()}"
            )
        }
    }

    /**
     * When the camera is enabled, the callback is delayed until the surface is created and reports
     * success only for a non-null, non-zero startPreview result.
     */
    override fun startPreView(
        surfaceView: TangGLSurfaceView,
        callBack: ((isSuccess: Boolean) -> Unit)
    ) {
        if (!ConfigService.isCameraDeviceEnable) {
            callBack(false)
            return
        }
        surfaceView.addSurfaceCreateListener {
            val stretchMode = ConfigService.getMyVideoStretchMode()
            surfaceView.setStretchMode(stretchMode)
            val result = deviceManager?.startPreview(
                ConfigService.cameraId.toString(),
                surfaceView
            )
            LogUtil.i(TAG, "startPreView result:$result stretch mode $stretchMode")
            callBack(result != null && result != 0)
            // Preview starts with the SDK's default rotation, so the last sensor orientation is
            // applied here.
            rotateByOrientation(currentOrientation)// 初始化后按当前方向纠正角度
            return@addSurfaceCreateListener true
        }
    }

    override fun stopPreView(): Boolean {
        if (!ConfigService.isCameraDeviceEnable) {
            return false
        }
        val cid = ConfigService.cameraId
        val result = deviceManager?.stopPreview(cid.toString())
        // A null manager or null result is reported as failure.
        return result ?: false
    }

    override fun stopPreView(delayTime: Long) {
        if (!ConfigService.isCameraDeviceEnable) {
            return
        }
        val cid = ConfigService.cameraId
        deviceManager?.stopPreview(cid.toString(), delayTime)
    }

    /**
     * With a null id the current id is flipped by inv().and(1): 0 becomes 1, and 1 becomes 0. Any
     * even id maps to 1 and any odd id maps to 0. The new id is stored in ConfigService before
     * changePreview runs, so it stays even if the change fails.
     */
    override fun switchCamera(newCameraId: Int?): Boolean {
        if (!ConfigService.isCameraDeviceEnable) {
            return false
        }
        val ocid = ConfigService.cameraId
        if (newCameraId == null) {
            ConfigService.cameraId = ConfigService.cameraId.inv().and(1)
        } else {
            ConfigService.cameraId = newCameraId
        }
        var chResult = deviceManager?.changePreview(
            ocid.toString(),
            ConfigService.cameraId.toString()
        )
        // Only USB cameras report their real changePreview result; for any other camera the switch
        // counts as successful.
        if (!VideoDeviceManager.getInstance().isUsbCamera(ConfigService.cameraId.toString())) {
            chResult = true
        }
        LogUtil.d(
            TAG, "switchCamera :oldCameraId=$ocid" +
                    " newCameraId=${newCameraId ?: "null"}" +
                    "  changeResult=$chResult"
        )
        if (chResult == true) {
            rotateByOrientation(currentOrientation)
        }
        return chResult == true
    }

    /**
     * Default empty bodies let a listener override only the events it needs.
     */
    interface DeviceServiceCallBack {
        fun onUsbCameraConnect(deviceId: Int) {}
        fun onUsbCameraDisconnect(deviceId: Int) {}
        fun onAudioApmStatusReport(module: Int, info: Int) {}
    }

    /**
     * Skips a listener that is already in the list, so each listener gets each event once.
     */
    fun addDeviceServiceCallback(deviceServiceCallBack: DeviceServiceCallBack) {
        if (!deviceServiceCallBackList.contains(deviceServiceCallBack)) {
            deviceServiceCallBackList.add(deviceServiceCallBack)
        }
    }

    fun removeDeviceServiceCallback(deviceServiceCallBack: DeviceServiceCallBack) {
        if (deviceServiceCallBackList.contains(deviceServiceCallBack)) {
            deviceServiceCallBackList.remove(deviceServiceCallBack)
        }
    }

    /**
     * Last orientation from the sensor, 0 until the first event, and reused whenever the preview
     * is restarted or switched.
     */
    private var currentOrientation = 0
    /**
     * Copy-on-write lets the SDK callbacks iterate while listeners are added or removed.
     */
    private val deviceServiceCallBackList =
        CopyOnWriteArrayList<DeviceServiceCallBack>()
    private val orientationListener = OrientationListener { orientation ->
        currentOrientation = orientation
        rotateByOrientation(orientation)
    }

    override fun rotateByCurrentOrientation() {
        rotateByOrientation(currentOrientation)
    }

    /**
     * USB cameras are always set to angle "0" and their mirroring is not touched. Built-in cameras
     * combine the sensor mount angle with the device orientation, both counted in quarter turns.
     */
    override fun rotateByOrientation(orientation: Int) {
        val cameraId = ConfigService.cameraId
        LogUtil.i(TAG, "change camera orientation: $orientation")
        if (!ConfigService.isCameraDeviceEnable) {
            LogUtil.i(TAG, "camera not usable")
            return
        }
        if (VideoDeviceManager.getInstance().isUsbCamera(cameraId.toString())) {
            deviceManager?.rotation(cameraId.toString(), "0")
            LogUtil.i(TAG, "change usb camera orientation, cameraId: $cameraId")
        } else {
            val app = TangSdkApp.appContext.applicationContext
            val deviceOrientation = getDeviceOrientation(app, cameraId)
            LogUtil.i(TAG, "device orientation: $deviceOrientation")
            // Example for a back camera with mount angle 1 and orientation 3: (1 - 3 + 4) % 4 = 2.
            // For a front camera with mount angle 3 and orientation 1: (4 - (3 + 1) % 4) % 4 = 0.
            // The +4 keeps the result non-negative for inputs from 0 to 3.
            val angle = if (!ConfigService.isFrontCamera(cameraId) || orientation == 0) {
                (deviceOrientation - orientation + 4) % 4
            } else {
                (4 - (deviceOrientation + orientation) % 4) % 4
            }
            deviceManager?.rotation(cameraId.toString(), angle.toString())
            // Mirroring is set again after rotation: front cameras use the saved preference and
            // back cameras are never mirrored.
            if (ConfigService.isFrontCamera(cameraId)) {
                deviceManager?.mirrorPreviewLeftRight(
                    cameraId,
                    ConfigService.isVideoMirror,
                    false
                )
            } else {
                deviceManager?.mirrorPreviewLeftRight(cameraId, false, false)
            }
            LogUtil.i(
                TAG,
                "change default camera orientation, cameraId: $cameraId, angle: $angle"
            )
        }
    }

    /**
     * Passes each audio processing status report from the SDK on to every registered listener.
     */
    private val microphoneCallBack = object : MicrophoneCallBack {
        override fun OnAudioApmStatusReport(module: Int, info: Int) {
            LogUtil.i(TAG, "OnAudioApmStatusReport $module $info")
            deviceServiceCallBackList.forEach {
                it.onAudioApmStatusReport(module, info)
            }
        }
    }

    /**
     * Passes USB camera connect and disconnect events on to every registered listener.
     */
    private val videoDeviceCallBack = object : VideoDeviceCallBack {
        override fun onUsbCameraConnect(deviceId: Int) {
            LogUtil.i(TAG, "onUsbCameraConnect: $deviceId")
            deviceServiceCallBackList.forEach {
                it.onUsbCameraConnect(deviceId)
            }
        }

        override fun onUsbCameraDisconnect(deviceId: Int) {
            LogUtil.i(TAG, "onUsbCameraDisconnect: $deviceId")
            deviceServiceCallBackList.forEach {
                it.onUsbCameraDisconnect(deviceId)
            }
        }
    }

    /**
     * Forwards audio config changes to the matching setters on this service.
     */
    private val audioConfigChangeCallback = object : ConfigService.AudioConfigChangeCallback {
        override fun onAudioAec3LevelChanged(level: Int) {
            setAec3Level(level)
        }

        override fun onAudioSuppressNoiseLevelChanged(level: Int) {
            setAudioSuppressNoiseLevel(level)
        }
    }

    fun setAec3Level(level: Int) {}

    /**
     * Does nothing on devices without AI noise suppression; otherwise it always enables
     * suppression at the given level.
     */
    fun setAudioSuppressNoiseLevel(level: Int) {
        if (!isSupportSuppressNoise()) {
            return
        }
        deviceManager?.let {
            val result = it.setNsStatus(true, level)
            LogUtil.i(TAG, "setAudioSuppressNoiseLevel level:$level result:$result")
        }
    }

    fun startChangeVoice(situation: Long = 0L) {
        LogUtil.i(TAG, "startChangeVoice, situation: $situation")
        if (!voiceChangeStarted) {
            // A null manager counts as not started.
            voiceChangeStarted = deviceManager?.StartVoiceChange(situation, 2L) ?: false
        }
    }

    fun stopChangeVoice(situation: Long) {
        LogUtil.i(TAG, "stopChangeVoice, situation: $situation")
        // The flag is cleared before the SDK call, so a failed stop is not retried.
        if (voiceChangeStarted) {
            voiceChangeStarted = false
            deviceManager?.StopVoiceChange(situation)
        }
    }

    fun stopChangeVoice() {
        LogUtil.i(TAG, "stopChangeVoice()")
        // Stops both situation 0 and situation 1, because the caller does not say which one was
        // started.
        if (voiceChangeStarted) {
            voiceChangeStarted = false
            deviceManager?.StopVoiceChange(0L)
            deviceManager?.StopVoiceChange(1L)
        }
    }

    fun getChangeVoiceState(): ChangeVoiceState? {
        val status = deviceManager?.GetVoiceChangeStatus("")
        LogUtil.i(TAG, "getChangeVoiceState: $status")
        try {
            // A null status becomes an empty JSON string, which throws and returns null; keys that
            // are missing read as 0.
            val jsonObject = JSONObject(status ?: "")
            return ChangeVoiceState(
                jsonObject.optInt("userShared"),
                jsonObject.optInt("userPlayed")
            )
        } catch (e: Exception) {
            LogUtil.e(TAG, "parse changeVoiceState failed, ${e.message}", e)
            return null
        }
    }

    /**
     * Returns the sensor mount angle in quarter turns: 90 becomes 1 and 270 becomes 3. It falls
     * back to 270 for front cameras and 90 for back cameras when the lookup fails or has no value.
     */
    private fun getDeviceOrientation(context: Context, cameraID: Int): Int {
        val defaultOrientation = if (ConfigService.isFrontCamera(cameraID)) 270 else 90
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var orientation = defaultOrientation
        try {
            val cameraCharacteristics =
                cameraManager.getCameraCharacteristics(cameraID.toString())
            orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
                ?: defaultOrientation
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message ?: "")
        }
        LogUtil.i("deviceService", "获取相机传感器的安装角度=$orientation")
        return orientation / 90
    }

    /**
     * Placed after the callback properties because Kotlin runs initializers in declaration order;
     * if it were moved above them, the listeners registered here would still be null.
     */
    init {
        QSOrientationSensor.registerListener(orientationListener)
        deviceManager?.addMicrophoneCallBack(microphoneCallBack)
        VideoDeviceManager.getInstance().addVideoDeviceCallBack(videoDeviceCallBack)
        ConfigService.addAudioConfigChangeCallback(audioConfigChangeCallback)
    }

    fun getSystemVolume(): Int {
        // Returns the raw index of the music stream, not a fraction of its maximum.
        val audioManager = TangSdkApp.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        LogUtil.i(TAG, "getSystemVolume: $streamVolume")
        return streamVolume
    }

    val systemVolumePercent: Float
        /**
         * Renamed on the JVM because the default getter name would clash with
         * getSystemVolumePercent().
         */
        @JvmName("systemVolumePercentValue") get() = getSystemVolumePercent()

    fun getSystemVolumePercent(): Float {
        val audioManager = TangSdkApp.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        LogUtil.i(TAG, "getSystemVolume: $cur, max: $max")
        // For example, volume 7 of 15 gives about 0.467. A zero maximum returns 0 instead of
        // dividing by zero.
        return if (max > 0) cur * 1.0f / max else 0f
    }
}
