/*
 * Loads the stored red packets for the current conference id, or returns null when the database
 * manager provides no DAO.
 */
package com.sellelor.interaction

import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.db.entity.RedPacketInfo

internal fun loadRedPacketList(): List<RedPacketInfo>? {
    return InteractionDatabaseManager.redPacketInfoDao()
        ?.getRedPacketListByConfId(RealInteraction.confInfo?.conferenceId ?: "")
}
