/*
 * A singleton facade that wraps ApiHolder's account, login, agreement, roaming and cloud file
 * calls into Response objects. The first getInstance call builds the instance, and its constructor
 * configures ServerConfig, YunConfig and NetworkMonitor from SdkAgent, so SdkAgent must be ready
 * before then. Each Response-returning wrapper calls ApiHolder and turns a QingException into an
 * error code and message through handleException. It then derives success from the returned value:
 * non-null, non-empty, or a result field equal to "ok". getLoggedInManyAccountList reports through
 * a callback instead and catches every Exception, while the other wrappers let non-QingException
 * errors propagate.
 */
package cn.norvavio.yun.sdk.api;

import cn.norvavio.network.NetworkMonitor;
import cn.norvavio.obderio.YunConfig;

import app.cloud.ServerConfig;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.exception.QingApiError;
import cn.norvavio.yun.sdk.api.exception.QingException;
import cn.norvavio.yun.sdk.bean.BaseData;
import cn.norvavio.yun.sdk.bean.DoubleCheckData;
import cn.norvavio.yun.sdk.bean.LogOutData;
import cn.norvavio.yun.sdk.bean.LoginInfo;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.utils.NetUtil;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.model.account.Agreement;
import cn.norvavio.obderio.model.account.AuthedUsers;
import cn.norvavio.obderio.model.account.LoginResult;
import cn.norvavio.obderio.model.account.SelectUserResult;
import cn.norvavio.obderio.model.account.UserProfile;
import cn.norvavio.obderio.model.qing.RoamingInfo;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.v3.FileInfoV3;
import cn.norvavio.obderio.model.v3.GroupInfo;

import java.io.File;
import java.util.List;

@Keep
public class YunApi {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-constructed instance.
     */
    private static volatile YunApi mInstance;

    private YunApi() {
        initYunConfig();
    }

