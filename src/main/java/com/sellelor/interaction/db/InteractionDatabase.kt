/*
 * Declares the Room database for five entity types, each served by its own abstract DAO accessor
 * that Room implements. The schema is at version 8 and no schema file is exported. The manager
 * builds it with destructive fallback.
 */
package com.sellelor.interaction.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.sellelor.interaction.db.dao.AnswerEntityDao
import com.sellelor.interaction.db.dao.PrizeAddressDao
import com.sellelor.interaction.db.dao.PrizeInfoDao
import com.sellelor.interaction.db.dao.RedPacketInfoDao
import com.sellelor.interaction.db.dao.SurveyInfoDao
import com.sellelor.interaction.db.entity.AnswerEntity
import com.sellelor.interaction.db.entity.PrizeAddress
import com.sellelor.interaction.db.entity.PrizeInfo
import com.sellelor.interaction.db.entity.RedPacketInfo
import com.sellelor.interaction.db.entity.SurveyInfo

/**
 * Changing any of these entities requires raising the version. Without a migration, an upgrade
 * then drops and recreates the tables, losing stored rows.
 */
@Database(
    entities = [PrizeInfo::class, PrizeAddress::class, SurveyInfo::class, RedPacketInfo::class, AnswerEntity::class],
    version = 8,
    exportSchema = false
)
abstract class InteractionDatabase : RoomDatabase() {
    abstract fun prizeInfoDao(): PrizeInfoDao
    abstract fun prizeAddressDao(): PrizeAddressDao
    abstract fun surveyInfoDao(): SurveyInfoDao
    abstract fun redPacketInfoDao(): RedPacketInfoDao
    abstract fun answerEntityDao(): AnswerEntityDao
}
