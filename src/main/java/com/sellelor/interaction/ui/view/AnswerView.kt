/*
 * Draws a fixed-size badge that marks an answer as right or wrong: a colored ring with a filled
 * disc inside, and the matching label in white, tilted by ten degrees. setStatus picks the color
 * and text and schedules a redraw. In right-to-left layouts onDraw mirrors the whole badge but
 * flips the label back, so the text still reads normally.
 */
package com.sellelor.interaction.ui.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.sellelor.interaction.R
import com.sellelor.interaction.util.dp2px

class AnswerView : View {

  /**
   * False until setStatus is called, so a new view draws the wrong-answer style.
   */
  private var right = false

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

  constructor(context: Context) : super(context) {
    initRtlSupport()
  }

  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    initRtlSupport()
  }

  fun setStatus(right: Boolean) {
    this.right = right
    // postInvalidate lets setStatus be called from any thread.
    postInvalidate()
  }

  private fun getCurrentColor(): Int {
    return if (right) {
      ContextCompat.getColor(context, R.color.answer_right_green)
    } else {
      ContextCompat.getColor(context, R.color.error_red)
    }
  }

  private fun getText(): String {
    return if (right) {
      context.getString(R.string.right)
    } else {
      context.getString(R.string.wrong)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // The size is fixed at 49 × 60 dp, whatever the parent asks for.
    setMeasuredDimension(dp2px(context, 49), dp2px(context, 60))
  }

  /**
   * 初始化RTL支持
   */
  private fun initRtlSupport() {
    // 允许执行onDraw绘制
    setWillNotDraw(false)
    // 使用软件绘制层
    setLayerType(LAYER_TYPE_SOFTWARE, null)
    // 启用自动布局方向
    setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE)
  }

  /**
   * 检测当前布局是否为RTL
   */
  private val isRtlLayout: Boolean
    get() = layoutDirection == View.LAYOUT_DIRECTION_RTL


  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val isRtl = this.isRtlLayout

    // The mirror is about the view center, so in a 49 dp wide view the circle center moves from 30
    // dp to 19 dp.
    if (isRtl) {
      // 在RTL模式下翻转画布
      canvas.save()
      canvas.scale(
        -1f,
        1f,
        width / 2f,
        height / 2f
      ) // 从中心翻转
    }

    paint.color = getCurrentColor()
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = 2f
    // The outer ring has a 30 dp radius around (30 dp, 30 dp), and the filled disc uses 25 dp,
    // which leaves a gap between them.
    val radius = dp2px(context, 30).toFloat()
    canvas.drawCircle(radius, radius, radius, paint)

    paint.style = Paint.Style.FILL
    canvas.drawCircle(radius, radius, dp2px(context, 25).toFloat(), paint)

    canvas.save()
    canvas.rotate(-10f, width / 2f, height / 2f)

    paint.textSize = dp2px(context, 16).toFloat()
    paint.color = ContextCompat.getColor(context, R.color.gnet_white);
    paint.textAlign = Paint.Align.LEFT

    val text = getText()
    val x = dp2px(context, 14).toFloat()
    val y = dp2px(context, 35).toFloat()

    // This second flip around the text's horizontal center undoes the canvas mirror for the label
    // only.
    if (isRtl) {
      // 在RTL模式下翻转文本位置
      canvas.scale(
        -1f,
        1f,
        x + paint.measureText(text) / 2,
        y
      ) // 从文本中心翻转
    }

    canvas.drawText(text, x, y, paint)

    // This pops the rotation save first; the RTL mirror save, if there is one, is popped next, in
    // reverse order.
    canvas.restore()

    if (isRtl) {
      canvas.restore() // 恢复画布状态
    }
  }

  override fun onRtlPropertiesChanged(layoutDirection: Int) {
    super.onRtlPropertiesChanged(layoutDirection)
    // 当RTL属性改变时，强制重绘视图
    invalidate()
  }
}
