/*
 * Base toolbar button: it inflates an image-over-text layout and fills it from an optional
 * ToolBarItemData. Clicks go through a debounced listener that reads the data's click listener at
 * click time. Subclasses use the exposed image container, image and text views to layer their own
 * views and change the visuals.
 */
package com.cydelix.meeting.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.base.IBaseClickItem
import com.sellelor.common.base.ItemClickListener
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.tangmeeting.R_2

open class ToolBarItem(context: Context, private val defaultItemData: ToolBarItemData? = null,
                  attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr),
    IBaseClickItem {
    var imageContainer: ConstraintLayout
    var itemTextView: TextView
    var itemImageView: ImageView
    var redDotView: ImageView? = null

    constructor(context: Context) : this(context, null, null, 0)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, null, attributeSet, 0)

    init {
        val view: View = LayoutInflater.from(context).inflate(R_2.layout.gnet_layout_toolbar_item, this)
        //init viewControl
        imageContainer = view.findViewById(R_2.id.gnet_toolbar_item_img_ctn)
        itemTextView = view.findViewById(R_2.id.gnet_toolbar_item_txt)
        itemImageView = view.findViewById(R_2.id.gnet_toolbar_item_img)

        //init 初始数据
        defaultItemData?.apply {
            // A literal itemText wins over itemTextRes; with neither set, the layout's own text
            // stays.
            if (this.itemText != null) {
                itemTextView.text = itemText
            } else if (this.itemTextRes != null) {
                itemTextView.setText(itemTextRes!!)
            }
            itemImageView.setImageResource(itemImgRes)
            // The listener is looked up on each click, so a later setOnClickListener that replaces
            // the data's clickListener takes effect without re-registering.
            this@ToolBarItem.setNoDoubleClickListener { defaultItemData.clickListener?.onClicked() }
        }


        //init红点
        if (defaultItemData?.enableRedDot == true) {
            redDotView = ImageView(context).apply {
                setImageResource(R_2.drawable.gnet_dot_new_message_no_border)
            }
            val dp5 = DensityUtils.dp2px(context, 5F)
            val lp1 = LayoutParams(dp5, dp5).apply {
                topToTop = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
            }
            imageContainer.addView(redDotView, lp1)
            redDotView?.visibility = View.GONE
        }
    }


    override fun setOnClickListener(onClickListener: ItemClickListener) {
        // With no item data, nothing is stored and the item has no click handler, since init
        // installed none.
        defaultItemData?.clickListener = onClickListener
    }

    fun getItemKey(): Int {
        // -1 marks an item built without data.
        return defaultItemData?.itemKey ?: -1
    }

    fun showRedDot(show: Boolean) {
        redDotView?.visibility = if (show) View.VISIBLE else View.GONE
    }

}
