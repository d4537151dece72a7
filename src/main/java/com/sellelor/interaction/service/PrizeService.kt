/*
 * Retrofit interface for the lottery-style prize flow: starting a draw, grabbing, ending it,
 * listing past draws, fetching a winner's address and listing a user's won prizes. Each call POSTs
 * its request object and returns a BaseResponse. It is built through ServiceManager, so its
 * requests are signed.
 */
package com.sellelor.interaction.service

import com.sellelor.interaction.data.BaseResponse
import com.sellelor.interaction.data.GrabPrizeReq
import com.sellelor.interaction.data.PrizeAddressReq
import com.sellelor.interaction.data.PrizeAddressRsp
import com.sellelor.interaction.data.PrizeFinishReq
import com.sellelor.interaction.data.PrizeHistoryReq
import com.sellelor.interaction.data.PrizeLaunchReq
import com.sellelor.interaction.data.PrizeLaunchRsp
import com.sellelor.interaction.data.PrizeUserWinPrizesReq
import com.sellelor.interaction.model.PrizeInfo
import retrofit2.http.Body
import retrofit2.http.POST

interface PrizeService {
    /**
     * Starting, ending and the history entries all share the PrizeLaunchRsp type.
     */
    @POST("interact/prize/start")
    suspend fun launchPrize(@Body prizeLaunchReq: PrizeLaunchReq): BaseResponse<PrizeLaunchRsp>

    @POST("interact/prize/grab")
    suspend fun grabPrize(@Body grabPrizeReq: GrabPrizeReq): BaseResponse<PrizeInfo>

    @POST("interact/prize/end")
    suspend fun finishPrize(@Body prizeFinishReq: PrizeFinishReq): BaseResponse<PrizeLaunchRsp>

    /**
     * Elements of the list are nullable, so callers must skip null entries.
     */
    @POST("interact/prize/history")
    suspend fun prizeHistory(@Body prizeHistoryReq: PrizeHistoryReq): BaseResponse<List<PrizeLaunchRsp?>>

    @POST("interact/prize/winner/address")
    suspend fun prizeAddress(@Body prizeAddressReq: PrizeAddressReq): BaseResponse<PrizeAddressRsp>

    /**
     * Returns the same PrizeInfo model that grabPrize returns, as a list.
     */
    @POST("interact/user/prizes")
    suspend fun fetchUserWinPrizes(@Body req: PrizeUserWinPrizesReq): BaseResponse<List<PrizeInfo>>

}
