/*
 * A predicate that keeps every list item whose itemType is anything other than 1.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

internal object AiCustodyScheduleFilter : (HomePageListBean) -> Boolean {
    override fun invoke(item: HomePageListBean): Boolean = item.itemType != 1
}
