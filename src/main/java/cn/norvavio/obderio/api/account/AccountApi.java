/*
 * Calls the account service's HTTP endpoints for login, switching and removing logged-in accounts,
 * binding, SMS codes, certification and user lookup. Each public method gets a request from the
 * overridden create, which adds an origin header, then sets a tag and path and adds parameters,
 * headers or cookies. It sends the request through an inherited execute or execute2 call. The
 * reply becomes a model object, one field such as ssid or url, or raw text. JSON parse errors and
 * execute2 IOExceptions are rethrown as YunException, the latter through ExceptionMapper. Several
 * overloads only fill defaults and delegate; the only per-instance state is ipRetry, fixed at
 * construction.
 */
package cn.norvavio.obderio.api.account;

import cn.norvavio.obderio.api.ExceptionMapper;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.account.AuthedUsers;
import cn.norvavio.obderio.model.account.AuthedUsersV1;
import cn.norvavio.obderio.model.account.BindStatus;
import cn.norvavio.obderio.model.account.LoginResult;
import cn.norvavio.obderio.model.account.LogoutAllResult;
import cn.norvavio.obderio.model.account.SafeVerify;
import cn.norvavio.obderio.model.account.SelectUserResult;
import cn.norvavio.obderio.model.account.SwitchUsers;
import cn.norvavio.obderio.model.account.TwiceVerifyStatusInfo;
import cn.norvavio.obderio.model.account.UnRegisterInfo;
import cn.norvavio.obderio.model.session.Session;

import cn.norvavio.obderio.http.AccountRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.cydelix.common.utils.StringUtils;

public class AccountApi extends AccountApiBase {

	public static final String SMS_IDVERIFY = "idverify";
	public static final String SMS_SIGNUP = "signup";
	public static final String SMS_VERIFY = "verify";
	public static final String SMS_FINDPWD = "findpwd";
	public static final String SMS_BIND = "bind";
	public static final String SMS_SIGNIN = "signin";

	/**
	 * Set once by the constructors and passed to execute by most methods. Methods that call
	 * execute(request), execute(request.build()) or execute2 ignore it.
	 */
	protected boolean ipRetry;
	
	/**
	 * Chains to AccountApi(String) with a null server, so ipRetry also ends up true here.
	 */
	public AccountApi() {
		this(null);
	}

	/**
	 * Runs the superclass's no-argument constructor instead of passing a server. This is the only
	 * constructor where ipRetry follows the caller, so new AccountApi(false) is the way to get it
	 * false.
	 */
	public AccountApi(boolean ipRetry) {
		this.ipRetry = ipRetry;
	}

	/**
	 * The server goes to AccountApiBase and ipRetry is switched on. new AccountApi() and new
	 * AccountApi("s") both end with ipRetry true.
	 */
	public AccountApi(String server) {
		super(server);
		ipRetry = true;
	}

	/**
	 * 通过 wps_sid 获取兼容登录信息中的 session
	 * 
	 * @param wps_sid
	 * @return
	 */
	public Session appCompatibleInfo(String wps_sid) throws YunException {
		// Sends only the wps_sid cookie. The two-argument overload calls the same path with
		// kso_sid added and returns the whole LoginResult.
		AccountRequest request = create(0);
		request.setTag("appOldCompatibleInfo");
		request.setUrl("/api/v3/user/app_compatible_info");
		request.addHeader("Cookie", "wps_sid=" + wps_sid);
		JSONObject res = execute(request, ipRetry);
		try {
			LoginResult result = LoginResult.parse(res);
			// Hands back the session only when the parsed result has both result and session set.
			// Any other reply yields null instead of an exception, so callers must check for null.
			if(result.result != null && result.session != null){
				return result.session;
			}
			return null;
		} catch (JSONException e) {
			throw new YunException(e);
		}

	}

