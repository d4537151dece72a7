/*
 * Declares hooks for reporting permission request outcomes and showing or hiding tips.
 */
package com.sellelor.common.utils.helper

/**
 * Only onAllGranted lacks a default body, so every implementer must override it; the other hooks
 * do nothing unless overridden.
 */
interface OnPermissionCallback {

    /**
     * 弹窗提示，可以隐藏提示
     */
    fun onShowTips() {}

    /**
     * 隐藏权限提示
     */
    fun onHideTips() {}

    /**
     * 申请权限描述
     */
    fun onShowRationale() {}

    /**
     * 所有权限都被拒绝了
     */
    fun onAllDenied() {}

    /**
     * 所有权限都被授予了
     */
    fun onAllGranted()

    /**
     * 权限被永久拒绝
     */
    fun onNeverAskAgain() {}
}
