/*
 * A menu entry holding a label and a text color resource.
 */
package com.sellelor.common.baselib.widget

import androidx.annotation.ColorRes

import com.sellelor.common.baselib.R

data class Menu(
        val name: String,
        @ColorRes val textColor: Int = R.color.bl_black_88
)
