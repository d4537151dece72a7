/*
 * A speech-bubble tip: a text label with one arrow above or below it, inflated into this
 * LinearLayout and placed inside a ConstraintLayout. Callers take placement from one of the
 * provide*Param methods and set the text. They must call setTipGravity before updateArrowAnchor,
 * because the stored gravity decides which arrow is shown and shifted. Screen size and a 20dp side
 * margin are cached at construction, refreshed on configuration change, and tapping the tip hides
 * it.
 */
package com.cydelix.components

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Point
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.AppResources

class GNetArrowTip(context: Context?) : LinearLayout(context) {

    private var mTipTextView: TextView
    var type = 0

    /**
     * 按钮最上方的标签相对于父View的位置
     */
    private var tipGravity: Int = Gravity.TOP

    /**
     * mTopTipArrow与mBottomArrow只存在其中一个的情况
     */
    private var mTopTipArrow: View
    private var mBottomTipArrow: View
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * 20dp in pixels, taken off both sides, so widths are the screen size minus twice this.
     */
    private var margin = 0

    init {
        LayoutInflater.from(context).inflate(AppResources.layout.gnet_layout_arrow_tip, this)
        mTipTextView = findViewById(AppResources.id.gnet_arrow_tip_txt)
        mTopTipArrow = findViewById(AppResources.id.gnet_top_tip_arrow)
        mBottomTipArrow = findViewById(AppResources.id.gnet_tip_arrow)
        screenWidth = DisplayHelper.getScreenWidth(context)
        screenHeight = DisplayHelper.getScreenHeight(context)
        margin = DensityUtils.dp2px(context, 20f)
        // The tap only sets GONE and keeps the view attached, so setting it VISIBLE again shows it
        // with its current params.
        setOnClickListener { this.visibility = View.GONE }
    }

    /**
     * 由于此View横竖屏都会包含，所以当横竖屏转换的时候，需要重新更改LayoutParam。
     */
    public override fun onConfigurationChanged(newConfig: Configuration?) {
        screenWidth = DisplayHelper.getScreenWidth(context)
        screenHeight = DisplayHelper.getScreenHeight(context)
        // This cast needs the parent to be a ConstraintLayout; any other parent throws
        // ClassCastException.
        val params = layoutParams as ConstraintLayout.LayoutParams
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = screenWidth - margin * 2
            params.bottomMargin = DensityUtils.dp2px(context, 61f)
        } else {
            // In landscape the width comes from screenHeight, as in provideLayoutParam. Both
            // branches reset bottomMargin to 61dp, so a distance added by provideLayoutParam is
            // lost.
            params.width = screenHeight - margin * 2
            params.bottomMargin = DensityUtils.dp2px(context, 61f)
        }

    }


    /**
     * distance is in pixels and added as is, while leftMargin is in dp and converted. Example at
     * density 3 on a 1080px-wide portrait screen: width 1080 − 120 = 960, bottomMargin 183 +
     * distance.
     */
    fun provideLayoutParam(distance: Int = 0, leftMargin: Int = 0): ConstraintLayout.LayoutParams {
        val bottomMargin = DensityUtils.dp2px(context, 61f)
        val leftMarginValue = DensityUtils.dp2px(context, leftMargin.toFloat())
        var params: ConstraintLayout.LayoutParams
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = ConstraintLayout.LayoutParams(screenWidth - margin * 2, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = bottomMargin + distance
        } else {
            params = ConstraintLayout.LayoutParams(screenHeight - margin * 2, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = bottomMargin
        }
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        // A zero leftMargin pins both sides to the parent and centres the tip; any other value
        // pins only the left edge at that offset.
        if (leftMargin == 0) {
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            params.leftMargin = leftMarginValue
        }
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        return params
    }

    /**
     * The width is the text measured at 14sp, capped at screen width minus 60dp, plus 40dp.
     * Example at density 3: 300px of text gives 120 + 300 = 420px.
     */
    fun provideLiveParam(text: CharSequence): ConstraintLayout.LayoutParams {
        val paint = Paint()
        paint.textSize = DensityUtils.sp2px(context, 14f).toFloat()
        val textWidth = paint.measureText(text.toString()).toInt()
        val maxTextWidth = DisplayHelper.getScreenWidth(context) - DensityUtils.dp2px(context, 60f)
        val calWidth = if (textWidth > maxTextWidth) maxTextWidth else textWidth

        val param = ConstraintLayout.LayoutParams(DensityUtils.dp2px(context, 40f) + calWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        param.leftMargin = DensityUtils.dp2px(context, 10f)
        param.topMargin = DensityUtils.dp2px(context, 63f)
        param.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        return param
    }

    /**
     * The placement matches provideLiveParam, but the measured width has no cap.
     */
    fun provideRecordParam(text: CharSequence): ConstraintLayout.LayoutParams {
        val paint = Paint()
        paint.textSize = DensityUtils.sp2px(context, 14f).toFloat()
        val textWidth = paint.measureText(text.toString()).toInt()

        val param = ConstraintLayout.LayoutParams(DensityUtils.dp2px(context, 40f) + textWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        param.leftMargin = DensityUtils.dp2px(context, 10f)
        param.topMargin = DensityUtils.dp2px(context, 63f)
        param.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        return param
    }

    /**
     * 设置此View的位置，是在父View的上面还是下面
     */
    fun setTipGravity(gravity: Int) {
        tipGravity = gravity
    }

    fun setTipText(txt: CharSequence) {
        mTipTextView.text = txt
        // Clickable spans in the text respond to taps only with this movement method.
        mTipTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * With TOP gravity the tip sits above its anchor, so the bottom arrow shows; any other gravity
     * shows the top arrow. point.x becomes a left margin inside this view, less 22dp; x = 300 at
     * density 3 gives 234.
     */
    fun updateArrowAnchor(point: Point) {
        if (tipGravity == Gravity.TOP) {
            mTopTipArrow.visibility = View.GONE
            mBottomTipArrow.visibility = View.VISIBLE
            val layoutParams = mBottomTipArrow.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = point.x - DensityUtils.dp2px(context, 22f)
            mBottomTipArrow.layoutParams = layoutParams
        } else {
            mTopTipArrow.visibility = View.VISIBLE
            mBottomTipArrow.visibility = View.GONE
            val layoutParams = mTopTipArrow.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = point.x - DensityUtils.dp2px(context, 22f)
            mTopTipArrow.layoutParams = layoutParams
        }
    }

}
