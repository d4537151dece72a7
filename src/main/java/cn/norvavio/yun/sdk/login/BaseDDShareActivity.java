/*
 * Handles the result of an authorization request made through a share SDK. onCreate builds the SDK
 * API with the app id from SdkSettings and passes the launching intent to it, and the SDK then
 * calls onResp on this activity. A failed authorization ends the token wait, and a successful one
 * sends the returned code and app id on for verification.
 */
package cn.norvavio.yun.sdk.login;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.norvavio.yun.sdk.config.SdkSettings;
import cn.norvavio.yun.sdk.login.core.impl.third.ThirdLoginHelper;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public class BaseDDShareActivity extends Activity implements IDDAPIEventHandler
{
    private IDDShareApi mIDDShareApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Any failure while building the API or handling the intent is only printed, so no
            // callback may follow.
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, SdkSettings.getDdAppId(), true);
            mIDDShareApi.handleIntent(getIntent(), this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp resp)
    {
        int errorCode = resp.mErrCode;

        // 100: 钉钉授权登录的响应类型
        if (resp.getType() == 100 && (resp instanceof SendAuth.Resp))
        {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // A nonzero error code ends the login wait without a token, and zero means authResp
            // carries a usable code.
            if (errorCode != 0)
            {
                ThirdLoginHelper.onGetTokenFinish();
            }
            else
            {
                ThirdLoginHelper.onDingTalkVerify(authResp.code, SdkSettings.getDdAppId());
            }
        }

        // This runs for every response type, so the activity also closes when the response is not
        // an authorization.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq)
    {

    }
}
