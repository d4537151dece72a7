/*
 * Declares the customer-service operations and keeps a process-wide debug flag and listener list
 * in the companion object. That list is shared by every caller. addCallBack appends without
 * checking for duplicates, and removeCallBack drops only the first equal entry.
 */
package com.cydelix.modules.customerservice

import android.app.Activity

interface ICustomerServiceProxy {
    companion object {
        var isDebug: Boolean = false
        /**
         * The JvmName gives Java callers a distinct name, so this function does not clash with the
         * property's generated getter; the same applies below.
         */
        @JvmName("isDebugValue") fun isDebug(): Boolean = isDebug
        val callBackList: MutableList<OnMessageListener> = mutableListOf()

        @JvmName("callBackListValue") fun getCallBackList(): MutableList<OnMessageListener> = callBackList

        fun addCallBack(callBack: OnMessageListener) {
            callBackList.add(callBack)
        }

        fun removeCallBack(callBack: OnMessageListener) {
            callBackList.remove(callBack)
        }
    }

    fun openCSUI(activity: Activity, param: UrlParam)

    fun register(callBack: OnMessageListener)

    fun unRegister(callBack: OnMessageListener)

    fun initMeeting()

    fun isActiveService(): Boolean

    fun hasNewInMeeting(): Boolean

    fun maxUnMuteCount(): Int

    fun getSourceName(meetingSdkSet: String): String

    fun getSource(meetingSdkSet: Int): Int

    fun updateMessage(source: Int, sourceName: String, status: Int)
}
