/*
 * Room store of survey details, read by surveyId, where an insert replaces a row on key conflict.
 */
package com.sellelor.interaction.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sellelor.interaction.db.entity.SurveyInfo

@Dao
interface SurveyInfoDao {

    /**
     * Null when that survey has not been stored.
     */
    @Query("SELECT * FROM SurveyInfo WHERE surveyId=:surveyId LIMIT 1")
    fun getSurveyInfo(surveyId: Long): SurveyInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(surveyInfo : SurveyInfo)
}
