/*
 * Room row holding one answer for one question of a survey from one account.
 */
package com.sellelor.interaction.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * uid defaults to 0 so Room's autoGenerate assigns a new key on each insert.
 */
@Entity(tableName = "Answer_Entity")
data class AnswerEntity(
    @PrimaryKey(autoGenerate = true)
    val uid : Long = 0,
    @ColumnInfo
    val accId : String = "",//用户accId
    @ColumnInfo
    val surveyId : String = "",//问卷ID
    @ColumnInfo
    val questionId : Int = 0,//问题ID
    @ColumnInfo
    val value : String = ""//回答内容
)
