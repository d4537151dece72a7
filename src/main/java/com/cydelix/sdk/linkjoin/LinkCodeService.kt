/*
 * Retrofit interface that posts a ConfDataRequest as the request body to a path relative to the
 * base URL LinkCodeManager sets, returning a Call that LinkCodeManager.getResponse executes.
 */
package com.cydelix.sdk.linkjoin

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.sdk.linkjoin.bean.ConfDataRequest
import com.cydelix.sdk.linkjoin.bean.ConfDataResp
import com.cydelix.sdk.linkjoin.bean.ResponseResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@BaseUrl("https://meetings.example")
interface LinkCodeService {

    @POST("confservice/conference/getCopyConfData")
    fun getCopyConfData(
        @Body confDataRequest: ConfDataRequest
    ): Call<ResponseResult<ConfDataResp>>
}
