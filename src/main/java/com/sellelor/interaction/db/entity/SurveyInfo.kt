/*
 * Room table that stores only survey identifiers.
 */
package com.sellelor.interaction.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * surveyId has no default, so each row must be given one.
 */
@Entity(tableName = "SurveyInfo")
data class SurveyInfo (
        @PrimaryKey
        val surveyId: Long
)
