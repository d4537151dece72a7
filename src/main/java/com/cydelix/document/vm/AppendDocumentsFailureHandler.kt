/*
 * Logs an append failure with the template ids and the failure code, then publishes an empty list
 * to docAppendResult so observers see that no documents were added.
 */
package com.cydelix.document.vm

import com.sellelor.common.utils.LogUtil

class AppendDocumentsFailureHandler(
    private val templateId: List<Long>,
    private val viewModel: DocumentSelectViewModel
): (String?) -> Unit {
    override fun invoke(code: String?) {
        LogUtil.e("DocumentSelectViewModel", "appendDocument templateId=$templateId onFailure: $code")
        viewModel.docAppendResult.setData(emptyList())
    }
}
