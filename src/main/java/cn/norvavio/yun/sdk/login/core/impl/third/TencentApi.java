/*
 * Runs QQ sign-in through the Tencent SDK. login first checks that the SDK classes are present and
 * that single sign-on is supported, and otherwise falls back to the web-view path. The shared
 * loginListener parses the returned token, expiry and open id, stores them on the Tencent instance
 * and passes them to the callback as a "qq" login; errors report failure and cancellation only
 * finishes the flow. The activity result must be passed to onQing3rdActivityResult so the SDK can
 * deliver its response to that listener.
 */
package cn.norvavio.yun.sdk.login.core.impl.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.BaseLoginApi;
import cn.norvavio.yun.sdk.login.core.Qing3rdLoginCallback;
import cn.norvavio.yun.sdk.utils.LogUtil;

import com.tencent.tauth.AuthActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentApi extends BaseLoginApi {
    private static final String TAG = "TencentApi";
    /**
     * Read once when the class is initialised, so later changes in SdkAgent are not seen.
     */
    private static final String APP_ID = SdkAgent.getTencentAppId();
    private Tencent mTencent;
    /**
     * Replaced by each login call; the listener reports to whichever callback was stored last.
     */
    private Qing3rdLoginCallback mCallback;

    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {

            // Ignores responses while no login instance is active, for example after
            // onQing3rdActivityResult has cleared it.
            if (mTencent == null) {
                return;
            }

            JSONObject jsonObj = (JSONObject) response;
            try {
                LogUtil.i(TAG, "login response received");
                String token = jsonObj.getString("access_token");
                String expires = null;
                // expires_in is read as a string first and, if that fails, as an int turned into
                // text; a failure of the int read falls through to the outer catch.
                try {
                    expires = jsonObj.getString("expires_in");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "getString expires error");
                    expires = String.valueOf(jsonObj.getInt("expires_in"));
                }
                String openId = jsonObj.getString("openid");
                // Values are stored only when all three are non-empty; otherwise the instance
                // keeps what it had and the callback below still runs with those values.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    LogUtil.i(TAG, "expires=" + expires + ", openId=" + openId);
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                }
            } catch (Exception e) {
                // Any parse error ends the flow here and is reported as a failure.
                e.printStackTrace();
                mCallback.onLoginFailed(e.getMessage());
                return;
            }

            // Token and open id are read back from the Tencent instance, not taken from the parsed
            // locals.
            String openId = mTencent.getOpenId();
            String token = mTencent.getAccessToken();
            mCallback.onGoQingLogin("qq", token, openId, null);
        }

        @Override
        public void onError(UiError e) {
            mCallback.onLoginFailed(e.errorMessage);
        }

        @Override
        public void onCancel() {
            // Cancelling only hides progress; no failure is reported.
            mCallback.onLoginFinish();
        }

        @Override
        public void onWarning(int arg0) {

        }
    };

    @Override
    public void login(Activity activity, Qing3rdLoginCallback loginCallback) {
        mCallback = loginCallback;
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Touching the QQ SDK class checks that the SDK is present
            String key = AuthActivity.ACTION_KEY;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

            loginCallback.onGoWebViewLogin();

            return;
        }

        // A new Tencent instance is created on every login call.
        mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        boolean isSupportSsoLogin = mTencent.isSupportSSOLogin(activity);
        if (isSupportSsoLogin) {
            // 优先使用sso登录
            loginCallback.onLoginBegin();
            mTencent.login(activity, "all", loginListener);
        } else {
            loginCallback.onGoWebViewLogin();
        }
    }

    @Override
    public void onQing3rdActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            // The instance is cleared after delivery, so further results are skipped by the null
            // check above until the next login.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            mTencent = null;
        }
    }
}
