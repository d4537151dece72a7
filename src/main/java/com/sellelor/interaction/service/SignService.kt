/*
 * Retrofit interface for user sign-in: submitting a sign-in and checking whether one was already
 * submitted. Both send the same SignUserReq body.
 */
package com.sellelor.interaction.service

import com.sellelor.interaction.data.BaseResponse
import com.sellelor.interaction.data.SignUserReq
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SignStatus
import retrofit2.http.Body
import retrofit2.http.POST

interface SignService {
    @POST("interact/sign/user")
    suspend fun signUser(@Body signUserReq: SignUserReq): BaseResponse<SignInfo>

    @POST("interact/sign/submitted")
    suspend fun isSigned(@Body signUserReq: SignUserReq): BaseResponse<SignStatus>
}
