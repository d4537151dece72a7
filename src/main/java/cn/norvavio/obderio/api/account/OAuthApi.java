/*
 * Two OAuth-related account calls, both built with the inherited create and sent through execute
 * with false as its second argument. exchangeSession turns a server-issued token into a Session by
 * putting the token in the path. getThirdPartyLoginUrl asks for a third-party login URL with fixed
 * flags plus optional parameters. It URL-encodes ssid first when ServerConfig reports an overseas
 * setup.
 */
package cn.norvavio.obderio.api.account;

import app.cloud.ServerConfig;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.session.Session;

import cn.norvavio.obderio.http.AccountRequest;

import java.net.URLEncoder;

import org.json.JSONObject;

import com.cydelix.common.utils.StringUtils;

public class OAuthApi extends AccountApiBase {

	public OAuthApi(String server) {
		super(server);
	}

	/**
	 * 通过服务器给的token换取登录session
	 * @param token
	 * @return
	 * @throws YunException
	 */
	public Session exchangeSession(String token) throws YunException {
		AccountRequest builder = create(0);
		builder.setTag("getExchange");
		builder.setUrl("/api/session/exchange/");
		builder.setUrl("/api/session/exchange/" + token);
		// False is the flag AccountApi fills from ipRetry. The reply is parsed by
		// Session.fromJson.
		JSONObject resp = execute(builder, false);
		return Session.fromJson(resp);
	}

	/**
	 * 获取第三方登录地址
	 * @param utype 第三方类型
	 * @param action
	 * @param cb
	 * @param ssid 海外环境下会先做 URL 编码
	 *
	 * @return
	 * @throws YunException
	 */

	public String getThirdPartyLoginUrl(String utype, String action, String cb,
										String ssid) throws YunException {
		AccountRequest builder = create(0);
		builder.setTag("getThirdPartyLoginUrl");
		builder.setUrl("/api/v3/oauth/url");
		// keeponline, lt and wpsmobile are always sent with these fixed values. action and cb are
		// added only when non-empty.
		builder.addQueryParam("keeponline", "1");
		builder.addQueryParam("lt", "applogin");
		builder.addQueryParam("wpsmobile", "true");
		builder.addQueryParam("utype", utype);
		if (!StringUtils.isEmpty(action)) {
			builder.addQueryParam("action", action);
		}
		if(!StringUtils.isEmpty(cb)) {
			builder.addQueryParam("cb", cb);
		}
		if(!StringUtils.isEmpty(ssid)) {
			// Only overseas setups encode ssid here; elsewhere it is added unchanged.
			if (ServerConfig.getInstance().isOverseas()){
				String oe;
				try {
					oe = URLEncoder.encode(ssid, "UTF-8");
				} catch (Exception e) {
					throw new YunException(e);
				}
				ssid = oe;
			}
			builder.addQueryParam("ssid", ssid);
		}
		JSONObject resp = execute(builder, false);
		// Yields "" when the reply has no url field.
		return resp.optString("url");
	}

}
