/*
 * Wrappers around LogUtil that prefix every tag with "Cast_" and turn a null message into an empty
 * string, so tag "Net" is logged as "Cast_Net".
 */
package com.sellelor.cast.core.ext

import com.sellelor.common.utils.LogUtil

const val TAG_PRE = "Cast_"

fun logD(tag: String, msg: String?) {
    LogUtil.d(TAG_PRE + tag, msg ?: "")
}

fun logE(tag: String, msg: String?) {
    LogUtil.e(TAG_PRE + tag, msg ?: "")
}

fun logI(tag: String, msg: String?) {
    LogUtil.i(TAG_PRE + tag, msg ?: "")
}

fun logW(tag: String, msg: String?) {
    LogUtil.w(TAG_PRE + tag, msg ?: "")
}

fun logE(tag: String, msg: String?, e: Throwable) {
    LogUtil.e(TAG_PRE + tag, msg ?: "", e)
}
