package com.sellelor.common.mvvm.bean

/**
 * Tags what a SharedData carries, e.g. RESOURCE uses strRes, TOAST uses msg.
 */
enum class SharedType {
    ERROR,//错误信息
    SHOW_LOADING,//虚化背景的等待框
    HIDE_LOADING,//关闭虚化背景的等待框
    RESOURCE,//资源id
    TOAST,//message
    EMPTY//空类型的传递
}
