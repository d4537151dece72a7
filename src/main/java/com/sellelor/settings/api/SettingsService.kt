/*
 * Declares two Retrofit POST endpoints, one that fetches the user's settings and one that updates
 * them, both as suspend calls. The companion get builds the service. It first registers with
 * RetrofitFactory a base URL that Domain resolves for the configserver key, then obtains the
 * service with a custom OkHttp client. Responses come back wrapped in ResponseData, holding a
 * JsonObject or a ConfigDataV1.
 */
package com.sellelor.settings.api

import com.sellelor.common.domain.Domain
import com.sellelor.common.domain.DomainKey
import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.settings.bean.ConfigDataV1
import com.sellelor.settings.bean.ResponseData
import com.sellelor.settings.bean.changeRequest
import com.sellelor.settings.bean.userConfig
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 设置仓库
 */
@BaseUrl("https://service.example")
interface SettingsService {

    /**
     * 请求用户设置
     */
    @POST("accountserver/users/settingstatus")
    suspend fun requestSettings(@Body config: userConfig): ResponseData<JsonObject>

    /**
     * 更新用户设置
     */
    @POST("accountserver/users/updates")
    suspend fun updateSettings(@Body config: changeRequest): ResponseData<ConfigDataV1>

    companion object {
        fun get(): SettingsService {
            // This runs on every get() call, so the base URL is resolved and registered again each
            // time. It comes before getService so the service class already has its URL mapped
            // when it is looked up.
            RetrofitFactory.addBaseUrl(SettingsService::class.java, Domain.getSdkUrl(DomainKey.configserver, "https://service.example", "https://staging.example"))
            return RetrofitFactory.getService(SettingsService::class.java, object : BaseRetrofitConfig() {
                override fun initOkHttpClient(): OkHttpClient {
                    // Replaces the factory's default client, so this service's requests use the
                    // client built by EamsHttpClient.create().
                    return EamsHttpClient.create()
                }
            })
        }
    }
}
