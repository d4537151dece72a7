package com.sellelor.settings.api

import com.sellelor.common.baselib.vo.ResponseData
import com.sellelor.common.domain.Domain
import com.sellelor.common.domain.DomainKey
import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.settings.bean.AppTemplate
import com.sellelor.settings.bean.GetAppTemplateRequest
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The configuration server's app templates: the tabs, settings and features the user's product shows.
 */
@BaseUrl("https://service.example")
interface AppTemplateService {

    /** The templates that apply to the request's user and level; the first one is used. */
    @POST("configserver/apptemplate/query")
    suspend fun getTemplate(@Body request: GetAppTemplateRequest): ResponseData<List<AppTemplate>>

    companion object {
        fun get(): AppTemplateService {
            RetrofitFactory.addBaseUrl(AppTemplateService::class.java, Domain.getSdkUrl(DomainKey.configserver, "https://service.example", "https://staging.example"))
            return RetrofitFactory.getService(AppTemplateService::class.java, object : BaseRetrofitConfig() {
                override fun initOkHttpClient(): OkHttpClient = EamsHttpClient.create()
            })
        }
    }
}
