/*
 * Mutable description of one file to share, with owner ids, name, link, size, type, permission
 * flags and group fields; numbers default to 0.
 */
package com.cydelix.sdk.feature

class ShareFileData {
    var wpsUserId: Long? =null
    var fileId: Long = 0
    var fileName: String? = null
    var fileUrl: String? = null
    var fileSize: Long = 0
    var fileType = 0
    var userId: String? = null
    var isCanManagerFile = false//是否可管理文件
    var fileIsSecurity = false//是否为密级文档


    //群组文档
    var group_id: Long = 0L
    var group_permission: String? = null
}
