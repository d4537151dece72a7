package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The local files of a media message (keyed by the message row id), kept so that a failed send can
 * be rebuilt from the database alone. localPath may hold several paths joined with commas.
 */
@Entity(tableName = "upload_attachment", primaryKeys = ["msg_id"])
class UploadAttachment {
    @ColumnInfo(name = "msg_id")
    var msgId: Long = 0

    @ColumnInfo(name = "local_path")
    var localPath: String = ""

    @ColumnInfo(name = "thumbnail_path")
    var thumbnailPath: String = ""

    @ColumnInfo(name = "cover_path")
    var coverPath: String = ""

    @ColumnInfo(name = "size")
    var size: Long = 0
}
