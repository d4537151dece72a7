/*
 * Draws a circular countdown: a thin background circle, a gradient arc whose length is progress
 * over max starting from the top, a title line and the remaining whole seconds. start runs a
 * platform CountDownTimer that every 10 ms turns the remaining time into progress and text and
 * then redraws. On finish the timer fills the ring, shows 0 and calls the finish listener. stop
 * cancels the timer and sets the same full-ring, zero state, and it also runs when the view
 * detaches. The text color is read again through the skin library whenever the skin is applied.
 */
package com.sellelor.interaction.ui.view

import skin.support.content.res.SkinCompatResources

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View

import com.sellelor.interaction.R

import kotlin.jvm.JvmOverloads
import kotlin.math.min

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import skin.support.widget.SkinCompatSupportable

@SuppressLint("CustomViewStyleable")
class CountDownTimerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), SkinCompatSupportable {
  private val mPaint = Paint()
  /**
   * Inset in pixels of the arc bounds and the background circle from the view edges.
   */
  private val offSet = 20
  /**
   * Set in onMeasure and read by onDraw for every coordinate.
   */
  private var viewWidth = 0
  private var viewHeight = 0

  /**
   * 已扫过的弧度
   */
  private var mSweepAngle = 180f

  /**
   * 开始角度。即：进度条起始位置
   */
  private var mStartAngle = -90f

  /**
   * 最大进度
   */
  private var max = 360f

  /**
   * 当前进度
   */
  private var progress = 360f

  /**
   * Countdown length in seconds, used both for the timer duration and to scale progress.
   */
  private var maxTime = 30
  private val mCirclePaint: Paint
  private val mTextPaint: Paint
  private var time = "0"
  private var title = "倒计时(S)"
  private var timeFontSize = 20f
  private var titleFontSize = 20f
  private var progressWidth = 10f
  /**
   * Kept as a resource ID rather than a resolved color, so applySkin can resolve it again under
   * the current skin.
   */
  private val textColorResId: Int
  private val bgColor: Int
  private val startColor: Int
  private val endColor: Int
  private var countDownTimer:CountDownTimer?=null

  init {
    // The attribute values replace the field initializers above. Without attributes, progress
    // starts at 0 with max 100, so the arc is empty until a timer runs.
    val array =
      context.obtainStyledAttributes(attrs, R.styleable.GnetInteractionCountDownTimer)
    // 当前进度
    progress =
      array.getFloat(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progress, 0.0f)
    max = array.getFloat(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_max, 100.0f)
    time =
      array.getString(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_time) ?: "0"
    title = array.getString(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_title)
      ?: "倒计时(S)"

    timeFontSize = array.getDimension(
      R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressTimeSize,
      10f
    )
    titleFontSize = array.getDimension(
      R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressTitleSize,
      10f
    )

    // 进度条宽度
    progressWidth = array.getDimension(
      R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressWidth,
      10f
    )

    // 文字颜色资源ID
    textColorResId = array.getResourceId(
      R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressTextColor,
      R.color.gnet_skin_blackColor
    )

    // 进度条背景颜色
    bgColor = array.getColor(
      R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressBgColor,
      context.resources.getColor(R.color.it_color_bg)
    )

    // 进度开始颜色
    startColor = array.getColor(
      R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressStartColor,
      context.resources.getColor(R.color.it_color_start)
    )

    // 进度中间颜色
    endColor = array.getColor(
      R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressCenterColor,
      context.resources.getColor(R.color.it_color_center)
    )

    array.recycle()
    mPaint.isAntiAlias = true
    mCirclePaint = Paint()
    mCirclePaint.isAntiAlias = true
    mTextPaint = Paint()
    mTextPaint.isAntiAlias = true
    applySkin()
  }

