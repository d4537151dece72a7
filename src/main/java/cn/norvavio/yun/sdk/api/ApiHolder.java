/*
 * Static facade that turns SDK calls into calls on the cloud clients and converts their
 * YunException failures into QingException. Each method creates a new client per call, such as
 * app.cloud.AccountApi, DriveApiProvider, CloudFileUploader or CloudFileDownloader, delegates to
 * it, and routes any YunException through convertApiErrorException. The account-management methods
 * instead ask LoginApiContext for its current LoginApiStrategy, which AccountSecurityApiWarp
 * implements. The class keeps no state of its own.
 */
package cn.norvavio.yun.sdk.api;

import app.cloud.CloudFileUploader;
import cloud.DriveApiProvider;

import cn.norvavio.network.NetWorkType;
import cn.norvavio.yun.sdk.SdkConst;
import cn.norvavio.yun.sdk.SdkUtil;
import cn.norvavio.yun.sdk.api.exception.QingApiError;
import cn.norvavio.yun.sdk.api.exception.QingException;
import cn.norvavio.yun.sdk.api.login.LoginApiContext;
import cn.norvavio.yun.sdk.api.login.LoginApiStrategy;
import cn.norvavio.yun.sdk.bean.BaseData;
import cn.norvavio.yun.sdk.bean.DoubleCheckData;
import cn.norvavio.yun.sdk.bean.LogOutData;
import cn.norvavio.yun.sdk.bean.LoginInfo;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.obderio.CloudFileDownloader;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.account.AccountApi;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunResultException;
import cn.norvavio.obderio.model.account.Agreement;
import cn.norvavio.obderio.model.account.AuthedUsers;
import cn.norvavio.obderio.model.account.LoginResult;
import cn.norvavio.obderio.model.account.SelectUserResult;
import cn.norvavio.obderio.model.account.UserProfile;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.v3.FileInfoV3;
import cn.norvavio.obderio.model.v3.GroupInfo;

import java.io.File;
import java.util.List;

public class ApiHolder {

    /**
     * Prefers a server result found anywhere in the cause chain. For example, a YunException
     * wrapping an IOException that wraps a YunResultException becomes a QingApiError built from
     * the inner exception's result, with the outer exception's message. When there is no result
     * exception anywhere, QingException.convertFrom decides the type.
     */
    private static QingException convertApiErrorException(YunException exception) {
        YunResultException e = findYunResultException(exception);
        if (e != null) {
            try {
                return new QingApiError(e.getResult(), exception.getMessage());
            } catch (Exception e1) {
                // A failure while building the QingApiError is printed and not rethrown, so
                // conversion continues with the checks below.
                e1.printStackTrace();
            }
        }
        if (exception instanceof YunResultException) {
            YunResultException resultException = (YunResultException) exception;
            return new QingApiError(resultException.getResult(), resultException.getMessage());
        }
        return QingException.convertFrom(exception);
    }

    /**
     * Returns the outermost YunResultException, starting with the throwable itself. Returns null
     * when none is found or the input is null.
     */
    private static YunResultException findYunResultException(Throwable throwable) {
        while (throwable != null) {
            if (throwable instanceof YunResultException) {
                return (YunResultException) throwable;
            }
            throwable = throwable.getCause();
        }
        return null;
    }

