/*
 * Room access to saved survey answers, looked up per account, survey and question.
 */
package com.sellelor.interaction.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.sellelor.interaction.db.entity.AnswerEntity

@Dao
interface AnswerEntityDao {

    /**
     * Returns null when no row matches; if several match, LIMIT 1 keeps just one of them.
     */
    @Query("SELECT * FROM Answer_Entity WHERE accId=:accId AND surveyId=:surveyId AND questionId=:questionId LIMIT 1")
    fun getAnswer(accId: String, surveyId: String, questionId: Int): AnswerEntity?

    @Insert
    fun saveAnswer(answerEntity : AnswerEntity)
}
