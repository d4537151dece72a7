/*
 * Lazily builds one Room database and exposes its DAOs, plus two lookups over prize data. The
 * build needs RealInteraction.mContext to be set before first access. If it is null then, lazy
 * caches that null and every accessor returns null for the life of the object. The prize lookup
 * merges rows found by account id and by temporary user id.
 */
package com.sellelor.interaction.db

import androidx.room.Room
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.db.dao.AnswerEntityDao
import com.sellelor.interaction.db.dao.PrizeAddressDao
import com.sellelor.interaction.db.dao.PrizeInfoDao
import com.sellelor.interaction.db.dao.RedPacketInfoDao
import com.sellelor.interaction.db.dao.SurveyInfoDao
import com.sellelor.interaction.db.entity.PrizeAddress
import com.sellelor.interaction.db.entity.PrizeInfo

object InteractionDatabaseManager {
    /**
     * Destructive fallback drops and recreates tables when no migration covers the stored version,
     * so saved data is lost.
     */
    private val dataBase: InteractionDatabase? by lazy {
        RealInteraction.mContext?.let {
            Room.databaseBuilder(
                it,
                InteractionDatabase::class.java,
                "interaction_database"
            )
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    fun prizeInfoDao(): PrizeInfoDao? = dataBase?.prizeInfoDao()

    fun prizeAddressDao(): PrizeAddressDao? = dataBase?.prizeAddressDao()

    fun surveyInfoDao(): SurveyInfoDao? = dataBase?.surveyInfoDao()

    fun redPacketInfoDao(): RedPacketInfoDao? = dataBase?.redPacketInfoDao()

    fun answerEntityDao(): AnswerEntityDao? = dataBase?.answerEntityDao()

    /**
     * 获取当前会议最新的收信信息
     */
    fun getLatestPrizeAddress(): PrizeAddress? {
        // Without a current conference id, no query runs and null is returned.
        val conferenceId = RealInteraction.confInfo?.conferenceId
        return if (conferenceId != null) {
            prizeAddressDao()?.getAddressByConferenceId(conferenceId)
        } else null
    }

    /**
     * 查询指定用户的所有中奖信息
     *  */
    fun getPrizeInfo(accId: String, tempUserId: String): List<PrizeInfo> {
        val mPrizeInfoList = mutableListOf<PrizeInfo>()
        val prizeInfoDao = prizeInfoDao()

        // Blank ids are skipped; if both are blank the result is empty.
        if (accId.isNotBlank()) {
            val prizeInfoListById = prizeInfoDao?.getPrizeInfoByAccId(accId)
            prizeInfoListById?.let { mPrizeInfoList.addAll(it) }
        }
        if (tempUserId.isNotBlank()) {
            val prizeInfoListByUserId = prizeInfoDao?.getPrizeInfoByUserId(tempUserId)
            prizeInfoListByUserId?.let { mPrizeInfoList.addAll(it) }
        }

        //去重
        val seenPrizeIds = HashSet<Any?>()
        val uniquePrizeInfoList = mutableListOf<PrizeInfo>()
        // Keeps the first row for each prizeId in merge order, so account-id rows win over user-id
        // rows with the same prizeId. For example, ids [1,2] and [2,3] give [1,2,3].
        for (item in mPrizeInfoList) {
            if (seenPrizeIds.add(item.prizeId)) {
                uniquePrizeInfoList.add(item)
            }
        }

        return uniquePrizeInfoList
    }
}
