package com.cydelix.interact.third.data

/**
 *
 * 消息提示
 */
data class MessageToastParam constructor(

        /**
         * 要提示的消息
         */
        val message: String?

)
