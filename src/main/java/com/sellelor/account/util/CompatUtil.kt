/*
 * Reports whether no earlier account record exists by checking AccountWrapper.origin.
 */
package com.sellelor.account.util

import com.sellelor.account.wrapper.AccountWrapper

internal object CompatUtil {

    fun isNeverLoginedSinceV5(): Boolean {
        // 没有上一个版本的账号信息，即视为从未登录过
        return AccountWrapper.origin == null
    }
}
