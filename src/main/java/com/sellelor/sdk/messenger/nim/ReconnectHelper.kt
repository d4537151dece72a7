/*
 * Schedules reconnect attempts on the main dispatcher with growing, jittered delays, capped in
 * attempt count and in delay; reset restores the starting values, while release only cancels the
 * pending attempt.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.floor

class ReconnectHelper {

  // 重连任务
  private var job: Job? = null
  // 当前重连次数
  private var reconnectTimes = 0

  // 重连到延时时长，默认第一次重连延时 1s
  private var retryDelay: Long = 1000
  // 重试延时时长增长系数
  private var retryBackoff = 1.5
  // 重试延时时长最大值
  private var retryMaxDelay: Long = 5000
  // 重试最大次数
  private var retryMaxTimes = 3

  fun reset() {
    job?.cancel()
    reconnectTimes = 0
    retryDelay = 1000
  }

  fun release() {
    job?.cancel()
  }

  fun quicklyReconnect(reconnectFun: () -> Unit) {
    if (this.reconnectTimes >= retryMaxTimes) {// 如果重连超过最大次数不再连接
      LogUtil.i("ReconnectHelper", "over max retry times")
      return
    }

    if (this.retryDelay >= retryMaxDelay) {// 如果延时大于最大值，延时时长保持最大值
      this.retryDelay = retryMaxDelay
    } else {// 按系数增加延时时长，并增加随机时长修正（每次最多修正0.5s）
      // The delay grows before the first wait, so starting from 1000 the first attempt waits 1500
      // plus jitter below 500, which is 1500 to 1999 ms after truncation.
      this.retryDelay = (floor(this.retryDelay * retryBackoff) + Math.random() * 500).toLong()
    }

    job = MainScope().launch {
      LogUtil.i("ReconnectHelper", "retry delay: $retryDelay")
      delay(this@ReconnectHelper.retryDelay)
      reconnectFun()
      // The count rises only after reconnectFun has run, so a job cancelled while waiting does not
      // use up an attempt.
      reconnectTimes++
    }
  }
}
