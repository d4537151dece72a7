/*
 * Groups relation-tag string constants inside a runtime-retained annotation class, so they are
 * referenced as KTagUtils.Relation constants.
 */
package com.norvavio.woa.lib.wui.util

class KTagUtils {

    /**
     * Runtime retention keeps any use of Relation as an annotation readable through reflection.
     */
    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    annotation class Relation {
        companion object {
            const val EXT_CORP_NONE = "ext_corp_none" // 无外部联系人
            const val CORP_NOT_IN_DEFAULT = "corp_not_in_default"// 非默认文档密级组织
            const val COMPANY_PARTNERS = "company_partners" // 合作伙伴
            const val EXT_CONTACT = "ext_contact" // 外部联系人
            const val EXT_CORP = "ext_corp" // 外部组织
            const val EXT_CORP_APPLYING = "ext_corp_applying" // 申请中互联组织
        }
    }
}
