/*
 * A text view that counts elapsed seconds upward and shows them as hh:mm:ss. startCountTime and
 * setLiveDuration set the starting value and show it at once. They then launch a main-thread
 * coroutine that adds one second per loop and redraws the text. cancelCount or detaching from the
 * window cancels that coroutine.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cydelix.tangmeeting.AppResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 计时
 */
class CountTimeTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private var job: Job? = null
    private var duration = 0L

    private fun initView() {
        setText(AppResources.string.gnet_start_time)
    }


    /**
     * With plus false the current value is shown without counting. Hours are not wrapped, so 3725
     * shows "01:02:05" and 90000 shows "25:00:00".
     */
    private fun updateDuration(plus: Boolean = true) {
        if (plus) duration++
        val second = duration % 60
        val hour = duration / 3600
        val min = (duration / 60) % 60

        val builder = StringBuffer()

        if (hour in 0..9) {
            builder.append(0)
        }
        builder.append("$hour:")

        if (min in 0..9) {
            builder.append(0)
        }
        builder.append("$min:")

        if (second in 0..9) {
            builder.append(0)
        }
        builder.append(second.toString())

        text = builder.toString()
    }

    fun cancelCount() {
        job?.cancel()
        job = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
    }

    /**
     * 更新直播时长
     */
    fun setLiveDuration(duration: Long, start: Boolean) {
        this.duration = duration
        updateDuration(false)

        // When start is false, a job already running is left alone and keeps counting up from the
        // new value.
        if (start) {
            job?.cancel()
            job = MainScope().launch {
                while (isActive) {
                    delay(1000)
                    updateDuration()
                }
            }
        }
    }

    /**
     * 通过开始时间
     */
    fun startCountTime(duration: Long = 0L) {
        // Cancelling first keeps a single counting loop; each call starts it in a new MainScope.
        job?.cancel()
        this.duration = duration
        updateDuration(false)

        job = MainScope().launch {
            while (isActive) {
                delay(1000)
                updateDuration()
            }
        }
    }


}
