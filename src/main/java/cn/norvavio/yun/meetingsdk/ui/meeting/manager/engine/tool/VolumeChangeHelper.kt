/*
 * Watches device volume and the local speaker state during a meeting, and shows center toasts when
 * the speaker is switched or the volume is too low. checkEnterMeetingSpeakerVolume runs once per
 * entry for an audio user. It checks the speaker and volume, registers a volume-change broadcast
 * receiver and an EventBus subscription, and starts a one-second timer. A low-volume tip found
 * before the timer fires is held in a runnable until then. The receiver forwards volume values to
 * an optional listener and re-checks the threshold, speaker switch events are debounced through a
 * main-looper handler, and unregisterReceiver undoes the registrations and resets the state.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.fragment.app.Fragment

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.eventbus.LocalSpeakerSwitchEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

import java.util.Timer
import java.util.TimerTask

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VolumeChangeHelper(
    var context: Context?,
    var engine: IMeetingEngine?,
    var fragment: Fragment?
) {
    /**
     * Read through engine on every access, so once unregisterReceiver nulls engine this is null
     * and the handler and the event subscriber do nothing.
     */
    private val meetingData: MeetingDataBase?
        get() = engine?.meetingData

    private var mVolumeChangeListener: VolumeChangeListener? = null
    /**
     * Pending low-volume toast that showVolumeLowTips sets before the timer fires. The timer runs
     * it once, and a later "not low" result replaces it with null so no toast appears.
     */
    private var mVolumeLowTipsRunnable: Runnable? = null
    private var mIsVolumeSchedule = false // 进会定时器是否已触发
    private var audioManager: AudioManager? =
        context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private var mVolumeBroadCastReceiver: VolumeBroadCastReceiver? = null
    /**
     * Runs on the main looper 100 ms after toastSpeakerStatus posts a message. It toasts only when
     * the local user uses the audio device and the speaker state differs from
     * beforeIsOpenedSpeaker. That field starts as null, so the first message after entry counts as
     * a change.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(meetingData == null || engine == null || fragment == null || fragment!!.isDetached) return
            val isOpenSpeaker = if(engine?.meetingVM != null) {
                engine?.meetingVM!!.isSpeakerOpen()
            }else false
            if (meetingData?.isLocalUsedAudioDevice == true && isOpenSpeaker != beforeIsOpenedSpeaker) {
                if (isOpenSpeaker) {
                    showToast(MeetingSdkResources.string.meetingsdk_speaker_on)
                } else if(!isOpenSpeaker) {
                    showToast(MeetingSdkResources.string.meetingsdk_speaker_off)
                }
                beforeIsOpenedSpeaker = isOpenSpeaker
            }
        }
    }

    /**
     * Gates both the one-time entry check and the switch toasts, which stay suppressed until the
     * entry check has run. unregisterReceiver sets it back to true so the next entry checks again.
     */
    @Volatile
    private var isFirstTimeCheckSpeakerVolume = true
    private var beforeIsOpenedSpeaker: Boolean? = null

    companion object {
        const val VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"

        const val TAG = "VolumeChangeHelper"
        const val THRESHOLD_FACTOR =
            0.1f // 音量低于最大音量的此比例, 则认为音量过低
    }

    //获取当前音量类型
    private val streamType: Int
        get() = if (audioManager?.mode == AudioManager.MODE_IN_COMMUNICATION) AudioManager.STREAM_VOICE_CALL else AudioManager.STREAM_MUSIC

    /**
     * @param streamTypeOut 使用外部指定流类型，而不是自动派发当前流类型
     */
    private fun inThresholdVolume(streamTypeOut: Int? = null): Boolean {
        audioManager?.also { // 检查音量是否低于阈值
            val currentStreamType = streamTypeOut ?: streamType
            val currentVolume = it.getStreamVolume(currentStreamType)
            val maxVolume = it.getStreamMaxVolume(currentStreamType)
            // For example, maxVolume 15 gives a threshold of 1.5, so volume 1 is low and 2 is not.
            // maxVolume 7 gives 0.7, raised to 1, so 0 and 1 are low. Without an AudioManager the
            // result is false.
            val thresholdVolume = (maxVolume * THRESHOLD_FACTOR).coerceAtLeast(1f)
            Log.d(
                TAG,
                "streamTypeOut $streamTypeOut , currentStreamType $currentStreamType, currentVolume $currentVolume, maxVolume $maxVolume, thresholdVolume $thresholdVolume"
            )
            if (currentVolume <= thresholdVolume)
                return true
        }
        return false
    }


    /**
     * Every toast in this class goes through here, so nothing is shown once the fragment is gone
     * or detached.
     */
    private fun showToast(stringRid: Int?) {
        if(stringRid == null || fragment == null || fragment!!.isDetached) return
        ToastUtil.showCenterToast(stringRid)
    }

    private fun showVolumeLowTips(isShow: Boolean) {
        LogUtil.d(TAG, "showVolumeLowTips isShow=$isShow mIsVolumeSchedule=$mIsVolumeSchedule")
        if (mIsVolumeSchedule) { // 定时器已触发, 直接显示
            if (isShow) {
                showToast(MeetingSdkResources.string.meetingsdk_speaker_volume_low_tip)
            }
        } else { // 定时器触发前, 延后到定时器触发时显示
            // Each call overwrites the previous one, so only the last result before the timer
            // fires decides whether a tip is shown.
            mVolumeLowTipsRunnable = if (isShow) {
                Runnable {
                    LogUtil.d(TAG, "showVolumeLowTips Runnable Run")
                    showToast(MeetingSdkResources.string.meetingsdk_speaker_volume_low_tip)
                }
            } else {
                null
            }
        }
    }

    /**
     * A non-audio user returns before the flag is cleared, so a later call as an audio user still
     * performs the check.
     */
    fun checkEnterMeetingSpeakerVolume(isLocalAudioUser: Boolean) {
        //如果是观众就return
        if (!isLocalAudioUser) return
        // 仅第一次进入房间时检查
        if (!isFirstTimeCheckSpeakerVolume) return
        isFirstTimeCheckSpeakerVolume = false
        LogUtil.d(TAG, "checkEnterMeetingSpeakerVolume()")
        // Without a meetingVM the speaker and volume checks are skipped, but the receiver and
        // timer are still set up.
        if (engine?.meetingVM != null) {
            // 检查音量
            if (engine?.meetingVM?.speakerStatus == 2) {
                if (inThresholdVolume()) {
                    // 音量过低, 延时1s提示
                    showVolumeLowTips(true)
                } else {
                    showVolumeLowTips(false)
                }
            } else {
                showToast(MeetingSdkResources.string.meetingsdk_speaker_open_to_listener_tip)
            } // 未打开speaker
        }
        // Registers with no listener, so the receiver's listener callbacks do nothing unless
        // another registration supplies one.
        registerVolumeChangeListener()
        // Fires once on the timer's own thread after 1000 ms. It marks the schedule as done and
        // runs any pending tip there, after which low-volume results toast immediately.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                LogUtil.d(
                    TAG,
                    "checkEnterMeetingSpeakerVolume time schedule mVolumeLowTipsRunnable no null ${mVolumeLowTipsRunnable != null}"
                )
                mIsVolumeSchedule = true
                mVolumeLowTipsRunnable?.run()
            }
        }, 1000)
    }

    fun registerVolumeChangeListener() {
        registerVolumeChangeListener(null)
    }

    /**
     * Uses the overload with RECEIVER_NOT_EXPORTED on Android 13 (TIRAMISU) and newer. It also
     * subscribes this object to EventBus so that toastSpeakerStatus receives speaker switch
     * events.
     */
    fun registerVolumeChangeListener(volumeChangeListener: VolumeChangeListener?) {
        mVolumeChangeListener = volumeChangeListener
        mVolumeBroadCastReceiver = VolumeBroadCastReceiver()
        val filter = IntentFilter()
        filter.addAction(VOLUME_CHANGE_ACTION)
        if(mVolumeBroadCastReceiver != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context?.registerReceiver(mVolumeBroadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context?.registerReceiver(mVolumeBroadCastReceiver, filter)
            }
        }
        EventBusHelper.getDefault().register(this)
    }

    /**
     * Debounces the event: pending messages are removed and one new message is posted 100 ms
     * later. Rapid switches therefore collapse into a single check of the final speaker state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toastSpeakerStatus(speakerStatus: LocalSpeakerSwitchEvent?){
        // 已过第一次进房间的检查后, speaker的切换才触发吐司
        if (isFirstTimeCheckSpeakerVolume) return
        if(speakerStatus == null) return
        Log.d(TAG, "toastSpeakerStatus = $speakerStatus")
        if(meetingData != null){
            mHandler.removeCallbacksAndMessages(null)
            val msg = mHandler.obtainMessage()
            mHandler.sendMessageDelayed(msg, 100)
        }
    }

    /**
     * Unsubscribes and clears handler messages first, so no delayed speaker check runs after
     * engine and fragment are set to null below.
     */
    fun unregisterReceiver() {
        EventBusHelper.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        if(mVolumeBroadCastReceiver != null) {
            context?.unregisterReceiver(mVolumeBroadCastReceiver)
        }
        mVolumeBroadCastReceiver = null
        mVolumeChangeListener = null
        mVolumeLowTipsRunnable = null
        mIsVolumeSchedule = false
        engine = null
        isFirstTimeCheckSpeakerVolume = true
        beforeIsOpenedSpeaker = null
        fragment = null
    }

    inner class VolumeBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null || audioManager == null) return
            // Falls back to stream type 0 when the broadcast carries no stream extra.
            var intentStreamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, 0)
            LogUtil.d(TAG, "Volume Receive action = ${intent.action}  intentStreamType = ${intentStreamType}")
            if (intent.action == VOLUME_CHANGE_ACTION) {
                try {
                    // Becomes -1 without an AudioManager, which skips both listener callbacks.
                    var currentVolume = audioManager?.getStreamVolume(intentStreamType) ?: -1
                    if (currentVolume > 0) {
                        mVolumeChangeListener?.onVolumeChange(currentVolume)
                    } else if (currentVolume == 0) {
                        mVolumeChangeListener?.onVolumeDownToMin()
                    }
                    val isOpenSpeaker = if(engine?.meetingVM != null) {
                        engine?.meetingVM!!.isSpeakerOpen()
                    }else false
                    val isLocalUsedAudioDevice = (meetingData?.isLocalUsedAudioDevice == true)
                    // Uses the broadcast's stream type instead of the mode-derived one. The tip
                    // shows only while the speaker is open and the local user uses the audio
                    // device, and any other case cancels a pending tip.
                    if (inThresholdVolume(intentStreamType) && isOpenSpeaker && isLocalUsedAudioDevice) {
                        showVolumeLowTips(true)
                        mVolumeChangeListener?.onVolumeLowToThresholdVolume()
                    } else { // 音量调到更高
                        showVolumeLowTips(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e(TAG, "VolumeBroadCastReceiver -> error : ${e.message}")
                }
            }
        }
    }

    /**
     * Callbacks for the receiver. onVolumeChange and onVolumeDownToMin are chosen by the raw
     * volume, and onVolumeLowToThresholdVolume follows the same threshold as the low-volume tip.
     */
    interface VolumeChangeListener {
        fun onVolumeChange(currentVolume: Int) // 音量值大于0
        fun onVolumeLowToThresholdVolume() // 音量减小到0.1最大值以下
        fun onVolumeDownToMin() // 调节到最低音量为零
    }
}
