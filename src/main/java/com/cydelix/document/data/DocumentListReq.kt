/*
 * Request data for listing documents: two conference ids, template type, user details, and a
 * replaceable file-type list.
 */
package com.cydelix.document.data

data class DocumentListReq(
        val tempConfId: String,
        val conferenceId: String,
        val templateType: Int,
        val userInfo: UserInfo,
        var fileTypeList:List<String>
)
