package com.cydelix.interact

import com.cydelix.db.dao.DaoRedPacketMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Keeps the local record of a red packet (by its order number) in step with its state. */
object RedPacketManager {

    suspend fun updateRedPacketStatus(orderNo: String, opened: Boolean, received: Boolean, childOrder: String,
                                      receivedAmount: Long, qrCode: String, fail: Boolean) = withContext(Dispatchers.IO) {
        val dao = DaoRedPacketMessage.getInstance()
        dao.updateOpenStatus(orderNo, opened)
        dao.updateReceiveStatus(orderNo, received)
        dao.updateFailStatus(orderNo, fail)
        dao.updateChildOrder(orderNo, childOrder)
        dao.updateReceivedAmount(orderNo, receivedAmount)
        dao.updateQrCode(orderNo, qrCode)
    }
}
