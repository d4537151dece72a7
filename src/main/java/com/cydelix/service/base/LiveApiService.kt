/*
 * Declares Retrofit calls for live features: sensitive-word lists, sending chat messages,
 * rights-and-interests queries and activity info. Each is a suspend POST whose request object
 * becomes the body, with a relative path joined to the base URL held in @BaseUrl.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.barrage.model.ActivityInfoReq
import com.cydelix.barrage.model.ActivityInfoResp
import com.cydelix.barrage.model.AiSummaryRightsInfoReq
import com.cydelix.barrage.model.ChatReviewReq
import com.cydelix.barrage.model.RightsAndInterestsInfoReq
import com.cydelix.barrage.model.RightsAndInterestsInfoResp
import com.cydelix.barrage.model.SensitiveWordReq
import com.cydelix.data.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 用于请求直播相关接口
 */
@BaseUrl("https://l.meeting.example/")
interface LiveApiService {
    @POST(LIVE_SENSITIVE_URl)
    suspend fun sensitiveWords(@Body req: SensitiveWordReq): BaseResponse<Array<String>>

    /**
     * 聊天内容推送
     */
    @POST(LIVE_CHAT_REVIEW_SEND_URL)
    suspend fun chatReviewSend(@Body req: ChatReviewReq): BaseResponse<Any?>

    /**
     * Same endpoint as the next method, written as a separate literal; the response comes back
     * unwrapped, not inside BaseResponse.
     */
    @POST("imserver/rightsAndInterests/info")
    suspend fun getRightsAndInterestsInfo(@Body req: RightsAndInterestsInfoReq): RightsAndInterestsInfoResp

    @POST("imserver/rightsAndInterests/info")
    suspend fun getAiSummaryRightsAndInterestsInfo(@Body req: AiSummaryRightsInfoReq): RightsAndInterestsInfoResp

    @POST("imserver/v2/activity/info")
    suspend fun getActivityInfo(@Body req: ActivityInfoReq): BaseResponse<ActivityInfoResp?>

    companion object {
        const val LIVE_SENSITIVE_URl = "liveconfserver/sensitivewords/customer/list"
        const val LIVE_CHAT_REVIEW_SEND_URL = "livemsgserver/message/send"
    }

}
