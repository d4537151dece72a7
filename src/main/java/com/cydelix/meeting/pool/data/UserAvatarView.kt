/*
 * Shows only a user's avatar over a blurred background image, and loads both each time the view
 * attaches. startLoad looks up the bound user through a lazily obtained UserService and passes it
 * to UserAvatarHelper with the avatar layout. It then blurs the instance's avatar URL into the
 * background view. Pull-down and pull-up do nothing.
 */
package com.cydelix.meeting.pool.data

import android.content.Context
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarBorderLayout
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

/**
 * 只显示用户头像和模糊背景，不显示名字和其他信息
 * */
open class UserAvatarView(context: Context) : BaseMediaView(context) {
    /**
     * Delegated by lazy, so findViewById runs on first access and not during construction.
     */
    private val mAvatarView: UserAvatarBorderLayout by lazy {
        findViewById(AppResources.id.gnetVideoHolderAvatar)
    }

    private val gnetAvatarBlurBg: ImageFilterView by lazy {
        findViewById(AppResources.id.gnetAvatarBlurBg)
    }

    /**
     * Computed once per view. If ServiceManager has no UserService yet, one is created and
     * registered, and then the map entry is read and cast.
     */
    private val userService: UserService by lazy {
        // 服务未注册时先创建并注册
        val manager = ServiceManager
        if (manager.serviceMap[UserService::class.java] == null) {
            if (UserService::class.java != UserService::class.java &&
                UserService::class.java != RoomUserService::class.java
            ) {
                if (UserService::class.java != StreamService::class.java &&
                    UserService::class.java != RoomStreamService::class.java
                ) {
                    ServiceFactory.create(
                        UserService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        UserService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                // Creates the service through UserServiceFactory and registers it. The object
                // returned by register then stores the same instance under RoomUserService, so
                // both keys resolve to it.
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[UserService::class.java] as UserService
    }

    override fun onAttachedToWindow() {
        // startLoad runs before the base attach logic, so the avatar is requested first.
        startLoad()
        super.onAttachedToWindow()
    }

    override fun provideContentLayout(): Int = AppResources.layout.gnet_layout_avatar_view

    override fun onPullDown() {
    }

    override fun onPullUp() {
    }

    override fun startLoad() {
        // A missing view instance falls back to user id 0 for the lookup, and a null avatar URL is
        // passed to blur unchanged.
        UserAvatarHelper.updateUserAvatar(
            userService.findUser(viewInstance?.userId ?: 0L),
            mAvatarView
        )
        UserAvatarHelper.blur(
            viewInstance?.avatarUrl,
            gnetAvatarBlurBg
        )
    }

}
