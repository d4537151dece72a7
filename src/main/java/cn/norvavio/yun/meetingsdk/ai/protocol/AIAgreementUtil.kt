/*
 * Holds the names of the two AI agreements and wraps Agreement lists into the dialog's item type.
 */
package cn.norvavio.yun.meetingsdk.ai.protocol

import cn.norvavio.yun.meetingsdk.ai.bean.Agreement

object AIAgreementUtil {

    const val AI_AGREEMENT_SERVICE_AGREEMENT = "wps_ai_service"
    const val AI_AGREEMENT_PRIVACY_PROTECTION = "wps_ai_service_privacy"

    /**
     * Joins both names with a comma, and CheckAIProtocolAction sends this string as the names
     * parameter of both its latest-agreement query and its agree request.
     */
    fun getQueryAgreementNames(): String{
        return "$AI_AGREEMENT_SERVICE_AGREEMENT,$AI_AGREEMENT_PRIVACY_PROTECTION";
    }


    /**
     * Wraps each Agreement in input order, so an empty list gives an empty list.
     */
    fun createAgreementList(notAgreeAgreementResult: List<Agreement>): List<AIAgreementUpdateDialogFragment.AgreementItemData> {
        val agreementItemDataList = ArrayList<AIAgreementUpdateDialogFragment.AgreementItemData>()
        for (agreement in notAgreeAgreementResult) {
            val itemData = AIAgreementUpdateDialogFragment.AgreementItemData(agreement)
            agreementItemDataList.add(itemData)
        }
        return agreementItemDataList
    }
}
