/*
 * Authenticates the SDK by storing a token and an app key and secret, then reports the outcome
 * once to an IRegisterCallBack. register picks one of three paths. It can reuse cached credentials
 * from Authentication, fetch the key pair with a caller-supplied token, or first fetch a token
 * through an encrypted package-name request and then fetch the pair. The two requests are chained
 * through HttpCallback, so getToken hands its token to getAkSk. Every path ends in callBack, which
 * clears isProcessing, so only one registration runs at a time.
 */
package cn.norvavio.yun.meetingsdk.kit.register;

import app.log.BooleanLogger;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.norvavio.yun.meeting.common.constant.KMeetingConstant.Authentication;
import cn.norvavio.yun.meeting.common.constant.KMeetingConstant.CodeMsg;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.util.EncryptDecryptUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.bean.KMeetingAkSkBean;
import cn.norvavio.yun.meetingsdk.bean.KMeetingTokenBean;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

@Keep
public class KMeetingRegister {
    private static final String TAG = "KMeetingRegister";
    /**
     * Guards against overlapping registrations: register sets it before any work, and it is
     * cleared only in callBack.
     */
    public boolean isProcessing = false;
    private KMeetingInitConfig mConfig;
    private Context mCtx;
    private IRegisterCallBack mCallback;

    /**
     * Single exit for every outcome. errorCode is 0 on success or one of this class's negative
     * codes (-1000 to -1003, or -1). status carries the server error code on HTTP failure and is
     * otherwise 0.
     */
    private void callBack(int errorCode, int status, String errorMsg) {
        isProcessing = false;
        IRegisterCallBack callBack = mCallback;
        if (callBack != null) {
            callBack.result(errorCode, status, errorMsg);
        }
    }

