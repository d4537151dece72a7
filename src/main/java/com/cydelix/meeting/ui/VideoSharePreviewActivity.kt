/*
 * Shows a full-screen preview before a video share. start opens it with a tip text and the sending
 * user's id, and initData passes that id to the view model and hooks up the preview view's
 * callbacks. When the view asks for a preview, the view model renders into the surface it
 * supplies. When the user confirms, the screen hides and closes, then a coroutine stops the
 * preview before starting the share. Fade transitions run on opening and whenever the activity
 * pauses.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.view.isInvisible

import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.cydelix.meeting.view.VideoSharePreView
import com.cydelix.meeting.vm.VideoShareViewModel
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.tangmeeting.R_2

import kotlinx.coroutines.launch

@InMeeting
class VideoSharePreviewActivity : BaseMvmActivity() {
    @BindViewModel
    lateinit var videoShareViewModel: VideoShareViewModel
    override fun getLayoutId(): Int = R_2.layout.activity_video_preview


    private val sharePreview: VideoSharePreView by lazy {
        findViewById<VideoSharePreView>(R_2.id.share_preview)
    }

    override fun initData() {
        val tip = intent.getStringExtra(TIP)
        // -1 is only the fallback for a missing extra, since start always puts a value.
        val fromUser = intent.getLongExtra(FROM_USER, -1)
        videoShareViewModel.setFromUser(fromUser)
        sharePreview.setVideoShareListener(object : VideoSharePreView.VideoShareListener {
            override fun startPreview(glSurfaceView: TangGLSurfaceView) {
                videoShareViewModel.startPreView(glSurfaceView) {

                }
            }

            // The view is hidden and the activity finished first, and the preview must stop before
            // the share starts on the same view model.
            override fun startShare() {
                sharePreview.isInvisible = true
                finish()
                launch {
                    videoShareViewModel.stopPreview()
                    videoShareViewModel.startVideoShare()
                }
            }
        })
        // The listener is set above so that callbacks raised once the preview starts reach the
        // view model.
        sharePreview.startPreview(tip)
    }

    override fun initWidows() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R_2.color.gnet_transparent))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R_2.anim.gnet_fade_in, R_2.anim.gnet_fade_out)
    }


    override fun onPause() {
        super.onPause()
        overridePendingTransition(R_2.anim.gnet_fade_in, R_2.anim.gnet_fade_out)
    }

    companion object {
        private const val TIP = "tip"
        private const val FROM_USER = "from_user"

        @JvmStatic
        fun start(context: Context, tip: String, fromUser: Long) {
            val intent = Intent(context, VideoSharePreviewActivity::class.java)
            intent.putExtra(TIP, tip)
            intent.putExtra(FROM_USER, fromUser)
            context.startActivity(intent)
        }
    }
}
