/*
 * Exchanges a value for login credentials off the main thread and broadcasts the outcome. A wait
 * screen is shown before the request and hidden after it. A success response is turned into an
 * encoded Session and sent as a login-success message together with the session id list. A failure
 * shows an error toast instead.
 */
package cn.norvavio.yun.sdk.login.task;

import android.os.AsyncTask;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.yun.sdk.utils.ToastUtil;
import cn.norvavio.obderio.model.session.Session;

import java.lang.reflect.Constructor;

public class ParseSessionTask extends AsyncTask<String,Void,Response<LoginSession>> {
    /**
     * Builds a Session through its declared four-string constructor by reflection, with access
     * forced on. A null access id, secret key or sid becomes an empty string, while userId is
     * passed as given. Any exception is printed and null is returned.
     */
    protected Session createSession(String accessid, String secretkey,
                              String wps_sid, String userId){
        Session session = null;
        try{
            Constructor<Session> ctor = Session.class.getDeclaredConstructor(String.class, String.class, String.class, String.class);
            ctor.setAccessible(true);
            if(accessid == null) accessid = "";
            if(secretkey == null) secretkey = "";
            if(wps_sid == null) wps_sid = "";
            session = ctor.newInstance(accessid, secretkey, wps_sid, userId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return session;
    }

    @Override
    protected void onPreExecute() {
        MsgUtil.send("cn.norvavio.yun.login.WAIT_SCREEN", true);
    }

    @Override
    protected Response<LoginSession> doInBackground(String... params) {
        // params[0] is the only argument handed to appExchange.
        return YunApi.getInstance().appExchange(params[0]);
    }

    @Override
    protected void onPostExecute(Response<LoginSession> loginSessionResponse) {
        MsgUtil.send("cn.norvavio.yun.login.WAIT_SCREEN", false);
        if(loginSessionResponse.isSuccess()){
            LoginSession result = loginSessionResponse.getResult();
            Session session;
            // A successful response without a result still yields a Session with empty fields, so
            // a login-success message is sent in both cases.
            if(result == null){
                session = createSession("", "", "", "");
            }else{
                // userid is turned into text by string concatenation.
                session = createSession(result.accessid,
                        result.secretkey, result.wps_sid, "" +result.userid);
            }
            String sessionStr = session.encodeToString();
            // A missing result or missing list sends an empty string as the second extra.
            String wps_sids = result != null && result.wps_sids != null ? result.wps_sids : "";
            MsgUtil.send("cn.norvavio.yun.login.LOGIN_SUCCESS", sessionStr, wps_sids);
        }else{
            ToastUtil.show(R.string.wpsyunsdk_login_error);
        }
    }
}
