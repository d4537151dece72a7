/*
 * Exposes account operations to web pages through the bridge, each method named by its
 * @AccountBridgeMethod annotation and given a JSON params object plus a ResultCallback. Most
 * methods first pass params to checkArgs, which asks the cookie manager to validate its kwtid, and
 * reply with an argument error on mismatch. They then call the login SDK, session or keystore
 * helpers, wrap the outcome in a BridgeResult and reply through callback or callbackError. Most
 * also fill an api_alias, result and errmsg map that is sent to Tracker under account_sdk_for_web
 * at the end; an early return after a failed check skips that report.
 */
package cn.norvavio.moffice.main.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.login.LoginFacade;
import app.logging.Logger2;
import cn.norvavio.moffice.main.LoginSdkManager;
import cn.norvavio.moffice.main.api.LoginSignSdkApi;
import cn.norvavio.moffice.main.bridge.bridgecore.AccountBridgeMethod;
import cn.norvavio.moffice.main.bridge.bridgecore.AccountJsExceptionData;
import cn.norvavio.moffice.main.bridge.bridgecore.AccountNativeBridge;
import cn.norvavio.moffice.main.bridge.bridgecore.BaseBridge;
import cn.norvavio.moffice.main.bridge.bridgecore.BridgeResult;
import cn.norvavio.moffice.main.bridge.bridgecore.ResultCallback;
import cn.norvavio.moffice.main.cookie.LoginCookieManager;
import cn.norvavio.moffice.main.core.LoginStatusApi;
import cn.norvavio.moffice.main.sign.KeystoreEcdsaSignHelper;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.CommonResult;
import cn.norvavio.obderio.model.account.SwitchUsers;
import cn.norvavio.obderio.model.session.Session;

import support.PkceUtil;

import tracking.Tracker;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.norvavio.moffice.main.api.ApiResult;

@AccountNativeBridge
public class AccountBridgeV2 extends BaseBridge {
    private static final String TAG = "AccountBridgeV2";

    /**
     * Reports this class's fully qualified name to the base bridge.
     */
    @Override
    @NonNull
    public String getClassName() {
        return AccountBridgeV2.class.getName();
    }

    /**
     * Logs out one account or all of them. A non-empty userId with isLoginAll false logs out that
     * user, using logoutAndChangeUser when it is the current user and logoutOtherUser2 otherwise,
     * and a successful result's data goes to handleSession. An empty userId or isLoginAll true
     * logs out every logged-in user without calling handleSession.
     */
    @AccountBridgeMethod(name = "logout")
    public void logout(JSONObject params, ResultCallback resultCallback) {
        Logger2.Companion.infoWithTag(TAG, "logout" + params);
        Map hashMap = new HashMap();
        hashMap.put("api_alias", "logout");
        try {
            if (!checkArgs(params)) {
                callbackArgumentError("logout", "kwtid not match", resultCallback);
                return;
            }
            String userId = params.optString("userId");
            boolean isLoginAll = params.optBoolean("isLoginAll");
            ApiResult<JSONObject> logoutResult;
            if (!TextUtils.isEmpty(userId) && !isLoginAll) {
                // equals is called on the current user id, so a null id throws; that exception is
                // caught below and reported as an error.
                if (LoginStatusApi.getShared().getUserId().equals(userId)) {
                    logoutResult = LoginSignSdkApi.Companion.logoutAndChangeUser(userId);
                } else {
                    logoutResult = LoginSignSdkApi.Companion.logoutOtherUser2(LoginStatusApi.getShared().getUserId(), userId);
                }
                if (logoutResult != null && logoutResult.isSuccess()) {
                    LoginFacade.Companion.handleSession(logoutResult.getData());
                }
            } else {
                logoutResult = LoginSignSdkApi.Companion.logoutAllLoginUser2();
            }
            // Only success replies; a null or failed result sends nothing to the callback, and the
            // tracked map gets a result entry only from the catch block.
            if (logoutResult != null && logoutResult.isSuccess()) {
                BridgeResult bridgeResult = new BridgeResult();
                JSONObject resultJson = logoutResult.getData();
                bridgeResult.putJsonData(resultJson);
                Logger2.Companion.infoWithTag(TAG, "logoutObj:" + resultJson + "result:" + bridgeResult);
                callback(resultCallback, bridgeResult);
            }
        } catch (Exception e) {
            callbackError(resultCallback, e.getMessage());
            hashMap.put("result", AccountJsExceptionData.UNKNOWN.getErrResult());
            hashMap.put("errmsg", e.getMessage() + "");
        }
        Tracker.Companion.logInfo("account_sdk_for_web", (HashMap) hashMap);
    }

