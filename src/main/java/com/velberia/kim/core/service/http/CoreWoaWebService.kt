/*
 * Retrofit interface for the woa service that covers app login and the steps of a media upload. It
 * is created once through WWebServiceManager and set up by CoreWebServiceConfig.
 */
package com.velberia.kim.core.service.http

import com.velberia.kim.core.service.http.model.code.LoginBody
import com.velberia.kim.core.service.http.model.code.LoginInfo
import com.velberia.kim.core.upload.ks3.AllPartsUrlBody
import com.velberia.kim.core.upload.ks3.AllPartsUrlResult
import com.velberia.kim.core.upload.ks3.ApplyUploadBody
import com.velberia.kim.core.upload.ks3.ApplyUploadResult
import com.velberia.kim.core.upload.ks3.AssemblyUploadPartsBody
import com.velberia.kim.core.upload.ks3.AssemblyUploadPartsResult
import com.velberia.kim.core.upload.ks3.CommitUploadBody
import com.norvavio.woa.sdk.net.AsyncCall
import com.norvavio.woa.sdk.net.WWebService
import com.norvavio.woa.sdk.net.WWebServiceManager
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Tag

@WWebService(config = CoreWebServiceConfig::class, name = "woa")
interface CoreWoaWebService {
    companion object {
        @JvmField
        val instance =
            WWebServiceManager.getOrCreateService(CoreWoaWebService::class.java)
    }

    /**
     * Only this call carries an UpdateCookies tag; the upload calls pass through V7Interceptor
     * unchanged.
     */
    @POST("api/v1/login/app_login")
    fun loginByApp(
        @Body loginBody: LoginBody,
        @Tag cookies: CoreCloudWebService.UpdateCookies
    ): AsyncCall<LoginInfo>

    /**
     * The distinct flag is fixed to 1 in the path, while applyUploadParts lets the caller choose
     * its value.
     */
    @POST("api/v4/mime/upload/apply?distinct=1")
    fun applyUpload(@Body body: ApplyUploadBody): AsyncCall<ApplyUploadResult>

    @POST("api/v4/mime/uploadparts/apply")
    fun applyUploadParts(
        @Body body: ApplyUploadBody,
        @Query("distinct") distinct: Int
    ): AsyncCall<ApplyUploadResult>

    @POST("api/v4/mime/parts/upload")
    fun requestAllPartsUrls(@Body body: AllPartsUrlBody): AsyncCall<AllPartsUrlResult>

    /**
     * Sent with PUT, unlike the other upload steps, and decoded into AssemblyUploadPartsResult.
     */
    @PUT("api/v4/mime/uploadparts")
    fun assembleUploadParts(@Body body: AssemblyUploadPartsBody): AsyncCall<AssemblyUploadPartsResult>

    /**
     * The call returns no model, so callers can only tell whether the commit succeeded or failed.
     */
    @POST("api/v2/mime/commit")
    fun commitUpload(@Body body: CommitUploadBody): AsyncCall<Unit>
}
