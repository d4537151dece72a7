/*
 * Drives a call's device audio outside the RTC engine through one shared instance. Callers send
 * AudioManagerCommand values to execute, which sets communication mode, starts or stops the
 * ringtone, tone or vibration, and can mute the microphone. Speaker and headset state becomes an
 * active device plus a set of available ones, pushed to both listeners. Initialize registers the
 * receiver that keeps these reports current; release unregisters it and restores normal mode, so
 * the two bracket a call.
 */
package cn.norvavio.yun.meetingsdk.chatcall.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.ToneGenerator
import android.os.Vibrator
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * Call audio before the RTC engine takes over: rings for incoming and outgoing calls, mutes the
 * microphone, switches the speaker and reports the audio devices (earpiece, speaker, wired and
 * bluetooth headsets) to a listener while they change.
 */
class AudioManagerHelper private constructor() {

    enum class AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EAR, BLUETOOTH_HEADSET, NONE }

    interface EventListener {
        fun onAudioDeviceChanged(activeDevice: AudioDevice, availableDevices: Set<AudioDevice>)
    }

    interface AudioDeviceListener {
        fun onAudioDeviceChanged(activeDevice: AudioDevice, devices: Set<AudioDevice>)
    }

    var audioDeviceListener: AudioDeviceListener? = null
    private var eventListener: EventListener? = null
    private var player: MediaPlayer? = null
    private var tone: ToneGenerator? = null
    private var vibrator: Vibrator? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * Read from the application on each access rather than cached, so AppUtil.getApp() must return
     * an app at that moment.
     */
    private val audioManager: AudioManager
        get() = AppUtil.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Setting the flag also switches the system speakerphone and re-reports devices, so listeners
     * see the speaker as active unless a headset takes priority.
     */
    var isSpeakerOn: Boolean = false
        set(value) {
            field = value
            audioManager.isSpeakerphoneOn = value
            notifyDevices()
        }

    /**
     * A new listener gets the current device state at once instead of waiting for the next change.
     */
    fun setEventListener(listener: EventListener?) {
        eventListener = listener
        if (listener != null) notifyDevices()
    }

    fun setOnAudioDeviceChangeListener(listener: AudioDeviceListener?) {
        audioDeviceListener = listener
        if (listener != null) notifyDevices()
    }

    fun setMuted(muted: Boolean) {
        audioManager.isMicrophoneMute = muted
    }

    fun execute(command: AudioManagerCommand) {
        LogUtil.d(TAG, "execute ${command.javaClass.simpleName}")
        when (command) {
            is AudioManagerCommand.Initialize -> initialize()
            is AudioManagerCommand.StartIncomingRinger -> startIncomingRinger(command.ringtoneUri, command.vibrate)
            is AudioManagerCommand.StartOutgoingRinger -> {
                stopRingers()
                // stopRingers runs first, so an outgoing tone never overlaps an incoming ring; the
                // tone plays at volume 80 of 100 on the voice-call stream.
                tone = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80).apply {
                    startTone(ToneGenerator.TONE_SUP_RINGTONE)
                }
            }
            is AudioManagerCommand.SilenceIncomingRinger, is AudioManagerCommand.SilenceOutgoingRinger -> stopRingers()
            is AudioManagerCommand.Stop -> {
                stopRingers()
                if (command.mute) setMuted(true)
            }
        }
    }

    fun release() {
        stopRingers()
        receiver?.let {
            try {
                AppUtil.getApp().unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                LogUtil.e(TAG, "release: " + e.message)
            }
        }
        receiver = null
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    private fun initialize() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        // The null check keeps repeated Initialize commands from registering a second receiver.
        if (receiver == null) {
            val r = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) = notifyDevices()
            }
            val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            AppUtil.getApp().registerReceiver(r, filter)
            receiver = r
        }
        notifyDevices()
    }

    private fun startIncomingRinger(uri: android.net.Uri, vibrate: Boolean) {
        stopRingers()
        val context = AppUtil.getApp()
        // The ringtone plays only in normal ringer mode, while vibration below runs in normal and
        // vibrate modes: a phone set to vibrate only vibrates, and a silent one does neither.
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            player = MediaPlayer().apply {
                try {
                    setDataSource(context, uri)
                    setAudioStreamType(AudioManager.STREAM_RING)
                    isLooping = true
                    prepare()
                    start()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "startIncomingRinger: " + e.message)
                }
            }
        }
        if (vibrate && audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
            // Pattern of 0 ms wait, 1000 ms on, 1000 ms off; repeat index 0 loops it until
            // stopRingers cancels it.
            vibrator = (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.apply {
                @Suppress("DEPRECATION")
                vibrate(longArrayOf(0, 1000, 1000), 0)
            }
        }
    }

    private fun stopRingers() {
        player?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        player = null
        tone?.release()
        tone = null
        vibrator?.cancel()
        vibrator = null
    }

    private fun notifyDevices() {
        val am = audioManager
        // Earpiece and speaker are always listed. The active device follows the order bluetooth,
        // wired headset, speaker, earpiece: with a wired headset plugged in and isSpeakerOn true,
        // the active device is WIRED_HEADSET.
        val devices = linkedSetOf(AudioDevice.EAR, AudioDevice.SPEAKER_PHONE)
        @Suppress("DEPRECATION")
        if (am.isWiredHeadsetOn) devices.add(AudioDevice.WIRED_HEADSET)
        if (am.isBluetoothScoOn || am.isBluetoothA2dpOn) devices.add(AudioDevice.BLUETOOTH_HEADSET)
        val active = when {
            AudioDevice.BLUETOOTH_HEADSET in devices -> AudioDevice.BLUETOOTH_HEADSET
            AudioDevice.WIRED_HEADSET in devices -> AudioDevice.WIRED_HEADSET
            isSpeakerOn -> AudioDevice.SPEAKER_PHONE
            else -> AudioDevice.EAR
        }
        eventListener?.onAudioDeviceChanged(active, devices)
        audioDeviceListener?.onAudioDeviceChanged(active, devices)
    }

    companion object {
        private const val TAG = "AudioManagerHelper"

        @JvmField
        val instance = AudioManagerHelper()

        @JvmStatic
        fun getInstance(): AudioManagerHelper = instance
    }
}
