/*
 * Clips an image view to a rectangle whose four corners each have their own radius. The radii are
 * read once from the raw XML attributes in init. onMeasure rebuilds the clip path at the measured
 * size, and onDraw clips the canvas to that path before the image is drawn. A measure pass must
 * therefore come before drawing for the clip to match the view.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.norvavio.woa.lib.wui.R

class WRoundedCommonImageView : AppCompatImageView {
    private var topRightRadius = 0f // 右上角圆角半径

    private var bottomRightRadius = 0f // 右下角圆角半径

    private var topLeftRadius = 0f // 左上角圆角半径

    private var bottomLeftRadius = 0f // 左下角圆角半径

    private lateinit var mRoundedRectPath: Path

    private lateinit var mRectF: RectF

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Each radius is the attribute's integer value scaled by display density, so 8 at density
        // 3 gives 24px; corners that are not set stay 0.
        val scale = context.resources.displayMetrics.density
        mRoundedRectPath = Path()
        mRectF = RectF()
        // The Path and RectF are created before this return, so onMeasure and onDraw can use them
        // even when there are no attributes.
        if (attrs == null) {
            return
        }
        val attrsCount = attrs.attributeCount
        for (i in 0 until attrsCount) {
            // Attributes are matched by resource id, so only these four are read and any others
            // are ignored.
            when (attrs.getAttributeNameResource(i)) {
                R.attr.wui_top_right_radius -> {
                    topRightRadius = attrs.getAttributeIntValue(i, 0) * scale
                }

                R.attr.wui_top_left_radius -> {
                    topLeftRadius = attrs.getAttributeIntValue(i, 0) * scale
                }

                R.attr.wui_bottom_left_radius -> {
                    bottomLeftRadius = attrs.getAttributeIntValue(i, 0) * scale
                }

                R.attr.wui_bottom_right_radius -> {
                    bottomRightRadius = attrs.getAttributeIntValue(i, 0) * scale
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping before super.onDraw keeps every image pixel, corners included, inside the
        // rounded path.
        canvas.clipPath(mRoundedRectPath)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The indexed set is RectF.set(left, top, right, bottom), covering the full measured
        // bounds.
        mRectF[0f, 0f, measuredWidth.toFloat()] = measuredHeight.toFloat()
        // 清除上次测量时添加的圆角矩形
        mRoundedRectPath.reset()
        // 半径顺序: 左上、右上、右下、左下
        mRoundedRectPath.addRoundRect(
            mRectF,
            floatArrayOf(
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
            ),
            Path.Direction.CW
        )
    }
}
