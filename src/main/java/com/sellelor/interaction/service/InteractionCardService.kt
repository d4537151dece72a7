/*
 * Retrofit interface for the interaction card endpoints, covering activation status, gifts,
 * awards, sign-in and survey ending, survey answers, prize results and rankings. Each suspend
 * function POSTs its request object as the body and returns the payload wrapped in BaseResponse.
 * The relative paths are resolved against the base URL that ServiceManager registers. Because the
 * service is built with InterActionRetrofitConfig, every call passes through
 * InteractionInterceptor's signing.
 */
package com.sellelor.interaction.service

import com.sellelor.interaction.data.ActiveStatusCard
import com.sellelor.interaction.data.AwardsInteractionReq
import com.sellelor.interaction.data.BaseResponse
import com.sellelor.interaction.data.CancelPrizeReq
import com.sellelor.interaction.data.CurrentInteractionCard
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.data.EmptyEntity
import com.sellelor.interaction.data.GiftCountReq
import com.sellelor.interaction.data.PrizeResultReq
import com.sellelor.interaction.data.RankUserReq
import com.sellelor.interaction.data.RewardsInfo
import com.sellelor.interaction.data.StopSignReq
import com.sellelor.interaction.data.StopSignRsp
import com.sellelor.interaction.data.StopSurveyReq
import com.sellelor.interaction.data.UserGift
import com.sellelor.interaction.data.UserRank
import com.sellelor.interaction.model.AnswerInfo
import com.sellelor.interaction.model.PrizeInfo
import retrofit2.http.Body
import retrofit2.http.POST

interface InteractionCardService {
    @POST("interact/activate")
    suspend fun getCurrentActiveInteraction(@Body currentInteractionReq: CurrentInteractionReq): BaseResponse<CurrentInteractionCard>

    /**
     * The payload is declared nullable, so callers must handle a response that carries no status
     * card.
     */
    @POST("interact/activate/status")
    suspend fun getActiveStatusInteraction(@Body currentInteractionReq: CurrentInteractionReq): BaseResponse<ActiveStatusCard?>

    @POST("interact/gift/count")
    suspend fun getGiftCount(@Body giftCountReq: GiftCountReq): BaseResponse<List<UserGift>>

    @POST("interact/award/query")
    suspend fun getAwardResult(@Body awardsInteractionReq: AwardsInteractionReq): BaseResponse<RewardsInfo>

    /**
     * Unlike stopSurvey, ending a sign-in returns a result object rather than EmptyEntity.
     */
    @POST("interact/sign/end")
    suspend fun stopSign(@Body stopSignReq: StopSignReq): BaseResponse<StopSignRsp>

    @POST("interact/survey/end")
    suspend fun stopSurvey(@Body stopSurveyReq: StopSurveyReq): BaseResponse<EmptyEntity>

    /**
     * Takes the AnswerInfo model itself as the body instead of a dedicated request type.
     */
    @POST("interact/survey/answer")
    suspend fun answer(@Body answerInfo: AnswerInfo): BaseResponse<EmptyEntity>

    // 抽奖部分
    @POST("interact/prize/result")
    suspend fun getPrizeResult(@Body prizeReq: PrizeResultReq): BaseResponse<PrizeInfo>

    @POST("interact/prize/cancel")
    suspend fun cancelPrize(@Body cancelPrizeReq: CancelPrizeReq): BaseResponse<EmptyEntity>

    /**
     * Despite the survey path, it takes a RankUserReq and returns a single UserRank object.
     */
    @POST("interact/survey/rank/user")
    suspend fun getRankUserList(@Body rankUserReq: RankUserReq): BaseResponse<UserRank>
}
