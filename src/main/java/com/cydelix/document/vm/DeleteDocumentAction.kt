/*
 * Wires the single-document delete request and its success, failure and exception handlers into a
 * RequestActuator, and each handler reports through docDeleteResult.
 */
package com.cydelix.document.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator

class DeleteDocumentAction(
    private val templateId: Long,
    private val userId: Long,
    private val conferenceId: String,
    private val viewModel: DocumentSelectViewModel
): (RequestActuator<Any>) -> Unit {
    override fun invoke(actuator: RequestActuator<Any>) {
        actuator.request(DeleteDocumentRequest(templateId, userId, conferenceId))

        // The success handler gets the same templateId as the request, so a successful delete
        // publishes that id.
        actuator.onSuccessRsp(DeleteDocumentSuccessHandler(viewModel, templateId))

        actuator.onFailure(DeleteDocumentFailureHandler(templateId, viewModel))
        actuator.onException(DeleteDocumentExceptionHandler(viewModel))
    }
}