    /**
     * Returns the switchable user list as JSON only when the SDK result string is exactly ok; a
     * null result or any other string sends no reply.
     */
    @AccountBridgeMethod(name = "getAccountList")
    public void getAccountList(JSONObject params, ResultCallback resultCallback) {
        Logger2.Companion.infoWithTag(TAG, "getAccountList" + params);
        Map hashMap = new HashMap();
        hashMap.put("api_alias", "getAccountList");
        try {
            if (!checkArgs(params)) {
                callbackArgumentError("getAccountList", "kwtid not match", resultCallback);
                return;
            }
            CommonResult<SwitchUsers> result = LoginSignSdkApi.Companion.getSwitchUsers2();
            if (result != null && "ok".equals(result.getResult())) {
                BridgeResult bridgeResult = new BridgeResult();
                // Once the result is ok, getData() must be non-null; a null here throws and is
                // reported by the catch block.
                JSONObject jsonObject = result.getData().toJsonObject();
                bridgeResult.putJsonData(jsonObject);
                Logger2.Companion.infoWithTag(TAG, "switchUsersObj:" + jsonObject + "result:" + bridgeResult);
                callback(resultCallback, bridgeResult);
                hashMap.put("result", "success");
            }
        } catch (Exception e) {
            callbackError(resultCallback, e.getMessage());
            hashMap.put("result", AccountJsExceptionData.UNKNOWN.getErrResult());
            hashMap.put("errmsg", e.getMessage() + "");
        }
        Tracker.Companion.logInfo("account_sdk_for_web", (HashMap) hashMap);
    }

    /**
     * Completes a web login: the auth code is signed by the shared login status, then exchanged
     * together with the code verifier and the signature for a token. After the argument check it
     * always replies exactly once, with data or with an error.
     */
    @AccountBridgeMethod(name = "loginCallback")
    public void loginCallback(JSONObject params, ResultCallback resultCallback) {
        Map hashMap = new HashMap();
        hashMap.put("api_alias", "loginCallback");
        Logger2.Companion.info("authWebCodeLogin");
        // The null check is needed because this check sits outside any try block and checkArgs
        // reads from params directly.
        if (params == null || !checkArgs(params)) {
            callbackArgumentError("loginCallback", "kwtid not match", resultCallback);
            return;
        }
        String authCode = params.optString("authCode");
        String codeVerifier = params.optString("codeVerifier");
        params.optString("action");
        // autologin defaults to 0 when absent; commit stores it under auto_login_tag
        // synchronously, before the exchange begins.
        int autoLogin = params.optInt("autologin", 0);
        LoginSdkManager.getInstance().getPreferences().edit().putInt("auto_login_tag", autoLogin).commit();
        BridgeResult bridgeResult = new BridgeResult();
        try {
            String signedCode = LoginStatusApi.getShared().signData(authCode);
            ApiResult grantTokenByAuthorCode = LoginSignSdkApi.grantTokenWithAuthorCode(codeVerifier, authCode, signedCode);
            // The sid refresh is notified once the exchange returns, whether or not it succeeded.
            LoginSdkManager.getInstance().onNotifyKsoSidRefresh();
            // A success flag without data still counts as failure; the SDK result code and message
            // go both to the bridge error and to the tracked map.
            if (!grantTokenByAuthorCode.isSuccess() || grantTokenByAuthorCode.getData() == null) {
                hashMap.put("result", grantTokenByAuthorCode.getResult() + "");
                hashMap.put("errmsg", grantTokenByAuthorCode.getMsg() + "");
                bridgeResult.setError(grantTokenByAuthorCode.getResult(), grantTokenByAuthorCode.getMsg());
            } else {
                // The return value of Session.fromJson is discarded, and on success the web side
                // receives an empty string.
                Session.fromJson((JSONObject) grantTokenByAuthorCode.getData());
                bridgeResult.putStringData("");
                hashMap.put("result", "success");
            }
        } catch (YunException e) {
            bridgeResult.setError(e.getResult(), e.getMessage());
            hashMap.put("result", e.getResult() + "");
            hashMap.put("errmsg", e.getMessage() + "");
        } catch (Exception e) {
            bridgeResult.setError("fail", e.getMessage());
            hashMap.put("result", "fail");
            hashMap.put("errmsg", e.getMessage() + "");
        }
        callback(resultCallback, bridgeResult);
        Tracker.Companion.logInfo("account_sdk_for_web", (HashMap) hashMap);
    }

