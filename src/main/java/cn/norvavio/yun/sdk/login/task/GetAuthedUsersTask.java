/*
 * Fetches the accounts tied to an ssid, sending along the SDK's current sids, and picks the next
 * login step from the answer. mSSID is written in doInBackground and read later in onSuccess;
 * AsyncTask runs these in that order.
 */
package cn.norvavio.yun.sdk.login.task;

import android.util.Log;

import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.utils.MsgUtil;

public class GetAuthedUsersTask extends BaseLoginTask<ManyAccountList> {

    private static final String TAG = "GetAuthedUsersTask";

    private String mSSID;

    public GetAuthedUsersTask(ILoginCore loginCore) {
        super(loginCore);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onSuccess(Response<ManyAccountList> response, ILoginCore core) {
        ManyAccountList result = response.getResult();
        // Checks run in this order. need_register opens the account selection page. is_all_login
        // broadcasts LOGIN_FAIL with LoginAll. A null or empty list ends with only a log line.
        // Exactly one user is saved and logged in directly. Two or more users also open the
        // selection page.
        if (result.need_register) {
            Log.d(TAG, "onSuccess | need_register");
            if (core != null) {
                core.openAccountSelectPage(mSSID);
            }
        } else if (result.is_all_login) {
            Log.d(TAG, "onSuccess | is_all_login");
            MsgUtil.send("cn.norvavio.yun.login.LOGIN_FAIL", "LoginAll");
        } else if (result.users == null || result.users.size() == 0) {
            Log.d(TAG, "onSuccess | userList is null");
        } else if (result.users.size() == 1) {
            Log.d(TAG, "onSuccess | userList size 1 start login");
            if (core != null) {
                // Concatenating with an empty string turns the userid into its string form before
                // it is saved with the ssid.
                core.saveLoginProcessData(mSSID, "" + ((ManyAccountList.AccountInfo) result.users.get(0)).userid);
            }
            new PerformLoginTask(core).doPostExecute(mSSID);
        } else {
            Log.d(TAG, "onSuccess | userList size > 1 enter many select page web");
            if (core != null) {
                core.openAccountSelectPage(mSSID);
            }
        }
    }

    @Override
    protected Response<ManyAccountList> doInBackground(String... params) {
        mSSID = params[0];
        Log.d(TAG, "doInBackground | request many account list");
        return YunApi.getInstance().getManyAccountList(mSSID, SdkAgent.getWpsSids());
    }
}
