/*
 * A status bar view that shows a live label. When ConfigService enables recording status and a
 * recording is active, it also shows a recording tip with a dot. It reports anchor points below
 * the live and recording labels and hands the dot to BaseStatusView. Child views are found lazily,
 * after the two-argument constructor has inflated the layout.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2

class LiveStatusView : BaseStatusView {

    constructor(context: Context) : super(context)
    /**
     * Property initializers run before this body, so the lazy delegates exist here, and their
     * first lookup happens after inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R_2.layout.gnet_layout_meeting_bar_speak, this)
        recordLayout.setOnClickListener { liveStatusClick?.invoke() }
        recordDot.setBackgroundResource(R_2.drawable.gnet_dot_new_message_no_border)
    }

    private val liveText by lazy { findViewById<TextView>(R_2.id.live_text) }
    private val recordTipTxt by lazy { findViewById<TextView>(R_2.id.record_tip_txt) }
    private val recordLayout by lazy { findViewById<View>(R_2.id.record_layout) }
    private val recordDot by lazy { findViewById<AppCompatImageView>(R_2.id.record_dot) }

    private var liveStatusClick: (() -> Unit)? = null
    fun setLiveStatusClick(click: () -> Unit) {
        liveStatusClick = click
    }

    override fun getLivePosition(): Point? {
        if (liveText == null) {
            return null
        }
        // Anchors at the label's horizontal centre and this view's bottom edge. For example, x 40
        // with measured width 61 gives 40 + 30 = 70, because the halving is integer division.
        return Point((liveText.x + liveText.measuredWidth / 2).toInt(), bottom)
    }

    override fun getRecPosition(): Point? {
        if (recordTipTxt == null) {
            return null
        }
        return Point((recordTipTxt.x + recordTipTxt.measuredWidth / 2).toInt(), bottom)
    }

    override fun getRecordDot(): View {
        return recordDot
    }

    /**
     * liveMode 1 selects the testing label and any other value selects the normal live label. The
     * label is always shown. The tip and dot appear only when both the config flag and isRecording
     * are true.
     */
    fun update(liveMode: Int, isRecording: Boolean) {
        // 1 表示测试直播模式
        val resId = if (liveMode == 1)
            R_2.string.gnet_live_mode_testing
        else
            R_2.string.live_upper_case
        liveText.text = context.getString(resId)
        liveText.show()
        if (ConfigService.isShowRecordingStatus && isRecording) {
            recordTipTxt.show()
            recordDot.show()
        } else {
            recordTipTxt.hide()
            recordDot.hide()
        }

    }
}
