/*
 * Binds a row that uses the received-message layout and adjusts its sender label. A message marked
 * as sent gets the self label and the second left-side background. For a waiting-room message with
 * a positive receiverId, the WaitingRoomService is created and registered in ServiceManager on
 * first need. When that service reports no waiting-room control permission, the sender label
 * becomes a formatted tip naming the sender.
 */
package com.cydelix.chat.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.ViewCompat
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

class ViewHolderRecv(itemView: View): BaseChatViewHolder(itemView) {

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bindData(preData: GNetChatMessage?, data: GNetChatMessage?) {
        super.bindData(preData, data)
        // Sent messages reach this holder when the adapter forces the received layout for all
        // rows.
        if (data?.isSend == true) {
            fromNameTV.setText(AppResources.string.isMySelf_str)
            ViewCompat.setBackground(msgContentTV, msgContentTV.context.resources.getDrawable(AppResources.drawable.gnet_msg_left_bg2))
        } else if (data?.isWaitingRoomMsg == 1 && data.receiverId > 0) {
            val serviceManager = ServiceManager
            // The when subject is fixed to WaitingRoomService's class, so of the three branches it
            // is the else branch, createAndRegister, that runs.
            if (serviceManager.serviceMap[WaitingRoomService::class.java] == null) {
                when (WaitingRoomService::class.java) {
                    UserService::class.java, RoomUserService::class.java -> {
                        val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: ${serviceManager.userServiceClz}", serviceManager) as UserService
                        UserServiceRegistry.registerUserService(serviceManager, userService, UserService::class.java, userService)
                                .put(RoomUserService::class.java, userService)
                    }
                    StreamService::class.java, RoomStreamService::class.java -> {
                        val streamSerivce = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${serviceManager.streamServiceClz}", serviceManager) as StreamService
                        StreamServiceRegistry.registerStreamService(serviceManager, streamSerivce, StreamService::class.java, streamSerivce)
                                .put(RoomStreamService::class.java, streamSerivce)
                    }
                    else -> ServiceFactory.createAndRegister(WaitingRoomService::class.java, "newInstance(...)", serviceManager.serviceMap, WaitingRoomService::class.java)
                }
            }
            // Reads the service from the map after the lazy registration above; a null sender name
            // is formatted as an empty string.
            if ((serviceManager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService).hasControlWaitingRoomPermission() == false) {
                val gnetChatTips = msgContentTV.context.getString(AppResources.string.gnet_chat_host_for_you)
                val tips = String.format(gnetChatTips, data.senderName ?: "")
                fromNameTV.setText(tips)
            }
        }
    }

    companion object {
        private const val tag = "ViewHolderRecv"
    }
}
