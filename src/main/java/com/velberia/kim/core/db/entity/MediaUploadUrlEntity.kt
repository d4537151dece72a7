package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/** The upload result (JSON) of one finished media upload, kept under its request id. */
@Entity(tableName = "media_upload_url", primaryKeys = ["request_id"])
class MediaUploadUrlEntity {
    @ColumnInfo(name = "request_id")
    var requestId: String = ""

    @ColumnInfo(name = "msg_id")
    var msgId: String = ""

    @ColumnInfo(name = "content")
    var content: String? = null
}
