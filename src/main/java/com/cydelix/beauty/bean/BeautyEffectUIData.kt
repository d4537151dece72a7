/*
 * Describes one entry of the effects page's menu or body lists. Only type must be given, because
 * every other field defaults to null or false.
 */
package com.cydelix.beauty.bean

/**
 * description:特效页面菜单和正文item对应的实体对象
 **/
data class BeautyEffectUIData(
    var type: Int,
    var id: String? = null,
    var title: String? = null,
    var imgPath: String? = null,
    var isSelected: Boolean = false,
    var isLast: Boolean = false
) {
    /**
     * Codes for type, from 0 to 4, that name the item kinds.
     */
    companion object {
        //拥有选项、不可见
        const val TYPE_NONE = 0

        //仅有title、占位展示、不可选、适用于横向列表
        const val TYPE_TITLE = 1

        //占位或展示、不可选又或者单选、不可见或位置展示、选项可分类为贴纸、适用于部分横向列表和所有网格列表
        const val TYPE_PASTER = 2

        //一张选项、有边框、不可取消、选项为遮罩、适用于部分横向列表和所有网格列表
        const val TYPE_MASK = 3

        //一张选项、有边框、不可取消、选项为手势、适用于部分横向列表和所有网格列表
        const val TYPE_GESTURE = 4
    }
}
