/*
 * Room row in upload_parts_info storing the state of one multipart upload per req_id. It holds the
 * key and uploadId, the recorded parts, progress soFar out of total, the expected part count and
 * the storage. parts is a List, which Room can only store through a type converter.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.velberia.kim.core.upload.ks3.Storage

@Entity(
    tableName = "upload_parts_info",
    primaryKeys = [
        "req_id",
    ]
)
class UploadPartsInfo(
    localUploadId: String,

    @ColumnInfo(name = "key")
    private val key: String,

    @ColumnInfo(name = "upload_id")
    private val uploadId: String,

    @ColumnInfo(name = "parts")
    private var parts: List<UploadPart>?,

    @ColumnInfo(name = "so_far")
    private var soFar: Long,

    @ColumnInfo(name = "total")
    private val total: Long,

    @ColumnInfo(name = "part_count")
    private val partCount: Int,

    @ColumnInfo(name = "storage")
    private val storage: Storage?,
) {

    @ColumnInfo(name = "req_id")
    private val reqId: String = localUploadId

    fun getKey(): String { return key }

    fun getReqId(): String { return reqId }

    fun getPartCount(): Int { return partCount }

    fun getParts(): List<UploadPart>? { return parts }

    fun getSoFar(): Long { return soFar }

    fun getStorage(): Storage? { return storage }

    fun getTotal(): Long { return total }

    fun getUploadId(): String { return uploadId }

    /**
     * soFar is the only field with a setter, so progress is the one value updated in place.
     */
    fun setSoFar(soFar: Long) { this.soFar = soFar }
}
