/*
 * Drives Android screen sharing into a meeting. prepareProjection asks the user for capture
 * consent. onPrepareProjectionActivityResult turns the granted result into a MediaProjection
 * through ScreenShareService and wraps it in a DesktopShareParam, which startProjection hands to
 * the desktop manager. The projection manager, the current projection and the share parameter are
 * shared fields, so these calls must come in that order. stopProjection ends the share but keeps
 * the parameter, while releaseProjection drops both. Joining and leaving meetings and the floating
 * stop button are handed to the Tang service and FloatManager.
 */
package com.cydelix.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.components.FloatManager
import com.cydelix.screenShare.ScreenShareService
import com.cydelix.sdk.callback.MeetingGroupCallBack
import com.cydelix.sdk.manager.DesktopManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IJoinService
import com.cydelix.service.base.IProjectionService
import com.tang.meetingsdk.IMeeting
import com.tang.meetingsdk.bean.DesktopShareParam

class ProjectionService : IProjectionService() {

    companion object {
        private const val TAG = "ProjectionService"
    }

    /**
     * Resolved on first use, so the float manager singleton is only fetched once a float method is
     * called.
     */
    private val floatManager by lazy { FloatManager.getInstance() }

    private val desktopManager: DesktopManager by lazy {
        TangService.getInstance().getDesktopManager()
    }

    /**
     * Set by prepareProjection; until then it is null and the result callback cannot create a
     * projection.
     */
    private var mMediaProjectionManager: MediaProjectionManager? = null
    /**
     * Passed to startActivityForResult and checked again when the result comes back; a result
     * carrying any other request code is rejected.
     */
    private val mProjectionRequestCode = 18
    /**
     * Non-null only after a consent result has been processed and before releaseProjection runs;
     * startProjection depends on it.
     */
    private var desktopParam: DesktopShareParam? = null
    private var mediaProjection: MediaProjection? = null

    override fun hideFloat() {
        floatManager.hideFloatView()
    }

    override fun joinMeeting(
        joinKey: String?,
        joinServiceCallback: IJoinService.JoinServiceCallback
    ) {
        // The SDK reports the outcome through the callback; a successful join that delivers a null
        // meeting is not forwarded at all.
        val result = TangService.getInstance().joinMeeting(
            joinKey,
            object : MeetingGroupCallBack() {
                override fun onJoinMeetingSucceed(meeting: IMeeting?) {
                    meeting?.let {
                        joinServiceCallback.onJoinMeetingSucceed(it.ID())
                    }
                }

                override fun onJoinMeetingFailed(uMeetingID: Long, uErrCode: Long, pErrMsg: String?) {
                    joinServiceCallback.onJoinMeetingFailed(uMeetingID, uErrCode, pErrMsg)
                }
            })
        // A return of 0 is treated as an immediate failure and reported with a meeting ID and
        // error code of 0.
        if (0L == result) {
            joinServiceCallback.onJoinMeetingFailed(0, 0, "")
        }
    }

    override fun onPrepareProjectionActivityResult(
        mContext: Context,
        requestCode: Int,
        resultCode: Int,
        mData: Intent?
    ): Boolean {
        LogUtil.i(
            TAG,
            "onPrepareProjectionActivityResult: requestCode=$requestCode, resultCode=$resultCode, mData=${mData?.toString()?.take(100)}"
        )

        // A cancelled consent dialog arrives here as a non-OK result code and is rejected before
        // any service is started.
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.w(
                TAG,
                "onPrepareProjectionActivityResult: resultCode is not OK, got=$resultCode"
            )
            return false
        }

        if (requestCode != mProjectionRequestCode) {
            LogUtil.w(
                TAG,
                "onPrepareProjectionActivityResult: requestCode mismatch, expected=$mProjectionRequestCode, got=$requestCode"
            )
            return false
        }

