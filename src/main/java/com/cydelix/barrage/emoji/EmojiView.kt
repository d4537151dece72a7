/*
 * Plays a fixed chain of animations in a square view. First a user badge pops up: the avatar
 * cropped to a circle, or a colored circle with the name's first character when no usable avatar
 * exists. Short blue and yellow rays shrink around the badge, then the badge shrinks and the emoji
 * bitmap grows and shrinks in its place. Each animator's listener starts the next one. Every
 * update only stores a scale or ray length and invalidates; onDraw reads those fields and passes
 * its canvas to the draw helpers through mCanvas. The chain starts once, posted from init.
 */
package com.cydelix.barrage.emoji

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat

import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.tangmeeting.R_2

class EmojiView(context: Context, emoji: Bitmap,
                userName: String,//用户名
                image: Bitmap?//用户图像
) : View(context) {
    private val MAX_SCALE = 1f
    private val MIN_SCALE = 0.2f

    private var mScale = MIN_SCALE
        set(value) {
            field = value
        }

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Half the view's side in pixels (27dp). onMeasure makes the view 2 × center square, so
     * (center, center) is its middle, and badge and emoji sizes are center × scale.
     */
    private val center: Float by lazy {
        DisplayHelper.dp2px(context, 27).toFloat()
    }

    private val white: Int by lazy {
        ContextCompat.getColor(context, R_2.color.gnet_white)
    }

    private val userRect = Rect()

    private val mMatrix = Matrix()

    private val blue = ContextCompat.getColor(context, R_2.color.gnet_sky_blue)
    private val yellow = ContextCompat.getColor(context, R_2.color.gnet_paint_yellow)

    /**
     * Chooses the emoji over the user badge in onDraw; it is set true when scaleAnimator4 starts
     * and never cleared.
     */
    private var isShowEmoji = false

    private var emoji: Bitmap? = emoji

    private var userName: String = userName

    /**
     * Replaced in init by a circular crop when an image is given; recycled and nulled on detach,
     * after which drawUser falls back to the name.
     */
    private var avatar: Bitmap? = image


    init {
        if (image != null) {
            val pant = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            }
            // The circle is drawn first, so SRC_IN keeps the image's pixels only inside it, giving
            // a round avatar; radius and center come from the width alone, so the mask fits a
            // square image.
            val output = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val radius: Float = image.width / 2F
            //将Bitmap做成一个圆
            canvas.drawCircle(radius, radius, radius, Paint().apply {})

            //图形中相交的圆的部分交给上层
            canvas.drawBitmap(image, 0f, 0f, pant)
            avatar = output
        }
        setWillNotDraw(false)
        // Posting defers the start until construction has finished, by which point scaleAnimator1
        // and the animators it chains to, declared below init, are initialized.
        post {
            scaleAnimator1.start()
        }

    }


    private fun drawAvatar(scale: Float) {
        avatar?.run {
            if (this.isRecycled) return
            if (scale <= 0) return
            // The bitmap is scaled so its width becomes center × scale: with center 54px and scale
            // 0.5, sl is 27px and the matrix factor is 27 / bitmap width. A new scaled bitmap is
            // made on every frame and recycled right after drawing.
            val sl = center * scale

            val sl1 = sl / this.width
            mMatrix.setScale(sl1, sl1)

            val dstbmp = Bitmap.createBitmap(this, 0, 0, this.width, this.height,
                    mMatrix, false)

            // Centers the scaled bitmap: in a 108px view with sl 27, it is drawn at (40.5, 40.5).
            val nw = (this@EmojiView.width - sl) / 2
            val nh = (this@EmojiView.height - sl) / 2
            mCanvas?.drawBitmap(dstbmp, nw, nh, null)


            dstbmp.recycle()

        }
    }

    /**
     * Same per-frame scaling, centering and recycling as drawAvatar, applied to the emoji bitmap.
     */
    private fun drawEmoji(scale: Float) {
        emoji?.run {
            //不绘制
            if (this.isRecycled) return
            if (scale <= 0) return

            val sl = center * scale

            val sl1 = sl / this.width
            mMatrix.setScale(sl1, sl1)

            val dstbmp = Bitmap.createBitmap(this, 0, 0, this.width, this.height,
                    mMatrix, false)

            val nw = (this@EmojiView.width - sl) / 2
            val nh = (this@EmojiView.height - sl) / 2
            mCanvas?.drawBitmap(dstbmp, nw, nh, null)


            dstbmp.recycle()
        }

    }

    /**
     * Draws the rays as 2dp-wide bars of length n starting 2dp below the top edge, rotating the
     * canvas 36° about the view's middle between bars; save/restore keeps that rotation off the
     * badge drawn afterwards. An n of 0, the ray animator's end value, draws nothing.
     */
    private fun drawSunLine(n: Int) {
        if (n == 0) return

        mPaint.style = Paint.Style.FILL
        mCanvas?.save()
        //画11条线
        for (i in 0..10) {


            // Even bars are blue, odd ones yellow.
            mPaint.color = if (i % 2 == 0) blue else yellow
            val left = (width - DensityUtils.dp2px(context, 2f)) / 2
            val right = left + DensityUtils.dp2px(context, 2f)
            val top = DensityUtils.dp2px(context, 2f)
            val bottom = top + n
            val rect = Rect(left, top, right, bottom)

            mCanvas?.drawRect(rect, mPaint)
            mCanvas?.rotate(36f, center, center)

        }
        mCanvas?.restore()
    }


    /**
     * Ray length in pixels, set by sunLineAnimator; 0 before it starts and again at its end.
     */
    private var mLineLength: Int = 0

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCanvas = null
        if (avatar?.isRecycled == false) {
            Log.d("------>", "recycle avatar")
            avatar?.recycle()
            avatar = null
        }
    }

    /**
     * Holds the canvas of the current onDraw so the helpers can draw on it; it is valid only
     * during that call and is nulled on detach.
     */
    private var mCanvas: Canvas? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mCanvas = canvas

        // Rays are drawn first so the badge or emoji covers their inner ends.
        drawSunLine(mLineLength)

        if (isShowEmoji) {
            drawEmoji(mScale)
        } else {
            drawUser(mScale)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ignores the measure specs: the view is always 2 × center pixels square.
        val size = (center * 2).toInt()
        setMeasuredDimension(size, size)
    }


    private fun drawUser(scale: Float) {

        if (scale <= 0) return

        // A null avatar also fails this test, so it falls back to the name.
        if (avatar?.isRecycled == false) {
            drawAvatar(scale)
        } else {
            drawUserName(scale)
        }

    }


    /**
     * Draws a circle of radius center / 2 × scale in a color derived from the name, then the
     * name's first character in white; userName must be non-empty, since substring(0, 1) throws on
     * an empty string.
     */
    private fun drawUserName(scale: Float) {

        if (scale <= 0) return

        val nm = userName
        //画圆
        mPaint.apply {
            color = UserAvatarHelper.getNameAvatarColor(nm)
            style = Paint.Style.FILL
            val r = (center / 2) * scale
            mCanvas?.drawCircle(center, center, r, this)
        }

        //画名字
        mPaint.apply {
            // Text size follows the scale: 16sp at scale 1, 3.2sp at 0.2.
            val sp2px = DensityUtils.sp2px(context, 16 * scale)
            textSize = sp2px.toFloat()
        }
        nm.substring(0, 1).apply {
            mPaint.getTextBounds(this, 0, 1, userRect)
            val w = userRect.width()
            val h = userRect.height()
            val x = (width - w) / 2f
            // getTextBounds gives the glyph box; adding h to the box's centered top gives a
            // baseline that roughly centers the glyph vertically, and both coordinates are then
            // nudged 1dp left and up.
            val y = (height - h) / 2f + h
            mPaint.color = white
            mCanvas?.drawText(this, x - DensityUtils.dp2px(context, 1f), y - DensityUtils.dp2px(context, 1f), mPaint)
        }


    }


    /**
     * 第一部分动画  头像弹出
     */
    private val scaleAnimator1 = ValueAnimator.ofFloat(MIN_SCALE, 0.7f)
            .apply {

                duration = 500
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    val scale = it.animatedValue as Float
                    // Only values inside the animated range are applied.
                    if (scale in MIN_SCALE..0.7f) {
                        mScale = scale
                        postInvalidate()
                    }

                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    // The ray phase begins when the pop-up finishes.
                    override fun onAnimationEnd(animation: Animator) {
                        sunLineAnimator.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }

    /**
     * 第二部分动画  光线变短
     */
    private val sunLineAnimator = ValueAnimator.ofFloat(DensityUtils.dp2px(context, 14f).toFloat(), 0F)
            .apply {
                // Rays shrink from 14dp to 0 over 500ms while scaleAnimator2, started from
                // onAnimationStart, enlarges the badge from 0.7 to 1 during the first 200ms.
                duration = 500
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    val scale = it.animatedValue as Float
                    // Truncated to whole pixels for the bar rectangles.
                    mLineLength = scale.toInt()
                    postInvalidate()

                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // After the rays vanish, the full-size badge is held for one second before
                        // it shrinks.
                        postDelayed({
                            scaleAnimator3.start()
                        }, 1000)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        scaleAnimator2.start()
                    }
                })
            }

    /**
     * 第三部分动画  头像放大
     */
    private val scaleAnimator2 = ValueAnimator.ofFloat(0.7f, MAX_SCALE)
            .apply {
                // No listener: the chain continues from sunLineAnimator's end, not from this
                // animator.
                duration = 200
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    val scale = it.animatedValue as Float

                    if (scale in 0.7f..MAX_SCALE) {
                        mScale = scale
                        postInvalidate()
                    }

                }

            }

    /**
     * 第四部分动画  头像缩小
     */
    private val scaleAnimator3 = ValueAnimator.ofFloat(MAX_SCALE, MIN_SCALE)
            .apply {
                // Shrinks the badge back to 0.2; its end starts the emoji phase.
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val scale = it.animatedValue as Float
                    mScale = scale
                    postInvalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        scaleAnimator4.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })

            }


    /**
     * 第五部分动画  放大到最大(显示emoji)
     */
    private val scaleAnimator4 = ValueAnimator.ofFloat(MIN_SCALE, MAX_SCALE)
            .apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val scale = it.animatedValue as Float
                    mScale = scale
                    postInvalidate()

                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        scaleAnimator5.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        // Switching at the start means the emoji, not the badge, is drawn as the
                        // scale grows from 0.2.
                        isShowEmoji = true
                    }
                })


            }

    /**
     * 第六部分动画  emoji缩小到最小
     */
    private val scaleAnimator5 = ValueAnimator.ofFloat( MAX_SCALE,MIN_SCALE)
            .apply {
                // Last step: the emoji shrinks over 2s and stays drawn at 0.2, since nothing
                // follows.
                duration = 2000
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val scale = it.animatedValue as Float
                    mScale = scale
                    postInvalidate()

                }
            }


}
