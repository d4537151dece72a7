/*
 * Declares the Retrofit endpoints for starting and ending an interaction and for saving, fetching
 * and listing templates. Each method is a suspend function that POSTs its request object as the
 * JSON body and returns the server's reply wrapped in BaseResponse, so callers must invoke it from
 * a coroutine.
 */
package com.cydelix.interact.third

import com.cydelix.data.BaseResponse
import com.cydelix.interact.third.data.EndInteractionRequest
import com.cydelix.interact.third.data.GetTemplateDetailsRequest
import com.cydelix.interact.third.data.GetTemplateListRequest
import com.cydelix.interact.third.data.SaveTemplateRequest
import com.cydelix.interact.third.data.StartInteractionRequest
import com.cydelix.interact.third.data.TemplateDetail

import retrofit2.http.Body
import retrofit2.http.POST

interface InteractionService {
    /**
     * Paths have no leading slash, so Retrofit resolves each one relative to the base URL's path.
     */
    @POST("interact/third/start")
    suspend fun startInteraction(@Body req: StartInteractionRequest): BaseResponse<Any>

    @POST("interact/third/end")
    suspend fun endInteraction(@Body req: EndInteractionRequest): BaseResponse<Any>

    //模板保存
    @POST("interact/template/save")
    suspend fun saveTemplate(@Body req: SaveTemplateRequest): BaseResponse<Any?>

    //获取模板详情
    @POST("interact/template/details")
    suspend fun getTemplateDetails(@Body req: GetTemplateDetailsRequest): BaseResponse<TemplateDetail>

    //获取模板列表
    @POST("interact/template/conf/list")
    suspend fun getTemplateList(@Body req: GetTemplateListRequest): BaseResponse<List<TemplateDetail>>

}
