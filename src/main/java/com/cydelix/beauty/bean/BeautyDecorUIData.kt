/*
 * Describes one entry of the decoration page's menu or body list, with a mutable type code, an
 * optional title and a selection flag.
 */
package com.cydelix.beauty.bean

/**
 * description:装饰页菜单和正文item对应的实体对象
 **/
data class BeautyDecorUIData(var type: Int, var title: String?, var isSelected: Boolean) {
    /**
     * Codes for type, 0 to 3, that set how an item shows and selects.
     */
    companion object {
        //拥有选项、不可见
        const val TYPE_NONE = 0

        //仅有title、占位展示、不可选
        const val TYPE_TITLE = 1

        //一张选项、可取消、栏目为贴纸
        const val TYPE_PASTER = 2

        //一张选项、有边框、不可取消、栏目为边框
        const val TYPE_BORDER = 3
    }
}
