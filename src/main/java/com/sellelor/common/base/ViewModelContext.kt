package com.sellelor.common.base

/**
 * Description: 标识所使用的ViewModel的类型
 */
enum class ViewModelContext {

    /**
     * 以Activity为作用域获得ViewModel
     */
    ACTIVITY,

    /**
     * 以Fragment为作用域获得ViewModel
     */
    FRAGMENT
}
