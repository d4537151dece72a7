package com.cydelix.barrage.emoji

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.random.Random

/**
 * The layer of the live room where sent and received emojis float up: each emoji rises from the
 * bottom along a curve and fades out, then is removed.
 */
class EmojiLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val emojiType = EmojiType()
    private var emojiTypeReady = false

    /** Floats the emoji of [key]; the user's own ones start from the right, others' from the middle. */
    fun addHeart(key: String?, isSelf: Boolean) {
        if (key == null) return
        if (!emojiTypeReady) {
            emojiType.init(context)
            emojiTypeReady = true
        }
        val drawable = emojiType.getEmojiByKey(key)?.constantState?.newDrawable() ?: return
        val size = (resources.displayMetrics.density * 32).toInt()
        val view = ImageView(context)
        view.setImageDrawable(drawable)
        addView(view, LayoutParams(size, size))
        val w = (width - size).coerceAtLeast(0).toFloat()
        val h = (height - size).coerceAtLeast(0).toFloat()
        val start = PointF(if (isSelf) w else w / 2, h)
        val end = PointF(Random.nextFloat() * w, 0f)
        val middle = PointF(Random.nextFloat() * w, h / 2)
        ValueAnimator.ofObject(SecondOrderBezierEvaluator(middle), start, end).apply {
            duration = 3000
            addUpdateListener {
                val p = it.animatedValue as PointF
                view.x = p.x
                view.y = p.y
                view.alpha = 1 - it.animatedFraction
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(view)
                }
            })
            start()
        }
    }
}