        if (mData != null) {
            LogUtil.i(
                TAG,
                "onPrepareProjectionActivityResult: Starting ScreenShareService, existing desktopParam=${desktopParam?.mediaProjection?.hashCode()}"
            )
            // The result data goes to ScreenShareService, and the projection is built only inside
            // this callback from the intent it passes back. So the true returned below means the
            // service start was requested, not that desktopParam already exists.
            ScreenShareService.start(mContext, resultCode, mData) { intent ->
                LogUtil.i(
                    TAG,
                    "onPrepareProjectionActivityResult: afterBindService callback, Intent=${intent?.toString()?.take(100)}"
                )

                if (intent == null) {
                    LogUtil.e(
                        TAG,
                        "onPrepareProjectionActivityResult: Intent is null in callback, cannot proceed"
                    )
                    return@start
                }

                // Relies on prepareProjection having set the manager; if it is null, the new
                // projection is null too and the share parameter is built without one.
                val newMediaProjection =
                    mMediaProjectionManager?.getMediaProjection(resultCode, intent)
                LogUtil.i(
                    TAG,
                    "onPrepareProjectionActivityResult: getMediaProjection called, newMediaProjection=${newMediaProjection?.hashCode()}, existing mediaProjection=${mediaProjection?.hashCode()}"
                )

                if (mediaProjection != null && mediaProjection == newMediaProjection) {
                    LogUtil.w(
                        TAG,
                        "onPrepareProjectionActivityResult: WARNING - Reusing same MediaProjection instance!"
                    )
                }

                // Any earlier, different projection is stopped before being replaced.
                mediaProjection?.takeIf { it != newMediaProjection }?.stop()
                mediaProjection = newMediaProjection
                // Replaces any earlier parameter, using type 1 and the projection just stored.
                desktopParam = DesktopShareParam.Builder().context(mContext)
                    .type(1)
                    .mediaProjection(mediaProjection)
                    .build()
                LogUtil.i(
                    TAG,
                    "onPrepareProjectionActivityResult: desktopParam created with mediaProjection=${mediaProjection?.hashCode()}"
                )
            }
            return true
        }
        return false
    }

    override fun prepareProjection(context: Context) {
        LogUtil.i(
            TAG,
            "prepareProjection called, existing desktopParam=${desktopParam?.mediaProjection?.hashCode()}"
        )
        // Fetched once and reused for later consent requests and for creating the projection in
        // the result handler.
        if (mMediaProjectionManager == null) {
            mMediaProjectionManager =
                context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        }
        // The context must be an Activity, because the consent screen is launched with
        // startActivityForResult; any other Context fails the cast.
        val intent = mMediaProjectionManager?.createScreenCaptureIntent()
        LogUtil.i(
            TAG,
            "prepareProjection: createScreenCaptureIntent called, Intent=${intent?.toString()?.take(100)}"
        )
        (context as Activity).startActivityForResult(intent, mProjectionRequestCode)
        LogUtil.i(
            TAG,
            "prepareProjection: startActivityForResult called with requestCode=$mProjectionRequestCode"
        )
    }

    /**
     * The projection is stopped and cleared, and desktopParam is cleared with it, so
     * startProjection returns false until a new consent is granted.
     */
    override fun releaseProjection() {
        LogUtil.i(
            TAG,
            "releaseProjection called, mediaProjection=${mediaProjection?.hashCode()}, desktopParam=${desktopParam?.mediaProjection?.hashCode()}"
        )
        mediaProjection?.stop()
        mediaProjection = null
        desktopParam = null
        LogUtil.i(
            TAG,
            "releaseProjection: mediaProjection cleared, desktopParam still exists=${desktopParam != null}"
        )
    }

    override fun showFloat() {
        floatManager.showFloatView()
    }

    override fun startFloat(stopText: String, stopCallback: (() -> Unit)?) {
        // Shown with the application context rather than the caller's. Tapping the view runs
        // stopCallback if one was given, and the waiting-room notice is only logged.
        floatManager.showShareStopView(
            TangSdkApp.getAppContext(),
            object : IFloatWindowCallback {
                override fun viewClick(context: Context?) {
                    LogUtil.d(TAG, "click stop projection from float")
                    stopCallback?.invoke()
                }

                override fun onWaitingRoom(inWaitingRoom: Boolean) {
                    LogUtil.d(TAG, "inWaitingRoom: $inWaitingRoom")
                }
            }
        )
    }

    override fun startProjection(): Boolean {
        LogUtil.i(TAG, "startProjection called, desktopParam=${desktopParam?.mediaProjection?.hashCode()}")
        // Only the presence of desktopParam is checked and the result of startShare is not
        // inspected, so true means a share was requested with a prepared parameter.
        return if (desktopParam != null) {
            LogUtil.i(TAG, "startProjection: Using desktopParam with mediaProjection=${desktopParam?.mediaProjection?.hashCode()}")
            desktopManager.startShare(1L, desktopParam)
            LogUtil.i(TAG, "startProjection: desktopManager.startShare called")
            return true
        } else {
            LogUtil.w(TAG, "startProjection: desktopParam is null or Android version < LOLLIPOP")
            false
        }
    }

    override fun stopFloat() {
        floatManager.hideShareStopFloatView()
    }

    override fun stopMeeting() {
        // Leaves the current meeting through the SDK's meeting manager without touching the
        // projection fields.
        TangService.getInstance().meetingManager.quit()
    }

    override fun stopProjection(): Boolean {
        LogUtil.i(TAG, "stopProjection called, desktopParam=${desktopParam?.mediaProjection?.hashCode()}")
        // Ends the share with ID 0 and returns the manager's result. desktopParam is kept, so
        // startProjection can share again without new consent until releaseProjection runs.
        val result = desktopManager.stopShare(0L)
        LogUtil.i(TAG, "stopProjection: desktopManager.stopShare returned=$result, desktopParam still exists=${desktopParam != null}")
        return result
    }
}
