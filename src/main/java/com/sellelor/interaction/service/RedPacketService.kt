/*
 * Retrofit interface for red envelopes: sending, fetching the candidate list, grabbing and viewing
 * details. Each call POSTs its request object and returns a BaseResponse. ServiceManager resolves
 * every path against the same base URL with signing.
 */
package com.sellelor.interaction.service

import com.sellelor.interaction.data.BaseResponse
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.data.PacketDetailReq
import com.sellelor.interaction.data.PacketDetailRsp
import com.sellelor.interaction.data.RedPacketCandidateReq
import com.sellelor.interaction.data.RedPacketCandidateRsp
import com.sellelor.interaction.data.SendPacketReq
import com.sellelor.interaction.data.SendPacketRsp
import retrofit2.http.Body
import retrofit2.http.POST

interface RedPacketService {
    @POST("interact/envelope/send")
    suspend fun sendRedPacket(@Body sendPacketReq: SendPacketReq): BaseResponse<SendPacketRsp>

    /**
     * This is the only path here outside the interact/ prefix, yet it is still resolved against
     * the same registered base URL.
     */
    @POST("rest/conference/conference/redenvelope")
    suspend fun packetCandidate(@Body candidateReq: RedPacketCandidateReq): BaseResponse<RedPacketCandidateRsp>

    @POST("interact/envelope/grab")
    suspend fun grabRedPacket(@Body grabPacketReq: GrabPacketReq): BaseResponse<GrabPacketRsp>

    @POST("interact/envelope/details")
    suspend fun redPacketDetail(@Body detailReq: PacketDetailReq): BaseResponse<PacketDetailRsp>
}
