/*
 * Base fragment that gives its subclasses network-state tracking, soft input mode control, a
 * phone-or-pad layout decision, main-thread posting and lifecycle logging. onCreate records the
 * class name used as the log tag and the window's starting soft input mode. onActivityCreated
 * registers the network receiver, whose callback updates mNetworkConnected and notifies the
 * optional listener only when the state actually flips. setCallback stores the host callback
 * before asking isPadForCurrentPage, because the tab-mode check reads that callback, and then
 * picks the screen orientation. onDestroy unregisters the receiver, drops pending main-thread work
 * and cancels HTTP requests tagged with this fragment.
 */
package cn.norvavio.yun.meetingsdk.common.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.norvavio.woa.lib.wui.uimode.UiModeHelper;

public class BaseFragment extends CommonBaseFragment implements View.OnClickListener {

    private static final String TAG = "BaseFragment";
    /**
     * Stays empty until onCreate fills it with the subclass name; the lifecycle log lines use it
     * as their tag.
     */
    private String CHILD_TAG = "";

    /**
     * Bound to the main looper so posted work runs on the UI thread; it is set to null in
     * onDestroy, after which runOnMain silently drops runnables.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Captured in onCreate from the activity window; it keeps the int default 0 if no activity was
     * attached at that point.
     */
    private int INPUT_MODEL_ORIGINAL;

    //网络状态变化的监听
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * Starts as true, so a first report of "connected" from the receiver is not treated as a
     * change, while a first report of "disconnected" is.
     */
    protected boolean mNetworkConnected = true; //是否联网

    private NetWorkStateReceiver.NetStateCallback netConnectChangeListener;

    //网页会议回调接口
    protected IWebMeetingCallback mCallback;

    protected IFragmentCallback mFragmentCallback;


    private void registerNetWorkReceiver() {
        if (getActivity() != null) {
            // Any earlier receiver is unregistered first, so a second call does not leave two
            // receivers registered on the activity.
            unregisterNetWorkReceiver();
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            mNetWorkStateReceiver.register(getActivity());
            mNetWorkStateReceiver.setCallback(connected -> {
                // Only a real flip of the state is stored and forwarded, so repeated broadcasts
                // with the same state reach the listener once.
                if (connected != mNetworkConnected) {
                    mNetworkConnected = connected;
                    if (netConnectChangeListener != null) {
                        netConnectChangeListener.onReceive(connected);
                    }
                }
            });
        }
    }

    private void unregisterNetWorkReceiver() {
        if (mNetWorkStateReceiver != null) {
            mNetWorkStateReceiver.unregister(getActivity());
        }
    }

