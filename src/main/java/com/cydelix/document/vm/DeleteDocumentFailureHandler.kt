/*
 * Logs a delete failure with the template id and the failure code, then publishes 0L to
 * docDeleteResult in place of a deleted id.
 */
package com.cydelix.document.vm

import com.sellelor.common.utils.LogUtil

class DeleteDocumentFailureHandler(
    private val templateId: Long,
    private val viewModel: DocumentSelectViewModel
): (String?) -> Unit {
    override fun invoke(code: String?) {
        LogUtil.e("DocumentSelectViewModel", "deleteUserDoc templateId=$templateId onFailure: $code")
        viewModel.docDeleteResult.setData(0L)
    }
}
