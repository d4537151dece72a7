package com.sellelor.log.utils

import com.sellelor.account.wrapper.AccountWrapper

/** The file server and log server of the signed-in account's site. */
class URLCache {
    val fsServerUrl: String? get() = AccountWrapper.getServerUrls()?.fs?.url

    val logServerUrl: String? get() = AccountWrapper.getServerUrls()?.logserver?.url
}
