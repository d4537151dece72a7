package com.sellelor.live.interaction

/** The interactions of a live room (prizes, red packets) as the live screens ask for them. */
interface LiveInteraction {
    suspend fun getInteractionInfo(): InteractionInfo
    suspend fun getRedPacketList(): List<RedPacketInfo>
    fun showRedPacket(redPacketInfo: RedPacketInfo)
    fun receiveRedPacket(orderNo: String)
    fun openRedPacket(orderNo: String)
}