    /**
     * Creates a PKCE code verifier and its challenge and returns both under code_verifier and
     * code_challenge.
     */
    @AccountBridgeMethod(name = "generatePKCEParam")
    public void generatePKCEParam(JSONObject params, ResultCallback resultCallback) {
        Logger2.Companion.debugWithTag(TAG, "generatePKCEParam" + params);
        HashMap hashMap = new HashMap();
        hashMap.put("api_alias", "generatePKCEParam");
        try {
            if (!checkArgs(params)) {
                callbackArgumentError("generatePKCEParam", "kwtid not match", resultCallback);
                return;
            }
            // nextInt(86) returns 0 to 85, so the argument passed to generateCodeVerifier ranges
            // from 43 to 128, the verifier length range PKCE allows.
            String codeVerifier = PkceUtil.INSTANCE.generateCodeVerifier(new SecureRandom().nextInt(86) + 43);
            String codeChallenge = PkceUtil.INSTANCE.createCodeChallenge(codeVerifier);
            BridgeResult bridgeResult = new BridgeResult();
            JSONObject resultJson = new JSONObject();
            resultJson.put("code_verifier", codeVerifier);
            resultJson.put("code_challenge", codeChallenge);
            bridgeResult.putJsonData(resultJson);
            // Only the challenge is logged; the verifier is not.
            Logger2.Companion.infoWithTag(TAG, "PKCEResult:" + codeChallenge);
            callback(resultCallback, bridgeResult);
            hashMap.put("result", "success");
        } catch (Exception e) {
            callbackError(resultCallback, e.getMessage());
            hashMap.put("result", AccountJsExceptionData.UNKNOWN.getErrResult());
            hashMap.put("errmsg", e.getMessage() + "");
        }
        Tracker.Companion.logInfo("account_sdk_for_web", (HashMap) hashMap);
    }

    /**
     * Starts the login flow with no kwtid check and no tracking; the callback is used only when
     * login() throws, so a normal start sends no reply from here.
     */
    @AccountBridgeMethod(name = "invokeLogin")
    public void invokeLogin(JSONObject params, ResultCallback resultCallback) {
        Logger2.Companion.infoWithTag(TAG, "invokeLogin" + params);
        try {
            LoginFacade.Companion.login();
        } catch (Exception e) {
            callbackError(resultCallback, e.getMessage());
        }
    }

