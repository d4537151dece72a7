/*
 * A singleton facade over the underlying LoginSdkManager and its status and token APIs for the
 * rest of the SDK. init must run first: it initializes the underlying manager and then registers
 * account-state, session-id refresh and log callbacks, all of which only write to the Android log.
 * After that, callers read cookies, session ids and certificate data through LoginStatusApi,
 * request authorization codes and trigger a token upgrade check. They can also push account
 * cookies to a WebView's hosts and load the account JS bridge when a page finishes. checkUpgrade
 * and grantAuthorizeCodeByChallenge catch and log failures instead of throwing.
 */
package cn.norvavio.yun.sdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.auth.CertInfo;
import app.login.LoginAbility;
import app.logging.LogSink;
import cn.norvavio.moffice.main.LoginSdkManager;
import cn.norvavio.moffice.main.api.LoginSignSdkApi;
import cn.norvavio.moffice.main.bridge.bridgecore.AccountJsSdkLoader;
import cn.norvavio.moffice.main.core.AccountStateListener;
import cn.norvavio.moffice.main.core.LoginStatusApi;
import cn.norvavio.moffice.main.refesh.TokenRefreshManager;
import cn.norvavio.yun.sdk.bean.KCertInfo;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.utils.DomainAnalyzer;
import cn.norvavio.obderio.model.CommonResult;
import cn.norvavio.obderio.model.account.AuthorizeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KLoginSdkManager {

    private static final String TAG = "LoginSdkManager";

    public static KLoginSdkManager getInstance() {
        return KLoginSdkManagerHolder.getInstance();
    }

    /**
     * Sends the current wpsSid and wpsSids to the token refresh manager's upgrade check, turning a
     * null wpsSids into an empty string; the result is only logged. Any exception is caught and
     * logged, so callers get no signal of failure.
     */
    public void checkUpgrade() {
        Log.d(TAG, "checkUpgrade()");
        try {
            String wpsSid = SdkAgent.getWpsSid();
            String wpsSids = SdkAgent.getWpsSids();
            if (wpsSids == null) wpsSids = "";
            Log.d(TAG, "checkUpgrade() start wpssid is null:" + TextUtils.isEmpty(wpsSid) + " wpssids is null:" + TextUtils.isEmpty(wpsSids));
            TokenRefreshManager instance = TokenRefreshManager.getSharedInstance();
            cn.norvavio.moffice.main.api.ApiResult<org.json.JSONObject> result = instance.checkUpgrade2(wpsSid, wpsSids);
            Log.d(TAG, "checkUpgrade: result=" + result);
        } catch (Exception e) {
            Log.e(TAG, "Exception during checkUpgrade", e);
        }
    }

    public String getAuthCookies() {
        return LoginStatusApi.getShared().getCookieHeader();
    }

    /**
     * Copies the refreshed auth cookie string and pop token for the given URI and business name
     * into a new KCertInfo.
     */
    public KCertInfo getCertInfoWithURI(String targetURI, String businessName) {
        CertInfo certInfo = LoginStatusApi.getShared().getRefreshedTokens(targetURI, businessName);
        Log.d(TAG, "getCertInfoWithURI: certInfo=" + certInfo);
        KCertInfo kCertInfo = new KCertInfo();
        kCertInfo.authCookiesString = certInfo.getAuthCookiesString();
        kCertInfo.popToken = certInfo.getPopToken();
        return kCertInfo;
    }

    public String getKsoSid() {
        return LoginStatusApi.getShared().getSessionId();
    }

    /**
     * Returns the authorization code for the challenge. It returns an empty string when the result
     * or its data is null or the call throws, so callers must treat "" as failure.
     */
    public String grantAuthorizeCodeByChallenge(String challenge, String appId) {
        Log.d(TAG, "grantAuthorizeCode: codeChallenge=" + challenge + ", mode=" + appId);
        try {
            CommonResult<AuthorizeData> query = LoginSignSdkApi.grantAuthorizeCodeByChallenge2(challenge, appId);
            if (query == null || query.getData() == null) {
                Log.e(TAG, "grantAuthorizeCode: result or data is null");
                return "";
            }
            return query.getData().getAuthCode();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void init(Context context, String version) {
        Log.d(TAG, "init: alias=" + version);
        // The underlying manager is initialised before listeners are attached to it through
        // getInstance().
        LoginSdkManager.init(context, version);
        registerLoginStatusListener();
    }

    public void initAccountWebView(WebView webView, List<String> hostList, Context context) {
        Log.d(TAG, "initAccountWebView: hostList=" + hostList);
        // A null or empty host list, or a login SDK that has not started (no login yet, and
        // getInstance would wait for good), returns without syncing any cookies.
        if (hostList == null || hostList.isEmpty() || !LoginSdkManager.getInitFinished()) {
            return;
        }
        // Null and empty entries are dropped before analysis; for example, ["a.com", "", null]
        // leaves ["a.com"], since TextUtils.isEmpty is true for both null and "".
        List<String> validDomains = new ArrayList<String>();
        for (String url : hostList) {
            if (!TextUtils.isEmpty(url)){
                validDomains.add(url);
            }
        }
        List<String> list = DomainAnalyzer.analyzeAndFixHostList(validDomains);
        Log.d(TAG, "initAccountWebView: hostList1=" + list);
        LoginSdkManager.getInstance().syncCookies(list, context);
    }

    /**
     * Loads the account JS bridge into the WebView for the page that finished loading at url.
     */
    public void onAccountWebViewFinished(WebView webView, String url) {
        Log.d(TAG, "KMeeting Init CallBack onAccountWebViewFinished webView = " + webView + "   url = " + url);
        AccountJsSdkLoader.obtain().loadJsFrame(webView, url);
    }

    /**
     * Each call passes a newly created listener to addListener and sets new refresh and log
     * callbacks. It depends on LoginSdkManager.init having run, which init guarantees by calling
     * it afterwards.
     */
    public void registerLoginStatusListener() {
        LoginSdkManager.getInstance().addListener(new AccountStateListener() {
            @Override
            public void changeAccount() {
                Log.d(TAG, "changeAccount: ");
            }

            @Override
            public void loginSuccess() {
                Log.d(TAG, "loginSuccess | isForbidWpsSid=" + SdkAgent.isForbidWpsSid());
                // On every successful login, a LoginAbility is installed whose three callbacks
                // only log what they receive.
                LoginSdkManager.getInstance().setLoginCoreConfig(new LoginAbility() {
                    @Override
                    public void configUpdateUserId(@NonNull String userId) {
                        Log.d(TAG, "configUpdateUserId | " + userId);
                    }

                    @Override
                    public void consumptionSession(@NonNull JSONObject jsonObject) {
                        Log.d(TAG, "consumptionSession | " + jsonObject);
                    }

                    @Override
                    public void invokeLogin(@NonNull Context context) {
                        Log.d(TAG, "invokeLogin");
                    }
                });
            }

            @Override
            public void logout() {
                Log.d(TAG, "logout: ");
            }

            @Override
            public void needCheckLogout() {
                Log.d(TAG, "needCheckLogout: ");
            }
        });
        LoginSdkManager.getInstance().setRefreshKsoSidCallback(() -> {
            Log.d(TAG, "registerKsoSidRefreshCallback");
        });
        // Routes the underlying SDK's log output to Log.d under this class's tag, with a letter
        // prefix for the level.
        LoginSdkManager.getInstance().setLogImp(new LogSink() {
            @Override
            public void debug(@NonNull String tag, @NonNull String content) {
                Log.d(TAG, "d: " + tag + " " + content);
            }

            public void e(@NonNull String tag, @NonNull String content) {
                Log.d(TAG, "e: " + tag + " " + content);
            }

            @Override
            public void info(@NonNull String tag, @NonNull String content) {
                Log.d(TAG, "i: " + tag + " " + content);
            }

            public void w(@NonNull String tag, @NonNull String content) {
                Log.d(TAG, "w: " + tag + " " + content);
            }

            @Override
            public void error(@NonNull String tag, @NonNull String content, @NonNull Throwable throwable) {
                Log.d(TAG, "e: " + tag + " " + content);
            }
        });
    }

    /**
     * Passes versionName to the underlying manager's setAppVersion, so it relies on init having
     * started that manager.
     */
    public void setAppVersionCookie(String versionName) {
        Log.d(TAG, "setAppVersionCookie | " + versionName);
        LoginSdkManager.getInstance().setAppVersion(versionName);
    }

    private KLoginSdkManager() {}

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, on the first
     * getInstance() call, and JVM class initialization runs that creation once even across
     * threads.
     */
    private static final class KLoginSdkManagerHolder {
        private static final KLoginSdkManager INSTANCE = new KLoginSdkManager();
        static KLoginSdkManager getInstance() {
            return INSTANCE;
        }
    }

}
