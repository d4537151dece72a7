/*
 * Retrofit GET lookups, each returning a ResponseData list of ServerInfo, keyed by default
 * environment, link, pcode or user id.
 */
package com.sellelor.account.api

import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.api.response.ServerInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CasService {
    /**
     * Every method sends product_type, which is "meeting" when the caller omits it.
     */
    @GET("/cas/casapi/auth/defaultenv")
    fun getCasEnv(@Query("product_type") productType: String = "meeting"): Call<ResponseData<List<ServerInfo>>>

    @GET("/cas/casapi/auth/lookupbylink")
    fun lookupbyLink(@Query("url") link: String, @Query("product_type") product_type: String = "meeting"): Call<ResponseData<List<ServerInfo>>>

    @GET("/cas/casapi/auth/lookupbypcode")
    fun lookupbyPcode(@Query("pcode") pcode: String, @Query("product_type") product_type: String = "meeting"): Call<ResponseData<List<ServerInfo>>>

    /**
     * Without a leading slash this path resolves against the base URL's path, while the others
     * resolve from the host root.
     */
    @GET("cas/casapi/auth/lookupbyuserid")
    fun lookup(@Query("user_id") user_id: Int, @Query("product_type") product_type: String = "meeting"): Call<ResponseData<List<ServerInfo>>>
}
