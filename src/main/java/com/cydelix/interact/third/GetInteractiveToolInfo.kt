/*
 * Answers a bridge request for interactive tool details. It builds a template-details request from
 * the caller's template id and the current user, then calls the interaction service. On success it
 * completes the handler with the returned fields; on any other result, or on a thrown error, it
 * reports a failure. Because it suspends, callers must run it inside a coroutine.
 */
package com.cydelix.interact.third

import com.sellelor.dsbridge.CompletionHandler
import com.cydelix.interact.third.data.GetInteractiveToolInfoParam
import com.cydelix.interact.third.data.GetTemplateDetailsRequest
import com.cydelix.interact.third.data.SetInteractiveToolInfoParam
import com.cydelix.interact.third.data.TemplateDetail
import com.cydelix.service.ServiceManager

internal suspend fun JsBridgeHandler.fetchInteractiveToolInfo(
    param: GetInteractiveToolInfoParam?,
    handler: CompletionHandler<String>
) {
    try {
        val service = ServiceManager.interactionService()
        // A null parameter or a missing id falls back to template id 0.
        val templateId = param?.templateId ?: 0
        val self = configService.self
        // When no self user is known, the request carries no creator.
        val request = GetTemplateDetailsRequest(templateId, self?.let { toCreator(it) })
        val response = service.getTemplateDetails(request)
        if (response.isSuccess()) {
            // Reported even when no template detail came back; the fields are then null
            val detail: TemplateDetail? = response.kData
            onSuccess(
                handler, SetInteractiveToolInfoParam(
                    detail?.id, detail?.data, detail?.title, detail?.type
                )
            )
        } else {
            onFailed(handler)
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        onFailed(handler)
    }
}
