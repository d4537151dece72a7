/*
 * Builds the content of a recording float window and keeps its label and state icon in step with
 * recording state pushed from outside. onCreateView inflates the layout and binds the views.
 * Clicks on the record and end areas are forwarded to SpeechFloatWinController, and the isRecord
 * flag decides whether a record click asks to pause or to start. updateFloatState posts each
 * change to the main thread. There it sets isRecord, swaps the state icon, and writes either the
 * time text or the paused label.
 */
package cn.norvavio.yun.meetingsdk.speech.floatwin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R

/** 悬浮窗内容 view */
class SpeechFloatContentView {


    /**
     * Bound to the main looper, so updateFloatState can be called from any thread while every view
     * change runs on the UI thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var context: Context? = null

    // 录制中文案
    private var tvDesc: TextView? = null

    // 录制中图标
    private var ivAudio: ImageView? = null

    // 开始录制、录制暂停
    private var ivState: ImageView? = null

    // 开始/暂停录制按钮
    private var recordView: View? = null

    // 结束按钮
    private var endView: View? = null

    /**
     * Holds the last state received through updateFloatState and is written and read only on the
     * main thread. It starts false, so a record click before any update asks the controller to
     * start.
     */
    private var isRecord = false


    private var rootView: View? = null

    /**
     * 创建View并返回
     * @param context Context
     * @return View
     */
    fun onCreateView(context: Context):View? {
        this.context = context
        // With no parent and attachToRoot false, the caller adds the returned view to its own
        // container. Inflation must come before initViews, because initViews looks up every child
        // inside rootView.
        rootView = LayoutInflater.from(context).inflate(
            R.layout.meetingsdk_speech_float_view,
            null,
            false
        )
        initViews()
        return rootView
    }


    private fun initViews() {
        rootView?.apply {
            ivAudio = findViewById(R.id.iv_audio)
            ivState = findViewById(R.id.iv_state)
            recordView = findViewById(R.id.rl_record)
            recordView?.setOnClickListener {
                LogUtil.d(TAG,"SpeechFloatContentView recordView onClick | isRecord=$isRecord")
                if (isRecord) {
                    SpeechFloatWinController.getInstance().clickPauseRecord()
                } else {
                    SpeechFloatWinController.getInstance().clickStartRecord()
                }
            }
            tvDesc = findViewById(R.id.tv_desc)

            endView = findViewById(R.id.rl_end)

            // 结束按钮
            endView?.setOnClickListener {
                LogUtil.d(TAG,"SpeechFloatContentView endView onClick")
                SpeechFloatWinController.getInstance().clickEnd()
            }
        }
    }

    private fun updateDescText(text: String) {
        tvDesc?.text = text
    }

    /**
     * While recording, the icon shows the pause drawable, which matches the action a record click
     * then takes (clickPauseRecord).
     */
    private fun updateRecordingState(isRecording: Boolean) {
        if (isRecording) {
            ivState?.setBackgroundResource(R.drawable.meetingsdk_speech_float_audio_pause)
        } else {
            ivState?.setBackgroundResource(R.drawable.meetingsdk_speech_float_audio_start)
        }
    }

    /**
     * 更新悬浮窗状态 来自view外
     * @param isRecording Boolean 是否正在录制
     * @param timeText String 时间字符串
     */
    fun updateFloatState(isRecording: Boolean, timeText: String = "") {
        // If onCreateView has not run yet, the view fields are still null and these updates do
        // nothing, but isRecord is still set.
        mainHandler.post {
            try {
                isRecord = isRecording
                updateRecordingState(isRecording)
                if (isRecording) {
                    updateDescText(timeText)
                } else {
                    // Prefers the context stored by onCreateView and falls back to AppUtil when
                    // none was stored.
                    updateDescText(
                        context?.getString(R.string.meetingsdk_speech_paused)
                            ?: AppUtil.getString(R.string.meetingsdk_speech_paused))
                }
            } catch (e: Exception) {
            }

        }

    }

    companion object {
        const val TAG = "SpeechFloatContentView"
    }
}
