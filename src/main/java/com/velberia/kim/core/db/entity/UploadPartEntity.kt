/*
 * Room row in upload_part_entity holding the start, current and end offsets of one part of an
 * upload. It is keyed by req_id plus part_number, so each part of a task has one row. The
 * constructor's localUploadId becomes req_id, and nothing can be changed after construction.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "upload_part_entity",
    primaryKeys = [
        "req_id",
        "part_number",
    ]
)
class UploadPartEntity(
    localUploadId: String,

    @ColumnInfo(name = "part_number")
    private val partNumber: Int,

    @ColumnInfo(name = "start_offset")
    private val startOffset: Long,

    @ColumnInfo(name = "current_offset")
    private val currentOffset: Long,

    @ColumnInfo(name = "end_offset")
    private val endOffset: Long,
) {

    @ColumnInfo(name = "req_id") // 一个分片属于一个上传任务
    private val reqId: String = localUploadId

    fun getCurrentOffset(): Long { return currentOffset }

    fun getEndOffset(): Long { return endOffset }

    fun getReqId(): String { return reqId }

    fun getPartNumber(): Int { return partNumber }

    fun getStartOffset(): Long { return startOffset }

}
