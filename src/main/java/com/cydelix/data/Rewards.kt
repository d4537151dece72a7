/*
 * Reward data parsed from a JSON string with Gson, and Serializable so it can travel where Java
 * serialization is used.
 */
package com.cydelix.data

import com.blankj.utilcode.util.GsonUtils
import java.io.Serializable

data class Rewards(
    val count: Int,
    val fromType: Int,
    val fromUserId: Long,
    val roomIds: List<Long>,
    val type: Int,
    val userIds: List<Long>
):Serializable{

    companion object{
        /**
         * Gson maps JSON keys onto these property names.
         */
        fun fromJson(data:String): Rewards {
            return GsonUtils.fromJson(data,Rewards::class.java)
        }
    }
}
