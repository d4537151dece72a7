/*
 * Pairs custom message data with a nullable type code.
 */
package com.cydelix.interact.third.data

/**
 * 互动活动自定义消息体
 * */
data class CustomMessage(
    val data: CustomData?,
    val type: Int?//互动活动:type=1
){
    fun isInteractionType():Boolean{
       // A null type returns false; only a type of 1 returns true.
       return type?.let{it == 1} ?: false
    }
}
