/*
 * A TextView that acts as a verification-code button with a countdown. A click in DEFAULT or
 * FINISHED state asks the caller's listener whether to start. If allowed, a CountDownTimer shows
 * the remaining seconds and the view stays disabled in COUNTING. On finish the text asks to fetch
 * again. A bound EditText keeps the view enabled only while it has text, except during counting.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sellelor.common.baselib.R_2
import com.sellelor.common.baselib.extension.addTextChangedListener

class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    /**
     * Default 120000 ms; read only when the lazy timer is first created, so changes after the
     * first start have no effect.
     */
    var millsInFuture = 2 * 60 * 1000L

    private var state: STATE = STATE.DEFAULT

    init {
        gravity = Gravity.CENTER
        setBackgroundResource(R_2.drawable.bl_widget_hollow_action_button_bg)
        setTextColor(ContextCompat.getColorStateList(context, R_2.color.bl_bg_widget_hollow_action_button_text))
        setOnClickListener(::handleClick)
        setState(state)
    }

    private fun handleClick(view: View) {
        when (state) {
            STATE.DEFAULT, STATE.FINISHED -> {
                // 是否启动计时由调用者确定
                if (::listener.isInitialized && listener()) {
                    countDownTimer.start()
                    setState(STATE.COUNTING)
                }
            }
            else -> return
        }
    }

    private var editText: EditText? = null
    private lateinit var listener: () -> Boolean
    fun bindEditText(editText: EditText) {
        this.editText = editText
        editText.addTextChangedListener { text ->
            if (state != STATE.COUNTING) {
                // While COUNTING the text watcher does not touch isEnabled, so typing cannot
                // re-enable the button mid-countdown.
                isEnabled = text.isNotEmpty()
            }
        }
    }

    fun clearTimer() {
        if (countDownTimer != null) {
            // Cancelling does not call onFinish, so the state and the last shown seconds stay as
            // they were.
            countDownTimer.cancel()
        }
    }

    fun setClickListener(listener: () -> Boolean) {
        this.listener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    enum class STATE {
        DEFAULT, // 默认状态，"获取 xxx"
        COUNTING, // 计时状态, "<s>"
        FINISHED // 计时结束状态，"重新获取 xxx"
    }

    fun setState(state: STATE) {
        when (state) {
            STATE.DEFAULT -> {
                // DEFAULT changes only the text and leaves isEnabled alone.
                text = context.resources.getString(R_2.string.bl_fetch_verify_code)
            }
            STATE.FINISHED -> {
                text = context.resources.getString(R_2.string.bl_refetch_verify_code)
                isEnabled = editText?.text.toString().isNotEmpty()
            }
            STATE.COUNTING -> {
                isEnabled = false
            }
            else -> {
            }
        }
        this.state = state
    }

    /**
     * Starts the countdown directly, without asking the listener; ignored while COUNTING.
     */
    fun startCount() {
        if (state == STATE.DEFAULT || state == STATE.FINISHED) {
            countDownTimer.start()
            setState(STATE.COUNTING)
        }
    }

    private val countDownTimer by lazy {
        object : CountDownTimer(millsInFuture, 1000) {
            override fun onFinish() {
                setState(STATE.FINISHED)
            }

            override fun onTick(mills: Long) {
                // Integer division floors, e.g. 59500 ms remaining shows "59s".
                text = "${mills / 1000}s"
            }
        }
    }

}
