/*
 * Process-wide entry point for third-party login. getInstance creates a single helper wrapping a
 * Qing3rdLogin, and doLogin throttles requests and remembers the callback. The static hooks
 * forward activity results, permission results and token events to that stored login or callback.
 * The hooks do nothing while no instance exists or no login has stored a callback, and destroy
 * drops both the callback and the instance.
 */
package cn.norvavio.yun.sdk.login.core.impl.third;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.yun.sdk.login.core.IQing3rdLogin;
import cn.norvavio.yun.sdk.login.core.Qing3rdLoginCallback;

public class ThirdLoginHelper {
    private static ThirdLoginHelper mInstance;
    private IQing3rdLogin mQing3rdLogin;
    private Qing3rdLoginCallback mQing3rdLoginCallback;
    private ThirdLoginHelper() {
        mQing3rdLogin = new Qing3rdLogin();
    }

    /**
     * Time of the last login request; requests within 2 seconds of it are ignored.
     */
    private long mLastTime = 0;

    public static void destroy() {
        if (mInstance != null) {
            mInstance.mQing3rdLoginCallback = null;
            mInstance = null;
        }
    }

    public static ThirdLoginHelper getInstance(){
        if (mInstance == null) {
            // The instance is checked again inside the lock, so two threads racing here still
            // build one helper.
            synchronized (ThirdLoginHelper.class) {
                if (mInstance == null) {
                    mInstance = new ThirdLoginHelper();
                }
            }
        }
        return mInstance;
    }

    public void doLogin(Activity activity, String type, Qing3rdLoginCallback callback) {
        long curTime = System.currentTimeMillis();
        // Example: a call at 1000 ms followed by one at 2500 ms is dropped because 1500 < 2000,
        // while a call at 3000 ms proceeds. A dropped call changes neither the timestamp nor the
        // stored callback.
        if (curTime - mLastTime < 2000) {
            return;
        }

        mLastTime = System.currentTimeMillis();

        // Stored so the static hooks below reach the callback of the most recent login.
        mQing3rdLoginCallback = callback;
        mQing3rdLogin.login(activity, type, callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstance != null) {
            IQing3rdLogin qing3rdLogin = mInstance.mQing3rdLogin;
            if (qing3rdLogin != null) {
                qing3rdLogin.onQing3rdActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mInstance != null) {
            IQing3rdLogin qing3rdLogin = mInstance.mQing3rdLogin;
            if (qing3rdLogin != null) {
                qing3rdLogin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public static void onDingTalkVerify(String type, String code) {
        if (mInstance != null&&mInstance.mQing3rdLoginCallback!=null) {
            mInstance.mQing3rdLoginCallback.onDingTalkLogin(type, code);
        }
    }

    public static void onGetTokenFinish() {
        if (mInstance != null&&mInstance.mQing3rdLoginCallback!=null) {
            mInstance.mQing3rdLoginCallback.onLoginFinish();
        }
    }

    /**
     * openId comes before token in this signature but after it in onGoQingLogin, so the two are
     * swapped when forwarded.
     */
    public static void onGetTokenBack(String uType, String openId, String token, String openType) {
        if (mInstance != null&&mInstance.mQing3rdLoginCallback!=null) {
            mInstance.mQing3rdLoginCallback.onGoQingLogin(uType, token, openId, openType);
        }
    }
}