    /**
     * 设置输入框输入模式
     *
     * @param inputModel 输入模式
     */
    public final void changeInputSoftMethod(int inputModel) {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(inputModel);
            Log.i(TAG, "设置后的输入方法的模式：" + inputModel);
        }
    }

    /**
     * 恢复原本的输入模式
     */
    public final void restoreInputSoftMethod() {
        // Restores the mode read from the window in onCreate.
        restoreInputSoftMethod(INPUT_MODEL_ORIGINAL);
    }

    /**
     * 恢复为指定的输入模式
     */
    public final void restoreInputSoftMethod(int inputModel) {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(inputModel);
            Log.i(TAG, "回复输入模式：" + inputModel);
        }
    }

    /**
     * 默认的输入模式
     */
    public void setDefaultInputSoftMethod() {
        if (isPadForCurrentPage()) {
            changeInputSoftMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            changeInputSoftMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public FragmentManager getChildFragmentManagerWrap() {
        // Returns null instead of throwing when the child manager cannot be obtained, for example
        // before the fragment is attached, so callers must check for null.
        FragmentManager fm = null;
        try {
            fm = getChildFragmentManager();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getChildFragmentManagerWrap have exception");
        }
        return fm;
    }

    /**
     * 是否联网
     *
     * @return true，联网了，false,没有联网
     */
    public boolean isNetConnected() {
        return mNetworkConnected;
    }


    /**
     * 当前页面是否按平板处理
     */
    public boolean isPadForCurrentPage() {
        // The tab-mode flag is handed to the app-wide pad check, so the result can differ between
        // pages on the same device.
        return MeetingSDKApp.getInstance().isPad(isTabModeForPad());
    }

    /**
     * Returns false here, which makes isTabModeForPad always false; subclasses return true to let
     * the host callback decide.
     */
    public boolean usesHostModeForPad() {
        return false;
    }

    /**
     * 判断是平板还是Tab模式
     */
    public boolean isTabModeForPad() {
        // Each fallback path (opt-out, no callback, callback throwing) yields false, meaning web
        // mode.
        if (!usesHostModeForPad()) {
            return false;
        }
        if (mCallback == null) {
            LogUtil.i(TAG, "Pad模式解析 | 页面=" + getClass().getSimpleName()
                    + ", callback为空，使用Web模式");
            return false;
        }
        try {
            return mCallback.isTab();
        } catch (Exception e) {
            LogUtil.e(TAG, "Pad模式解析 | 页面=" + getClass().getSimpleName()
                    + ", callback查询异常，使用Web模式", e);
            return false;
        }
    }


    public void runOnMain(Runnable r) {
        runOnMain(r, 0);
    }


    public void runOnMain(Runnable r, int delay) {
        // The delay is in milliseconds; a null runnable, or a handler already cleared by
        // onDestroy, makes this a no-op.
        if (mHandler != null && r != null) {
            mHandler.postDelayed(r, delay);
        }
    }

    public void setCallback(IWebMeetingCallback callback, boolean isOnceOrienatation) {
        this.mCallback = callback;
        if (mCallback != null) {
            // When the flag is false only the callback is stored and the orientation is left as it
            // is.
            if (isOnceOrienatation) {
                // Pads get an unspecified orientation so the system may rotate freely; other
                // devices are locked to portrait.
                if (isPadForCurrentPage()) {
                    mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    this.mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    LogUtil.i(TAG, "setCallback Force vertical screen once");
                }
            }
        }
    }

    public void setCallback(IWebMeetingCallback callback) {
        this.mCallback = callback;
        if (mCallback != null) {
            // Unlike the two-argument form, this always applies the orientation rule once a
            // non-null callback is given.
            if (isPadForCurrentPage()) {
                mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                this.mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LogUtil.i(TAG, "setCallback Force vertical screen once");
            }
        }
    }

    public void setFragmentCallback(IFragmentCallback callback) {
        LogUtil.d(TAG, "setFragmentCallback | callback = " + callback);
        mFragmentCallback = callback;
    }

    /**
     * The listener is invoked only on connectivity changes detected by the receiver, never for the
     * initial state.
     */
    public void setNetConnectChangeListener(NetWorkStateReceiver.NetStateCallback listener) {
        netConnectChangeListener = listener;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CHILD_TAG = this.getClass().getSimpleName();
        if (getActivity() != null) {
            INPUT_MODEL_ORIGINAL = getActivity().getWindow().getAttributes().softInputMode;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(CHILD_TAG, hashCode() + "，onActivityCreated");
        registerNetWorkReceiver();
    }

    @Override
    public void onStart() {
        LogUtil.i(CHILD_TAG, hashCode() + "，onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.i(CHILD_TAG, hashCode() + "，onResume");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting a click listener makes the root view clickable, so touches on empty areas are
        // consumed here rather than reaching views underneath; onClick itself does nothing.
        view.setOnClickListener(this);
        UiModeHelper.attachLifecycleOnViews(this, view);
    }

    @Override
    public void onPause() {
        LogUtil.i(CHILD_TAG, hashCode() + "，onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(CHILD_TAG, hashCode() + "，onStop");
        super.onStop();
    }



    @Override
    public void onDestroyView() {
        LogUtil.i(CHILD_TAG, hashCode() + "，onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed and the handler cleared before super.onDestroy, so no network
        // callback or posted runnable runs on the destroyed fragment.
        unregisterNetWorkReceiver();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Requests issued with this fragment instance as their tag are cancelled so their
        // responses are not delivered after destruction.
        MeetingCommonHttpManager.getInstance().cancelTag(this);
        LogUtil.i(CHILD_TAG, "onDestroy");
        super.onDestroy();
        UiModeHelper.detachView(getView());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs the visibility hint with the subclass tag before passing it on.
        AgoraBoolLogger.log("setUserVisibleHint : ", CHILD_TAG, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
