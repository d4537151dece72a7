/*
 * Retrofit interface for the account service, created once through WWebServiceManager and set up
 * by CoreWebServiceConfig, so every call passes through V7Interceptor.
 */
package com.velberia.kim.core.service.http

import com.velberia.kim.core.service.http.model.code.SsidInfo
import com.velberia.kim.core.service.http.model.code.Users
import com.norvavio.woa.sdk.net.AsyncCall
import com.norvavio.woa.sdk.net.WWebService
import com.norvavio.woa.sdk.net.WWebServiceManager
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag

@WWebService(config = CoreWebServiceConfig::class, name = "account")
interface CoreAccountWebService {
    companion object {
        @JvmField
        val instance =
            WWebServiceManager.getOrCreateService(CoreAccountWebService::class.java)
    }

    /**
     * V7Interceptor reads the UpdateCookies tag, merges those cookies into the Cookie header and
     * sets the csrf header before the request is sent.
     */
    @POST("api/v3/third_party/verify")
    fun verifyThirdParty(
        @Query("code") code: String,
        @Query("app_id") appId: String,
        @Tag cookies: CoreCloudWebService.UpdateCookies
    ): AsyncCall<SsidInfo>

    /**
     * separating_person_account goes into the query string as true or false, and the reply is
     * decoded into Users.
     */
    @GET("api/v3/login/users")
    fun getLoginUsers(
        @Query("ssid") ssid: String,
        @Query("separating_person_account") separatingPersonAccount: Boolean,
        @Tag cookies: CoreCloudWebService.UpdateCookies
    ): AsyncCall<Users>
}
