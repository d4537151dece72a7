/*
 * Finds the stored row for a prize; an empty or non-numeric id is queried as 0, and a missing DAO
 * returns null.
 */
package com.sellelor.interaction

import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.model.PrizeInfo

internal suspend fun queryActivePrizeEntity(prizeInfo: PrizeInfo): com.sellelor.interaction.db.entity.PrizeInfo? {
    return InteractionDatabaseManager.prizeInfoDao()?.getPrizeInfoById(prizeInfo.prizeId.toLongOrNull() ?: 0L)
}
