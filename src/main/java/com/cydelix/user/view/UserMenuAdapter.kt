/*
 * Builds the view for each user menu entry and finds an item view by title.
 */
package com.cydelix.user.view

import android.view.View
import android.view.ViewGroup

interface UserMenuAdapter {

    fun convertMenu(parent: ViewGroup, menu: UserMenu, parentIndex: Int, childIndex: Int): View

    /**
     * 根据功能名获取组件
     */
    fun getItem(title: String): View?

}
