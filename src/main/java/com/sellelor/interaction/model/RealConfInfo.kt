/*
 * Holds one meeting's identifiers, topic, host and room, with every field defaulting to empty,
 * zero or false.
 */
package com.sellelor.interaction.model

data class RealConfInfo(val tempConfId: String = "", // 会议ID
                        val conferenceId: String = "", // 会议号
                        val customerCode: String = "", // 客户号
                        val confName: String = "", // 会议主题
                        val hostId: Long = 0,
                        val roomId: String = "",
                        val isLargeLive: Boolean = false)
{
    /**
     * Leaves out roomId, which equals and hashCode still compare.
     */
    override fun toString(): String {
        return "RealConfInfo(tempConfId='$tempConfId', conferenceId='$conferenceId', customerCode='$customerCode', confName='$confName', hostId=$hostId, isLargeLive=$isLargeLive)"
    }


}
