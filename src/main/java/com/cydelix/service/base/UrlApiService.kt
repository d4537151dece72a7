/*
 * Declares two Retrofit suspend POST calls that create a short URL and fetch one, both returning
 * NoCheckResponse with nullable data, so callers must handle a missing result.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.data.NoCheckResponse
import com.cydelix.document.bean.DocumentShortBean
import com.cydelix.document.bean.DocumentShortCreateBean
import com.cydelix.document.data.DocumentShortCreateReq
import com.cydelix.document.data.DocumentShortReq
import retrofit2.http.Body
import retrofit2.http.POST

@BaseUrl("https://s.meeting.example")
interface UrlApiService {
    @POST(SHORT_CREATE)
    suspend fun createShortUrl(@Body req: DocumentShortCreateReq): NoCheckResponse<DocumentShortCreateBean?>

    @POST(SHORT_FETCH)
    suspend fun getShortFetch(@Body req: DocumentShortReq): NoCheckResponse<DocumentShortBean?>

    companion object {
        const val SHORT_CREATE = "urlserver/short/create"
        const val SHORT_FETCH = "urlserver/short/fetch"
    }
}
