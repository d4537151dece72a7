/*
 * A media view that inflates the annotation video layout, starts loading whenever it is attached,
 * and shows or hides its comment button according to meeting component visibility. Click handling
 * for that button is supplied from outside through setVideoCommentBtnClickListener. Stopping the
 * view first makes sure a VideoService is registered in ServiceManager's map, then asks that
 * service to stop video for this view's viewInstance.
 */
package com.cydelix.meeting.pool.video.annotation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.sellelor.common.utils.DensityUtils
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

open class VideoAnnotationView : BaseMediaView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returns the container from the inflated content layout; because the return type is non-null,
     * a missing view makes this call throw.
     */
    fun getARViewContainer(): FrameLayout {
        return findViewById(AppResources.id.gnet_ar_view_container)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a view that is detached and re-attached starts loading again.
        startLoad()
    }

    override fun provideContentLayout(): Int {
        return AppResources.layout.gnet_layout_ar_video_view
    }

    override fun onMeetingComponentVisibleChanged(config: MeetingComponentVisibleConfig) {
        // When the meeting bar shows, the button becomes visible and is lifted above the bar; when
        // the bar hides, the offset is reset to zero before the button is gone.
        if (config.isMeetingBarShow) {
            findViewById<View>(AppResources.id.gnet_ar_view_comment_btn)?.visibility = View.VISIBLE
            //字幕打开时按钮需要上移更多
            val tran = if (config.isSubtitleOpen) 105f else 75f
            // A negative translationY moves the button up: for example, 75dp at a density of 2
            // gives -150 pixels, and 105dp with subtitles open gives -210.
            findViewById<View>(AppResources.id.gnet_ar_view_comment_btn)?.translationY =
                -(DensityUtils.dp2px(context, tran).toFloat())
        } else {
            findViewById<View>(AppResources.id.gnet_ar_view_comment_btn)?.translationY = 0f
            findViewById<View>(AppResources.id.gnet_ar_view_comment_btn)?.visibility = View.GONE
        }
    }

    fun setVideoCommentBtnClickListener(clickListener: OnClickListener){
        findViewById<View>(AppResources.id.gnet_ar_view_comment_btn)
            ?.setOnClickListener(clickListener)
    }

    /**
     * Pull gestures have no effect on this view.
     */
    override fun onPullDown() {

    }

    override fun onPullUp() {

    }

    override fun stopViewNow() {
        super.stopViewNow()
        val manager = ServiceManager
        val serviceClass: Class<*> = VideoService::class.java
        //服务尚未创建时先创建并注册
        if (manager.serviceMap[VideoService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.create(VideoService::class.java, "newInstance(...)", manager.serviceMap, VideoService::class.java)
                } else {
                    val clz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
            } else {
                val clz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
            }
        }
        // The cast assumes the map now holds a VideoService; a null entry makes it throw instead
        // of skipping the stop.
        val videoService = manager.serviceMap[VideoService::class.java] as VideoService
        videoService.stopViewVideoNow(viewInstance)
    }
}
