/*
 * Shows a microphone state through a FrameLayout that inflates its own layout and exposes three
 * child views, one each for muted, open and speaking. It also holds a green fill paint, a nullable
 * animator with an animating flag, and a duration of 1000 ms.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.MeetingSdkResources

class AudioIndicatorView constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {
    val micMutedView: View
    val micOpenView: View
    val micSpeakingView: ImageView
    val durationMs = 1000
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1FBB7D")
    }
    var animator: ValueAnimator? = null
    var animating: Boolean = false

    init {
        val backgroundRect = RectF()
        Dp2Px.convert(context, 4f)
        Dp2Px.convert(context, 32f)
        Dp2Px.convert(context, 4f)
        inflate(context, MeetingSdkResources.layout.audio_indicator_view, this)
        // FrameLayout skips onDraw by default, and clearing this flag lets the view draw its own
        // content.
        setWillNotDraw(false)
        // These lookups must come after inflate, because the child ids exist only once the layout
        // has been added to this view.
        micMutedView = findViewById(MeetingSdkResources.id.mic_muted)
        micOpenView = findViewById(MeetingSdkResources.id.mic_open)
        micSpeakingView = findViewById(MeetingSdkResources.id.mic_speaking)

    }

}
