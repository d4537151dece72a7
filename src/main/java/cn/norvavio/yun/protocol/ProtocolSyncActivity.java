/*
 * Shows agreements that arrive as JSON, lets the user open each one's content in a web page, and
 * records the user's choice. intent() serializes the list into an extra so the screen can be
 * started from the application context. onCreate parses the list back and builds one row per
 * agreement, plus one text made from all their diff notes. Agreeing sends every agreement id to
 * AgreementSyncHelper, and refusing records a refusal time for the current user. Either choice
 * closes the screen.
 */
package cn.norvavio.yun.protocol;

import app.util.GsonUtils2;
import app.util.ToastUtils2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.web.FunctionWebActivity;
import cn.norvavio.obderio.model.account.Agreement;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProtocolSyncActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that holds the JSON of the agreement list.
     */
    private static final String KEY_AGREEMENTS = "KEY_AGREEMENTS";

    private List<Agreement> mAgreements;
    private ViewGroup mProtocolContainer;
    private TextView mProtocolDiff;

    public static void intent(List<Agreement> agreements) {
        Intent intent = new Intent(YunApp.getInstance(), ProtocolSyncActivity.class);
        intent.putExtra(KEY_AGREEMENTS, GsonUtils2.toJson(agreements));
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YunApp.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_sync_activity);
        // This extra is the only source of mAgreements, so intent() must be used to start this
        // screen.
        mAgreements = GsonUtils2.fromJsonList(getIntent().getStringExtra(KEY_AGREEMENTS), new TypeToken<List<Agreement>>() {});
        mProtocolContainer = findViewById(R.id.protocol_container);
        mProtocolDiff = findViewById(R.id.protocol_diff);
        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.not_agree).setOnClickListener(this);
        updateAgreements();
    }

    private void updateAgreements() {
        LayoutInflater inflater = LayoutInflater.from(this);
        StringBuilder builder = new StringBuilder();
        for (Agreement agreement : mAgreements) {
            // Only non-empty diffs are added, each followed by a newline.
            if (!TextUtils.isEmpty(agreement.diff)) {
                builder.append(agreement.diff).append("\n");
            }
            TextView textView = (TextView) inflater.inflate(R.layout.protocol_sync_item, mProtocolContainer, false);
            textView.setText(getString(R.string.protocol_agreement_format, agreement.displayname));
            // The tag carries the agreement, so the one shared click listener knows which content
            // to open.
            textView.setTag(agreement);
            textView.setOnClickListener(mAgreementClick);
            mProtocolContainer.addView(textView);

        }
        // When no agreement has a diff, a fixed prompt is shown instead.
        if (builder.length() == 0) {
            builder.append(getString(R.string.protocol_no_diff_prompt));
        }
        mProtocolDiff.setText(builder.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agree) {
            //同步
            List<String> ids = new ArrayList<>();
            for (Agreement agreement : mAgreements) {
                // Ids are sent as strings. The screen finishes at once and does not wait for the
                // sync result.
                ids.add(String.valueOf(agreement.id));
            }
            AgreementSyncHelper.syncAgreements(ids);
            finish();
        } else if (id == R.id.not_agree) {
            ToastUtils2.showToast(R.string.protocol_not_agree_prompt);
            YunHelper.ProtocolPrefs.recordRefuseTime(YunHelper.UserCache.getUserId());
            finish();
        }
    }

    /**
     * Opens the clicked agreement's content field in the web screen, with the app name as the
     * title.
     */
    private View.OnClickListener mAgreementClick = v -> {
        Agreement agreement = (Agreement) v.getTag();
        FunctionWebActivity.intent(v.getContext(), agreement.content, getString(R.string.app_name), 0, true);
    };

}
