/*
 * Handles a choice in the invite bottom menu by matching the chosen label against localized
 * strings. The address-book entry opens the feature plugin's invite screen. The phone entry first
 * makes sure a RightsAndInterestsService is present in ServiceManager's map, then asks it for
 * phone rights and either shows the call privilege dialog or starts CallActivity. Only those two
 * labels act; any other label does nothing.
 */
package com.cydelix.user.ui

import android.content.Intent
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.call.CallActivity
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.PrivilegeKey
import com.cydelix.service.RightsAndInterestsService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

class InviteMenuChoseCallback(
    private val list: List<String>,
    private val fragment: UserListFragment
) : BottomListDialog.MenuChoseCallBack {
    override fun onMenuChose(menu: String?, layoutPosition: Int) {
        // The label comes from this callback's own list by position, not from the menu argument,
        // so the list must line up with the dialog's rows; a position past its end throws.
        val tag = (list[layoutPosition])
        // Comparing against getString makes the match follow the current locale, and it needs the
        // fragment to be attached, since getString requires a context.
        if (tag == fragment.getString(AppResources.string.gnet_meeting_call_from_address_book)) {
            LogUtil.i(
                TAG,
                "[invitePlugin] showInviteSelectDialog openInviteWeight"
            )
            // Does nothing when no feature plugin is set; the fragment's activity may also be null
            // if it is detached.
            TangInterface.featurePlugin?.openInviteWeight(fragment.activity)
        } else if (tag == fragment.getString(AppResources.string.gnet_meeting_call_from_phone)) {
            val serviceManager = ServiceManager
            // Create and register the service when it is not registered yet
            if (serviceManager.serviceMap[RightsAndInterestsService::class.java] == null) {
                val serviceClass: Class<*> = RightsAndInterestsService::class.java
                if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                    if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                        ServiceFactory.createAndPut(
                            RightsAndInterestsService::class.java,
                            "newInstance(...)",
                            serviceManager.serviceMap,
                            RightsAndInterestsService::class.java
                        )
                    } else {
                        val streamClz = serviceManager.streamServiceClz.toString()
                        val streamServiceClass = StreamService::class.java
                        val service = StreamServiceFactory.create(
                            "ServiceManager",
                            "stream clz: $streamClz",
                            serviceManager
                        ) as StreamService
                        StreamServiceRegistry.register(serviceManager, service, streamServiceClass, service)
                            .put(RoomStreamService::class.java, service)
                    }
                } else {
                    val userClz = serviceManager.userServiceClz.toString()
                    val userServiceClass = UserService::class.java
                    val service = UserServiceFactory.create(
                        "ServiceManager",
                        "user clz: $userClz",
                        serviceManager
                    ) as UserService
                    UserServiceRegistry.register(serviceManager, service, userServiceClass, service)
                        .put(RoomUserService::class.java, service)
                }
            }
            (serviceManager.serviceMap[RightsAndInterestsService::class.java] as RightsAndInterestsService)
                .checkPhoneRights { value ->
                    if (!value) {
                        // Rights denied: show the privilege dialog for calls, skipped entirely
                        // when the fragment has no activity.
                        fragment.activity?.let { activity ->
                            TangInterface.featurePlugin?.openPrivilegeDialog(
                                activity,
                                PrivilegeKey.CALL
                            )
                        }
                    } else {
                        // Rights granted: open the call screen using the fragment's context.
                        fragment.activity?.startActivity(
                            Intent(
                                fragment.context,
                                CallActivity::class.java
                            )
                        )
                    }
                }
        }
    }

    companion object {
        /**
         * Shares the fragment's log tag so these lines appear alongside its own.
         */
        private const val TAG = "UserListFragment"
    }
}
