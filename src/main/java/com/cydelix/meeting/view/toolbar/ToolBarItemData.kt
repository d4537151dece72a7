package com.cydelix.meeting.view.toolbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sellelor.common.base.ItemClickListener

/**
 * Description: toolBar 按钮数据模型
 */
data class ToolBarItemData (
    val itemKey: Int,               // 按钮 key
    @DrawableRes val itemImgRes: Int,   // 按钮图片的资源id
    val itemText: CharSequence? = null, // 按钮文字
    @StringRes val itemTextRes: Int? = null,  // 按钮文字的R.string.id
    val enableRedDot: Boolean = false,  // 是否启用红点提示
    var clickListener: ItemClickListener? = null, // 点击事件
)
