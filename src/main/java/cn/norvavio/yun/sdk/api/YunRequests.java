/*
 * Wraps obderio account, agreement, login and cloud-file operations in static methods that keep no
 * state of their own, so they can be called in any order. Each method builds its API object and
 * fills the library arguments the caller does not supply with fixed values such as empty strings,
 * the "verify" action, NetWorkType.ALL and DeviceInfo fields. It then passes back the library's
 * result as is, where there is one. Every YunException goes through toQingException before
 * reaching the caller.
 */
package cn.norvavio.yun.sdk.api;

import cn.norvavio.network.NetWorkType;
import cn.norvavio.yun.sdk.DeviceInfo;
import cn.norvavio.yun.sdk.api.exception.QingApiError;
import cn.norvavio.yun.sdk.api.exception.QingException;
import cn.norvavio.obderio.AccountApis;
import cn.norvavio.obderio.ApiHolder;
import cn.norvavio.obderio.CloudFileDownloader;
import cn.norvavio.obderio.CloudFileWriter;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.account.LoginApi;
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

/**
 * Static wrappers that build a fresh obderio API object per call. Each converts YunException into
 * QingException, so the only checked exception callers see is QingException.
 */
public class YunRequests {

    /**
     * A YunResultException carries a server result, so it becomes a QingApiError holding that
     * result and the message; every other YunException is handed to
     * QingException.fromYunException.
     */
    private static QingException toQingException(YunException e) {
        if (e instanceof YunResultException) {
            return new QingApiError(e.getResult(), e.getMessage());
        }
        return QingException.fromYunException(e);
    }

