package com.sellelor.common.mvvm.base

/**
 * Only getLayoutId must be implemented, because the init hooks default to empty bodies.
 */
interface IView {

    /**
     * 初始化 view 和 view 相关的东西
     */
    fun initView() {}

    /**
     * 初始化相关监听器
     */
    fun initListener() {}

    /**
     * 初始化数据和对数据进行监听
     */
    fun initData() {}

    /**
     * 在 initView 方法之前的初始化
     */
    fun initBefore() {}
    /**
     * 返回布局文件 id
     */
    fun getLayoutId(): Int

}
