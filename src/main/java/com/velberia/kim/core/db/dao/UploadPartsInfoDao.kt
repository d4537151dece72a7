package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.UploadPart
import com.velberia.kim.core.db.entity.UploadPartsInfo

/**
 * Every operation is keyed on req_id. updateParts and deleteByReqId change zero rows when no row
 * exists, so an update only persists after insertInfo has written the row.
 */
@Dao
interface UploadPartsInfoDao {

  /**
   * 插入一条分片上传信息
   *
   * @param info 分片上传信息实体
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertInfo(info: UploadPartsInfo)

  /**
   * 根据上传请求id删除分片上传信息
   *
   * @param localUploadId 上传请求id
   */
  @Query("DELETE FROM upload_parts_info WHERE req_id = :localUploadId")
  fun deleteByReqId(localUploadId: String)

  /**
   * 根据上传请求id更新分片上传信息
   *
   * @param localUploadId 上传请求id
   * @param parts 需要更新的分片上传信息
   */
  @Query("UPDATE upload_parts_info SET parts = :parts WHERE req_id = :localUploadId")
  fun updateParts(localUploadId: String, parts: List<UploadPart>?)

  /**
   * 根据上传请求id查询分片上传信息
   *
   * @param localUploadId 上传请求id
   * @return 分片上传信息实体
   */
  @Query("SELECT * FROM upload_parts_info where req_id = :localUploadId")
  fun queryInfo(localUploadId: String): UploadPartsInfo?
}