	/**
	 * 添加登录账号(绑定登录)
	 * 
	 * @param ssid
	 * @param wpsSid
	 * @param wpsSids
	 * @param userids
	 * @return
	 */
	public LoginResult appAddLogin(String ssid, String wpsSid, String
			wpsSids, String userids) throws YunException {
		// The current wps_sid and the wps_sids list share one Cookie header joined by a semicolon,
		// for example wps_sid=a;wps_sids=b. The account being added is described by ssid and
		// userids.
		AccountRequest request = create(2);
		request.setTag("appLogin");
		request.setUrl("/api/v3/mine/app_add_login");
		request.addHeader("Cookie", "wps_sid=" + wpsSid + ";" + "wps_sids=" + wpsSids);
		request.addParam("ssid", ssid);
		request.addParam("userids", userids);
		JSONObject res = execute(request, ipRetry);

		try {
			return LoginResult.parse(res);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * 获取兼容登录信息
	 *
	 * @param kso_sid
	 * @param wpsSid
	 * @return
	 */
	public LoginResult appCompatibleInfo(String kso_sid, String wpsSid) throws YunException {
		AccountRequest request = create(0);
		request.setTag("appCompatibleInfo");
		request.setUrl("/api/v3/user/app_compatible_info");
        // Both cookies go in one header in the order kso_sid then wps_sid. Unlike the one-argument
        // overload, the parsed LoginResult is returned as is, whatever its fields hold.
        request.addHeader("Cookie", "kso_sid=" + kso_sid + ";" + "wps_sid=" + wpsSid);
		JSONObject res = execute(request, ipRetry);

		try {
			return LoginResult.parse(res);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * 移除账号处理(绑定登录)
	 *
	 * @param wps_sid
	 * @param wps_sids
	 * @param del_userid
	 * @return
	 * @throws YunException
	 */
	public LoginResult appDelLogin(String wps_sid, String wps_sids, String del_userid) throws YunException {
		AccountRequest request = create(2);
		request.setTag("appDelLogin");
		request.setUrl("/api/v3/mine/app_del_login");
		request.addHeader("Cookie", "wps_sid="+wps_sid+";"+"wps_sids="+wps_sids);
		// userid names the account to drop from the wps_sids set carried in the cookie.
		request.addParam("userid", del_userid);
		JSONObject res = execute(request, ipRetry);
		try {
			return LoginResult.parse(res);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * 单个账号的登出
	 */
	public LoginResult delAccountLogin(String wps_sid, String wps_sids, String del_userid,
									   String change_userid) throws YunException {
		AccountRequest request = create(2);
		request.setTag("AppDelLogin");
		// Targets the same path as appDelLogin plus a trailing slash, and sends userid as a query
		// parameter rather than through addParam.
		request.setUrl("/api/v3/mine/app_del_login/");
		request.addHeader("Cookie", "wps_sid=" + wps_sid + ";" +"wps_sids=" + wps_sids);
		request.addQueryParam("userid", del_userid);
		// change_userid is sent only when non-empty, so null and "" both leave it out.
		if (!StringUtils.isEmpty(change_userid)) {
			request.addQueryParam("change_userid", change_userid);
		}

		JSONObject res = execute(request, ipRetry);
		try {
			return LoginResult.parse(res);
		} catch (Exception e) {
			throw new YunException(e);
		}
	}

	/**
	 * 登录指定用户(绑定登录)
	 *
	 * @param ssid
	 * @param userids
	 * @return
	 */
	public LoginResult appLogin(String ssid, String userids) throws YunException {
		// Sends no cookie. The login is driven only by ssid and the userids to sign in.
		AccountRequest request = create(2);
		request.setTag("appLogin");
		request.setUrl("/api/v3/login/app_login");
		request.addParam("ssid", ssid);
		request.addParam("userids", userids);
		JSONObject res = execute(request, ipRetry);
		try {
			return LoginResult.parse(res);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * 全部账号登出(绑定登录)
	 * 
	 * @param wps_sid
	 * @param wps_sids
	 * @return
	 * @throws YunException
	 */
	public LogoutAllResult appLogoutAll(String wps_sid, String wps_sids) throws YunException {
		AccountRequest request = create(2);
		request.setTag("appLogout");
		request.setUrl("/api/v3/mine/app_logout");
		request.addHeader("Cookie", "wps_sid="+wps_sid+";"+"wps_sids="+wps_sids);
		JSONObject res = execute(request, ipRetry);
		// The parse result is returned with no try block around it, unlike the LoginResult
		// methods.
		return LogoutAllResult.parse(res);
	}

	/**
	 * 通过授权码登录
	 * 
	 * @param token
	 * @return
	 * @throws YunException
	 */
	public String authCodeLogin(String token) throws YunException {
		AccountRequest request = create(2);
		request.setTag("authCodeLogin");
		request.setUrl("/api/authcode/login");
		request.addParam("auth_code", token);
		// Sends the built request through execute without the ipRetry flag and returns the string
		// form of what execute yields.
		return execute(request.build()).toString();
	}

	/**
	 * 查询绑定状态
	 * 
	 * @param ssid
	 * @return
	 * @throws YunException 
	 */
	public BindStatus bindStatus(String ssid) throws YunException {
		AccountRequest request = create(0);
		request.setTag("bindStatus");
		request.setUrl("/p/bind/status");
		request.addQueryParam("ssid", ssid);
		JSONObject resp = execute(request, ipRetry);
		// The raw response object goes straight into the BindStatus constructor, which does the
		// field extraction.
		return new BindStatus(resp);
	}

	/**
	 * 通过登录态绑定登录
	 * 
	 * @param wpswebsid
	 * @param ssid
	 * @param thirdid
	 * @param account_phone
	 * @throws YunException
	 */
	public void binding(String wpswebsid, String ssid, String thirdid,
						String account_phone) throws YunException {
		AccountRequest request = create(2);
		request.setTag("binding");
		request.setUrl("/api/v3/binding");
		request.addParam("ssid", ssid);
		// thirdid is sent under the auth_type parameter name.
		request.addParam("auth_type", thirdid);
		// account_phone is sent as email only when it is non-empty.
		if (!StringUtils.isEmpty(account_phone)){
			request.addParam("email", account_phone);
		}
		// The response is discarded, so success is signalled only by execute returning without a
		// YunException.
		execute(request);
	}

	/**
	 * 查询实名认证状态
	 *
	 * @return
	 * @throws YunException
	 */
	public String certificationStates(String ssid) throws YunException {
		AccountRequest request = create(0);
		request.setTag("getCertification");
		request.setUrl("/api/certification");
		// Returns the reply's JSON text unparsed, leaving interpretation to the caller.
		JSONObject json = execute(request, ipRetry);
		return json.toString();
	}

	public String checkcertificationLimit(String ssid, String phone) throws
			YunException {
		AccountRequest request = create(0);
		request.setTag("checkCertification");
		request.setUrl("/api/certification/check");
		// phone is added unconditionally, so a null phone goes to addQueryParam as null.
		request.addQueryParam("phone", phone);
		JSONObject json = execute(request, ipRetry);
		return json.toString();
	}

	@Override
	protected AccountRequest create(int method) {
		AccountRequest httpRequestBase = super.create(method);
		// The header value is getServer() from the base class, so it follows the server given at
		// construction.
		httpRequestBase.addHeader("origin", getServer());
		return httpRequestBase;
	}

	/**
	 * 钉钉登录校验,返回ssid
	 * 
	 * @param sid
	 * @param code
	 * @param appid
	 * @param from
	 * @return
	 * @throws YunException
	 */
	public String dingtalkVerify(String sid, String code, String appid, String from) throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("dingtalkVerify");
		builder.setUrl("/api/v3/dingtalk/verify");
		// ssid and from are optional and skipped when empty; code and appid are always sent.
		if (!StringUtils.isEmpty(sid)) {
			builder.addParam("ssid", sid);
		}
		builder.addParam("code", code);
		builder.addParam("appid", appid);
		if (!StringUtils.isEmpty(from)) {
			builder.addParam("from", from);
		}
		// keeponline is always sent as 1.
		builder.addParam("keeponline", 1);
		JSONObject resp = execute(builder, ipRetry);
		// optString returns "" when the reply has no ssid field, so a missing ssid shows up as an
		// empty string, not null.
		return resp.optString("ssid");
	}

	/**
	 * 提交实名认证
	 *
	 * @return
	 * @throws YunException
	 */
	public String executeCertification(String wpswebsid, String ssid, String from) throws YunException {
		AccountRequest request = create(2);
		request.setTag("postCertification");
		request.setUrl("/api/certification");
		request.addParam("ssid", ssid);
		// from is optional. ssid is always sent.
		if (!StringUtils.isEmpty(from)) {
			request.addParam("from", from);
		}
		JSONObject json = execute(request, ipRetry);
		return json.toString();
	}

	/**
	 * 通过登录sid获取用户列表
	 * 
	 * @param wpswebsid
	 * @param separatingPersonAccount
	 * @return
	 */
	@Deprecated
	public AuthedUsersV1 getMineUsers(String wpswebsid, boolean separatingPersonAccount) throws YunException {
		AccountRequest request = create(0);
		request.setTag("mineUsers");
		request.setUrl("/api/v3/mine/users/");
		request.addQueryParam("separating_person_account", separatingPersonAccount);
		// Tests only for null, so an empty string still sends a Cookie header of wps_sid= with no
		// value.
		if (wpswebsid != null){
			request.addHeader("Cookie", "wps_sid=" + wpswebsid);
		}
		JSONObject res = execute(request, ipRetry);

		try {
			return AuthedUsersV1.parse(res);
		} catch (Exception e) {
			throw new YunException(e);
		}
	}


	/**
	 * 获取已登录的账号列表(绑定登录)
	 * @param wps_sid
	 * @param wps_sids
	 * @param separating_person_account
	 * @return
	 */
	public AuthedUsersV1 getLoginMineUsers(String wps_sid, String wps_sids, boolean separating_person_account) throws YunException {
		AccountRequest request = create(0);
		request.setTag("mineAppUsers");
		request.setUrl("/api/v3/mine/app_users/");
		request.addHeader("Cookie", "wps_sid=" + wps_sid +";"+"wps_sids="+wps_sids);
		// The boolean is passed as a query value. separating_person_account reaches the server as
		// whatever addQueryParam makes of true or false.
		request.addQueryParam("separating_person_account", separating_person_account);
		JSONObject res = execute(request, ipRetry);

		try {
			return AuthedUsersV1.parse(res);
		} catch (Exception e) {
			throw new YunException(e);
		}
	}

	/**
	 * 获取登录可切换用户列表
	 * 
	 * @param ssid
	 * @param wps_sids
	 * @param separatingPersonAccount
	 * @return
	 */
	public AuthedUsersV1 getLoginUsers(String ssid, String wps_sids, boolean separatingPersonAccount) throws YunException {
		AccountRequest request = create(0);
		request.setTag("loginUsers");
		// Same path as getPreLoginUsers, but the reply is parsed as AuthedUsersV1 instead of
		// SwitchUsers.
		request.setUrl("/api/v3/login/users/");
		request.addQueryParam("ssid", ssid);
		request.addQueryParam("separating_person_account", separatingPersonAccount);
		// The wps_sids cookie is attached only when non-empty.
		if (!StringUtils.isEmpty(wps_sids)) {
			request.addHeader("Cookie", "wps_sids=" + wps_sids);
		}
		JSONObject res = execute(request, ipRetry);

		try {
			return AuthedUsersV1.parse(res);
		} catch (Exception e) {
			throw new YunException(e);
		}
	}

	public SwitchUsers getPreLoginUsers(String ssid,String rule_filter, String sid, String pop_auth_token) throws YunException {
		// Fills rule_check with "second_phone", so this overload always sends
		// check_rule=second_phone.
		return getPreLoginUsers(ssid, rule_filter, "second_phone", sid, pop_auth_token);
	}
	/**
	 * 通过 ssid 获取登录可切换用户列表
	 * 
	 * @param ssid
	 * @return
	 */
	public SwitchUsers getPreLoginUsers(String ssid, String rule_filter, String rule_check, String sid, String pop_auth_token) throws YunException {
		AccountRequest request = create(0);
		request.setTag("loginUsers");
		request.setUrl("/api/v3/login/users/");
		request.addQueryParam("ssid", ssid);
		// filterRule and check_rule are each added only when non-empty. Passing null for
		// rule_check in the fuller overload is the way to omit check_rule.
		if (!StringUtils.isEmpty(rule_filter)){
			request.addQueryParam("filterRule", rule_filter);
		}
		if (!StringUtils.isEmpty(rule_check)){
			request.addQueryParam("check_rule", rule_check);
		}
		// The kso_sid and X-Pop-Token cookies each get their own addHeader call and are added only
		// when their value is non-empty.
		if (!StringUtils.isEmpty(sid)){
			request.addHeader("Cookie", "kso_sid=" + sid);
		}

		if (!StringUtils.isEmpty(pop_auth_token)){
			request.addHeader("Cookie", "X-Pop-Token=" + pop_auth_token);
		}
		JSONObject res = execute(request, ipRetry);

		try {
			// Catches Exception, so any parse failure is rethrown as YunException.
			return SwitchUsers.parse(res);
		} catch (Exception e) {
			throw new YunException(e);
		}
	}

	/**
	 * 金山云一键登录校验,返回ssid
	 * 
	 * @param appid
	 * @param token
	 * @return
	 * @throws YunException
	 */
	@Deprecated
    public String getSsidByKingLogin(String appid, String token) throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("kingOnepassVerify");
		builder.setUrl("/api/v3/ksyun/onepass/verify");
		// appid and token are each sent only when non-empty.
		if (!StringUtils.isEmpty(appid))
			builder.addParam("appid", appid);
		if (!StringUtils.isEmpty(token))
			builder.addParam("token", token);
		JSONObject resp = execute(builder, ipRetry);
		// Yields "" when the reply lacks ssid.
		return resp.optString("ssid");
	}

	/**
	 * 腾讯云一键登录校验,返回ssid
	 * 
	 * @param appid
	 * @param token
	 * @return
	 * @throws YunException
	 */
	public String getSsidByTencentLogin(String appid, String token) throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("txOnepassVerify");
		builder.setUrl("/api/v3/txcloud/onepass/verify");
		// appid and token are optional. The result is the reply's ssid, or "" when absent.
		if (!StringUtils.isEmpty(appid)){
			builder.addParam("appid", appid);
		}
		if (!StringUtils.isEmpty(token)){
			builder.addParam("token", token);
		}
		JSONObject resp = execute(builder, ipRetry);
		return resp.optString("ssid");
	}

	/**
	 * 查询用户注销信息
	 */
	public UnRegisterInfo getUnregisterInfo(String wpswebsid) throws YunException {
		AccountRequest builder = create(0);
		builder.setTag("getUnregisterInfo");
		builder.setUrl("/api/v3/oauth/unregister/info/");
		// The wpswebsid argument is sent under the ssid query name.
		builder.addQueryParam("ssid", wpswebsid);
		JSONObject resp = execute(builder, ipRetry);
		return new UnRegisterInfo(resp);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param ssid
	 * @return
	 * @throws YunException
	 */
	public String getUserInfoBySSID(String ssid) throws YunException {

		AccountRequest request = create(0);
		// No tag is set. The request goes through execute2 without ipRetry, and the raw response
		// body is returned.
		request.setUrl("/api/v3/verify/userinfo");
		request.addQueryParam("ssid", ssid);

		try {
			return execute2(request.build()).getBody();
		} catch (IOException e) {
			// IOException from execute2 is translated by ExceptionMapper rather than wrapped
			// directly.
			throw ExceptionMapper.toYunException(e);
		}
	}

	/**
	 * 获取校验信息
	 *
	 * @param ssid
	 * @return
	 * @throws YunException
	 */
	public String getVerifyInfo(String ssid) throws YunException {

		AccountRequest request = create(0);
		// Same pattern as getUserInfoBySSID: untagged, execute2, raw body, mapped IOException.
		request.setUrl("/api/v3/verify/info");
		request.addQueryParam("ssid", ssid);

		try {
			return execute2(request.build()).getBody();
		} catch (IOException e) {
			throw ExceptionMapper.toYunException(e);
		}
	}

	/**
	 * 通过app token 登录
	 * 
	 * @param app_token
	 * @return
	 * @throws YunException
	 */
	public LoginResult login(String app_token) throws YunException {
		AccountRequest request = create(2);
		request.setTag("login");
		request.setUrl("/api/v3/app/login");
		// The app token is sent under the ssid parameter name.
		request.addParam("ssid", app_token);
		JSONObject res = execute(request, ipRetry);
		try {
			return LoginResult.parse(res);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * 指定userid 的sid登录或切换
	 * 
	 * @param wpsSid
	 * @param wps_sids
	 * @param userid
	 * @param ssid
	 * @return
	 * @throws YunException
	 */
	public LoginResult loginOrChangeUser(String wpsSid, String wps_sids, String userid, String ssid) throws YunException {
		AccountRequest request = create(2);
		request.setTag("appChangeLogin");
		request.setUrl("/api/v3/login/app_change_login");
		// userid is always a query parameter, and ssid is added only when non-empty. Both session
		// cookies share one header.
		request.addQueryParam("userid", userid);
		if (!StringUtils.isEmpty(ssid)){
			request.addQueryParam("ssid", ssid);
		}
		request.addHeader("Cookie", "wps_sid=" + wpsSid +";"+"wps_sids="+wps_sids);
		JSONObject resp = execute(request, ipRetry);
		try {
			return LoginResult.parse(resp);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * 第三方绑定注册
	 * 
	 * @return
	 * @throws YunException
	 */
	public Session oauthBindSignup(String sid, String authtype, String action,
			String accessToken, String macKey, String smscode) throws YunException {

		AccountRequest request = create(2);
		request.setTag("oauthBindSignup");
		request.setUrl("/api/v3/signup");
		request.addParam("ssid", sid);
		request.addParam("account", authtype);
		request.addParam("country", action);
		request.addParam("nickname", accessToken);
		// verifytype is always oauth_bind, which is what separates this call from other uses of
		// the signup path.
		request.addParam("verifytype", "oauth_bind");
		request.addParam("password", macKey);
		request.addParam("captcha", smscode);
		JSONObject resp = execute(request, ipRetry);

		return null;
	}

	/**
	 * 第三方注册
	 * 
	 * @param sid
	 * @return
	 * @throws YunException
	 */
	public Session oauthRegister(String sid) throws YunException {
		// Passes "" for wps_sids, which StringUtils.isEmpty treats as empty, so no wps_sids cookie
		// is sent.
		return oauthRegister(sid, "");
	}

	/**
	 * 第三方登录
	 * 
	 * @param wpswebsid
	 * @param param_utype
	 * @param param_token
     * @param param_thirdid
     * @param param_macKey
     * @param appid
     * @param param_from
     *
     * @return
	 * @throws YunException
	 */
	public String oauthVerify(String wpswebsid, String param_utype,
							  String param_token, String param_thirdid, String param_macKey, String appid, String param_from) throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("appOauthVerify");
		builder.setUrl("/api/v3/app/oauth/verify");
		// Only utype and access_token are mandatory. ssid, thirdid, mac_key, app_id and from are
		// each added only when non-empty.
		if (!StringUtils.isEmpty(wpswebsid)) {
			builder.addParam("ssid", wpswebsid);
		}
		builder.addParam("utype", param_utype);
		builder.addParam("access_token", param_token);

		if (!StringUtils.isEmpty(param_thirdid)) {
			builder.addParam("thirdid", param_thirdid);
		}

		if (!StringUtils.isEmpty(param_macKey)) {
			builder.addParam("mac_key", param_macKey);
		}

		if (!StringUtils.isEmpty(appid)) {
			// The appid argument is sent under the name app_id.
			builder.addParam("app_id", appid);
		}

		if (!StringUtils.isEmpty(param_from)) {
			builder.addParam("from", param_from);
		}

		// keeponline is always 1. The result is the reply's ssid, or "" when absent.
		builder.addParam("keeponline", 1);
		JSONObject resp = execute(builder, ipRetry);
		return resp.optString("ssid");
	}

	/**
	 * 获取授权二维码
	 * 
	 * @param sid
	 * @param url
	 * @param channel_id
	 * @param qrcodeExpireSec
	 * @return
	 * @throws YunException
	 */
	public String qr(String sid, String url, String channel_id,
					 Integer qrcodeExpireSec) throws YunException {
		AccountRequest request = create(0);
		request.setTag("qr");
		request.setUrl("/api/authcode/qr");
		request.addQueryParam("url", url);
		request.addQueryParam("channel_id", channel_id);
		// qrcode_expire_sec is sent only when the Integer is non-null; zero is still sent.
		if (qrcodeExpireSec != null) {
			request.addQueryParam("qrcode_expire_sec", qrcodeExpireSec);
		}
		// The cookie header name is lowercase here.
		request.addHeader("cookie", "wps_sid=" + sid);

		try {
			// Returns the raw body from execute2, so the reply is not parsed as JSON here.
			return execute2(request.build()).getBody();
		} catch (IOException e) {
			throw ExceptionMapper.toYunException(e);
		}
	}

	/**
	 * 合并两个账号
	 * @throws YunException
	 */
	public String relateAccounts(String thirdAccountSSid, String account) throws YunException {
		AccountRequest request = create(2);
		request.setUrl("/api/v3/bind/combine");
		// The third-party account's ssid goes as ssid1 and the other account's as ssid2, so the
		// argument order decides which is which.
		request.addParam("ssid1", thirdAccountSSid);
		request.addParam("ssid2", account);
		try {
			return execute2(request.build()).getBody();
		} catch (IOException e) {
			throw ExceptionMapper.toYunException(e);
		}
	}

	/**
	 * 多用户的登录或切换
	 * @param ssid
	 * @param userid
	 * @param checkType
	 * @return
	 * @throws YunException
	 */
	public SelectUserResult selectUser(String ssid, String userid, String checkType)
			throws YunException {
		AccountRequest request = create(2);
		request.setTag("selectUser");
		request.setUrl("/api/v3/authed/select_user");
		request.addParam("ssid", ssid);
		request.addParam("userid", userid);
		// check_type is sent only when non-empty.
		if (!StringUtils.isEmpty(checkType))
			request.addParam("check_type", checkType);
		JSONObject resp = execute(request, ipRetry);
		try {
			return SelectUserResult.parse(resp);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * 获取ssid的用户列表
	 * 
	 * @param ssid
	 * @return
	 */
	public AuthedUsers getAuthedUsers(String ssid) throws YunException {

		AccountRequest request = create(0);
		request.setTag("getAuthedUsers");
		request.setUrl("/api/v3/authed/users/");
		// Only the ssid is sent, with no cookies. The reply is parsed by AuthedUsers, not
		// AuthedUsersV1.
		request.addQueryParam("ssid", ssid);
		JSONObject res = execute(request, ipRetry);
		try {
			return AuthedUsers.parse(res);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * sessionRedirect
	 * 
	 * @param session
	 * @param callback
	 * @param expires
	 * @param syncStatus
	 * @return
	 * @throws YunException
	 */
	public String sessionRedirect(Session session, String callback,
			long expires, boolean syncStatus) throws YunException {
		AccountRequest request = create(2);
		request.setTag("sessionRedirect");
		request.setUrl("/p/session/redirect");
		request.addParam("cb", callback);
		// expires and syncStatus go through addParam as a long and a boolean.
		request.addParam("expires", expires);
		request.addParam("syncStatus", syncStatus);
		// The session must be non-null, since getWpsSid is called on it.
		request.addHeader("Cookie", "wps_sid=" + session.getWpsSid());
		JSONObject res = execute(request, ipRetry);
		// Returns the reply's url field, or "" when the field is absent.
		return res.optString("url");
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param phone
	 * @param action
	 * @throws YunException
	 */
	public void sms(String phone, String action, String ssid)
			throws YunException {
		// Delegates with buss null, so the URL becomes /p/sms?buss=null through string
		// concatenation.
		sms(phone, action, ssid, null);
	}

    /**
	 * 发送短信验证码
	 *
	 * @param phone
	 * @param action
	 * @throws YunException
	 */
	@Deprecated
	public void smsByCaptcha(String phone, String action, String captcha, String cookie)
			throws YunException {
		// Delegates with buss null. The fuller overload appends it to the URL.
		smsByCaptcha(phone, action, captcha, cookie, null);
	}


    /**
	 * 发送短信验证码
	 *
	 * @param phone
	 * @param action
	 * @throws YunException
	 */
	@Deprecated
	public void smsBySsid(String phone, String action, String ssid, String slive)
			throws YunException {
		// Delegates with buss null and passes slive through unchanged.
		smsBySsid(phone, action, ssid, slive, null);
	}

	/**
	 * 通过短信注册
	 * 
	 * @param ssid
	 * @return
	 * @throws YunException
	 */
	public Session smsRegister(String ssid) throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("smsRegisterBySsid");
		builder.setUrl("/api/v3/sms/register");
		builder.addParam("ssid", ssid);
		JSONObject resp = execute(builder, ipRetry);
		// Session.fromJson builds the session from the whole reply.
		return Session.fromJson(resp);
	}

	/**
	 * 短信验证码校验
	 * 
	 * @param ssid
	 * @param account_phone
	 * @param smscode
	 * @param from
	 * @return ssid
	 * @throws YunException
	 */
	public String smsVerify(String ssid, String account_phone, String smscode, boolean isPostToA, String from)
			throws YunException {
		// Delegates with a null token, which the fuller overload skips as empty.
		return smsVerify(ssid, account_phone, null, smscode, isPostToA, from);
	}

	public String smsVerify(String ssid, String account_phone, String token, String smscode, boolean isPostToA, String from)
			throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("smsVerify");
		builder.setUrl("/api/v3/sms/verify");
		// ssid, phone and token are each optional. smscode, keeponline=1 and from are always
		// added.
		if (!StringUtils.isEmpty(ssid))
			builder.addParam("ssid", ssid);
		if (!StringUtils.isEmpty(account_phone))
			builder.addParam("phone", account_phone);
		if (!StringUtils.isEmpty(token))
			builder.addParam("token", token);
		builder.addParam("smscode", smscode);
		builder.addParam("keeponline", 1);
        builder.addParam("from", from);
		JSONObject resp = execute(builder, ipRetry);
		// The result is the reply's ssid, or "" when absent.
		return resp.optString("ssid");
	}

	/**
	 * 获取短信二步验证开关状态
	 * 
	 * @param ssid
	 * @return
	 * @throws YunException
	 */
	public TwiceVerifyStatusInfo twiceVerifyStatus(String ssid)
			throws YunException {
		AccountRequest builder = create(0);
		builder.setTag("twiceVerifyStatus");
		builder.setUrl("/p/signin/login_twice_verify/status");
		// The reply goes directly to the TwiceVerifyStatusInfo constructor.
		builder.addQueryParam("ssid", ssid);
		JSONObject resp = execute(builder, ipRetry);
		return new TwiceVerifyStatusInfo(resp);
	}

	/**
	 * 单个登录用户进行tfa验证
	 * 
	 * @param wps_sid
	 * @param ssid
	 * @param userId
	 * @param check_type
	 * @return
	 * @throws YunException
	 */
	public SelectUserResult userTfa(String wps_sid, String ssid, String userId, String check_type)
			throws YunException {
		AccountRequest request = create(0);
		request.setTag("userTfa");
		request.setUrl("/api/v3/login/user/tfa/");
		// userid and check_type are always sent as query parameters, while ssid and the wps_sid
		// cookie are added only when non-empty.
		request.addQueryParam("userid", userId);
		if (!StringUtils.isEmpty(ssid)) {
			request.addQueryParam("ssid", ssid);
		}
		request.addQueryParam("check_type", check_type);
		if (!StringUtils.isEmpty(wps_sid)){
			request.addHeader("Cookie", "wps_sid=" + wps_sid);
		}
		JSONObject res = execute(request, ipRetry);
		try {
			return SelectUserResult.parse(res);
		} catch (JSONException e) {
			throw new YunException(e);
		}
	}

	/**
	 * 查询微信登录提醒是否开启
	 * 
	 * @param sid
	 * @return
	 * @throws YunException
	 */
	public boolean wechatRemminde(String sid) throws YunException {
		AccountRequest builder = create(0);
		builder.setTag("wechatRemminde");
		builder.setUrl("/p/wechat/mp/sigin_remminde");
		JSONObject resp = execute(builder, ipRetry);
		// Returns true only when the open field, read as a string, equals "true" ignoring case. A
		// missing field gives "" and so false.
		return "true".equalsIgnoreCase(resp.optString("open"));
	}

	/**
	 * 校验密码
	 * 
	 * @param sid
	 * @param account
	 * @param password
	 * @return
	 * @throws YunException
	 */
	public SafeVerify accountSafeVerify(String sid, String account, String password)
			throws YunException {
		AccountRequest builder = create(2);
		builder.setUrl("/api/v3/account/safe_verify");
		builder.addParam("ssid", sid);
		builder.addParam("account", account);
		builder.addParam("password", password);
		builder.addParam("keeponline", 1);
		builder.addParam("from", null);
		// Sent with execute(builder), without ipRetry. The whole reply goes to SafeVerify.parse.
		return SafeVerify.parse(execute(builder));
	}
	/**
	 * 通过邮箱或手机号和密码登录
	 * 
	 * @param sid
	 * @param account
	 * @param password
	 * @param keeponline
	 * @param cb
	 * @param from
	 * @return
	 * @throws YunException
	 */
	public String verify(String sid, String account, String password, boolean keeponline, String cb,
			String from) throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("verify");
		builder.setUrl("/api/v3/account/verify");
		// ssid, cb and from are optional. account and password are always sent.
		if (!StringUtils.isEmpty(sid)) {
			builder.addParam("ssid", sid);
		}
		builder.addParam("account", account);
		builder.addParam("password", password);
		builder.addParam("keeponline", 1);
		if (!StringUtils.isEmpty(cb)) {
			builder.addParam("cb", cb);
		}
		if (!StringUtils.isEmpty(from)) {
			builder.addParam("from", from);
		}
		JSONObject resp = execute(builder, ipRetry);
		// Yields the reply's ssid, or "" when absent.
		return resp.optString("ssid");
	}

	/**
	 * 第三方注册
	 * 
	 * @return
	 * @throws YunException
	 */
	public Session oauthRegister(String sid, String wps_sids) throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("oauthRegister");
		builder.setUrl("/api/v3/app/oauth/register");
		builder.addParam("ssid", sid);
		// The wps_sids cookie is attached only when non-empty, so the one-argument overload sends
		// none.
		if (!StringUtils.isEmpty(wps_sids)){
			builder.addHeader("Cookie", "wps_sids=" + wps_sids);
		}
		JSONObject resp = execute(builder, ipRetry);
		// The reply is turned into a Session by Session.fromJson.
		return Session.fromJson(resp);
	}

	public void sms(String phone, String action, String ssid, String buss)
			throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("sms");
		// buss is concatenated straight into the path, so its text becomes the query value as
		// given.
		builder.setUrl("/p/sms?buss="+buss);
		builder.addParam("phone", phone);
		builder.addParam("action", action);
		// ssid is optional. phone and action are always sent.
		if (!StringUtils.isEmpty(ssid))
			builder.addParam("ssid", ssid);
		execute(builder, ipRetry);
	}

	public void smsByCaptcha(String phone, String action, String captcha, String cookie, String buss)
			throws YunException {
		AccountRequest builder = create(2);
		// No tag is set here, unlike the sibling sms methods.
		builder.setUrl("/p/sms?buss="+buss);
		builder.addParam("phone", phone);
		builder.addParam("action", action);
		if (!StringUtils.isEmpty(captcha))
			builder.addParam("captcha", captcha);
		// The caller's cookie string is sent as the whole Cookie header, without any name prefix,
		// and only when non-empty.
		if (!StringUtils.isEmpty(cookie))
			builder.addHeader("Cookie", cookie);
		execute(builder, ipRetry);
	}

	public void smsBySsid(String phone, String action, String ssid, String slive, String buss)
			throws YunException {
		AccountRequest builder = create(2);
		builder.setTag("smsBySsid");
		builder.setUrl("/p/sms?buss="+buss);
		builder.addParam("phone", phone);
		builder.addParam("action", action);
		// ssid is added unconditionally here, whereas sms skips it when empty.
		builder.addParam("ssid", ssid);
		execute(builder, ipRetry);
	}

}
