/*
 * Tracks calls by number, each with a 60-second CountDownTimer. When a timer runs out, its entry
 * is dropped and every timeout callback gets the number. cancelCall ends a call before that
 * happens. release stops every timer and forgets all callbacks.
 */
package com.cydelix.service.util

import android.os.CountDownTimer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 用户主动呼叫超时 管理器
 */
object UserCallHelper {

    private val userCallMap = mutableMapOf<String,CallCountDownTimer>() //被呼叫号码和倒计时器
    private val timeoutCallBackList = CopyOnWriteArrayList<UserCallTimeoutCallBack>()

    /**
     * Ticks each second, but onTick does nothing, so only onFinish matters.
     */
    class CallCountDownTimer private constructor(private val mobile: String): CountDownTimer(TIME_LIMIT, INTERVAL){

        companion object{
            /**
             * 超时时间
             */
            const val TIME_LIMIT = 60000L
            const val INTERVAL = 1000L
            /**
             * 创建一个用户倒计时器
             * @param mobile 被呼叫号码
             */
            fun create(mobile: String): CallCountDownTimer{
                return CallCountDownTimer(mobile)
            }
        }

        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            notifyCallTimeout(mobile)
        }

    }

    interface UserCallTimeoutCallBack {
        fun onCallTimeout(mobile: String){}
    }

    fun addCall(mobile: String):Boolean{
        // A number already being timed is refused and its timer is not restarted. For example,
        // addCall at 0s and again at 30s returns false the second time, and the timeout still
        // fires at 60s.
        if(userCallMap[mobile]!=null)return false
        val timer = CallCountDownTimer.create(mobile)
        userCallMap[mobile] =  timer
        timer.start()
        return true
    }

    fun addUserCallTimeoutCallBack(callBack: UserCallTimeoutCallBack) {
        if (timeoutCallBackList.contains(callBack)) return
        timeoutCallBackList.add(callBack)
    }

    fun cancelCall(mobile: String):Boolean{
        // The timer is cancelled before its entry is removed, so a cancelled call never reports a
        // timeout later. An unknown number returns false.
        userCallMap[mobile]?.let {
            it.cancel()
            userCallMap.remove(mobile)
            return true
        }
        return false
    }

    fun notifyCallTimeout(mobile: String){
        // The entry is dropped before callbacks run, so a callback can addCall the same number
        // again and start a fresh timer.
        userCallMap.remove(mobile)
        timeoutCallBackList.forEach {
            it.onCallTimeout(mobile)
        }
    }

    fun release(){
        timeoutCallBackList.clear()
        // Every timer is cancelled before the map is cleared, so no timeout fires after release.
        userCallMap.values.forEach {
            it.cancel()
        }
        userCallMap.clear()
    }

    fun removeUserCallTimeoutCallBack(callBack: UserCallTimeoutCallBack) {
        timeoutCallBackList.remove(callBack)
    }


}
