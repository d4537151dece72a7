/*
 * Receives the WeChat open SDK's callback for a sign-in request and turns it into a third-party
 * login outcome. Each intent, whether it arrives at creation or later through onNewIntent, goes to
 * a fresh IWXAPI, which calls back onResp. A refused or failed auth response ends the flow through
 * ThirdLoginHelper.onGetTokenFinish, while a successful one hands its code to GetTokenTask. That
 * task fetches the access token and openid off the main thread and reports them through
 * ThirdLoginHelper.onGetTokenBack, or reports the finish if the reply can't be parsed. The
 * activity finishes itself after every response.
 */
package cn.norvavio.yun.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Keep;

import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.impl.third.ThirdLoginHelper;
import cn.norvavio.yun.sdk.utils.SystemUiUtil;
import cn.norvavio.yun.sdk.utils.UrlConnectionUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    /**
     * Rebuilds the base context from a copy of its configuration with the locale set to
     * Locale.getDefault(), so resources resolve in the process's default locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SdkAgent.getWechatAppId(), true);
        api.handleIntent(getIntent(), this);
        SystemUiUtil.initEdgeToEdge(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback intent, and the API object
        // is recreated before that intent is handled.
        setIntent(intent);
        api = WXAPIFactory.createWXAPI(this, SdkAgent.getWechatAppId(), true);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        //微信登录结果
        if(baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            //拒绝微信登录了
            if (baseResp instanceof SendAuth.Resp) {
                ThirdLoginHelper.onGetTokenFinish();
            }
        } else {
            // 通过code值，进一步进行网络请求，以获取openId
            if (baseResp instanceof SendAuth.Resp) {
                // The response is copied through a Bundle into a SendAuth.Resp so the
                // authorization code can be read from the typed object.
                Bundle bundle = new Bundle();
                baseResp.toBundle(bundle);
                SendAuth.Resp sendAuthResp = new SendAuth.Resp(bundle);
                new GetTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendAuthResp.code);
            }
        }
        // This runs for every response, error or success, auth or not, so the activity never stays
        // open after a callback.
        finish();
    }

    /**
     * 获取 access_token，包括 openid 来区分用户身份
     */
    private static class GetTokenTask extends AsyncTask<String, Void, String> {

        /**
         * The class is static, so it holds no reference to the activity, which has already
         * finished by the time the request completes. It runs on the parallel thread pool.
         */
        @Override
        protected String doInBackground(String... strings) {
            String code = strings[0];
            String token = "https://api.example/api/v1/wechat/oauth2/access_token?appid="+SdkAgent.getWechatAppId()+"&code="+code;
            try {
                String rsp = UrlConnectionUtils.getForString(token, null);
                return rsp;
            } catch (IOException e) {
            }
            // An IOException falls through to an empty string; onPostExecute then fails to parse
            // it as JSON and reports the finish instead of a token.
            return "";
        }

        @Override
        protected void onPostExecute(String rsp) {
            try {
                JSONObject jsonObject = new JSONObject(rsp);
                // optString yields an empty string for a missing key, so a reply without openid or
                // access_token still reaches onGetTokenBack, with empty values.
                String openId = jsonObject.optString("openid");
                String token = jsonObject.optString("access_token");
                ThirdLoginHelper.onGetTokenBack("wechat", openId, token, null);
            } catch (JSONException e) {
                ThirdLoginHelper.onGetTokenFinish();
            }
        }
    }

}
