package com.cydelix.service.collection

import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ServiceManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The collection server (API.collectionServerUrl): billing of the speech services. */
interface CollectionApiService {
    @POST("collection/billing/updateConfig")
    suspend fun updateBillingConfig(@Body body: RequestBody): ResponseBody

    companion object {
        /** Posts a charge message of the speech engine (JSON) as it came, in the background. */
        fun updateBillingConfig(message: String) {
            ServiceManager.request({
                ServiceManager.collectionApiService()
                    .updateBillingConfig(message.toRequestBody("application/json; charset=utf-8".toMediaType()))
            }, { LogUtil.i("CollectionApiService", "billing updated") }, { LogUtil.w("CollectionApiService", "billing failed: ${it.message}") })
        }
    }
}
