package com.sellelor.settings.api

import com.sellelor.common.domain.Domain
import com.sellelor.common.domain.DomainKey
import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitFactory
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST

/** Envelope of the eams center: isSuccess is 1 on success; data holds the service's own answer. */
data class EamsResponse<T>(val isSuccess: Int, val code: Int?, val msg: String?, val data: T?)

/**
 * The eams center's hot-word service (speech recognition hot words of the user).
 */
@BaseUrl("https://service.example")
interface EamsService {

    /** The user's hot-word groups, or one group's words when gId is set. */
    @POST("eamscenter/hotwords/query")
    suspend fun getHotWords(@Body request: GetHotWordsRequest): EamsResponse<GetHotWordsData>

    /** Adds, renames or deletes a group or its words, as the request's action says. */
    @POST("eamscenter/hotwords/update")
    suspend fun setHotWords(@Body request: HotWordsRequest): EamsResponse<GetHotWordsData>

    companion object {
        fun get(): EamsService {
            RetrofitFactory.addBaseUrl(EamsService::class.java, Domain.getSdkUrl(DomainKey.eamscenter, "https://service.example", "https://staging.example"))
            return RetrofitFactory.getService(EamsService::class.java, object : BaseRetrofitConfig() {
                override fun initOkHttpClient(): OkHttpClient = EamsHttpClient.create()
            })
        }
    }
}
