/*
 * Implements the login strategy on top of LoginSignSdkApi and LoginSdkApi. It reshapes their newer
 * results into the older beans LoginInfo, ManyAccountList, LogOutData and BaseData. Session JSON
 * is decoded with Gson into LoginSessionNew and copied field by field, with the string user id
 * parsed to an int. Most methods return null when the call fails or carries no data, and they
 * rethrow errors as YunException. isDoubleCheck and appExchange delegate to AccountSecurityApiWarp
 * instead.
 */
package cn.norvavio.yun.sdk.api.login;

import android.text.TextUtils;

import cn.norvavio.moffice.main.api.LoginSdkApi;
import cn.norvavio.moffice.main.api.LoginSignSdkApi;
import cn.norvavio.yun.sdk.api.AccountSecurityApiWarp;
import cn.norvavio.yun.sdk.bean.BaseData;
import cn.norvavio.yun.sdk.bean.DoubleCheckData;
import cn.norvavio.yun.sdk.bean.LogOutData;
import cn.norvavio.yun.sdk.bean.LoginInfo;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.bean.LoginSessionNew;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.CommonResult;
import cn.norvavio.obderio.model.account.SwitchUsers;
import cn.norvavio.moffice.main.api.ApiResult;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KSOSidLoginApiStrategy implements LoginApiStrategy {
    /**
     * 转换为历史版本数据结构
     */
    private LoginInfo wrapLoginInfo(ApiResult<JSONObject> result) {
        LoginInfo tempLoginInfo = new LoginInfo();
        tempLoginInfo.result = result.getResult();


        // Both callers check data before calling, so this guard is only reached by new callers;
        // when it is hit, the result string set above is dropped along with the object.
        if (result.getData() == null) {
            return null;
        }

        LoginSessionNew loginSessionNew =
            new Gson().fromJson(result.getData().toString(), LoginSessionNew.class);
        if (loginSessionNew == null) {
            return null;
        }

        LoginSession loginSession = new LoginSession();
        loginSession.kso_sid = loginSessionNew.kso_sid;
        // parseInt throws NumberFormatException for a null or non-numeric id: "10086" gives 10086,
        // but "abc" throws. addLogin and switchAccount turn that into a YunException.
        loginSession.userid = Integer.parseInt(loginSessionNew.userid);
        loginSession.wps_sid = loginSessionNew.wps_sid;
        loginSession.is_update_session = loginSessionNew.is_update_session;
        tempLoginInfo.session = loginSession;
        return tempLoginInfo;
    }

    /**
     * 转换为历史版本数据结构
     */
    private ManyAccountList wrapManyAccountList(SwitchUsers result) {
        if (result == null) {
            return null;
        }

        ManyAccountList manyAccountList = new ManyAccountList();
        // An empty or null result string is reported as "ok"; getLoggedInManyAccountList then
        // overwrites this field with the response's own result.
        if (TextUtils.isEmpty(result.result)) {
            manyAccountList.result = "ok";
        } else {
            manyAccountList.result = result.result;
        }

        manyAccountList.need_register = result.needRegister;
        manyAccountList.is_all_login = result.isAllLogin;
        manyAccountList.select_rule = result.selectRule;
        // users is always a non-null list, empty when the source has no users, so callers can
        // iterate without a null check.
        manyAccountList.users = new ArrayList<>();
        List<SwitchUsers.User> resultUsers = result.users;
        if (resultUsers == null || resultUsers.isEmpty()) {
            return manyAccountList;

        } else {
            for (SwitchUsers.User user : result.users) {
                ManyAccountList.AccountInfo accountInfo = new ManyAccountList.AccountInfo();
                try {
                    // A bad id is only logged; the entry is still added with whatever userid
                    // AccountInfo starts with.
                    accountInfo.userid = Integer.parseInt(user.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                accountInfo.nickname = user.nickname;
                accountInfo.avatar_url = user.avatarUrl;
                // Narrowed by an explicit cast to int, so any part of the source value that does
                // not fit in an int is lost.
                accountInfo.company_id = (int) user.companyId;
                accountInfo.company_name = user.companyName;
                accountInfo.company_logo = user.companyLogo;
                accountInfo.is_company_account = user.isCompanyAccount;
                accountInfo.status = user.status;
                accountInfo.reason = user.reason;
                accountInfo.is_current = user.isCurrent;
                accountInfo.is_login = user.isLogin;
                accountInfo.need_tfa = user.needTfa;

                manyAccountList.users.add(accountInfo);
            }
        }

        return manyAccountList;
    }

    @Override
    public LoginInfo addLogin(String sid, String password) throws YunException {
        try {
            ApiResult<JSONObject> result =
                LoginSignSdkApi.Companion.appLogin2(sid, password);

            // A failed call or empty data returns null rather than throwing; only exceptions from
            // the SDK call or the conversion become YunException.
            if(!result.isSuccess() || result.getData() == null) {
                return null;
            }

            // 历史版本兼容
            return wrapLoginInfo(result);
        } catch (Exception ex) {
            throw new YunException(ex);
        }
    }

    @Override
    public LoginInfo appExchange(String sid) throws YunException {
        // Delegates to AccountSecurityApiWarp, the same class LoginApiContext uses as its default
        // strategy.
        return new AccountSecurityApiWarp().appExchange(sid);
    }

    @Override
    public ManyAccountList getLoggedInManyAccountList(String sid, String timestamp) throws YunException {
        try {
            CommonResult<SwitchUsers> retResponse = LoginSignSdkApi.Companion.getSwitchUsers2();

            if(retResponse == null || retResponse.getData() == null) {
                return null;
            }
            ManyAccountList manyAccountList = wrapManyAccountList(retResponse.getData());
            if(manyAccountList != null) {
                // Runs after wrapping, so the response-level result replaces the "ok" default set
                // inside wrapManyAccountList, even when it is null.
                manyAccountList.result = retResponse.getResult();
            }

            return manyAccountList;
        } catch (Exception ex) {
            throw new YunException(ex);
        }
    }

    @Override
    public ManyAccountList getManyAccountList(String sid, String apg) throws YunException {
        try {
            // The second argument is passed as an empty string. Only YunException is caught here,
            // so runtime errors raised while wrapping propagate unwrapped.
            SwitchUsers manyAccountList = LoginSdkApi.Companion.getLoginUsers2(sid, "");

            return wrapManyAccountList(manyAccountList);
        } catch (YunException e) {
            throw new YunException(e);
        }
    }

    @Override
    public DoubleCheckData isDoubleCheck(String sid, int userId) throws YunException {
        return new AccountSecurityApiWarp().isDoubleCheck(sid, userId);
    }

    @Override
    public BaseData logOutAll() throws YunException {
        try {
            ApiResult<JSONObject> result = LoginSignSdkApi.Companion.logoutAllLoginUser2();
           // Success is not checked here: any result with a non-null result string is returned,
           // and only that string is copied.
           if( result == null || result.getResult() == null) {
               return null;
           }

           BaseData baseData = new BaseData();

            baseData.result = result.getResult();
            return baseData;
        } catch (YunException e) {
            throw new YunException(e);
        }
    }

    @Override
    public LogOutData logOutOne(int handleUid, int targetUid) throws YunException {
        try {
            ApiResult<JSONObject> result =
                LoginSignSdkApi.Companion.logoutOtherUser2(String.valueOf(targetUid), String.valueOf(handleUid));

            if(!result.isSuccess() || result.getData() == null) {
                return null;
            }

            LogOutData logOutData = new LogOutData();
            logOutData.result = result.getResult();

            JSONObject sessionJson = result.getData();

            // 数据转换
            LoginSessionNew loginSessionNew = new Gson()
                .fromJson(sessionJson.toString(), LoginSessionNew.class);

            // session stays unset when Gson yields null; is_update_session is not copied here,
            // unlike in the login paths.
            if (loginSessionNew != null) {
                LogOutData.SessionDTO sessionDTO = new LogOutData.SessionDTO();
                logOutData.session = sessionDTO;
                logOutData.session.kso_sid = loginSessionNew.kso_sid;
                logOutData.session.userid = Integer.parseInt(loginSessionNew.userid);
                logOutData.session.wps_sid = loginSessionNew.wps_sid;
            }

            return logOutData;
        } catch (Exception ex) {
            throw new YunException(ex);
        }
    }

    @Override
    public LoginInfo loginNew(String sid, String password) throws YunException {
        try {
            ApiResult<JSONObject> result =
                LoginSignSdkApi.Companion.appLogin2(sid, password);

            LoginInfo tempLoginInfo = new LoginInfo();
            tempLoginInfo.result = result.getResult();

            // Unlike addLogin, isSuccess is not checked, so a failed response that still has data
            // produces a LoginInfo carrying its result.
            if (result.getData() == null) {
                return null;
            }

            LoginSessionNew loginSessionNew =
                new Gson().fromJson(result.getData().toString(), LoginSessionNew.class);

            if (loginSessionNew == null) {
                return null;
            }

            LoginSession loginSession = new LoginSession();
            loginSession.kso_sid = loginSessionNew.kso_sid;
            loginSession.userid = Integer.parseInt(loginSessionNew.userid);
            loginSession.wps_sid = loginSessionNew.wps_sid;
            loginSession.is_update_session = loginSessionNew.is_update_session;
            tempLoginInfo.session = loginSession;
            return tempLoginInfo;

        } catch (YunException e) {
            throw new YunException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public LoginInfo switchAccount(String sid, int userid, String cid) throws YunException {
        try {
            ApiResult<JSONObject> result =
                LoginSignSdkApi.Companion.switchUser2(String.valueOf(userid));

            // Same success and data checks as addLogin before converting through wrapLoginInfo.
            if(!result.isSuccess() || result.getData() == null) {
                return null;
            }

            return wrapLoginInfo(result);
        } catch (Exception ex) {
            throw new YunException(ex);
        }
    }
}
