/*
 * Declares Retrofit calls to the meeting service: conference pcode, coupons, anti-fraud info,
 * server status, personal tools and conference data by short URL. Each is a suspend POST with a
 * relative path joined to the base URL in @BaseUrl, and callers must handle whatever nullability
 * each return type declares.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.data.BaseResponse
import com.cydelix.data.CouponListReq
import com.cydelix.data.CouponListResp
import com.cydelix.data.FraudReq
import com.cydelix.data.FraudResp
import com.cydelix.data.GetServerStatusReq
import com.cydelix.data.GetServerStatusResp
import com.cydelix.data.PcodeResp
import com.cydelix.data.PersonalToolsReq
import com.cydelix.data.PersonalToolsResp
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlRequest
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 用于请求会议服务相关接口
 */
@BaseUrl("https://meetservice.conference.example")
interface MeetingApiService {
    /**
     * 获取会议PCode
     */
    @POST(GET_CONF_PCODE)
    suspend fun getConfPcode(@Body requestBody: RequestBody): BaseResponse<PcodeResp?>?

    /**
     * 获取当前待使用优惠券
     */
    @POST(GET_COUPON_LIST)
    suspend fun getCouponList(@Body req: CouponListReq): BaseResponse<CouponListResp>?

    @POST(GET_FRAUD_INFO)
    suspend fun getFraudInfo(@Body req: FraudReq): BaseResponse<FraudResp?>

    /**
     * Unlike the pcode and coupon calls above, the outer response here is non-null, and so is its
     * data type.
     */
    @POST(GET_SERVER_STATUS)
    suspend fun getServerStatus(@Body serverStatusReq: GetServerStatusReq): BaseResponse<GetServerStatusResp>

    @POST(GET_PERSONAL_TOOLS)
    suspend fun getPersonalTools(@Body request: PersonalToolsReq): BaseResponse<PersonalToolsResp>

    @POST("confservice/conference/getConfDataBySUrl")
    suspend fun getConfDataBySUrl(@Body confDataSUrlRequest: ConfDataSUrlRequest):BaseResponse<ConfDataSUrlResp>
    /**
     * These are constants rather than literals because annotation arguments must be compile-time
     * constants; each path is used by exactly one method above.
     */
    companion object {
        const val GET_CONF_PCODE = "confservice/conference/getConfPcode"
        const val GET_COUPON_LIST = "confservice/coupon/list"
        const val GET_FRAUD_INFO = "confservice/account/getUserAntiFraudInfo"
        const val GET_SERVER_STATUS = "confservice/conference/getServerStatus"
        const val GET_PERSONAL_TOOLS = "confservice/account/personalTools"
    }
}
