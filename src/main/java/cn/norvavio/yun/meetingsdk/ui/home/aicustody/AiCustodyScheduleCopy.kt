/*
 * A function object that returns HomePageListBean.copy of the given item, for use as a mapping
 * function.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

internal object AiCustodyScheduleCopy : (HomePageListBean) -> HomePageListBean {
    override fun invoke(bean: HomePageListBean): HomePageListBean = HomePageListBean.copy(bean)
}