  /**
   * EXACTLY takes the spec size, AT_MOST caps the default, and any other mode keeps the default.
   * With default 200, AT_MOST 150 gives 150 and AT_MOST 300 gives 200.
   */
  private fun measureDimension(defaultSize: Int, measureSpec: Int): Int {
    var result = defaultSize
    val specMode = MeasureSpec.getMode(measureSpec)
    val specSize = MeasureSpec.getSize(measureSpec)
    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize
    } else if (specMode == MeasureSpec.AT_MOST) {
      result = min(defaultSize, specSize)
    }
    return result
  }

  override fun applySkin() {
    mTextPaint.color = SkinCompatResources.getColor(context, textColorResId)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stop()
  }
  @SuppressLint("DrawAllocation")
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    //当前进度转为扫过的弧度
    mSweepAngle = 360 * (progress / max)
    // Example of the sweep computed above: progress 25 of max 100 gives 90 degrees, starting at
    // -90 degrees, which is twelve o'clock.
    mPaint.style = Paint.Style.STROKE
    //设置圆弧两端样式为圆形
    mPaint.strokeCap = Paint.Cap.ROUND
    mPaint.strokeWidth = progressWidth
    val gradientColors = intArrayOf(
      startColor, endColor
    )
    mCirclePaint.color = bgColor
    mCirclePaint.style = Paint.Style.STROKE
    mCirclePaint.strokeWidth = progressWidth * 0.5f

    //确定外切圆矩形边界
    val rectF = RectF(
      offSet.toFloat(), offSet.toFloat(),
      (viewWidth - offSet).toFloat(), (viewHeight - offSet).toFloat()
    )
    //着色器
    val mShader = LinearGradient(
      (viewWidth / 2).toFloat(), offSet.toFloat() - progressWidth / 2, (viewWidth / 2).toFloat(),
      (viewHeight - progressWidth / 2).toFloat(), gradientColors, null, Shader.TileMode.REPEAT
    )
    // The arc bounds span offSet to size minus offSet, which is 20 to 180 px at the default 200 px
    // size, and the gradient runs top to bottom along the center line. The background circle's
    // radius comes from the width only, so it matches the arc when width equals height.
    mPaint.shader = mShader
    //进度盘背景
    canvas.drawCircle(
      (viewWidth / 2).toFloat(),
      (viewHeight / 2).toFloat(),
      (viewWidth / 2 - offSet).toFloat(),
      mCirclePaint
    )
    //进度盘
    canvas.drawArc(rectF, mStartAngle, mSweepAngle, false, mPaint)

    //绘制文字 - 倒计时标题
    mTextPaint.textSize = titleFontSize
    // Both text lines are centered horizontally by subtracting their measured width. The title
    // baseline sits at 75% of the height and the time at 55%.
    val textLength = mTextPaint.measureText(title)
    canvas.drawText(
      title,
      ((viewWidth - textLength) / 2),
      viewHeight * 0.75f,
      mTextPaint
    )
    //绘制文字 - 倒计时
    mTextPaint.textSize = timeFontSize
    val timeTextLength = mTextPaint.measureText(time)
    canvas.drawText(
      time,
      ((viewWidth - timeTextLength) / 2),
      viewHeight * 0.55f,
      mTextPaint
    )
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val defaultSize = 200
    viewWidth = measureDimension(defaultSize, widthMeasureSpec)
    viewHeight = measureDimension(defaultSize, heightMeasureSpec)

    setMeasuredDimension(viewWidth, viewHeight)
  }

  /**
   * Returns this for chaining, and it only takes effect for timers created by a later start call.
   */
  fun setTimeDuation(timeDuation: Int): CountDownTimerView {
    maxTime = timeDuation
    return this
  }

  private var finishListener:(()->Unit)?=null
  fun setTimeFinishListener(listener: () -> Unit){
    finishListener = listener
  }

  /**
   * 开启倒计时
   */
  fun start(passedTime:Long){
    // Cancelling first keeps only one timer driving the view.
    stop();
    // passedTime is in milliseconds: with maxTime 30 and passedTime 12000, the timer runs 18000 ms
    // and ticks every 10 ms.
    countDownTimer = object :CountDownTimer(maxTime*1000L-passedTime,10L) {
      override fun onFinish() {
        progress = max
        time = "0"
        invalidate()
        // The listener runs 50 ms later on the main thread, after the final redraw has been
        // requested.
        MainScope().launch {
          delay(50)
          finishListener?.invoke()
        }
      }

      override fun onTick(millisUntilFinished: Long) {
        // Example with maxTime 30 and max 100: 18500 ms left gives 18.5 s, progress 61.67 and text
        // 19, so the arc shrinks as time runs out.
        var currentTime = millisUntilFinished/1000f
        progress = currentTime/maxTime * max
        time = Math.round(currentTime).toString();
        invalidate()
      }

    }.start()
  }

  fun stop(){
    countDownTimer?.let {
      it.cancel()
    }
    // After stopping, the ring is drawn full and the text reads 0, the same state that onFinish
    // leaves.
    progress = max
    time = "0"
    invalidate()
  }

}
