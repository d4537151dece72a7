/*
 * Retrofit suspend POST endpoints of the account server, with the host given by the BaseUrl
 * annotation; each returns its payload wrapped in ResponseData.
 */
package com.sellelor.account.api

import com.sellelor.account.api.request.VipDataRequest
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.api.response.VipCenterExtraInfo
import com.sellelor.account.api.response.shorturl.ShortUrl
import com.sellelor.common.mvvm.annotation.BaseUrl
import retrofit2.http.Body
import retrofit2.http.POST

@BaseUrl("https://account.example")
interface AccountService {

    @POST("accountserver/shorturl/create")
    suspend fun getShortUrl(): ResponseData<ShortUrl>

    @POST("/accountserver/upgrade/ask")
    suspend fun askUpgrade(): ResponseData<String?>

    @POST("/accountserver/vipdata/complement")
    suspend fun getVipCenterExtraData(): ResponseData<VipCenterExtraInfo>

    /**
     * Same path as getVipCenterExtraData, but this variant sends a VipDataRequest as the request
     * body.
     */
    @POST("/accountserver/vipdata/complement")
    suspend fun getVipCenterExtraDataByProductId(@Body vipDataRequest: VipDataRequest): ResponseData<VipCenterExtraInfo>

}
