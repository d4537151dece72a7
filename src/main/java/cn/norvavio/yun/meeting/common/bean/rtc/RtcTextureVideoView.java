/*
 * Shows a TextureView's video behind a loading overlay that stays up until frames actually arrive.
 * The class installs itself as the TextureView's SurfaceTextureListener, keeps whatever listener
 * was set before, and forwards all four callbacks to it. It counts onSurfaceTextureUpdated calls
 * since the surface last became available. Once the count reaches the threshold, hideLoading hides
 * the overlay and moves the state to SHOW. onDestory detaches the listener and drops the
 * TextureView.
 */
package cn.norvavio.yun.meeting.common.bean.rtc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.util.LogUtil;

public class RtcTextureVideoView extends RtcVideoView<TextureView>
        implements TextureView.SurfaceTextureListener {

    /**
     * Number of updates to let through before hiding the overlay. The count goes from 0 to 1 to 2
     * on the first two updates, and the third update, seeing 2, hides it.
     */
    private static final int SURFACE_UPDATE_THRESHOLDS = 2;

    /**
     * Set by addLoadView while the base constructor runs, so it must have no initialiser, which
     * would reset it afterwards. isLoading reads it without a null check.
     */
    private View mLoadView;

    private TextureView.SurfaceTextureListener mSurfaceTextureListener;

    /**
     * Its explicit zero is applied after the base constructor finishes. That is harmless because
     * neither construction hook touches the count.
     */
    private long mVideoUpdateCount = 0;

    public RtcTextureVideoView(Context context, TextureView videoView, int uid) {

        super(context, videoView, uid);
    }

    @Override
    public void addLoadView() {
        LogUtil.i(TAG, "addLoadView --> uid = " + mUid);
        // Inflating with a null parent drops the layout's own root params, so match-parent params
        // are set explicitly. Because it is added after the video view, the overlay is drawn on
        // top of it.
        mLoadView = LayoutInflater.from(mCtx).inflate(
                MeetingBaseResources.layout.meetingbase_layout_video_load
                , null);

        LayoutParams rmLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLoadView.setLayoutParams(rmLayoutParams);
        addView(mLoadView);
        mState = RtcVideoViewState.VIEW_STATE_LOADING;
        notifyStateChange();
    }

    /**
     * Only the first call that finds the overlay visible acts. Once the state is SHOW, later frame
     * updates return at once, so listeners hear about SHOW a single time.
     */
    public void hideLoading() {
        if (mState == RtcVideoViewState.VIEW_STATE_SHOW) {
            return;
        }
        if (mLoadView != null && mLoadView.getVisibility() == View.VISIBLE) {
            LogUtil.i(TAG, "onSurfaceTextureUpdated | hit --> uid = " + mUid);
            mLoadView.setVisibility(View.GONE);
            mState = RtcVideoViewState.VIEW_STATE_SHOW;
            notifyStateChange();
        }
    }

    public boolean isLoading() {
        return mLoadView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        LogUtil.i(TAG, "onDestory --> uid = " + mUid);
        try {
            // Clearing the listener first stops further frame callbacks from reaching this view.
            // Nulling mVideoView makes later setUid calls leave the old TextureView's id alone.
            if (mVideoView != null) {
                mVideoView.setSurfaceTextureListener(null);
                mVideoView.setVisibility(GONE);
                mVideoView = null;
            }
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtil.i(TAG, "onSurfaceTextureAvailable | mVideoUpdateCount = "
                + mVideoUpdateCount + "  uid = " + mUid);
        if (mSurfaceTextureListener != null) {
            mSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
        // The count restarts on each new surface, so the threshold is measured in frames from that
        // surface.
        mVideoUpdateCount = 0;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtil.i(TAG, "onSurfaceTextureDestroyed | mVideoUpdateCount = "
                + mVideoUpdateCount + "  uid = " + mUid);
        if (mSurfaceTextureListener != null) {
            // The wrapped listener's answer decides whether the TextureView releases the
            // SurfaceTexture. With no wrapped listener, false tells TextureView not to release it.
            return mSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
        }
        mVideoUpdateCount = 0;
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtil.i(TAG, "onSurfaceTextureSizeChanged | mVideoUpdateCount = "
                + mVideoUpdateCount + "    uid = " + mUid);
        if (mSurfaceTextureListener != null) {
            mSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (mSurfaceTextureListener != null) {
            mSurfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
        if (mVideoUpdateCount >= SURFACE_UPDATE_THRESHOLDS) {
            hideLoading();
        } else {
            LogUtil.i(TAG, "onSurfaceTextureUpdated | mVideoUpdateCount = " + mVideoUpdateCount);
            mVideoUpdateCount++;
        }
    }

    @Override
    public void onVideView(TextureView videoView) {
        LogUtil.i(TAG, "onVideView --> uid = " + mUid);
        if (videoView == null) {
            LogUtil.i(TAG, "onVideView --> videoView is null");
            return;
        }
        // Keeps whatever listener the TextureView already had, so its callbacks still arrive
        // through this class's forwarding, then replaces it with this view. This runs from the
        // base constructor, before the TextureView is added as a child.
        mSurfaceTextureListener = videoView.getSurfaceTextureListener();
        videoView.setSurfaceTextureListener(this);
    }

    @Override
    public void setUid(int uid) {
        mUid = uid;
        if (mVideoView != null) {
            // The uid is also used as the TextureView's view id.
            mVideoView.setId(uid);
        }
    }

    @Override
    public String toString() {
        return "RtcTextureVideoView{" +
                "mUid=" + mUid +
                '}';
    }
}
