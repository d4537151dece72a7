/*
 * Defines a Room table holding one row per order number, with the creator, conference and amount
 * details fixed at construction, and the open, received, failure, child-order, link,
 * received-amount and start-time state kept as mutable properties that can be changed before the
 * row is written back.
 */
package com.sellelor.interaction.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column has a default, so a no-argument instance gets an empty orderNo key, a redPacketType
 * of -1 and isFail set to true; qrLink is the only column that can hold null.
 */
@Entity(tableName = "RedPacketInfo")
data class RedPacketInfo (
        @PrimaryKey
        val orderNo: String = "",
        @ColumnInfo
        val customerCode: String = "",
        @ColumnInfo
        val confId: String = "",
        @ColumnInfo
        val confName: String = "",
        @ColumnInfo
        val compereUmsId: Long = 0,
        @ColumnInfo
        val sourceType: Int = 0,
        @ColumnInfo
        val redPacketType: Int = -1,
        @ColumnInfo
        val totalAmount: Long = 0,
        @ColumnInfo
        val totalNum: Int = 0,
        @ColumnInfo
        val wishing: String = "",
        @ColumnInfo
        val creatorTempId: String = "",
        @ColumnInfo
        val creatorAccId: String = "",
        @ColumnInfo
        val creatorUmsId: Long = 0,
        @ColumnInfo
        val creatorName: String = "",
        @ColumnInfo
        val creatorHeadImgUrl: String = "",
        @ColumnInfo
        val creatorRole: Int = 0,
        @ColumnInfo
        var isOpen: Boolean = false,
        @ColumnInfo
        var isReceived: Boolean = false,
        @ColumnInfo
        var isFail: Boolean = true,
        @ColumnInfo
        var childOrder: String = "",
        @ColumnInfo
        var qrLink: String? = "",
        @ColumnInfo
        var receivedAmount: Long = 0,
        @ColumnInfo
        var startTime: Long = 0
)
