/*
 * Retrofit endpoints for the auth server: login, logout and device-token update.
 */
package com.sellelor.account.api

import com.sellelor.account.api.request.DeviceTokenRequest
import com.sellelor.account.api.request.LoginRequest
import com.sellelor.account.api.response.LoginResponseData
import com.sellelor.account.api.response.ResponseData
import com.sellelor.common.mvvm.annotation.BaseUrl
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@BaseUrl("https://account.example")
interface AuthService {
    /**
     * Returns a Call, so the caller picks execute or enqueue and gets LoginResponseData unwrapped,
     * while the other two are suspend functions returning ResponseData.
     */
    @POST("authserver/auth/login")
    fun login(@Body loginRequest: LoginRequest): Call<LoginResponseData>

    @POST("authserver/auth/session/logout")
    suspend fun logout(): ResponseData<Any>

    @POST("authserver/auth/user/updatedevicetoken")
    suspend fun updateDeviceToken(@Body request: DeviceTokenRequest): ResponseData<Any>
}
