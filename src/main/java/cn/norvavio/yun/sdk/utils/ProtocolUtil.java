package cn.norvavio.yun.sdk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.norvavio.obderio.model.account.Agreement;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;

/**
 * The agreements the user ticks on the login screen: latestAgreement() fetches their current ids
 * when the box is ticked, userAgreement() records them for the account once it has logged in.
 */
public class ProtocolUtil {
    private static final String[] AGREEMENT_KEYS = {
            "wps_online_service",
            "wps_privacy_protection",
            "youyi_privacy_protection"
    };
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static volatile String[] sAgreementIds;

    public static void latestAgreement() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response<List<Agreement>> response = YunApi.getInstance().latestAgreement(AGREEMENT_KEYS);
                if (!response.isSuccess() || response.getResult() == null) {
                    return;
                }
                List<String> ids = new ArrayList<>();
                for (Agreement agreement : response.getResult()) {
                    if (agreement != null) {
                        ids.add(String.valueOf(agreement.id));
                    }
                }
                sAgreementIds = ids.toArray(new String[0]);
            }
        });
    }

    public static void userAgreement(final String wpsSid) {
        if (TextUtils.isEmpty(wpsSid)) {
            return;
        }
        // Queued behind a pending latestAgreement, so it sees the ids that call fetched.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String[] ids = sAgreementIds;
                if (ids == null || ids.length == 0) {
                    return;
                }
                YunApi.getInstance().userAgreement(wpsSid, ids);
            }
        });
    }
}