    public static AuthedUsers getAuthedUsers(String accessToken) throws QingException {
        try {
            return new AccountApis().getSettingsApi().queryAuthedUsers(accessToken);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    /**
     * Uploads cloudFile through the V3 writer into groupId under parentId, with a null fifth
     * argument and NetWorkType.ALL; the listener is passed through unchanged.
     */
    public static FileInfoV3 writeCloudFileV3(Session session, String groupId, String parentId, String fsha, File cloudFile, ProgressListener listener) throws QingException {
        try {
            return new CloudFileWriter().writeCloudFileV3(session, groupId, parentId, fsha, null, cloudFile, NetWorkType.ALL, listener);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static GroupInfo getSpecialGroup(Session session) throws QingException {
        try {
            return new ApiHolder().getUploadService().getSpecialGroup(session);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    /**
     * Sends the caller's fields together with the fixed values "open", "ok", false and null, plus
     * the device id, OS name and device model read from DeviceInfo at call time; the result comes
     * back typed only as Object.
     */
    public static Object createRoamingFileInfo(Session session, String token, String link_id, String name, String hash, String scope, long fsize, String cloudFileSha) throws QingException {
        try {
            return new ApiHolder().getFileService().createRoamingFileInfo(session, token, link_id, name, hash, scope, "open", DeviceInfo.getDeviceId(), DeviceInfo.getOsName(), DeviceInfo.getDeviceModel(), fsize, "ok", cloudFileSha, false, null);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static String dingTalkVerify(String authCode, String state) throws QingException {
        try {
            // makes the catch clause legal where the callee does not declare YunException
            if (false) {
                throw (YunException) null;
            }
            // Only authCode and state come from the caller; the first and last arguments are empty
            // strings.
            return new LoginApi().verifyDingtalk("", authCode, state, "");
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static String smsVerify(String phone, String code, String token) throws QingException {
        try {
            // Repeats the dead throw from dingTalkVerify so that the YunException catch stays
            // legal here too.
            if (false) {
                throw (YunException) null;
            }
            return new AccountApis().getSettingsApi().verifySmsCodeSimple(phone, code, token, false, "");
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static String oauthVerify(String appId, String code, String state, String qingClientId, String accessToken, String clientSecret) throws QingException {
        try {
            if (false) {
                throw (YunException) null;
            }
            // The caller's six values are followed by a trailing empty string.
            return new AccountApis().getSettingsApi().verifyOauth(appId, code, state, qingClientId, accessToken, clientSecret, "");
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static String acceptedAgreement(String accessToken, String[] types) throws QingException {
        try {
            if (false) {
                throw (YunException) null;
            }
            // Returns the accepted agreements for the given types as a String; userAgreement asks
            // the same base API but gets a boolean.
            return new AccountApis().getBaseApi().acceptedAgreement(accessToken, types);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static List<Agreement> latestAgreement(String[] agreements) throws QingException {
        try {
            // Needs no access token; only the agreement names are sent.
            return new AccountApis().getBaseApi().latestAgreement(agreements);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    /**
     * Writes the group's downloaded content into cacheFile and returns nothing, so a failure shows
     * only as the thrown QingException.
     */
    public static void readCloudFile(Session session, String groupId, File cacheFile, ProgressListener listener) throws QingException {
        try {
            new CloudFileDownloader().download(session, groupId, cacheFile, listener);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static Session getExchange(String code) throws QingException {
        try {
            if (false) {
                throw (YunException) null;
            }
            return new AccountApis().getInfoApi().exchange(code);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    /**
     * Differs from writeCloudFileV3 only by calling the V5 writer with the extra flags true and
     * false; null and NetWorkType.ALL are passed as in V3.
     */
    public static FileInfoV3 writeCloudFileV5(Session session, String groupId, String parentId, String fsha, File cloudFile, ProgressListener listener) throws QingException {
        try {
            return new CloudFileWriter().writeCloudFileV5(session, groupId, parentId, fsha, null, cloudFile, true, false, NetWorkType.ALL, listener);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static String getThirdPartyVerifyUrl(String accessToken, String payload) throws QingException {
        try {
            // Asks for a URL with the action "verify" and a callback fixed on the account host, so
            // callers cannot choose the callback; payload is passed as is.
            return new AccountApis().getInfoApi().getVerifyUrl(accessToken, "verify", "https://account.office-cloud.example/v1/verifycallbackapp", payload);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static boolean userAgreement(String accessToken, String[] types) throws QingException {
        try {
            if (false) {
                throw (YunException) null;
            }
            return new AccountApis().getBaseApi().userAgreement(accessToken, types);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static SelectUserResult selectUser(String accessToken, String companyId) throws QingException {
        try {
            // The third argument is always an empty string.
            return new AccountApis().getSettingsApi().selectUser(accessToken, companyId, "");
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static UserProfile getUserProfile(String accessToken) throws QingException {
        try {
            // Reads the profile through the query API, the only method here that uses it.
            return new AccountApis().getQueryApi().getUserProfile(accessToken);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static LoginResult login(String code) throws QingException {
        try {
            // Passes code straight to loginWithSsid and returns its LoginResult.
            return new AccountApis().getSettingsApi().loginWithSsid(code);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static String verify(String accessToken, String payload) throws QingException {
        try {
            if (false) {
                throw (YunException) null;
            }
            // Empty strings and false fill every argument except accessToken and payload.
            return new AccountApis().getSettingsApi().verifyAccount("", accessToken, payload, false, "", "");
        } catch (YunException e) {
            throw toQingException(e);
        }
    }

    public static Session oauthRegister(String state) throws QingException {
        try {
            if (false) {
                throw (YunException) null;
            }
            return new AccountApis().getSettingsApi().registerOauth(state);
        } catch (YunException e) {
            throw toQingException(e);
        }
    }


    public static void sms(String phone) throws QingException {
        try {
            if (false) {
                throw (YunException) null;
            }
            // Sends an SMS with the purpose "verify" to phone; nothing is returned to the caller.
            new AccountApis().getSettingsApi().sendSmsSimple(phone, "verify");
        } catch (YunException e) {
            throw toQingException(e);
        }
    }


}