    /**
     * Returns the keystore public key as a JWK string; failures use the NATIVE_CODE error result
     * both in the reply and in the tracked map.
     */
    @AccountBridgeMethod(name = "getJwkPublicKeyStr")
    public void getJwkPublicKeyStr(JSONObject params, ResultCallback resultCallback) {
        Logger2.Companion.infoWithTag(TAG, "getJwkPublicKeyStr" + params);
        HashMap hashMap = new HashMap();
        hashMap.put("api_alias", "getJwkPublicKeyStr");
        try {
            if (!checkArgs(params)) {
                Logger2.Companion.infoWithTag(TAG, "getJwkPublicKeyStr error");
                callbackArgumentError("getJwkPublicKeyStr", "kwtid not match", resultCallback);
                return;
            }
            String publicKey = KeystoreEcdsaSignHelper.Companion.getJwkPublicKeyString();
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.putStringData(publicKey);
            hashMap.put("result", "success");
            callback(resultCallback, bridgeResult);
        } catch (Exception e) {
            AccountJsExceptionData accountJsExceptionData = AccountJsExceptionData.NATIVE_CODE;
            callbackError(resultCallback, accountJsExceptionData.getErrResult(), e.getMessage());
            hashMap.put("result", accountJsExceptionData.getErrResult());
            hashMap.put("errmsg", e.getMessage() + "");
        }
        Tracker.Companion.logInfo("account_sdk_for_web", (HashMap) hashMap);
    }

    /**
     * Switches to the given userId; on success the returned session data is applied through
     * handleSession before being sent to the web side. Unlike logout, a null or unsuccessful
     * result replies with an error.
     */
    @AccountBridgeMethod(name = "switchAccount")
    public void switchAccount(JSONObject params, ResultCallback resultCallback) {
        Logger2.Companion.infoWithTag(TAG, "switchAccount" + params);
        Map hashMap = new HashMap();
        hashMap.put("api_alias", "switchAccount");
        try {
            if (!checkArgs(params)) {
                callbackArgumentError("switchAccount", "kwtid not match", resultCallback);
                return;
            }
            String userId = params.optString("userId");
            params.optString("source");
            ApiResult<JSONObject> switchResult = LoginSignSdkApi.Companion.switchUser2(userId);
            if (switchResult != null && switchResult.isSuccess()) {
                LoginFacade.Companion.handleSession(switchResult.getData());
                BridgeResult bridgeResult = new BridgeResult();
                JSONObject resultJson = switchResult.getData();
                bridgeResult.putJsonData(resultJson);
                Logger2.Companion.infoWithTag(TAG, "switchUsersObj:" + resultJson + "result:" + bridgeResult);
                callback(resultCallback, bridgeResult);
                hashMap.put("result", "success");
            } else {
                // The error text is the SDK message, or a fixed text when no result came back;
                // concatenating with "" turns a null message into the text null.
                String errMsg = switchResult != null ? switchResult.getMsg() + "" : "switch result is null";
                callbackError(resultCallback, errMsg);
                hashMap.put("result", AccountJsExceptionData.UNKNOWN.getErrResult());
                hashMap.put("errmsg", errMsg);
            }
        } catch (Exception e) {
            callbackError(resultCallback, e.getMessage());
            hashMap.put("result", AccountJsExceptionData.UNKNOWN.getErrResult());
            hashMap.put("errmsg", e.getMessage() + "");
        }
        Tracker.Companion.logInfo("account_sdk_for_web", (HashMap) hashMap);
    }

