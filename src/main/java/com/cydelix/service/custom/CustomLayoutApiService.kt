package com.cydelix.service.custom

import com.cydelix.data.BaseResponse
import com.cydelix.data.CustomLayoutInfo
import com.cydelix.data.CustomLayoutTemplateReq
import com.cydelix.data.LayoutDetailReq
import com.cydelix.meeting.bizeditor.data.Template
import retrofit2.http.Body
import retrofit2.http.POST

/** The meeting service's custom layouts (API.meetServiceUrl). */
interface CustomLayoutApiService {
    /** The layouts of the given ids; each entry's data is the layout JSON. */
    @POST("meetservice/layout/getCustomLayoutDetail")
    suspend fun getCustomLayoutDetail(@Body req: LayoutDetailReq): BaseResponse<List<CustomLayoutInfo>>

    /** The meeting template of a conference, with its layouts. */
    @POST("meetservice/layout/getCustomLayoutTemplate")
    suspend fun getCustomLayoutTemplate(@Body req: CustomLayoutTemplateReq): BaseResponse<Template>
}
