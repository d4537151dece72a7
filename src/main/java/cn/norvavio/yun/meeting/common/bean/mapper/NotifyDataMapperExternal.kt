/*
 * Performs the same conversion as NotifyDataMapper, step for step, but for wrappers bounded by
 * NotifyBeanBusExternal instead of NotifyBeanBus. Server data S goes through notifyMapper into
 * wrapper N with payload B: the wrapper and payload are reused or created, map() fills the payload
 * and decides isSend, and a non-empty event property then replaces the caller's event name.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBusExternal
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 *  建议使用 NotifyDataMapper,更通用。
 *  adjust from @see NotifyDataMapper
 */
abstract class NotifyDataMapperExternal<S, N : NotifyBeanBusExternal<B>, B> :
    DataMapperBase<S, B>() {

    companion object {
        /**
         * This is the same tag string as NotifyDataMapper, so log lines from both classes share
         * one tag.
         */
        const val TAG = "NotifyDataMapper"
    }

    /**
     * 最后赋值给bean的事件，如果为空，则使用默认值
     */
    var resultEvent: String? = null

    /**
     * 默认打印日志，如果不需要可以关闭
     */
    var isPrintLog = true

    open val event: String?
        get() = resultEvent

    /**
     * 建议事件名定义常量，相当于接口协议，不要随意修改，以防出现线上问题，找后端同学对接吧～
     * @param event 事件名
     * @param notifyData 通知封装类
     * @param serverData 服务端数据，用于转化为 NotifyData 的 data 字段
     */
    fun notifyMapper(event: String? = "", serverData: S, notifyData: N?): N {
        // 转化后的数据
        val finalNotifyData = notifyData ?: createNotifyData()
        try {
            //默认数据初始化
            finalNotifyData.let {
                it.event = event ?: ""
                //默认发送事件
                it.isSend = true
                //默认创建对象
                val resultData = it.data ?: createBusData()
                //转化数据
                it.isSend = map(serverData, resultData)
                //如果定义了事件，则使用定义的事件，由 map() 函数内部根据返回结果来判断
                if (!TextUtils.isEmpty(this.event)) {
                    // Example: argument "join" with resultEvent null keeps "join"; with
                    // resultEvent "leave" the wrapper gets "leave"; a null argument and no
                    // override give an empty name.
                    it.event = this.event!!
                }
                //赋值
                it.data = resultData

                //log print
                if (isPrintLog) {
                    if (it.isSend) {
                        LogUtil.d(TAG, "notifyMapper | result data = $finalNotifyData")
                    } else {
                        LogUtil.d(TAG, "notifyMapper | no send event = ${it.event}")
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "notifyMapper have exception event :$event")
            e.printStackTrace()
            finalNotifyData.isSend = false
            LogUtil.d(TAG, "notifyMapper | have exception result data = $finalNotifyData")

        }

        return finalNotifyData
    }

    abstract fun createNotifyData(): N
}