    /**
     * Signs the signData string with the keystore ECDSA helper and returns the string from
     * signBase64.
     */
    @AccountBridgeMethod(name = "signLoginData")
    public void signLoginData(JSONObject params, ResultCallback resultCallback) {
        Logger2.Companion.infoWithTag(TAG, "signLoginData" + params);
        HashMap hashMap = new HashMap();
        hashMap.put("api_alias", "signLoginData");
        try {
            if (params == null || !checkArgs(params)) {
                callbackArgumentError("signLoginData", "kwtid not match", resultCallback);
                return;
            }
            // getString throws when signData is missing, so a missing key ends in the catch block
            // as SIGNDATA_ERROR rather than as an argument error.
            String signData = params.getString("signData");
            // isArgsEmpty comes from the base bridge; when it returns true, the call replies with
            // an argument error and nothing is signed.
            if (isArgsEmpty(signData)) {
                Logger2.Companion.infoWithTag(TAG, "signPopToken error");
                callbackArgumentError("signLoginData", "arg is empty", resultCallback);
                return;
            }
            String signMessage = KeystoreEcdsaSignHelper.signBase64(signData);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.putStringData(signMessage);
            callback(resultCallback, bridgeResult);
            hashMap.put("result", "success");
        } catch (Exception e) {
            AccountJsExceptionData accountJsExceptionData = AccountJsExceptionData.SIGNDATA_ERROR;
            callbackError(resultCallback, accountJsExceptionData.getErrResult(), e.getMessage());
            hashMap.put("result", accountJsExceptionData.getErrResult());
            hashMap.put("errmsg", e.getMessage() + "");
        }
        Tracker.Companion.logInfo("account_sdk_for_web", (HashMap) hashMap);
    }

    /**
     * Builds a signed JWT whose payload holds method as htm, uri as htu, cv, and the current time
     * as iat, signed by signJwt2.
     */
    @AccountBridgeMethod(name = "signPopToken")
    public void signPopToken(JSONObject params, ResultCallback resultCallback) {
        Logger2.Companion.infoWithTag(TAG, "signPopToken" + params);
        HashMap hashMap = new HashMap();
        hashMap.put("api_alias", "signPopToken");
        try {
            if (params == null || !checkArgs(params)) {
                callbackArgumentError("signPopToken", "kwtid not match", resultCallback);
                return;
            }
            String uri = params.getString("uri");
            String method = params.getString("method");
            // All three keys must be present, since getString throws on a missing key, but only
            // uri and method are checked for emptiness, so an empty cv is signed as given.
            String cv = params.getString("cv");
            if (isArgsEmpty(uri) || isArgsEmpty(method)) {
                Logger2.Companion.infoWithTag(TAG, "signPopToken error: url || method is empty");
                callbackArgumentError("signPopToken", "arg is empty", resultCallback);
                return;
            }
            JSONObject payload = new JSONObject();
            payload.put("htm", method);
            payload.put("htu", uri);
            payload.put("cv", cv);
            // iat comes from System.currentTimeMillis(), so it counts milliseconds since the
            // epoch, not seconds.
            payload.put("iat", System.currentTimeMillis());
            String popToken = KeystoreEcdsaSignHelper.Companion.signJwt2(payload);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.putStringData(popToken);
            callback(resultCallback, bridgeResult);
            hashMap.put("result", "success");
        } catch (Exception e) {
            AccountJsExceptionData accountJsExceptionData = AccountJsExceptionData.SIGNDATA_ERROR;
            callbackError(resultCallback, accountJsExceptionData.getErrResult(), e.getMessage());
            hashMap.put("result", accountJsExceptionData.getErrResult());
            // On failure the tracked errmsg is the exception message followed by the full params
            // JSON.
            if (params != null) {
                hashMap.put("errmsg", e.getMessage() + params.toString());
            } else {
                hashMap.put("errmsg", e.getMessage() + "");
            }
        }
        Tracker.Companion.logInfo("account_sdk_for_web", (HashMap) hashMap);
    }

    /**
     * Reads kwtid with optString, so an absent key is passed on as an empty string, and returns
     * the shared cookie manager's checkKwtId verdict. params must be non-null, because optString
     * is called on it directly.
     */
    private boolean checkArgs(JSONObject params) {
        Logger2.Companion.infoWithTag(TAG, "checkArgs" + params);
        String kwtId = params.optString("kwtid");
        Logger2.Companion.infoWithTag(TAG, "checkArgs" + kwtId);
        boolean checkKwtId = LoginCookieManager.getShared().checkKwtId(kwtId);
        Logger2.Companion.infoWithTag(TAG, "checkArgs:" + checkKwtId);
        return checkKwtId;
    }
}
