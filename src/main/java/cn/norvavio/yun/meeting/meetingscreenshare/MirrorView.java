/*
 * Shows one incoming screen-mirroring stream in a TextureView, scaled to fit and centred inside
 * its layout. When the texture's surface appears it is wrapped in a Surface and registered with
 * EShareRX under the sender's IP address. For that reason setSurfaceOwner and setUseHWDecoder must
 * be called before the surface appears. The surface is unregistered and released when the texture
 * is destroyed. setVideoSize schedules a debounced relayout on the main thread, and the loading
 * spinner hides once frames start arriving.
 */
package cn.norvavio.yun.meeting.meetingscreenshare;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.R;

import com.ecloud.eairplay.api.EShareRX;

public class MirrorView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final String TAG = "MirrorView";
    private final int MSG_UPDATE_LAYOUT = 1;
    private Context mContext;
    private String mIPAddress;
    private TextureView mTextureView;
    private Surface tvSurface;
    private int video_width = 0;
    private int video_height = 0;
    private boolean mUseHWDecoder = false;
    private ProgressBar mProgressBar;
    private RelativeLayout mMainLayout;

    public MirrorView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.meetingscreenshare_layout_mirror, this);
        mTextureView = findViewById(R.id.svMirror);
        mMainLayout = findViewById(R.id.rlMailayout);
        mProgressBar = findViewById(R.id.loading_bar);

        mTextureView.setSurfaceTextureListener(this);
    }

    private void hideProgress() {
        mProgressBar.setVisibility(GONE);
    }

    /**
     * Bound to the main looper, so relayouts run on the UI thread whichever thread calls
     * setVideoSize.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_LAYOUT) {
                updateLayout();
            }
        }
    };

    /**
     * Fits the video inside mMainLayout at its aspect ratio using the smaller scale factor, then
     * centres it with margins. E.g., window 1920x1080 and video 1280x1024 give zx 1.5 and zy
     * 1.0547, so output is 1350x1080 with left margin 285 and top 0. Nothing happens until both
     * video sizes are positive.
     */
    private void updateLayout() {
        if (video_width > 0 && video_height > 0) {
            int window_width = mMainLayout.getWidth();
            int window_height = mMainLayout.getHeight();
            int output_width = video_width;
            int output_height = video_height;
            if (video_width > 0 && video_height > 0) {
                float zx_factor = window_width * 1.0F / video_width;
                float zy_factor = window_height * 1.0F / video_height;
                if (zx_factor > zy_factor) {
                    output_width = (int) (video_width * zy_factor);
                    output_height = window_height;
                } else {
                    output_height = (int) (video_height * zx_factor);
                    output_width = window_width;
                }
            }

            // The cast requires this view's own layout params to be RelativeLayout params; they
            // are used only in the log line.
            RelativeLayout.LayoutParams foldingLP = (RelativeLayout.LayoutParams) getLayoutParams();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.width = output_width;
            lp.height = output_height;
            lp.leftMargin = (window_width - output_width) / 2;
            lp.topMargin = (window_height - output_height) / 2;

            mTextureView.setLayoutParams(lp);
            Log.d(TAG, String.format("IP=%s output(x=%d y=%d w=%d h=%d) view(%d x %d)", mIPAddress,
                    foldingLP.leftMargin, foldingLP.topMargin,
                    output_width, output_height, window_width, window_height));
        }
    }

    public String getSurfaceOwner() {
        return mIPAddress;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending relayout so that it cannot run after detach.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // Registers the new surface with the owner address and decoder flag current at this
        // moment; values set later don't change this registration.
        tvSurface = new Surface(surface);
        EShareRX.getInstance(mContext).registerDisplaySurface(tvSurface, mIPAddress, mUseHWDecoder);
        Log.d(TAG, "onSurfaceTextureAvailable." + this);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed." + this);

        // Any failure while unregistering or releasing is printed and swallowed, and true is
        // returned in every case.
        try {
            EShareRX.getInstance(mContext).unregisterDisplaySurface(tvSurface, mIPAddress);
            tvSurface.release();
            surface.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged." + this);
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureUpdated." + this);
        // Called for each frame; the isShown check stops posting once the spinner is gone, and the
        // hide is posted to the spinner's UI thread.
        if (mProgressBar != null && mProgressBar.isShown()) {
            mProgressBar.post(this::hideProgress);
        }
    }

    public void setSurfaceOwner(String ipaddress) {
        mIPAddress = ipaddress;
    }

    public void setUseHWDecoder(boolean hwDecode) {
        mUseHWDecoder = hwDecode;
    }

    public void setVideoSize(int vw, int vh) {
        video_width = vw;
        video_height = vh;

        updateView();
    }

    public void updateView() {
        // Removing the pending message first collapses rapid calls into one relayout, 50 ms after
        // the last call.
        mHandler.removeMessages(MSG_UPDATE_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LAYOUT, 50);
    }
}
