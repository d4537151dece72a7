package com.sellelor.interaction

import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.db.entity.PrizeInfo

/**
 * An empty accId selects the temporary-id query. A null user or accId falls through to the account
 * query with an empty id.
 */
internal suspend fun loadPrizeList(): List<PrizeInfo> {
    // Users without an account id are looked up by their temporary id
    if (RealInteraction.userInfo?.accId?.isEmpty() == true) {
        return InteractionDatabaseManager.getPrizeInfo(
            "",
            RealInteraction.userInfo?.tempUserId ?: ""
        )
    }
    return InteractionDatabaseManager.getPrizeInfo(
        RealInteraction.userInfo?.accId ?: "",
        ""
    )
}
