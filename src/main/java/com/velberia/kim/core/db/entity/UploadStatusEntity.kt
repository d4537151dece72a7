package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * Progress of one media upload (a request); a message may have several (origin and thumbnail),
 * so its progress is the sum of uploaded bytes over the sum of sizes of its rows.
 */
@Entity(
    tableName = "upload_status",
    primaryKeys = ["request_id"],
    indices = [Index(value = ["msg_id"], name = "us_msg_id_idx")]
)
class UploadStatusEntity() {
    @ColumnInfo(name = "msg_id")
    var msgId: String? = null

    @ColumnInfo(name = "request_id")
    var requestId: String = ""

    @ColumnInfo(name = "local_path")
    var localPath: String? = null

    @ColumnInfo(name = "total_size")
    var totalSize: Long = 0

    @ColumnInfo(name = "uploaded_size")
    var uploadedSize: Long = 0

    constructor(msgId: String?, requestId: String, localPath: String?, totalSize: Long, uploadedSize: Long) : this() {
        this.msgId = msgId
        this.requestId = requestId
        this.localPath = localPath
        this.totalSize = totalSize
        this.uploadedSize = uploadedSize
    }
}
