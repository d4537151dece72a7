package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

/**
 * 1.菜单按钮
 *
 * 2.会议状态栏按钮
 *
 * 3.设置插件
 *
 */
interface IHandUpItem : IBaseClickItem {
    /**
     * update hand up state
     */
    fun onHandUpStateChanged(handUpState: HandUpButtonState)

    /**
     * update handup count [0,...]
     */
    fun updateHandUpCount(count: Int)

    /**
     * switch hand up role
     */
    fun onHandUpRoleChanged(roleState: HandUpRoleState)

    /**
     * update button enabled [true | false]
     */
    fun setButtonEnabled(enabled: Boolean)

    /**
     * update button visible [true | false]
     */
    fun setButtonVisible(visible: Boolean)

}
