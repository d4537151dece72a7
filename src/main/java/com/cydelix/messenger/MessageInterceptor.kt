/*
 * Lets an implementer rework received and history messages of type T.
 */
package com.cydelix.messenger

interface MessageInterceptor<T> {



    /**
     * 将加工后的历史消息数据回传
     */
    fun interceptHistoryMessage(): T?

    /**
     * 将接收到的消息进行拦截进行加工
     * @return 返回值如果为true则消息不再进行分发处理
     */
    fun interceptMessageReceive(data: T): Boolean

}
