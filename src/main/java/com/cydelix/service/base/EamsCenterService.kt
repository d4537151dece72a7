/*
 * Declares one Retrofit suspend POST that sends a GetLiveUserListReq and returns ServiceResponse
 * directly, not wrapped in a generic type, or null when the body is empty.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.service.bean.GetLiveUserListReq
import com.cydelix.service.bean.ServiceResponse

import retrofit2.http.Body
import retrofit2.http.POST

@BaseUrl("https://admin-center.example/")
interface EamsCenterService {

    /**
     * A const val, because the POST annotation argument below must be a compile-time constant.
     */
    companion object{
        /**
         * 获取EAMS签到表签到信息
         */
        const val LIVE_USER_LIST_URL = "eamsgateway/eams-support/sales/openapi/sign/getLiveUserList"

    }


    /**
     * 获取EAMS签到表签到信息
     */
    @POST(LIVE_USER_LIST_URL)
    suspend fun getLiveUserList(
        @Body req: GetLiveUserListReq
    ): ServiceResponse?
}
