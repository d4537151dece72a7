/*
 * Joins the base activity lifecycle hooks with the view-state hooks of IMvmView, and adds helpers
 * that wrap a CommonLiveData in an ActivityActuator bound to the implementing activity.
 * Implementers set up their observers in dataObserver. The quickObserve helpers require the
 * implementer to be an AppCompatActivity. Every inherited hook declared here only forwards to the
 * inherited default.
 */
package com.sellelor.common.mvvm.mvvm

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mvvm.base.IActivity
import com.sellelor.common.mvvm.mvvm.actuator.ActivityActuator
import com.sellelor.common.mvvm.mvvm.livedata.CommonLiveData

/**
 * @description: MVM的宏观操作接口定义
 * 就是为了方便你更快的把一个Activity或者Fragment 里面的所有内容都加载渲染出来而准备的
 */
interface IMvmActivity : IActivity, IMvmView {


    /**
     * 数据监听的方法，目的就是 先准备所有的数据源
     * 以便于当我的数据源更改后，自动通知View 层进行更新
     */
    fun dataObserver() {}

    /**
     * 快速原料加工流程
     * 注意：我们是直接暴露出一个回调 供你自己决定如何进行使用
     */
    fun <R> quickObserve(liveData: CommonLiveData<R>, block: (ActivityActuator<R>) -> Unit) {
        // The cast throws ClassCastException if the implementer is not an AppCompatActivity; the
        // activity and the live data are then handed to the actuator together.
        val mvmActivity = this as AppCompatActivity
        block(ActivityActuator(mvmActivity, liveData))
    }

    /**
     * 快速原料加工流程，特殊处理，只处理成功事件
     * @param successBlock 只有成功事件才会回调，如果你想进行一些状态统一处理，建议使用 quickObserve
     */
    fun <R> quickObserveSuccess(liveData: CommonLiveData<R>, successBlock: (R) -> Unit) {
        val mvmActivity = this as AppCompatActivity
        val actuator = ActivityActuator(mvmActivity, liveData)
        // Only the success handler is registered on the actuator, so no other event of the live
        // data reaches a callback from here.
        actuator.onSuccess(successBlock)
    }

    /**
     * 隐藏弹窗
     * */
    override fun hideLoading() {
        super.hideLoading()
    }

    /**
     * These overrides only forward to the inherited defaults, so an implementing activity
     * overrides just the hooks it needs.
     */
    override fun initArgs(bundle: Bundle?) = super.initArgs(bundle)

    override fun initBefore() =
        super.initBefore()

    override fun initData() = super.initData()

    override fun initListener() = super.initListener()

    override fun initView() = super.initView()

    override fun initWidows() = super.initWidows()

    override fun preventCreateViewModel() = super.preventCreateViewModel()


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
