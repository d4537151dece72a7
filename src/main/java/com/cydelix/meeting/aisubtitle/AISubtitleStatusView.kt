/*
 * A meeting-bar status widget. Its two-argument constructor inflates its layout into this
 * ConstraintLayout. Callers then register click callbacks and push audio listen-type and timbre
 * values, which it maps to icons and text. show and hide toggle the visibility of the whole
 * widget.
 */
package com.cydelix.meeting.aisubtitle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydelix.service.AISubtitleService.Companion.AISubtitleAudioListenType
import com.cydelix.service.AISubtitleService.Companion.AISubtitleAudioTimbre
import com.cydelix.tangmeeting.R

class AISubtitleStatusView : ConstraintLayout {

    constructor(context: Context) : super(context)

    /**
     * Only this constructor inflates the layout, and every findViewById in the methods below looks
     * up children of that layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.gnet_layout_meeting_bar_aisubtitle, this)
    }

    private var aiSubtitleStatusClick: (() -> Unit)? = null

    /**
     * The click listener reads the stored field when the click happens, so calling this again
     * simply replaces the callback.
     */
    fun setAISubtitleStatusClick(click: () -> Unit) {
        aiSubtitleStatusClick = click
        findViewById<View>(R.id.gnet_aisubtitle_status_layout).setOnClickListener {
            aiSubtitleStatusClick?.invoke()
        }
    }

    private var aiSubtitleAudioClick: (() -> Unit)? = null

    /**
     * Works the same way as the status click above, but is attached to the audio icon view.
     */
    fun setAISubtitleAudioClick(click: () -> Unit) {
        aiSubtitleAudioClick = click
        findViewById<View>(R.id.gnet_aisubtitle_status_audio).setOnClickListener {
            aiSubtitleAudioClick?.invoke()
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * GONE, unlike INVISIBLE, also frees the widget's space in the parent layout.
     */
    fun hide() {
        visibility = View.GONE
    }

    /**
     * ONLY_ORI shows the off icon, while DUAL and ONLY_AI both show the on icon, so the icon alone
     * cannot tell those two apart.
     */
    fun setShowAudioImage(type: AISubtitleAudioListenType) {
        findViewById<ImageView>(R.id.gnet_aisubtitle_status_audio).setImageResource(
            when (type) {
                AISubtitleAudioListenType.ONLY_ORI -> R.drawable.gnet_aisubtitle_audio_off
                AISubtitleAudioListenType.DUAL -> R.drawable.gnet_aisubtitle_audio_on
                AISubtitleAudioListenType.ONLY_AI -> R.drawable.gnet_aisubtitle_audio_on
            })
    }

    @SuppressLint("SetTextI18n")
    fun setShowAudioText(type: AISubtitleAudioListenType) {
        findViewById<TextView>(R.id.gnet_aisubtitle_status_txt).text = when (type) {
            AISubtitleAudioListenType.DUAL -> resources.getString(R.string.gnet_aisubtitle_audio_type_dual)
            AISubtitleAudioListenType.ONLY_AI -> resources.getString(R.string.gnet_aisubtitle_audio_type_only_ai)
            AISubtitleAudioListenType.ONLY_ORI -> resources.getString(R.string.gnet_aisubtitle_audio_type_only_ori)
        }
    }

    /**
     * MALE picks the boy drawable and FEMALE the girl drawable; the when covers both values.
     */
    fun setShowImage(type: AISubtitleAudioTimbre) {
        findViewById<ImageView>(R.id.gnet_aisubtitle_status_timbre).setImageResource(when (type) {
            AISubtitleAudioTimbre.MALE -> R.drawable.gnet_aisubtitle_audio_boy
            AISubtitleAudioTimbre.FEMALE -> R.drawable.gnet_aisubtitle_audio_girl
        })
    }
}
