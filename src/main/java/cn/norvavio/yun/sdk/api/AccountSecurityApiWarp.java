/*
 * Implements LoginApiStrategy on top of AccountApi. Each method builds an AccountRequest with
 * create, sets the path and parameters, runs it through execute(request, true), and maps the
 * returned JSONObject onto an SDK bean with Gson. Any exception during mapping, including a null
 * response reaching toString, is wrapped in a YunException. Several calls take the session cookie
 * from SdkAgent instead of their arguments, so they act on whatever session SdkAgent reports at
 * call time. loginNew also upgrades the session through LoginSignSdkApi after the request returns.
 */
package cn.norvavio.yun.sdk.api;

import cn.norvavio.obderio.http.AccountRequest;

import android.text.TextUtils;

import cn.norvavio.moffice.main.api.LoginSignSdkApi;
import cn.norvavio.yun.sdk.api.login.LoginApiStrategy;
import cn.norvavio.yun.sdk.bean.BaseData;
import cn.norvavio.yun.sdk.bean.DoubleCheckData;
import cn.norvavio.yun.sdk.bean.LogOutData;
import cn.norvavio.yun.sdk.bean.LoginInfo;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.obderio.api.account.AccountApi;
import cn.norvavio.obderio.exception.YunException;

import com.google.gson.Gson;

import org.json.JSONObject;

public class AccountSecurityApiWarp extends AccountApi implements LoginApiStrategy {

    @Override
    public LoginInfo addLogin(String wps_sid, String wps_sids) throws YunException {
        AccountRequest request = create(2);
        request.setPath("/api/v3/mine/app_add_login");
        request.addBodyParam("ssid", wps_sid);
        request.addBodyParam("userids", wps_sids);
        // 无论是不是主账号都需要带上
        request.addHeader("Cookie", "wps_sid=" + SdkAgent.getWpsSid() + ";wps_sids=" + SdkAgent.getWpsSids());
        JSONObject object = execute(request, true);
        try {
            // A new Gson is made per call. A response that cannot be mapped to LoginInfo surfaces
            // as YunException, with the cause kept.
            return new Gson().fromJson(object.toString(), LoginInfo.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    @Override
    public LoginInfo appExchange(String code) throws YunException {
        AccountRequest request = create(0);
        request.setPath("/api/v3/session/app_exchange");
        // 无论是不是主账号都需要带上
        request.addHeader("Cookie", "wps_sids=" + SdkAgent.getWpsSids());
        request.addQueryParam("rand_code", code);
        JSONObject object = execute(request, true);
        try {
            return new Gson().fromJson(object.toString(), LoginInfo.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    @Override
    public ManyAccountList getLoggedInManyAccountList(String wpsSid, String wpsSids) throws YunException {
        AccountRequest request = create(0);
        request.setPath("/api/v3/mine/app_users");
        // Unlike addLogin, the cookie comes from the caller's arguments, so this can list accounts
        // for a session other than SdkAgent's.
        request.addHeader("Cookie", "wps_sid=" + wpsSid + ";wps_sids=" + wpsSids);
        JSONObject object = execute(request, true);
        try {
            return new Gson().fromJson(object.toString(), ManyAccountList.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    @Override
    public ManyAccountList getManyAccountList(String wpsSid, String wpsSids) throws YunException {
        AccountRequest request = create(0);
        request.setPath("/api/v3/login/users/");
        // ssid is left out of the query when wpsSid is null or empty, so the lookup then relies on
        // the wps_sids cookie alone.
        if(!TextUtils.isEmpty(wpsSid)){
            request.addQueryParam("ssid", wpsSid);
        }
        request.addHeader("Cookie", "wps_sids=" + wpsSids);
        JSONObject object = execute(request, true);
        try {
            return new Gson().fromJson(object.toString(), ManyAccountList.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    @Override
    public DoubleCheckData isDoubleCheck(String wpsSid, int appId) throws YunException {
        AccountRequest request = create(0);
        request.setPath("/api/v3/login/user/tfa/");
        request.addQueryParam("ssid", wpsSid);
        // appId is sent under the userid query name.
        request.addIntQueryParam("userid", appId);
        JSONObject object = execute(request, true);
        try {
            return new Gson().fromJson(object.toString(), DoubleCheckData.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    @Override
    public BaseData logOutAll() throws YunException {
        AccountRequest request = create(2);
        request.setPath("/api/v3/mine/app_logout");
        // 无论是不是主账号都需要带上
        request.addHeader("Cookie", "wps_sid=" + SdkAgent.getWpsSid() + ";wps_sids=" + SdkAgent.getWpsSids());
        JSONObject object = execute(request, true);
        try {
            return new Gson().fromJson(object.toString(), BaseData.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    @Override
    public LogOutData logOutOne(int userId, int appId) throws YunException {
        AccountRequest request = create(2);
        request.setPath("/api/v3/mine/app_del_login");
        // 无论是不是主账号都需要带上
        request.addHeader("Cookie", "wps_sid=" + SdkAgent.getWpsSid() + ";wps_sids=" + SdkAgent.getWpsSids());
        request.addIntQueryParam("userid", userId);
        JSONObject object = execute(request, true);
        try {
            return new Gson().fromJson(object.toString(), LogOutData.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    @Override
    public LoginInfo loginNew(String wps_sid, String wps_sids) throws YunException {
        AccountRequest request = create(2);
        request.setPath("/api/v3/login/app_login");
        request.addBodyParam("ssid", wps_sid);
        request.addBodyParam("userids", wps_sids);
        JSONObject object = execute(request, true);
        try {
            // Runs only after execute returns and before the response is parsed, using the
            // caller's sids. Any failure here is printed and ignored, so the login result is still
            // returned; a later parse failure still throws after the upgrade has run.
            LoginSignSdkApi.Companion.upgradeSession(wps_sid,wps_sids);
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            return new Gson().fromJson(object.toString(), LoginInfo.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }

    @Override
    public LoginInfo switchAccount(String wpsSids, int appId, String wpsSid) throws YunException {
        AccountRequest request = create(2);
        request.setPath("/api/v3/login/app_change_login");
        // 无论是不是主账号都需要带上
        request.addHeader("Cookie", "wps_sid=" + SdkAgent.getWpsSid()  + ";wps_sids=" + SdkAgent.getWpsSids());
        request.addBodyParam("userid", appId);
        // ssid is added only when wpsSid is non-empty, while userid always carries appId.
        if (!TextUtils.isEmpty(wpsSid)) {
            request.addBodyParam("ssid", wpsSid);
        }
        JSONObject object = execute(request, true);
        try {
            return new Gson().fromJson(object.toString(), LoginInfo.class);
        } catch (Exception e) {
            throw new YunException(e);
        }
    }
}
