/*
 * Contract for push providers that PushManager discovers and drives; initialize returns whether
 * the provider takes over.
 */
package com.norvavio.woa.sdk.push.api

import android.content.Context

abstract class PushApi {

    /**
     * 为sdk初始化做准备
     */
    abstract fun prepare(context: Context)

    /**
     * 初始化推送 SDK
     */
    abstract fun initialize(context: Context): Boolean

    /**
     * SPI 扫描时是否倒数最后一个初始化，默认为 false
     */
    open fun isInitLast(): Boolean = false

    abstract fun onResume(context: Context)

    abstract fun onPause(context: Context)
}
