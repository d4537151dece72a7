/*
 * Wraps a video view V in a RelativeLayout that fills its parent, tracks a small lifecycle state,
 * and reports state and size changes to any number of registered listeners. The constructor stores
 * the context, uid and video view. It lets the subclass hook onVideView see the video view before
 * it is added as the first child, then calls addLoadView so the subclass can stack its loading
 * overlay above it. State starts at INIT, moves to LOADING and SHOW under subclass control, and
 * window attach and detach set ATTACHED and DETACHED. Every change goes through notifyStateChange
 * to the inner proxy, which forwards it to each listener in the order they were added.
 */
package cn.norvavio.yun.meeting.common.bean.rtc;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class RtcVideoView<V extends View> extends RelativeLayout {

    protected static final String TAG = "RtcVideoView";

    V mVideoView;
    int mUid;
    Context mCtx;
    /**
     * Initialised before the constructor body runs, so the LOADING value a subclass sets from
     * addLoadView during construction is not overwritten.
     */
    RtcVideoViewState mState = RtcVideoViewState.VIEW_STATE_INIT;
    RtcVideoViewListenerProxy mRtcVideoViewListenerProxy = new RtcVideoViewListenerProxy();
    /**
     * Duplicates are allowed: a listener added twice is notified twice, and removeListener takes
     * out one occurrence per call.
     */
    List<IRtcVideoViewListener> mListenerList = new ArrayList<>();

    /**
     * Single fan-out point for both events. It logs each state change with the state's numeric
     * value, then passes the call to every entry of mListenerList in list order.
     */
    public class RtcVideoViewListenerProxy implements IRtcVideoViewListener {
        @Override
        public void onChangeState(RtcVideoViewState state) {
            LogUtil.i(TAG, "uid = " + mUid + "     status = " + (state == null ? "null" : RtcVideoViewState.getValue(state)));
            if (mListenerList != null && mListenerList.size() > 0) {
                for (IRtcVideoViewListener listener : mListenerList) {
                    listener.onChangeState(state);
                }
            }
        }

        @Override
        public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
            if (mListenerList != null && mListenerList.size() > 0) {
                for (IRtcVideoViewListener listener : mListenerList) {
                    listener.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
                }
            }
        }
    }

    public interface IRtcVideoViewListener {
        void onChangeState(RtcVideoViewState state);

        void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight);
    }

    /**
     * In this code the int values are read only through getValue, which the proxy uses to log a
     * state as a number.
     */
    public enum RtcVideoViewState {
        /**
         * View初始
         */
        VIEW_STATE_INIT(0),
        /**
         * surfaceView/textureView依附
         */
        VIEW_STATE_ATTACHED(1),
        /**
         * LoadingView显示
         */
        VIEW_STATE_LOADING(2),
        /**
         * surfaceView/textureView可见
         */
        VIEW_STATE_SHOW(3),
        /**
         * surfaceView/textureView脱离
         */
        VIEW_STATE_DETACHED(4);

        private int value;

        RtcVideoViewState(int value) {
            this.value = value;
        }

        static int getValue(RtcVideoViewState state) {
            return state.value;
        }
    }

    /**
     * Calls the abstract hooks onVideView and addLoadView before any subclass constructor body or
     * field initialiser runs. A subclass field set in those hooks must therefore have no
     * initialiser of its own, or that initialiser would overwrite the value afterwards.
     */
    public RtcVideoView(Context context, V videoView, int uid) {
        super(context);
        LogUtil.i(TAG, "init --> uid = " + uid);
        LayoutParams rmLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(rmLayoutParams);

        mCtx = context;
        mUid = uid;
        mVideoView = videoView;
        initView();
    }

    /**
     * With a null video view, onVideView is skipped and nothing is added for it, but the loading
     * overlay is still added, so the layout holds only the overlay.
     */
    private void initView() {
        if (mVideoView != null) {
            LogUtil.i(TAG, "initView --> videView no is null uid = " + mUid);
            onVideView(mVideoView);
            addView(mVideoView);
        } else {
            LogUtil.i(TAG, "initView --> videView is null uid = " + mUid);
        }
        addLoadView();
    }

    public abstract void addLoadView();

    public abstract void onVideView(V videoView);

    public abstract void setUid(int uid);

    public void clearListener() {
        if (mListenerList != null) {
            mListenerList.clear();
        }
    }

    public void removeListener(IRtcVideoViewListener listener) {
        if (mListenerList != null) {
            mListenerList.remove(listener);
        }
    }

    public void setListener(IRtcVideoViewListener listener) {
        if (mListenerList == null) {
            mListenerList = new ArrayList<>();
        }
        mListenerList.add(listener);
    }

    public RtcVideoViewState getState() {
        return mState;
    }

    public V getVideView() {
        return mVideoView;
    }


    /**
     * Reports the current mState rather than a passed value, so callers assign mState first and
     * call this afterwards.
     */
    public void notifyStateChange() {
        if (mRtcVideoViewListenerProxy != null) {
            mRtcVideoViewListenerProxy.onChangeState(mState);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "onAttachedToWindow uid = " + mUid);
        // Attaching does not overwrite LOADING or SHOW, so a view that is already loading or
        // showing keeps that state; from INIT or DETACHED it becomes ATTACHED. Example: detaching
        // sets DETACHED, and attaching again gives ATTACHED, not LOADING.
        if (mState != RtcVideoViewState.VIEW_STATE_LOADING && mState != RtcVideoViewState.VIEW_STATE_SHOW) {
            mState = RtcVideoViewState.VIEW_STATE_ATTACHED;
            notifyStateChange();

        }
    }

    /**
     * Empty here; RtcTextureVideoView overrides it to release its TextureView.
     */
    public void onDestory() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.i(TAG, "onDetachedFromWindow uid = " + mUid);
        // Detaching always sets DETACHED, whatever the earlier state, and notifies listeners.
        mState = RtcVideoViewState.VIEW_STATE_DETACHED;
        notifyStateChange();
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // Size changes bypass the state tracking and go straight to the proxy with both the new
        // and old width and height.
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        Log.d(TAG, "onSizeChanged newW = " + newWidth + " newH = " + newHeight + " oldW = " + oldWidth + " oldH = " + oldHeight);
        if (mRtcVideoViewListenerProxy != null) {
            mRtcVideoViewListenerProxy.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        }
    }
}
