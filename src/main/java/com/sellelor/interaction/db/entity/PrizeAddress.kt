/*
 * Room row for a prize delivery address, tied to a conference and stamped with its creation time.
 */
package com.sellelor.interaction.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Callers set createTime, since PrizeAddressDao returns the largest value per conference_id; uid 0
 * lets Room generate keys.
 */
@Entity(tableName = "Prize_Address")
data class PrizeAddress(
        @PrimaryKey(autoGenerate = true)
        val uid: Long = 0,
        @ColumnInfo(name = "prize_user_name")
        val prizeUserName: String? = null,
        @ColumnInfo(name = "prize_phone")
        val prizePhone: String? = null,
        @ColumnInfo(name = "prize_address")
        val prizeAddress: String? = null,
        @ColumnInfo(name = "create_time")
        val createTime: Long= 0L,
        @ColumnInfo(name = "conference_id")
        val conferenceId: String? =null
)
