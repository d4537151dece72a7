/*
 * Declares Retrofit suspend calls that fetch CAS service addresses, either for the default
 * environment or for a given user id, plus a raw download by full URL. Both lookups default the
 * product type to meeting, and a null productType leaves that query parameter out. BindUrls lists
 * the CAS host for this interface.
 */
package com.sellelor.common.mvvm.bean.cas

import com.sellelor.common.mvvm.annotation.BindUrls
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * @description 默认CAS URL
 */

@BindUrls(values = ["https://cas.vendor.example"])
interface DefaultService {
    /**
     * 获取默认环境的服务地址
     * @param productType 产品类型
     */
    @GET("cas/casapi/auth/defaultenv")
    suspend fun getCasEnv(
        @Query("product_type") productType: String? = "meeting"
    ): CasResponse

    /**
     * 根据用户id获取服务地址
     * @param user_id 用户id
     * @param product_type 产品类型
     */
    @GET("cas/casapi/auth/lookupbyuserid")
    suspend fun lookup(
        @Query("user_id") user_id: Int,
        @Query("product_type") product_type: String = "meeting"
    ): CasResponse

    @GET
    suspend fun downloadImage(
        @Url url: String
    ): Response<ResponseBody>?

}
