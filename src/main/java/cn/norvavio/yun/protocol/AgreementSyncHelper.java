/*
 * Sends agreement keys to the server for the signed-in user on a background thread, and records a
 * refusal time for that user when the call does not report success. The cached session is read
 * once, before the task starts. Nothing runs if the key list is null or empty, or if the session
 * is missing a sid or a user id.
 */
package cn.norvavio.yun.protocol;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.obderio.model.session.Session;

import java.util.List;

public class AgreementSyncHelper {

    private static final String[] AGREEMENT_KEYS = {
            "wps_online_service",
            "wps_privacy_protection",
            "youyi_privacy_protection"
    };

    public static void syncAgreements(List<String> agreementKeys) {
        if (agreementKeys == null || agreementKeys.isEmpty()) {
            return;
        }

        final Session session = YunHelper.UserCache.getSession();
        if (session == null || TextUtils.isEmpty(session.getWpsSid()) || TextUtils.isEmpty(session.getUserId())) {
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                Response<Boolean> response = YunApi.getInstance().userAgreement(session.getWpsSid(),
                        agreementKeys.toArray(new String[agreementKeys.size()]));
                // Success needs both a successful response and a true result. Any other outcome,
                // including a false result, counts as failure.
                return response.isSuccess() && response.getResult().booleanValue();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (Boolean.TRUE.equals(success)) {
                    return;
                }
                // Runs on the main thread. A failed sync is recorded the same way as an explicit
                // refusal on the agreement screen.
                YunHelper.ProtocolPrefs.recordRefuseTime(session.getUserId());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