    private void getAkSk(String token) {
        LogUtil.d(TAG, "getAkSk");
        ApiServer.getInstance().getAkSk(token, new HttpCallback<KMeetingAkSkBean>() {
            @Override
            public void onFailed(int code, int errorCode, String errorMsg) {
                ErrorCodeLogger.logErrorCode("getAkSk | onFailed errorCode=", errorCode, "    errorMsg=", errorMsg, TAG);
                // On HTTP failure, the server error code is passed through as status.
                callBack(-1003, errorCode, CodeMsg.ERROR_MSG_AK_SK_GET_FAIL());
            }

            @Override
            public void onSucceed(int code, KMeetingAkSkBean kMeetingAkSkBean) {
                try {
                    LogUtil.d(TAG, "getAkSk | onSucceed");
                    // Both key and secret must be non-empty; a null bean or either empty field
                    // ends with -1003 and status 0.
                    if (kMeetingAkSkBean != null && !TextUtils.isEmpty(kMeetingAkSkBean.app_key) && !TextUtils.isEmpty(kMeetingAkSkBean.app_secret)) {
                        String appKey = kMeetingAkSkBean.app_key;
                        String appSecret = kMeetingAkSkBean.app_secret;
                        Authentication.setAk(mCtx, appKey);
                        Authentication.setEsk(mCtx, appSecret);
                        Authentication.setIsAuthenticationSuccess(true);
                        // The plain secret is derived by decrypting the stored secret with a key
                        // built from the app key, after the pair is saved and success is flagged.
                        // A thrown exception lands in the catch below, with its message as
                        // errorMsg.
                        Authentication.setsSk(EncryptDecryptUtil.INSTANCE.decrypt("kmeeting-kit:" + appKey, appSecret));
                        callBack(0, 0, CodeMsg.SUCCESS_MSG());
                    } else {
                        callBack(-1003, 0, CodeMsg.ERROR_MSG_AK_SK_GET_FAIL());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack(-1003, 0, e.getMessage());
                }
            }
        }, "getAkSk");
    }

    private String getPackageName() {
        Context context = mCtx;
        // Returns empty rather than null when no context is set.
        return context == null ? "" : context.getPackageName();
    }

    private void getToken(boolean isIgnorePackNameVerify, String appCode) {
        try {
            LogUtil.d(TAG, "getToken() called with: isIgnorePackNameVerify = [" + isIgnorePackNameVerify + "], pageName = [" + appCode + "]");
            // Seconds since the epoch; the same value is both the encryption key suffix and the
            // timestamp sent, so the two must stay in step.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            String packageName = getPackageName();
            // The encrypted plaintext is the package name joined to itself with a colon; for
            // example, a package p gives p:p.
            String encrypt = EncryptDecryptUtil.INSTANCE.encrypt("kmeeting-kit:" + currentTimeMillis, packageName + ":" + packageName);
            ApiServer.getInstance().getKMeetingToken(encrypt, currentTimeMillis, isIgnorePackNameVerify, appCode, new HttpCallback<KMeetingTokenBean>() {
                @Override
                public void onFailed(int code, int errorCode, String errorMsg) {
                    ErrorCodeLogger.logErrorCode("getToken | onFailed errorCode = ", errorCode, "  errorMsg = ", errorMsg, TAG);
                    callBack(-1002, errorCode, CodeMsg.ERROR_MSG_TOKEN_GET_FAIL());
                }

                @Override
                public void onSucceed(int code, KMeetingTokenBean kMeetingTokenBean) {
                    try {
                        LogUtil.d(TAG, "getToken | onSucceed");
                        if (kMeetingTokenBean != null && !TextUtils.isEmpty(kMeetingTokenBean.token)) {
                            Authentication.setToken(mCtx, kMeetingTokenBean.token);
                            Authentication.setTokenExpire(mCtx, kMeetingTokenBean.expire_in);
                            // Chains into the key request only after the token and its expiry are
                            // stored, so the second request uses the fresh token.
                            getAkSk(kMeetingTokenBean.token);
                        } else {
                            callBack(-1002, 0, CodeMsg.ERROR_MSG_TOKEN_GET_FAIL());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack(-1002, 0, e.getMessage());
                    }
                }
            }, "getKMeetingToken");
        } catch (Exception e) {
            e.printStackTrace();
            callBack(-1002, 0, e.getMessage());
        }
    }

    /**
     * Returns true when the key should be refreshed: on empty input, fewer than three
     * dash-separated parts, or a remaining difference not above 129600000. The third part is
     * divided by one million and the current milliseconds are subtracted. For x-y-5000000 that
     * gives 5 minus now, which is negative, so it returns true.
     */
    private boolean isAKCacheWillExpire(String sk) {
        try {
            if (TextUtils.isEmpty(sk)) {
                return true;
            }
            String[] split = sk.split("-");
            if (split != null && split.length >= 3) {
                long parseLong = (Long.parseLong(split[2]) / 1000) / 1000;
                long currentTimeMillis = parseLong - System.currentTimeMillis();
                LogUtil.d(TAG, "isAKCacheWillExpire | diffTimestamp = " + currentTimeMillis);
                if (currentTimeMillis > 129600000L) {
                    return false;
                }
                LogUtil.d(TAG, "isAKCacheWillExpire | is expired");
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The cache is usable only if token, key and encrypted secret are all stored and
     * isAKCacheWillExpire reports the key is not near expiry.
     */
    private boolean isUserCache() {
        String token = Authentication.getToken(mCtx);
        String ak = Authentication.getAk(mCtx);
        String esk = Authentication.getEsk(mCtx);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(ak) && !TextUtils.isEmpty(esk)) {
            boolean isAKCacheWillExpire = isAKCacheWillExpire(ak);
            BooleanLogger.logWithFlag("isUserCache | isAKCacheWillExpire = ", TAG, isAKCacheWillExpire);
            return !isAKCacheWillExpire;
        }
        LogUtil.d(TAG, "isUserCache | token or ak or esk is null");
        return false;
    }

    /**
     * A call made while another is processing returns at once without invoking its callback. The
     * fields are overwritten before the null-context check, so that check still reports through
     * this call's callback.
     */
    public void register(Context ctx, String token, KMeetingInitConfig config, boolean isForce, IRegisterCallBack callBack) {
        try {
            LogUtil.d(TAG, "register | token = " + (TextUtils.isEmpty(token) ? "" : "***") + "    isForce = " + isForce + "    isProcessing = " + this.isProcessing);
            if (this.isProcessing) {
                return;
            }
            this.mCtx = ctx;
            this.mConfig = config;
            this.mCallback = callBack;
            this.isProcessing = true;
            if (ctx == null) {
                callBack(-1000, 0, CodeMsg.ERROR_MSG_CONTEXT_NULL());
                return;
            }
            boolean isIgnorePackNameVerify = KMeeting.getInstance().isIgnorePackNameVerify();
            String packageName = KMeeting.getInstance().getPackageName(mCtx);
            LogUtil.d(TAG, "register | isIgnorePackNameVerify = " + isIgnorePackNameVerify + "   pack Name = " + packageName);
            // Continues only if the singleton's family check passes or a token was given;
            // otherwise it reports -1001.
            if (KMeeting.getInstance().isKingSoftFamily(mCtx, isIgnorePackNameVerify) || !TextUtils.isEmpty(token)) {
                // Fresh credentials are fetched when forced, when the family check fails, or when
                // the cache is unusable. For example, an app outside the family with token t and
                // isForce false gets here only through t, so it stores t and calls getAkSk.
                if (isForce || !KMeeting.getInstance().isKingSoftFamily(mCtx, isIgnorePackNameVerify) || !isUserCache()) {
                    if (TextUtils.isEmpty(token)) {
                        // With no token, one is requested using the package name as app code, and
                        // getAkSk then runs from its success callback.
                        getToken(isIgnorePackNameVerify, packageName);
                        return;
                    }
                    Authentication.setToken(ctx, token);
                    getAkSk(token);
                    return;
                }
                LogUtil.d(TAG, "register use cache data");
                // Cache path: marks success and rebuilds the plain secret from the stored key and
                // encrypted secret, the same way getAkSk does.
                Authentication.setIsAuthenticationSuccess(true);
                String ak = Authentication.getAk(mCtx);
                String esk = Authentication.getEsk(mCtx);
                Authentication.setsSk(EncryptDecryptUtil.INSTANCE.decrypt("kmeeting-kit:" + ak, esk));
                callBack(0, 0, CodeMsg.SUCCESS_MSG());
                return;
            }
            callBack(-1001, 0, CodeMsg.ERROR_MSG_TOKEN_NULL());
        } catch (Exception e) {
            LogUtil.d(TAG, "kmeeting register have exception is " + e.getMessage());
            e.printStackTrace();
            // Unexpected exceptions map to -1 with a generic message, and the callBack also clears
            // isProcessing.
            callBack(-1, 0, CodeMsg.ERROR_MSG_UN_KNOW());
        }
    }
}
