/*
 * Room access to red packet records, where saves replace rows on key conflict and reads go by
 * confId or orderNo.
 */
package com.sellelor.interaction.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sellelor.interaction.db.entity.RedPacketInfo

@Dao
interface RedPacketInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(info: RedPacketInfo)
    @Query("SELECT * FROM RedPacketInfo WHERE confId=:confId")
    fun getRedPacketListByConfId(confId: String):List<RedPacketInfo>
    /**
     * Null when no record has that orderNo.
     */
    @Query("SELECT * FROM RedPacketInfo WHERE orderNo=:orderNo LIMIT 1")
    fun getRedPacketByOrderNo(orderNo : String):RedPacketInfo?
}
