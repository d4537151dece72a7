/*
 * Checks, for a signed-in user, which of the latest versions of three agreements the user has not
 * yet accepted, and hands any such agreements to ProtocolSyncActivity. submitAgreements sends the
 * user's acceptance of the given ids. Both need a session with a non-empty sid and user id, and
 * both run their network calls on the AsyncTask thread pool. When a submission does not succeed, a
 * refuse time is stored per user in ProtocolPrefs, and checkAgreements then skips its check for 48
 * hours after that time.
 */
package cn.norvavio.yun.protocol;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.yun.YunLinks;
import cn.norvavio.yun.util.JsonUtil;
import cn.norvavio.yun.util.ToastUtil2;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.obderio.model.account.Agreement;
import cn.norvavio.obderio.model.session.Session;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgreementHelper {

    /**
     * Keys sent to latestAgreement to ask for the current version of each agreement.
     */
    private static final String[] AGREEMENT_KEYS = {
            "wps_online_service",
            "wps_privacy_protection",
            "youyi_privacy_protection"
    };

    public static void checkAgreements() {
        Session session = YunLinks.SessionStore.getSession();
        if (session == null || TextUtils.isEmpty(session.getWpsSid()) || TextUtils.isEmpty(session.getUserId())) {
            return;
        }
        long refuseTime = YunLinks.ProtocolPrefs.getLastRefuseTime(session.getUserId());
        // Math.abs makes a stored time later than the current clock count as inside the window
        // too.
        long deltaTime = Math.abs(System.currentTimeMillis() - refuseTime);
        // 48 h is 172,800,000 ms. The int product stays below Integer.MAX_VALUE, so it does not
        // overflow before it is widened to long.
        final long threshold = 48 * 60 * 60 * 1000;
        if (deltaTime <= threshold) {
            // The toast appears only in inner builds, and the check is skipped in every build.
            if (YunLinks.KMeetingInfo.isInnerBuild()) {
                ToastUtil2.showToast("already refuse protocol");
            }
            return;
        }
        new AsyncTask<Void, Void, List<Agreement>>() {
            @Override
            protected List<Agreement> doInBackground(Void... params) {
                try {
                    // Any exception in this chain, such as a null result or a failed JSON parse,
                    // is caught below and yields null, so no activity is started.
                    Response<List<Agreement>> response = YunApi.getInstance().latestAgreement(AGREEMENT_KEYS);
                    if (!response.isSuccess()) {
                        return null;
                    }
                    List<Agreement> agreements = response.getResult();
                    if (agreements.isEmpty()) {
                        return null;
                    }
                    List<String> ids = new ArrayList<>();
                    // Null entries are removed from the list itself, so the list returned at the
                    // end holds none. Ids are collected as strings for acceptedAgreement.
                    Iterator<Agreement> iterator = agreements.iterator();
                    while (iterator.hasNext()) {
                        Agreement agreement = iterator.next();
                        if (agreement == null) {
                            iterator.remove();
                            continue;
                        }
                        ids.add(String.valueOf(agreement.id));
                    }
                    if (ids.isEmpty()) {
                        return null;
                    }
                    Response<String> acceptResponse = YunApi.getInstance().acceptedAgreement(session.getWpsSid(), ids.toArray(new String[ids.size()]));
                    if (!acceptResponse.isSuccess()) {
                        return null;
                    }
                    String result = acceptResponse.getResult();
                    // An empty result removes nothing, so every fetched agreement is returned as
                    // unaccepted.
                    if (!TextUtils.isEmpty(result)) {
                        // The result is parsed as a JSON array of ids. For example, "[3,5]" with
                        // agreements 3, 5 and 7 leaves only 7. If all were accepted, the list ends
                        // up empty and onPostExecute does nothing.
                        List<Integer> acceptedIds = JsonUtil.fromJson(result, new TypeToken<List<Integer>>() {
                        });
                        Iterator<Agreement> iterator2 = agreements.iterator();
                        while (iterator2.hasNext()) {
                            Agreement agreement = iterator2.next();
                            if (acceptedIds.contains(agreement.id)) {
                                iterator2.remove();
                            }
                        }
                    }
                    return agreements;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Agreement> agreements) {
                // This runs on the main thread, after the background work ends with null or a
                // list.
                if (agreements == null || agreements.isEmpty()) {
                    return;
                }
                try {
                    ProtocolSyncActivity.intent(agreements);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void submitAgreements(final List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        final Session session = YunLinks.SessionStore.getSession();
        if (session == null || TextUtils.isEmpty(session.getWpsSid()) || TextUtils.isEmpty(session.getUserId())) {
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Response<Boolean> response = YunApi.getInstance().userAgreement(session.getWpsSid(), ids.toArray(new String[ids.size()]));
                // True only when the call succeeded and the server returned true.
                return response.isSuccess() && response.getResult();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Any other outcome records the refuse time, which makes checkAgreements return
                // early for this user for the next 48 hours.
                if (Boolean.TRUE.equals(aBoolean)) {
                    return;
                }
                YunLinks.ProtocolPrefs.recordRefuseTime(session.getUserId());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
