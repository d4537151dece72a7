package com.cydelix.service.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cydelix.tangmeeting.AppResources

/**
 * DividerItem
 */
data class LiveAudienceDivider(
        @DrawableRes val icon: Int = AppResources.drawable.gnet_ic_live_divider_icon,
        @StringRes val title: Int = AppResources.string.gnet_user_list_liver_divider_title,
        val count: Int = 0,
        val isShow: Boolean = true
)
