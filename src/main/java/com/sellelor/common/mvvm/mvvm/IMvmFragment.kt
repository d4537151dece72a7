/*
 * Fragment counterpart of the activity interface: it joins the base fragment hooks with the
 * view-state hooks of IMvmView and adds an empty dataObserver for preparing observers. It offers
 * no quickObserve helpers, and each override here only forwards to the inherited default.
 */
package com.sellelor.common.mvvm.mvvm

import androidx.annotation.StringRes
import com.sellelor.common.mvvm.base.IFragment

/**
 * @description: MVM的宏观操作接口定义
 * 就是为了方便你更快的把一个Activity或者Fragment 里面的所有内容都加载渲染出来而准备的
 */

interface IMvmFragment : IFragment, IMvmView {
    /**
     * 数据监听的方法，目的就是 先准备所有的数据源
     * 以便于当我的数据源更改后，自动通知View 层进行更新
     */
    fun dataObserver() {}


    /**
     * 隐藏弹窗
     * */
    override fun hideLoading() {
        super.hideLoading()
    }

    /**
     * The init hooks simply delegate upward; implementers override only those they use.
     */
    override fun initBefore() =
        super.initBefore()

    override fun initData() = super.initData()

    override fun initListener() = super.initListener()

    override fun initView() = super.initView()


    override fun realToast(resId: Int) {
        super.realToast(resId)
    }

    override fun showEmptyView() {
        super.showEmptyView()
    }

    override fun showError(msg: String) {
        super.showError(msg)
    }

    override fun showLoading() {
        super.showLoading()
    }

    override fun showToast(@StringRes resId: Int) {
        super.showToast(resId)
    }

    override fun realToast(msg: String) {
        super.realToast(msg)
    }

    override fun showToast(msg: String) {
        super.showToast(msg)
    }
}
