/*
 * Keeps open base activities on a stack and ties screen adaptation to it: adaptation restarts when
 * an activity arrives on an empty stack and stops when the last one leaves. Failures are printed
 * and ignored.
 */
package com.sellelor.common.mvvm.common

import com.sellelor.common.base.BaseMvmActivity

import java.util.Stack

import me.jessyan.autosize.AutoSizeConfig

object AutoSizeActivityManager {

    private val mStack = Stack<BaseMvmActivity>()

    fun addActivity(activity: BaseMvmActivity) {
        if (mStack.isEmpty()) {//利用该库,在停止了适配屏幕之后,需要重启
            try {
                AutoSizeConfig.getInstance().restart()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        mStack.add(activity)
    }

    fun isEmpty(): Boolean {
        return mStack.isEmpty()
    }

    fun removeActivity(activity: BaseMvmActivity) {
        // Removes one occurrence, so an activity added twice stays until removed twice.
        mStack.remove(activity)
        if (isEmpty()) {// 没有页面时暂停适配屏幕
            try {
                AutoSizeConfig.getInstance().stop(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