    public static UserProfile getUserProfile(String userToken) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            return api.getAccountQueryApi().getUserProfile(userToken);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static Session getExchange(String param) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // Exchanges param for a Session through the client's file API; any YunException goes
            // through the same conversion.
            return api.getFileApi().exchangeSession(param);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static String getThirdPartyVerifyUrl(String serviceName, String param) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // Passes the literal "verify" and a callback address built from
            // SdkConst.ACCOUNT_SERVER, so changing that constant also moves the callback.
            return api.getFileApi().getThirdPartyLoginUrl(serviceName, "verify", SdkConst.ACCOUNT_SERVER + "/v1/verifycallbackapp", param);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static Object createRoamingFileInfo(Session session, String parentId, String createType, String fileType, String origin, String fileName, long fileSize, String fileHash)
            throws QingException {
        try {
            DriveApiProvider api = new DriveApiProvider();
            // Besides the caller's session, ids, types, name, size and hash, the call passes fixed
            // values: the strings equal to SdkConst.Operator.OPEN and SdkConst.Status.OK, an empty
            // string, false, null, and the device type and name from SdkUtil.Device.
            return api.getRoamingApi().createRoamingFileInfo(session, parentId, createType, fileType, origin, fileName, "open", "", SdkUtil.Device.getDeviceType(), SdkUtil.Device.getDeviceName(), fileSize, "ok", fileHash, false, null);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static LoginResult login(String param) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // login, sms, smsVerify, verify, oauthVerify, oauthRegister, selectUser and
            // getAuthedUsers all go through getGroupApi() of app.cloud.AccountApi.
            return api.getGroupApi().login(param);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static String dingTalkVerify(String dingtalkParams, String scanTag) throws QingException {
        try {
            // Uses the obderio AccountApi imported at the top, not the app.cloud.AccountApi used
            // elsewhere in this class. The first and last arguments are passed as empty strings.
            return new AccountApi().dingtalkVerify("", dingtalkParams, scanTag, "");
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }
    
    public static void sms(String smsSignUrl, String phone) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // Returns nothing, so success is shown only by the absence of an exception. "verify"
            // is passed as a fixed second argument.
            api.getGroupApi().sms(smsSignUrl, "verify", phone);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }
    
    public static String smsVerify(String smsSignUrl, String phone, String code) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // The caller supplies the address, phone and code; the trailing false and empty string
            // are fixed.
            return api.getGroupApi().smsVerify(smsSignUrl, phone, code, false, "");
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }
    
    public static String verify(String url, String paramStr) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // Only url and paramStr vary; every other argument is a fixed empty string or false.
            return api.getGroupApi().verify("", url, paramStr, false, "", "");
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static String oauthVerify(String url, String thirdPartSign, String oauthName, String authCode, String oauthState, String scanTag) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // Passes the caller's six values in order, with a fixed empty string last.
            return api.getGroupApi().oauthVerify(url, thirdPartSign, oauthName, authCode, oauthState, scanTag, "");
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static Session oauthRegister(String url) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            return api.getGroupApi().oauthRegister(url);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static SelectUserResult selectUser(String wpsSid, String userId) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // The third argument is always an empty string.
            return api.getGroupApi().selectUser(wpsSid, userId, "");
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static AuthedUsers getAuthedUsers(String param) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            return api.getGroupApi().getAuthedUsers(param);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static GroupInfo getSpecialGroup(Session session) throws QingException {
        try {
            DriveApiProvider api = new DriveApiProvider();
            // Uses DriveApiProvider's group API, just as createRoamingFileInfo uses its roaming
            // API. Both take a Session the caller already holds, e.g. one returned by getExchange
            // or oauthRegister.
            return api.getGroupApi().getSpecialGroup(session);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static FileInfoV3 writeCloudFileV3(Session session, String groupId, String fileId, String origin, File localFile, ProgressListener progressListener) throws QingException {
        try {
            CloudFileUploader uploader = new CloudFileUploader();
            // V3 passes no company id, the parent and name in their slots and NetWorkType.ALL. V5 below passes the
            // same values plus the extra flags true and false, so the two differ only in endpoint
            // and those flags.
            return uploader.writeCloudFile(session, groupId, null, fileId, origin, localFile, NetWorkType.ALL, progressListener);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static FileInfoV3 writeCloudFileV5(Session session, String groupId, String fileId, String origin, File localFile, ProgressListener progressListener) throws QingException {
        try {
            CloudFileUploader uploader = new CloudFileUploader();
            return uploader.writeCloudFileV5(session, groupId, null, fileId, origin, localFile, true, false, NetWorkType.ALL, progressListener);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static void readCloudFile(Session session, String groupId, File localFile, ProgressListener progressListener) throws QingException {
        try {
            CloudFileDownloader downloader = new CloudFileDownloader();
            // Downloads into localFile and reports progress through progressListener. Failures
            // reach the caller only as QingException.
            downloader.download(session, groupId, localFile, progressListener);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    //-------------我的-----------------

    public static ManyAccountList getManyAccountList(String wpsSid, String wpsSids) throws QingException {
        try {
            // The strategy comes from the LoginApiContext singleton, the same way in every method
            // of this section. Only YunException is converted, so other runtime exceptions from
            // the strategy pass through unchanged.
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            return loginApiStrategy.getManyAccountList(wpsSid, wpsSids);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static ManyAccountList getLoggedInManyAccountList(String wpsSid, String wpsSids) throws QingException {
        try {
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            return loginApiStrategy.getLoggedInManyAccountList(wpsSid, wpsSids);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static DoubleCheckData isDoubleCheck(String wpsSid, int appId) throws QingException {
        try {
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            return loginApiStrategy.isDoubleCheck(wpsSid, appId);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static BaseData logOutAll() throws QingException {
        try {
            // Takes no arguments, because AccountSecurityApiWarp reads both sids from SdkAgent.
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            return loginApiStrategy.logOutAll();
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static LogOutData logOutOne(int userId, int appId) throws QingException {
        try {
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            // Both ints are forwarded; AccountSecurityApiWarp sends userId as the userid query
            // value.
            return loginApiStrategy.logOutOne(userId, appId);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static LoginInfo addLogin(String wps_sid, String wps_sids) throws QingException {
        try {
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            // Both sids are forwarded as body values. In AccountSecurityApiWarp the cookie still
            // comes from SdkAgent, not from these arguments.
            return loginApiStrategy.addLogin(wps_sid, wps_sids);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static LoginInfo loginNew(String wps_sid, String wps_sids) throws QingException {
        try {
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            // In AccountSecurityApiWarp this also triggers LoginSignSdkApi's session upgrade with
            // these same sids, and a failure of that upgrade does not fail the call.
            return loginApiStrategy.loginNew(wps_sid, wps_sids);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static LoginInfo switchAccount(String wpsSids, int appId, String wpsSid) throws QingException {
        try {
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            // The argument order (wpsSids, appId, wpsSid) is passed through unchanged. Keep it
            // when calling: both sid arguments are strings, so a swap would still compile.
            return loginApiStrategy.switchAccount(wpsSids, appId, wpsSid);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    // 授权协议
    public static String acceptedAgreement(String key, String[] agreement) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            return api.getAuthApi().getAcceptedAgreementIds(key, agreement);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static boolean userAgreement(String key, String[] agreement) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            // The boolean from acceptAgreement is passed through unchanged; only a YunException is
            // turned into QingException.
            return api.getAuthApi().acceptAgreement(key, agreement);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static List<Agreement> latestAgreement(String[] agreement) throws QingException {
        try {
            app.cloud.AccountApi api = new app.cloud.AccountApi();
            return api.getAuthApi().getLatestAgreements(agreement);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }

    public static LoginInfo appExchange(String wpsSids) throws QingException {
        try {
            LoginApiStrategy loginApiStrategy = LoginApiContext.getInstance().getLoginApiStrategy();
            // The argument named wpsSids is forwarded as the strategy's code parameter, which
            // AccountSecurityApiWarp sends as the rand_code query value, not as a cookie.
            return loginApiStrategy.appExchange(wpsSids);
        } catch (YunException e) {
            throw convertApiErrorException(e);
        }
    }
    
}