    /**
     * The unsynchronized check avoids locking once the instance exists. The second check under the
     * lock stops two threads that both saw null from each constructing an instance and re-running
     * initYunConfig.
     */
    public static YunApi getInstance() {
        if (mInstance == null) {
            synchronized (YunApi.class) {
                if (mInstance == null) {
                    mInstance = new YunApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only fills the error fields and leaves the success flag alone. Each caller sets success
     * afterwards from its result, which stays null after an exception, so success ends up false.
     */
    private void handleException(Response<?> response, QingException e) {
        if (SdkAgent.isDebug()) {
            e.printStackTrace();
        }
        // A backend error carries its own code from getResult and message from getMsg. Any other
        // QingException is reported as "netError" with the localized no-network string, read
        // through SdkAgent's context.
        if (e instanceof QingApiError) {
            QingApiError error = (QingApiError) e;
            response.setErrorCode(error.getResult());
            response.setErrorMsg(error.getMsg());
        } else {// 不是后端返回的错误码，直接给无网络
            response.setErrorCode("netError");
            response.setErrorMsg(SdkAgent.getContext().getString(R.string.wpsyunsdk_no_network));
        }
    }

    /**
     * Values are read from SdkAgent once, at construction, so a later change to the app id or
     * secret key is not seen by this singleton. The app id is passed as the AES IV and the secret
     * key as the signature hash.
     */
    private void initYunConfig() {
        ServerConfig.getInstance().setConfig(new QingYunContext());
        String appid = SdkAgent.getAppId();
        String secret = SdkAgent.getSecretKey();
        ServerConfig.getInstance().setAesIv(appid);
        ServerConfig.getInstance().setSignatureHash(secret);
        YunConfig.getInstance().setEnvConfig(new ApiEndpoints());
        // Backs the global network monitor with NetUtil. isConnected maps to
        // NetUtil.isUsingNetwork.
        NetworkMonitor.setInstance(new NetworkMonitor() {
            @Override
            public String getNetworkType() {
                return NetUtil.getNetworkType();
            }

            @Override
            public boolean isConnected() {
                return NetUtil.isUsingNetwork();
            }
        });
    }

    public Response<String> acceptedAgreement(String snonsid, String[] agreements) {
        Response<String> response = new Response<>();
        String res = null;
        try {
            res = ApiHolder.acceptedAgreement(snonsid, agreements);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success only needs a non-null string, so an empty string counts as success, unlike the
        // wrappers that use TextUtils.isEmpty.
        response.setSuccess(res != null);
        response.setResult(res);
        return response;
    }

    public Response<LoginSession> addLogin(String username, String password) {
        Response<LoginSession> response = new Response<>();
        LoginInfo info = null;
        try {
            info = ApiHolder.addLogin(username, password);
        } catch (QingException e) {
            handleException(response, e);
        }
        boolean isSuccess = info != null && info.session != null && info.result != null && "ok".equals(info.result);
        response.setSuccess(isSuccess);
        response.setResult(info != null ? info.session : null);
        return response;
    }

    public Response<LoginSession> appExchange(String token) {
        Response<LoginSession> response = new Response<>();
        LoginInfo info = null;
        try {
            // Same success rule and result extraction as addLogin, applied to the token exchange.
            info = ApiHolder.appExchange(token);
        } catch (QingException e) {
            handleException(response, e);
        }
        boolean isSuccess = info != null && info.session != null && info.result != null && "ok".equals(info.result);
        response.setSuccess(isSuccess);
        response.setResult(info != null ? info.session : null);
        return response;
    }

    public Response<RoamingInfo> createRoamingFileInfo(Session session, String recordUid, String appId, String state, String name, String policy, long size, String sign) {
        Response<RoamingInfo> response = new Response<>();
        RoamingInfo info = null;
        try {
            // ApiHolder returns a plain Object. Anything that is not a RoamingInfo, including
            // null, sets code "unknown" with no message and leaves success false.
            Object obj = ApiHolder.createRoamingFileInfo(session, recordUid, appId, state, name, policy, size, sign);
            if (obj instanceof RoamingInfo) {
                info = (RoamingInfo) obj;
            } else {
                response.setErrorCode("unknown");
            }
        } catch (QingException e) {
            handleException(response, e);
        }
        response.setSuccess(info != null);
        response.setResult(info);
        return response;
    }

    public Response<String> dingTalkVerify(String code, String platform) {
        Response<String> response = new Response<>();
        String res = null;
        try {
            res = ApiHolder.dingTalkVerify(code, platform);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Both null and "" count as failure.
        response.setSuccess(!TextUtils.isEmpty(res));
        response.setResult(res);
        return response;
    }

    public Response<AuthedUsers> getAuthedUsers(String snonsid) {
        Response<AuthedUsers> response = new Response<>();
        AuthedUsers authedUsers = null;
        try {
            authedUsers = ApiHolder.getAuthedUsers(snonsid);
        } catch (QingException e) {
            handleException(response, e);
        }
        // No result field is checked here: any non-null AuthedUsers is success.
        response.setSuccess(authedUsers != null);
        response.setResult(authedUsers);
        return response;
    }

    public Response<Session> getExchange(String ticket) {
        Response<Session> response = new Response<>();
        Session session = null;
        try {
            session = ApiHolder.getExchange(ticket);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success is simply a non-null Session.
        response.setSuccess(session != null);
        response.setResult(session);
        return response;
    }

    // 获取登录的账号数量
    public void getLoggedInManyAccountList(ValueCallback<Integer> callback) {
        // A null callback returns before any request is made.
        if (callback == null) return;
        // The sid and sid list come from SdkAgent, whereas getLoggedManyAccountList takes them as
        // parameters.
        String sid = SdkAgent.getWpsSid();
        String userInfo = SdkAgent.getWpsSids();
        // Catches every Exception, not only QingException, so no error reaches the caller. The
        // callback runs synchronously on the calling thread.
        try {
            ManyAccountList result = ApiHolder.getLoggedInManyAccountList(sid, userInfo);
            // Only the size of users is reported. The result field is not checked, so a reply with
            // a users list but a result other than "ok" still yields its count.
            if (result != null && result.users != null) {
                callback.onReceiveValue(result.users.size());
                return;
            }
        } catch (Exception e) {
            if (SdkAgent.isDebug()) {
                e.printStackTrace();
            }
        }
        // Errors and a missing list both report 0, so the caller cannot tell an error from having
        // no logged-in accounts.
        callback.onReceiveValue(0);
    }

    // 获取已经登录的multiAccount list
    public Response<ManyAccountList> getLoggedManyAccountList(String sid, String wpsSids) {
        Response<ManyAccountList> response = new Response<>();
        ManyAccountList result = null;
        try {
            result = ApiHolder.getLoggedInManyAccountList(sid, wpsSids);
        } catch (QingException e) {
            handleException(response, e);
        }
        // The list object is returned even when the result is not "ok". For example, result "fail"
        // gives success false with a non-null result.
        boolean isSuccess = result != null && result.result != null && "ok".equals(result.result);
        response.setSuccess(isSuccess);
        response.setResult(result);
        return response;
    }

    public Response<ManyAccountList> getManyAccountList(String ssid, String sids) {
        Response<ManyAccountList> response = new Response<>();
        ManyAccountList info = null;
        try {
            // Same success rule as getLoggedManyAccountList, but calls getManyAccountList with the
            // given ssid and sids.
            info = ApiHolder.getManyAccountList(ssid, sids);
        } catch (QingException e) {
            handleException(response, e);
        }
        boolean isSuccess = info != null && info.result != null && "ok".equals(info.result);
        response.setSuccess(isSuccess);
        response.setResult(info);
        return response;
    }

    public Response<GroupInfo> getSpecialGroup(Session session) {
        Response<GroupInfo> response = new Response<>();
        GroupInfo info = null;
        try {
            info = ApiHolder.getSpecialGroup(session);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success is a non-null GroupInfo. No field inside it is checked.
        response.setSuccess(info != null);
        response.setResult(info);
        return response;
    }

    public Response<String> getThirdPartyVerifyUrl(String type, String extra) {
        Response<String> response = new Response<>();
        String res = null;
        try {
            res = ApiHolder.getThirdPartyVerifyUrl(type, extra);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success requires a non-empty URL string.
        response.setSuccess(!TextUtils.isEmpty(res));
        response.setResult(res);
        return response;
    }

    public Response<UserProfile> getUserProfile(String snonsid) {
        Response<UserProfile> response = new Response<>();
        UserProfile userProfile = null;
        try {
            userProfile = ApiHolder.getUserProfile(snonsid);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success is simply a non-null profile.
        response.setSuccess(userProfile != null);
        response.setResult(userProfile);
        return response;
    }

    @Deprecated
    public Response<DoubleCheckData> isDoubleCheck(String snonsid, String flag) {
        Response<DoubleCheckData> response = new Response<>();
        DoubleCheckData result = null;
        try {
            // A null or non-numeric flag such as "abc" throws NumberFormatException. That is not
            // a QingException, so it is reported as "unknown".
            result = ApiHolder.isDoubleCheck(snonsid, Integer.parseInt(flag));
        } catch (QingException e) {
            handleException(response, e);
        } catch (NumberFormatException e) {
            response.setErrorCode("unknown");
        }
        // Success needs result "ok". After a NumberFormatException the result stays null, so
        // success is false with code "unknown".
        boolean isSuccess = result != null && result.result != null && "ok".equals(result.result);
        response.setSuccess(isSuccess);
        response.setResult(result);
        return response;
    }

    public Response<List<Agreement>> latestAgreement(String[] args) {
        Response<List<Agreement>> response = new Response<>();
        List<Agreement> list = null;
        try {
            list = ApiHolder.latestAgreement(args);
        } catch (QingException e) {
            handleException(response, e);
        }
        // An empty list is non-null and therefore counts as success.
        response.setSuccess(list != null);
        response.setResult(list);
        return response;
    }

    // 注销所有
    public Response logOutAll() {
        // The raw Response never gets a result set, so getResult is always null and only the flag
        // and error fields carry information. "ok".equals also covers a null result field.
        Response response = new Response<>();
        BaseData result = null;
        try {
            result = ApiHolder.logOutAll();
        } catch (QingException e) {
            handleException(response, e);
        }
        response.setSuccess(result != null && "ok".equals(result.result));
        return response;
    }

    // 注销单个
    public Response<LogOutData.SessionDTO> logOutOne(int userId, int sessionId) {
        Response<LogOutData.SessionDTO> response = new Response<>();
        LogOutData result = null;
        try {
            result = ApiHolder.logOutOne(userId, sessionId);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Needs "ok" and a session. The session is returned even when the result is not "ok".
        boolean isSuccess = result != null && result.result != null && "ok".equals(result.result) && result.session != null;
        response.setSuccess(isSuccess);
        response.setResult(result != null ? result.session : null);
        return response;
    }

    public Response<Session> login(String s) {
        Response<Session> response = new Response<>();
        LoginResult result = null;
        try {
            result = ApiHolder.login(s);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Unlike loginNew, there is no "ok" check: a non-null session alone is success.
        response.setSuccess(result != null && result.session != null);
        response.setResult(result != null ? result.session : null);
        return response;
    }

    public Response<LoginSession> loginNew(String username, String password) {
        Response<LoginSession> response = new Response<>();
        LoginInfo info = null;
        try {
            info = ApiHolder.loginNew(username, password);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Same rule as addLogin: a session plus result "ok".
        boolean isSuccess = info != null && info.session != null && info.result != null && "ok".equals(info.result);
        response.setSuccess(isSuccess);
        response.setResult(info != null ? info.session : null);
        return response;
    }

    public Response<Session> oauthRegister(String oauthInfo) {
        Response<Session> response = new Response<>();
        Session session = null;
        try {
            session = ApiHolder.oauthRegister(oauthInfo);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success is a non-null Session.
        response.setSuccess(session != null);
        response.setResult(session);
        return response;
    }

    public Response<String> oauthVerify(String phone, String type, String code, String area, String openId, String accessToken) {
        Response<String> response = new Response<>();
        String res = null;
        try {
            res = ApiHolder.oauthVerify(phone, type, code, area, openId, accessToken);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success requires a non-empty string.
        response.setSuccess(!TextUtils.isEmpty(res));
        response.setResult(res);
        return response;
    }

    public Response<Void> readCloudFile(Session session, String groupId, File savFile, ProgressListener listener) {
        Response<Void> response = new Response<>();
        // Starts as success and turns false only on a QingException, because the ApiHolder call
        // returns nothing. savFile and listener are passed through unchanged, and the result stays
        // null.
        boolean res = true;
        try {
            ApiHolder.readCloudFile(session, groupId, savFile, listener);
        } catch (QingException e) {
            res = false;
            handleException(response, e);
        }
        response.setSuccess(res);
        return response;
    }

    public Response<SelectUserResult> selectUser(String phone, String unionId) {
        Response<SelectUserResult> response = new Response<>();
        SelectUserResult result = null;
        try {
            result = ApiHolder.selectUser(phone, unionId);
        } catch (QingException e) {
            handleException(response, e);
        }
        response.setSuccess(result != null);
        response.setResult(result);
        return response;
    }

    public Response<Void> sms(String phone, String area) {
        Response<Void> response = new Response<>();
        // Same pattern as readCloudFile: success means no QingException was thrown, and the result
        // is always null.
        boolean res = true;
        try {
            ApiHolder.sms(phone, area);
        } catch (QingException e) {
            res = false;
            handleException(response, e);
        }
        response.setSuccess(res);
        return response;
    }

    public Response<String> smsVerify(String phone, String code, String state) {
        Response<String> response = new Response<>();
        String res = null;
        try {
            res = ApiHolder.smsVerify(phone, code, state);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success requires a non-empty string.
        response.setSuccess(!TextUtils.isEmpty(res));
        response.setResult(res);
        return response;
    }

    public Response<LoginSession> switchAccount(String sid, int user, String sign) {
        Response<LoginSession> response = new Response<>();
        LoginInfo info = null;
        try {
            info = ApiHolder.switchAccount(sid, user, sign);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Same rule as addLogin, so a session returned without result "ok" is still placed in the
        // result while success is false.
        boolean isSuccess = info != null && info.session != null && info.result != null && "ok".equals(info.result);
        response.setSuccess(isSuccess);
        response.setResult(info != null ? info.session : null);
        return response;
    }


    public Response<Boolean> userAgreement(String snonsid, String[] agreements) {
        Response<Boolean> response = new Response<>();
        Boolean res = null;
        try {
            res = ApiHolder.userAgreement(snonsid, agreements);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success only means a Boolean came back. Boolean.FALSE still gives success true, so the
        // actual value must be read from getResult.
        response.setSuccess(res != null);
        response.setResult(res);
        return response;
    }

    public Response<String> verify(String email, String type) {
        Response<String> response = new Response<>();
        String res = null;
        try {
            res = ApiHolder.verify(email, type);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success requires a non-empty string.
        response.setSuccess(!TextUtils.isEmpty(res));
        response.setResult(res);
        return response;
    }

    public Response<FileInfoV3> writeCloudFileV3(Session session, String calcSha1, String groupId, String parentId, File uploadFile, ProgressListener listener) {
        Response<FileInfoV3> response = new Response<>();
        FileInfoV3 fileInfo = null;
        try {
            fileInfo = ApiHolder.writeCloudFileV3(session, calcSha1, groupId, parentId, uploadFile, listener);
        } catch (QingException e) {
            handleException(response, e);
        }
        // Success is a non-null FileInfoV3. uploadFile, calcSha1 and listener are passed to
        // ApiHolder unchanged.
        response.setSuccess(fileInfo != null);
        response.setResult(fileInfo);
        return response;
    }

    public Response<FileInfoV3> writeCloudFileV5(Session session, String calcSha1, String groupId, String parentId, File uploadFile, ProgressListener listener) {
        Response<FileInfoV3> response = new Response<>();
        FileInfoV3 fileInfo = null;
        try {
            // Identical wrapping to writeCloudFileV3. Only the ApiHolder method called differs,
            // and both return FileInfoV3.
            fileInfo = ApiHolder.writeCloudFileV5(session, calcSha1, groupId, parentId, uploadFile, listener);
        } catch (QingException e) {
            handleException(response, e);
        }
        response.setSuccess(fileInfo != null);
        response.setResult(fileInfo);
        return response;
    }
}
