/*
 * Wires the append-documents request and its success, failure and exception handlers into a
 * RequestActuator, and every handler reports through the view model's docAppendResult.
 */
package com.cydelix.document.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator

class AppendDocumentsAction(
    private val userId: Long,
    private val conferenceId: String,
    private val templateId: List<Long>,
    private val viewModel: DocumentSelectViewModel
): (RequestActuator<Any>) -> Unit {
    override fun invoke(actuator: RequestActuator<Any>) {
        // The handlers get the same templateId list as the request, so a success publishes exactly
        // the ids that were sent.
        actuator.request(AppendDocumentsRequest(userId, conferenceId, templateId))

        actuator.onSuccessRsp(AppendDocumentsSuccessHandler(viewModel, templateId))

        actuator.onFailure(AppendDocumentsFailureHandler(templateId, viewModel))
        actuator.onException(AppendDocumentsExceptionHandler(viewModel))
    }
}
