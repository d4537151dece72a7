/*
 * Room queries over PrizeInfo rows, where saving replaces by prizeId and each list lookup keeps
 * only winning rows (win=1).
 */
package com.sellelor.interaction.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sellelor.interaction.db.entity.PrizeInfo

@Dao
interface PrizeInfoDao {

    @Query("SELECT * FROM PrizeInfo WHERE win=1 AND accId=:accId")
    fun getPrizeInfoByAccId(accId : String) : List<PrizeInfo>

    /**
     * A row with an existing prizeId is overwritten, so saving it again updates win or fillIn.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun savePrizeInfo(info: PrizeInfo)

    /**
     * Reads the row whatever its win flag.
     */
    @Query("SELECT * FROM PrizeInfo WHERE prizeId=:prizeId")
    fun getPrizeInfoById(prizeId : Long) : PrizeInfo?

    @Query("SELECT * FROM PrizeInfo WHERE win=1 AND (tempUserId=:tempUserId OR roomId=:roomId) ")
    fun getPrizeInfo(roomId: String,tempUserId:String): List<PrizeInfo>
    /**
     * Matches tempUserId alone, unlike getPrizeInfo, which also takes any winning row from the
     * room.
     */
    @Query("SELECT * FROM PrizeInfo WHERE win=1 AND tempUserId=:tempUserId")
    fun getPrizeInfoByUserId(tempUserId:String): List<PrizeInfo>
}
