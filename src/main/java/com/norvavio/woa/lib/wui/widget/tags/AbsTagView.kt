/*
 * Base class for small rounded tag labels. Each subclass supplies default text, text colour and
 * background colour resources, and this class draws a rounded ShapeDrawable behind the text.
 * Construction reads android:text and tv_fitAppFont, then readAttributes loads the corner radius
 * and fill colour and, when an attribute set exists, calls applyStyle. When fitAppFont is false,
 * applyStyle also scales the radius and text size, and scales padding and margins once. While the
 * view is attached it is registered with UiModeHelper, whose onViewBound callback runs
 * readAttributes again.
 */
package com.norvavio.woa.lib.wui.widget.tags

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils
import com.norvavio.woa.lib.wui.uimode.UiModeHelper
import density.DensityUtils2
import theme.ViewBoundListener

abstract class AbsTagView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
) : AppCompatTextView(context,attrs), ViewBoundListener {

    /**
     * 圆角的具体尺寸
     */
    private var cornerRadius = 0f

    /**
     * 填充的颜色
     */
    @ColorInt
    private var solidColor = -1

    /**
     * 是否适应App字体和图片大小
     */
    private var fitAppFont: Boolean = true

    /**
     * 内边距和外边距是否已缩放
     */
    private var spacingScaled = false

    /**
     * Re-applies the style at once; padding and margins are scaled only the first time fitAppFont
     * is false, guarded by spacingScaled.
     */
    fun setFitAppFont(fitAppFont: Boolean) {
        this.fitAppFont = fitAppFont
        applyStyle()
    }

    /**
     * 文本默认字号（sp）
     */
    open fun getDefaultTextSizeSp(): Float = 11f

    /**
     * Kotlin runs the field initialisers above before this block, but subclass state is not ready
     * yet, so the abstract getters must return constants.
     */
    init {
        init(context, attrs)
    }

    /**
     * 默认填充的背景色。
     * 如果在XML中有应用[R.styleable.AbsTagView_solidColor]属性，将会以属性配置的值为准。
     */
    @ColorRes
    abstract fun getDefaultBgColorRes(): Int

    /**
     * 文本颜色
     */
    @ColorRes
    abstract fun getDefaultTextColorRes(): Int

    /**
     * 文本内容
     */
    @StringRes
    abstract fun getDefaultStringRes(): Int

    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.AbsTagView
        )
        // Falls back to wui_tag_view_bg_corners and to the subclass's default background colour
        // when XML leaves these attributes unset.
        cornerRadius = a.getDimension(R.styleable.AbsTagView_cornerRadius, resources.getDimension(
            R.dimen.wui_tag_view_bg_corners))
        solidColor = a.getColor(R.styleable.AbsTagView_solidColor, resources.getColor(
            getDefaultBgColorRes()))
        a.recycle()
        // With a null attribute set this is skipped, both here and in onViewBound, which passes
        // the same attrs; then only setFitAppFont applies the background and text colour.
        if(attrs != null) {
            applyStyle()
        }
    }

    private fun applyStyle() {
        var radius = cornerRadius
        // The radius is rescaled on each call from the unscaled cornerRadius, so it never
        // compounds; padding and margins change in place, which is why the flag limits them to one
        // pass.
        if(!fitAppFont) {
            radius = KIMSdkDisplayUtils.toScaledSize(cornerRadius.toInt(), false).toFloat()
            KIMSdkDisplayUtils.setTextSizeScaledDefault(this, getDefaultTextSizeSp(), true)
            if(!spacingScaled) {
                KIMSdkDisplayUtils.adjustPaddingScaled(this)
                KIMSdkDisplayUtils.adjustMarginScaled(this)
                spacingScaled = true
            }
        }
        background = createBackground(solidColor, radius)
        UiModeHelper.setTextColorRes(this, getDefaultTextColorRes())
    }

    private fun createBackground(
        @ColorInt colorId: Int,
        @Dimension cornerRadius: Float,
    ): ShapeDrawable {
        // Eight values give the x and y radii of the four corners. With a null inset there is no
        // inner cutout, so the shape is a filled rounded rectangle.
        val outerRadii =
            floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        val innerRadii =
            floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        val roundRectShape = RoundRectShape(outerRadii, null, innerRadii)
        val shapeDrawable = ShapeDrawable(roundRectShape)
        // The padding is 5 dp horizontally and 1 dp vertically when following the app font, and
        // otherwise comes from the scaled helpers. A background with padding sets the view's
        // padding.
        val horizontalPadding = if(fitAppFont) {
            DensityUtils2.dpToPx(5f)
        } else {
            KIMSdkDisplayUtils.toScaledSizeDefault(5)
        }
        val verticalPadding = if(fitAppFont) {
            DensityUtils2.dpToPx(1f)
        } else {
            KIMSdkDisplayUtils.toScaledPixelsDefault(1)
        }
        shapeDrawable.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The value is the resolved colour int read in readAttributes, not a resource id.
        shapeDrawable.paint.color = colorId
        return shapeDrawable
    }

    /**
     * Reads fitAppFont before calling readAttributes, so any applyStyle call it makes sees the XML
     * value.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.AbsTagView
        )

        val text = a.getText(R.styleable.AbsTagView_android_text)
        fitAppFont = a.getBoolean(R.styleable.AbsTagView_tv_fitAppFont, true)

        a.recycle()

        readAttributes(attrs)

        // A missing or empty android:text falls back to the subclass's default string.
        val content = if(text.isNullOrEmpty()){
            context.resources.getString(getDefaultStringRes())
        }else{
            text
        }
        setText(content)

        // When fitAppFont is false, applyStyle has already set a scaled size, so the plain sp size
        // is set only here.
        if(fitAppFont) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, getDefaultTextSizeSp())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view is its own bound listener; onDetachedFromWindow pairs this with unbindView.
        UiModeHelper.addViewListener(this, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        UiModeHelper.unbindView(this)
    }

    /**
     * Reloads the radius and colour resources and, for inflated views, reapplies the background
     * and text colour.
     */
    override fun onViewBound(view: View) {
        readAttributes(attrs)
    }
}
