/*
 * Logs in with an ssid, choosing a new or an added login by whether the SDK holds session ids. It
 * then encodes the returned credentials into a Session and broadcasts it with the id list. When
 * the server reports that a second verification is needed, dealError opens the save-verify web
 * page with the same ssid and marks the error handled. doInBackground has to run first, because it
 * stores the ssid that page needs.
 */
package cn.norvavio.yun.sdk.login.task;

import android.text.TextUtils;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.obderio.model.session.Session;

import java.util.HashMap;
import java.util.Map;

public class PerformLoginTask extends BaseLoginTask<LoginSession>{

    private static final String TAG = "PerformLoginTask";
    public PerformLoginTask(ILoginCore iLoginCore) {
        super(iLoginCore);
    }

    /**
     * Set in doInBackground so that dealError can pass it to the verify page. userIds is kept and
     * logged alongside it.
     */
    private String ssid;
    private String userIds;

    @Override
    protected boolean dealError(Response<LoginSession> response) {
        LogUtil.w(TAG,"dealError | resp=" + response);
        // Returning false leaves the error to the default handling. A null response, or one
        // without an error message, is never treated as a second-verify case.
        if(response == null || TextUtils.isEmpty(response.getErrorMsg())){
            return false;
        }
        if("NeedSecondVerify".equals(response.getErrorCode())){
            LogUtil.d(TAG,"dealError | enter second verify");
            // 需要二次校验
            Map<String,String> map = new HashMap<>();
            map.put("ssid",ssid);
            ILoginCore iLoginCore = mILoginCoreRef.get();
            if(iLoginCore != null){
                // If the login core has already been released, no page opens, but the error still
                // counts as handled.
                iLoginCore.goWebOpenUrlWhitParameter("/saveverify",map,true);
            }
            return true;
        }

        LogUtil.d(TAG,"dealError | return false");

        return false;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onSuccess(Response<LoginSession> response, ILoginCore iLoginCore) {
        LoginSession loginSession = response.getResult();
        LogUtil.d(TAG,"onSuccess | loginSession =" + loginSession);
        String sessionStr;
        Session session ;
        if(loginSession == null){
            session = createSession("", "", "", "");
        }else{
            session = createSession(loginSession.accessid == null?"":loginSession.accessid,
                    loginSession.secretkey == null?"":loginSession.secretkey,
                    loginSession.wps_sid == null?"":loginSession.wps_sid, "" +loginSession.userid);
        }
        sessionStr = session.encodeToString();
        // A missing result or missing list sends an empty string as the second extra.
        String wps_sids = loginSession != null && loginSession.wps_sids != null ? loginSession.wps_sids : "";
        MsgUtil.send("cn.norvavio.yun.login.LOGIN_SUCCESS", sessionStr, wps_sids);
    }

    @Override
    protected Response<LoginSession> doInBackground(String... params) {
        this.ssid = params[0];
        this.userIds = getUserIds();
        LogUtil.d(TAG,"doInBackground | ssid = " + ssid + " userIds = " + userIds);
        if(TextUtils.isEmpty(SdkAgent.getWpsSids())){
            LogUtil.d(TAG,"doInBackground | loginNew");
            return YunApi.getInstance().loginNew(ssid, userIds);
        }else{
            LogUtil.d(TAG,"doInBackground | addLogin");
            return YunApi.getInstance().addLogin(ssid, userIds);
        }
    }
}
