/*
 * Room row for one prize entry, keyed by prizeId, with its account, room and temporary user.
 */
package com.sellelor.interaction.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PrizeInfo")
data class PrizeInfo(
        @PrimaryKey
        val prizeId: Long = 0L,
        @ColumnInfo
        val accId: String = "",
        @ColumnInfo
        val roomId: String = "",
        @ColumnInfo
        val tempUserId: String = "",
        @ColumnInfo
        val prizeName: String? = null,
        @ColumnInfo
        val startTime: Long = 0L,
        @ColumnInfo
        var win: Boolean = false,
        @ColumnInfo
        var fillIn: Boolean = false
)
