/*
 * Passes a sync-list request to every callback registered on the user service, in list order.
 */
package com.cydelix.service.user

import com.cydelix.service.bean.UserListReq

/**
 * 通知用户同步列表
 */
fun notifyUserSyncListChanged( service:UserService,req: UserListReq){
    for (callBack in service.userServiceCallBackList) {
        callBack.onUserSyncListChanged(req)
    }
}
