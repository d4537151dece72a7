/*
 * Resolves the third-party login page URL for a user type and opens it in the login core's web
 * view. getUrl asks the server only when WebLoginHelper has no cached URL for that type, and
 * caches a successful answer so later calls skip the request.
 */
package cn.norvavio.yun.sdk.login.task;

import android.text.TextUtils;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.core.impl.web.WebLoginHelper;

/**
 * 打开第三方登录页
 */
public class Open3rdWebLoginTask extends BaseLoginTask<String>{
    public Open3rdWebLoginTask(ILoginCore iLoginCore) {
        super(iLoginCore);
    }

    @Override
    protected String getTAG() {
        return "Open3rdWebLoginTask";
    }

    @Override
    protected void onSuccess(Response<String> response, ILoginCore iLoginCore) {
        iLoginCore.goWebOpenUrl(response.getResult(), false);
    }

    @Override
    protected Response<String> doInBackground(String... params) {
        // params[0] is the user type; the platform is always passed as an empty string.
        return getUrl(params[0], "");
    }

    static Response<String> getUrl(String utype, String platform){
        Response<String> response;
        String url = WebLoginHelper.get3rdLoginUrl(utype);
        // On a cache miss the server response is returned as is, and a failed one is not cached.
        if(TextUtils.isEmpty(url)){
            response = YunApi.getInstance().getThirdPartyVerifyUrl(utype, platform);
            if(response.isSuccess()){
                WebLoginHelper.put3rdLoginUrl(utype, response.getResult());
            }
        }else{
            // The cached URL is wrapped in a new successful response so callers handle both paths
            // alike.
            response = new Response<String>();
            response.setSuccess(true);
            response.setResult(url);
        }
        return response;
    }
}
