/*
 * Tracks the stored parts of each upload, grouped by req_id and numbered by part_number. Parts are
 * inserted in bulk with REPLACE, removed one at a time, or cleared for the whole upload.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.UploadPartEntity

@Dao
interface PartUploadDao {
    /**
     * The query has no ORDER BY, so parts come back in no set order; an unknown id yields an empty
     * list.
     */
    @Query("SELECT * FROM upload_part_entity where req_id = :localUploadId ")
    fun listUploadParts(localUploadId: String): List<UploadPartEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUploadParts(parts: List<UploadPartEntity>)

    @Query("DELETE FROM upload_part_entity WHERE req_id = :localUploadId and part_number = :partNumber")
    fun deleteUploadPart(localUploadId: String, partNumber: Int)

    /**
     * 根据当前上传id删除分片记录
     */
    @Query("DELETE FROM upload_part_entity WHERE req_id = :localUploadId")
    fun deleteUploadParts(localUploadId: String)
}
