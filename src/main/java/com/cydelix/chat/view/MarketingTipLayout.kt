/*
 * A dismissible marketing tip bar that inflates its own layout when built, underlines the detail
 * link, and passes taps on the link or the close icon to a callback the host sets. Closing hides
 * the bar before telling the callback, while the detail link leaves it visible; until a callback
 * is set, taps only ever hide the bar.
 */
package com.cydelix.chat.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cydelix.tangmeeting.R_2

/**
 *@Description 营销对外布局
 **/
class MarketingTipLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet), View.OnClickListener {

    private lateinit var marketTitleTv: TextView
    private lateinit var marketDetailTv: TextView
    private lateinit var marketCloseIv: ImageView
    /**
     * Stays null until setMarketActionCallBack is called, and each tap is delivered through a safe
     * call.
     */
    private var marketActionCallBack: MarketActionCallBack? = null

    /**营销消息点击查看回调*/
    interface MarketActionCallBack {
        fun forDetail()

        /**
         * The empty default body means an implementer has to provide forDetail only.
         */
        fun onClosed() {

        }
    }

    init {
        inflate(context, R_2.layout.gnet_layout_marketing, this)
        initView()
    }

    private fun initView() {
        marketTitleTv = findViewById(R_2.id.market_title_tv)
        marketDetailTv = findViewById(R_2.id.market_detail_click_tv)
        marketCloseIv = findViewById(R_2.id.market_tip_close)
        //为marketDetailTv TextView添加下划线,注意此处isAntiAlias应设置为true，使得样式更美观
        marketDetailTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Assigning flags replaces every earlier paint flag rather than adding to them, so
        // anti-aliasing has to be turned back on after the assignment.
        marketDetailTv.paint.isAntiAlias = true
        marketDetailTv.isClickable = true
        marketCloseIv.isClickable = true
        marketDetailTv.setOnClickListener(this)
        marketCloseIv.setOnClickListener(this)
    }

    fun setMarketActionCallBack(marketActionCallBack: MarketActionCallBack?) {
        this.marketActionCallBack = marketActionCallBack
    }

    fun show() {
        visibility= View.VISIBLE
    }
    fun hide() {
     visibility=View.GONE
    }

    /**
     * Found again on each read instead of being cached in initView.
     */
    val marketIcon: ImageView?
        get() = findViewById(R_2.id.market_icon)


    fun setMarketContent(content: CharSequence?) {
        marketTitleTv.text = content
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R_2.id.market_detail_click_tv -> marketActionCallBack?.forDetail()
            R_2.id.market_tip_close -> {
                // The bar hides first, so onClosed runs with the view already GONE.
                hide()
                marketActionCallBack?.onClosed()
            }
        }
    }

}
