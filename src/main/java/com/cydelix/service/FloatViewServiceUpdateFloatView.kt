/*
 * Replaces the floating window's content with a view for one view instance. It takes the first
 * non-null entry of the array, does nothing if that entry is already shown, builds a media view
 * chosen by the entry's type, then wraps it in an inflated card and adds it to floatView. The
 * function reads and writes state on FloatViewService: currentViewInstance, currentMediaView,
 * floatView and tvNickName. withContext(Dispatchers.Main) keeps all of that work on the main
 * thread.
 */
package com.cydelix.service

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.data.UserAvatarView
import com.cydelix.meeting.pool.desktop.DesktopView
import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView
import com.cydelix.meeting.pool.document.DocumentFloatView
import com.cydelix.meeting.pool.live.RtmpPlayerView
import com.cydelix.meeting.pool.video.VideoView
import com.cydelix.tangmeeting.AppResources

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FloatViewService.updateFloatViewAt(pos: Int, instanceArray: Array<ViewInstance?>) = withContext(Dispatchers.Main) {
    // The first non-null entry wins. An empty or all-null array yields null, so the function
    // returns without touching the window, and pos is only logged.
    val viewInstance = instanceArray.firstNotNullOfOrNull {
        if (it == null) null else it
    }
    LogUtil.i("FloatViewService", "updateFloatView::pos==$pos;viewInstance==${viewInstance?.type};viewInstance.userId==${viewInstance?.userId}")
    viewInstance ?: return@withContext
    // The == check uses equals, so sending the instance that is already shown keeps the current
    // view instead of rebuilding it.
    if (viewInstance == currentViewInstance) {
        return@withContext
    }
    currentViewInstance = viewInstance
    currentViewInstance?.viewMode = 6
    var screenWidth = dp2px(mContext, 103f)
    var screenHeight = dp2px(mContext, 136f)
    val landWidthPixel = dp2px(mContext, 133f)
    val portScreenWidth = dp2px(mContext, 103f)
    val landScreenWidth = dp2px(mContext, 100f)
    val portScreenHeight = dp2px(mContext, 136f)
    val landScreenHeight = dp2px(mContext, 60f)
    // Each type maps to one view class, and pairs such as 8 and 1 share a class. Any other type
    // gives null.
    val mediaView: BaseMediaView? = when (viewInstance.type) {
        2 -> DesktopView(mContext).apply {
            setDesktopService(this@updateFloatViewAt.desktopService)
            setCardRadiusNone(true)
        }

        20, 3 -> {
            screenHeight = landScreenHeight
            screenWidth = landScreenHeight
            DocumentFloatView(mContext)
        }

        8, 1 -> VideoView(mContext).apply {
            setService(this@updateFloatViewAt.videoService, this@updateFloatViewAt.meetingVideoService)
            hideName()
        }

        7, 5 -> {
            screenWidth = portScreenWidth
            screenHeight = portScreenHeight
            UserAvatarView(mContext)
        }

        14 -> {
            RtmpPlayerView(mContext)
        }

        4 -> WhiteBoardMediaView(mContext).apply {
            setJsBridge(WhiteBoardJsBridge(this@apply, this@updateFloatViewAt))
        }

        else -> null
    }
    // The old content is removed and the previous media view stopped before the null check, so an
    // unmapped type leaves the window empty.
    floatView?.removeAllViews()
    currentMediaView?.stopView()
    if (mediaView == null) {
        return@withContext
    }
    currentMediaView = mediaView
    currentMediaView?.viewInstance = currentViewInstance
    // Passing floatView with attachToRoot false builds the card's layout params from that parent
    // without attaching it; the card is added at the end.
    val containerView = LayoutInflater.from(mContext).inflate(AppResources.layout.media_container, floatView, false) as CardView
    val mediaViewContainer = containerView.findViewById<FrameLayout>(AppResources.id.mediaViewContainer)
    val contentParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Types 8 and 1 get a container 100 dp wide and 133 dp high, and type 4 gets 103 by 136 dp.
    // Other types keep the size from the layout.
    if (mediaView.viewInstance?.type == 8 ||
        mediaView.viewInstance?.type == 1
    ) {
        mediaViewContainer.layoutParams = mediaViewContainer.layoutParams.apply {
            this.width = landScreenWidth
            this.height = landWidthPixel
        }
    } else if (mediaView.viewInstance?.type == 4) {
        mediaViewContainer.layoutParams = mediaViewContainer.layoutParams.apply {
            this.width = portScreenWidth
            this.height = portScreenHeight
        }
    }
    contentParams.gravity = Gravity.CENTER
    mediaViewContainer.addView(currentMediaView, contentParams)
    // tvNickName is pointed at the new card's label on each rebuild, so later writes to it reach
    // the card now shown.
    tvNickName = containerView.findViewById(AppResources.id.tvNickName)
    tvNickName?.text = currentViewInstance?.userName
    floatView?.addView(containerView)
    floatView?.anchorToSide()

}
