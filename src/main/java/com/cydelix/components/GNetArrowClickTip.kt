/*
 * A tip card inflated into a LinearLayout, with a title, body text, a pointer arrow, close and
 * setup buttons and a do-not-remind checkbox. The caller sets texts and callbacks, then adds it to
 * a ConstraintLayout parent with provideLayoutParam, which pins it to the bottom centre at screen
 * width minus 20dp per side. Screen sizes are read at construction and refreshed on configuration
 * change, which also resizes the params already in place. Close and setup both hide the view,
 * setup first running its callback, while the checkbox stores its state and forwards it to the
 * do-not-remind callback.
 */
package com.cydelix.components

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R_2

class GNetArrowClickTip(context: Context?) : LinearLayout(context) {

    /**
     * Lazy lookups run on first access, which happens in init after the layout has been inflated
     * into this view.
     */
    private val mTipTitleTextView by lazy { findViewById<TextView>(R_2.id.gnet_arrow_tip_title_txt) }
    private val mTipTextView by lazy { findViewById<TextView>(R_2.id.gnet_arrow_tip_txt) }
    private val mBottomTipArrow by lazy { findViewById<View>(R_2.id.gnet_tip_arrow) }
    private val mCloseButton by lazy { findViewById<AppCompatImageView>(R_2.id.close_button) }
    private val mSetupButton by lazy { findViewById<TextView>(R_2.id.setup_button) }
    private val mDoNotRemindCheckbox by lazy { findViewById<CheckBox>(R_2.id.do_not_remind_checkbox) }

    private var aiSubtitleClick : (()->Unit)? = null
    private var aiSubtitleDoNotRemindClick : ((Boolean)->Unit)? = null

    private var isDoNotRemind = false

    private var screenWidth = 0
    private var screenHeight = 0
    private var margin = 0
    init {
        // Inflation must precede the listener setup below; otherwise the lazy findViewById calls
        // would find no children.
        LayoutInflater.from(context).inflate(R_2.layout.gnet_layout_arrow_click_tip, this)
        screenWidth = DisplayHelper.getScreenWidth(context)
        screenHeight = DisplayHelper.getScreenHeight(context)
        margin = DensityUtils.dp2px(context,20f)

        mCloseButton.setOnClickListener {
            this.visibility = GONE
        }
        mSetupButton.setOnClickListener {
            aiSubtitleClick?.invoke()
            this.visibility = GONE
        }
        mDoNotRemindCheckbox.setOnCheckedChangeListener { _, isChecked ->
            isDoNotRemind = isChecked
            aiSubtitleDoNotRemindClick?.invoke(isChecked)
        }
    }

    /**
     * 横竖屏切换适配
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Casts the current params to ConstraintLayout.LayoutParams, so the view must sit in a
        // ConstraintLayout when the configuration changes. The params are mutated in place, and
        // the bottom margin is reset to 61dp, dropping any extra distance given to
        // provideLayoutParam. Example: screenWidth 1080 and margin 60 give a portrait width of
        // 960.
        screenWidth = DisplayHelper.getScreenWidth(context)
        screenHeight = DisplayHelper.getScreenHeight(context)
        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = screenWidth - margin*2
            layoutParams.bottomMargin = DensityUtils.dp2px(context,61f)
        } else {
            layoutParams.width = screenHeight - margin*2
            layoutParams.bottomMargin = DensityUtils.dp2px(context,61f)
        }
    }
    /**
     * 外部调用提供参数
     * @param distance 竖屏时额外的底部间距
     */
    fun provideLayoutParam(distance : Int = 0):ConstraintLayout.LayoutParams {
        // Only the portrait branch adds distance. Example at density 3 with distance 30: 183 + 30
        // = 213 px bottom margin.
        var layoutParams : ConstraintLayout.LayoutParams
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = ConstraintLayout.LayoutParams(
                screenWidth - margin*2,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.apply {
                bottomMargin = DensityUtils.dp2px(context,61f) + distance
            }
        } else {
            layoutParams = ConstraintLayout.LayoutParams(
                screenHeight - margin*2,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.apply {
                bottomMargin = DensityUtils.dp2px(context,61f)
            }
        }
        // 0 is the parent id, so left, right and bottom are tied to the parent, centring the tip
        // horizontally at the bottom.
        layoutParams.leftToLeft = 0
        layoutParams.rightToRight = 0
        layoutParams.bottomToBottom = 0
        return layoutParams
    }

    /**
     * 提示文字
     */
    fun setTipText(txt:CharSequence) {
        mTipTextView.text = txt
        // LinkMovementMethod makes clickable spans in the text respond to taps.
        mTipTextView.movementMethod = LinkMovementMethod.getInstance()

    }
    /**
     * 提示按钮
     */
    fun setBtnText(txt:CharSequence){
        mSetupButton.text = txt
    }

    /**
     * 提示标题
     */
    fun setTipTitleText(txt:CharSequence){
        mTipTitleTextView.text = txt
        mTipTitleTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 设置点击回调
     */
    fun setClickCallback(click:()->Unit) {
        aiSubtitleClick = click
    }

    /**
     * 设置不再显示回调
     */
    fun setDoNotRemindCallback(click:(Boolean)->Unit) {
        aiSubtitleDoNotRemindClick = click
    }

    /**
     * 更新箭头位置
     */
    fun updateArrowAnchor(point: Point) {
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the arrow's parent must be a
        // LinearLayout. Example: point.x 300 at density 2 gives a leftMargin of 256; reassigning
        // the params triggers a new layout.
        mBottomTipArrow.visibility = VISIBLE
        val layoutParams = mBottomTipArrow.layoutParams as LayoutParams
        layoutParams.leftMargin = point.x - DensityUtils.dp2px(context,22f)
        mBottomTipArrow.layoutParams = layoutParams

    }
}
