/*
 * Shows a meeting countdown clock that can switch to a numeric card badge. startCountDown sets up
 * and starts the clock view, updateMeetingCard swaps between the clock icon and the badge, and
 * release stops the clock. isCountDownStart is the shared flag that lets release stop the clock
 * only after a start.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.skin.SkinManager
import com.cydelix.tangmeeting.R_2

class MeetingCountDownView : ConstraintLayout {

    var isCountDownStart = false

    constructor(context: Context) : super(context)

    /**
     * Only this constructor inflates the layout and colours the clock text from the current skin.
     * After the one-argument constructor the lookups below find nothing, and every safe call does
     * nothing.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R_2.layout.gnet_layout_count_down, this)
        if (SkinManager.isDark()) {
            findViewById<TextView>(R_2.id.count_down_time)?.setTextColor(resources.getColor(R_2.color.gnet_fontWhite))
        } else {
            findViewById<TextView>(R_2.id.count_down_time)?.setTextColor(resources.getColor(R_2.color.gnet_fontBlack))
        }
    }

    fun release() {
        if (isCountDownStart) {
            findViewById<ClockView>(R_2.id.count_down_time)?.stop()
            isCountDownStart = false
        }
    }

    /**
     * freeConfCountdownMin is turned into seconds for the notice threshold, so the default 10
     * gives 600.
     */
    fun startCountDown(countDownTimeMill: Long, freeConfCountdownMin: Int = 10, callBack: ClockView.ClockListener) {

        findViewById<View>(R_2.id.count_down_text_dot)?.visibility = GONE
        findViewById<View>(R_2.id.count_down_dot_card)?.visibility = GONE
        findViewById<View>(R_2.id.count_down_img_time)?.visibility = VISIBLE
        findViewById<ClockView>(R_2.id.count_down_time)?.apply {
            setDistanceTime(countDownTimeMill)
            setNoticeTimeTime(freeConfCountdownMin * 60L)
            setClockListener(callBack)
        }?.start()

        isCountDownStart = true
    }

    fun updateMeetingCard(cardNumber: Int) {
        // A positive count shows the badge and hides the clock icon. Zero or a negative count
        // restores the icon layout that startCountDown sets.
        if (cardNumber > 0) {
            findViewById<View>(R_2.id.count_down_text_dot)?.visibility = VISIBLE
            findViewById<TextView>(R_2.id.count_down_text_dot)?.text = cardNumber.toString()
            findViewById<View>(R_2.id.count_down_dot_card)?.visibility = VISIBLE
            findViewById<View>(R_2.id.count_down_img_time)?.visibility = GONE

        } else {
            findViewById<View>(R_2.id.count_down_text_dot)?.visibility = GONE
            findViewById<TextView>(R_2.id.count_down_text_dot)?.text = cardNumber.toString()
            findViewById<View>(R_2.id.count_down_dot_card)?.visibility = GONE
            findViewById<View>(R_2.id.count_down_img_time)?.visibility = VISIBLE
        }

    }
}
