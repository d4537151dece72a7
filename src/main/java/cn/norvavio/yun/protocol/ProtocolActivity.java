/*
 * Shows the agreement prompt that must be accepted before the SDK is initialised, in a first-run
 * mode or an update mode chosen by KEY_PROTOCOL_UPDATE. initData reads the intent extras, then
 * updateAgreement builds two texts: tvPrompt1 with a clickable span on each agreement title, and
 * tvISee with a span that opens the protocol list. In first-run mode the checkbox is hidden and
 * pre-checked, so agree proceeds at once. In update mode the user must tick it first. Agreeing
 * initialises the SDK, records consent and, for updates, stores the protocol version, while
 * declining finishes the activity and tries to end the process.
 */
package cn.norvavio.yun.protocol;

import display.AndroidSize;
import app.util.ToastUtils2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementListBean;
import cn.norvavio.yun.meetingsdk.common.ProtocolUpdateManager;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;
import cn.norvavio.yun.web.FunctionWebActivity;

import java.util.ArrayList;

/**
 * 隐私
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: KEY_PROTOCOL_UPDATE selects update mode and KEY_PROTOCOL_DATE carries the
     * serialized PublicAgreementBean.
     */
    public static String KEY_PROTOCOL_UPDATE = "key_protocol_update";
    public static String KEY_PROTOCOL_DATE = "key_protocol_date";
    public static String KEY_PERMISSION_SETTING = "key_permission_setting";
    public static String KEY_TITLE = "key_title";

    private TextView tvPrompt1;
    private TextView tvISee;
    private CheckBox cbAgreement;
    /**
     * Set in initData before any text is built. It defaults to false, which is first-run mode,
     * when the intent lacks the extra.
     */
    private boolean isUpdate;
    /**
     * Null when the extra is absent. It is only forwarded to ProtocolListActivity and read for its
     * version after agreeing.
     */
    private PublicAgreementBean agreementBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetingsdk_protocol_layout);
        tvPrompt1 = findViewById(R.id.tv_prompt_1);
        tvISee = findViewById(R.id.tv_i_see);
        cbAgreement = findViewById(R.id.cb_agreement);
        cbAgreement.setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.not_agree).setOnClickListener(this);
        // Must run after the views are found, because the span builders write into tvPrompt1 and
        // tvISee.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets the default cancelled result and no
        // consent is recorded.
        finish();
    }

    private void initData() {
        if (getIntent() != null) {
            isUpdate = getIntent().getBooleanExtra(KEY_PROTOCOL_UPDATE, false);
            agreementBean = (PublicAgreementBean) getIntent().getSerializableExtra(KEY_PROTOCOL_DATE);
        }
        updateAgreement();
    }

    private void jumpWebView(String title, String url) {
        // A null URL, as in the update-mode entry, opens nothing.
        if (url == null) return;
        // isPad chooses between a CommonWebViewDialog shown over this screen and a separate
        // FunctionWebActivity.
        if (isPad()) {
            CommonWebViewDialog protocolWebViewDialog = new CommonWebViewDialog(this);
            protocolWebViewDialog.load(title, url);
            protocolWebViewDialog.show();
        } else {
            FunctionWebActivity.intent(this, url, title, 0, true);
        }
    }

    /**
     * 跳转到协议文件
     */
    private void toProtocolListPage() {
        // A registered IMeetingCallback takes over the protocol page entirely. Only without one is
        // ProtocolListActivity started, with agreementBean possibly null.
        final IMeetingCallback iMeetingCallback = MeetingCallBackManager.getInstance().get();
        if (iMeetingCallback != null) {
            iMeetingCallback.forProtocolPage(this);
        } else {
            final Intent intent = new Intent(this, ProtocolListActivity.class);
            intent.putExtra(KEY_PROTOCOL_DATE, agreementBean);
            startActivity(intent);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void updateAgreement() {
        //用户协议提示
        final String myPrompt2 = getString(R.string.meetingsdk_protocol_prompt_2);
        // The tips method runs first and hides the checkbox in first-run mode. updateDrawAgreement
        // then sets the final visibility and checked state for both modes.
        updateDrawAgreementTips(myPrompt2);
        updateDrawAgreement(myPrompt2);
    }

    @SuppressLint("StringFormatMatches")
    private void updateDrawAgreement(String myPrompt2) {
        if (isUpdate) {
            if (tvISee != null) {
                tvISee.setVisibility(View.VISIBLE);
            }
            if (cbAgreement != null) {
                cbAgreement.setVisibility(View.VISIBLE);
                // Starting unchecked makes the user tick the box before onClick accepts agree.
                cbAgreement.setChecked(false);
            }
        } else {
            if (tvISee != null) {
                tvISee.setVisibility(View.GONE);
            }
            if (cbAgreement != null) {
                cbAgreement.setVisibility(View.GONE);
                cbAgreement.setChecked(true);
            }
        }

        // The format string embeds myPrompt2, so indexOf finds the inserted text. If the formatted
        // text does not contain it, indexOf returns -1 and no span is set. For example, a
        // 6-character myPrompt2 starting at 10 gets a span from 10 to 16.
        final String wholeMaterialPrompt = getString(R.string.meetingsdk_protocol_i_see, myPrompt2);
        final int start2 = wholeMaterialPrompt.indexOf(myPrompt2);
        final int end2 = start2 + myPrompt2.length();
        if (start2 != -1 && end2 != -1) {
            final SpannableStringBuilder spannableString2 = new SpannableStringBuilder();
            spannableString2.append(wholeMaterialPrompt);
            // This span opens the protocol list in both modes.
            spannableString2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openProtocolList(ProtocolActivity.this);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setFakeBoldText(true); //加粗
                    ds.setColor(ContextCompat.getColor(YunApp.getInstance().getBaseContext(), MeetingSdkResources.color.meetingsdk_blue));
                    ds.setTextSize(AndroidSize.dpToPx(YunApp.getInstance().getBaseContext(), 15.0F));
                    ds.setUnderlineText(false);  // 去除点击显示出的下划线
                }
            }, start2, end2, 0);
            // LinkMovementMethod makes the ClickableSpan respond to taps, and the transparent
            // highlight hides the tap flash.
            tvISee.setMovementMethod(LinkMovementMethod.getInstance());
            tvISee.setText(spannableString2, TextView.BufferType.SPANNABLE);
            tvISee.setHighlightColor(ContextCompat.getColor(YunApp.getInstance().getBaseContext(), MeetingSdkResources.color.meetingsdk_color_transparent));
        }

    }

    @SuppressLint("StringFormatMatches")
    private void updateDrawAgreementTips(String myPrompt2) {
        String wholePrompt;
        PublicAgreementBean protocolBean;
        if (isUpdate) {
            protocolBean = getUpdateAgreementBean();
            // Update mode uses a single entry whose title is the same prompt_2 text and whose URL
            // is null.
            wholePrompt = getString(R.string.meetingsdk_protocol_prompt_update, protocolBean.list.get(0).title);
        } else {
            protocolBean = getAgreementBean();
            // Indexes 0 and 1 rely on getAgreementBean returning its two entries in order, user
            // agreement first and privacy policy second.
            final String userAgreementTitle = protocolBean.list.get(0).title;
            final String privacyPolicyTitle = protocolBean.list.get(1).title;

            wholePrompt = getString(R.string.wpsyunsdk_app_first_star_read_protocol_tip, userAgreementTitle, privacyPolicyTitle);

            if (tvISee != null) {
                tvISee.setVisibility(View.GONE);
            }
            if (cbAgreement != null) {
                cbAgreement.setVisibility(View.GONE);
                cbAgreement.setChecked(true);
            }
        }
        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(wholePrompt);
        // Each title is searched in the formatted prompt. Only its first occurrence gets a span,
        // and null or missing titles are skipped.
        for (final PublicAgreementListBean listBean : protocolBean.list) {
            if (listBean.title == null) {
                continue;
            }
            final int start = wholePrompt.indexOf(listBean.title);
            final int end = start + listBean.title.length();
            if (start == -1 || end == -1) {
                continue;
            }
            // Brackets are stripped only from the title passed to the opened page. The span still
            // covers the bracketed text in the prompt.
            final String plainTitle = listBean.title.replace("《", "").replace("》", "");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Mode is read at click time. In update mode every title opens the list,
                    // otherwise each entry opens its own URL.
                    if (isUpdated(ProtocolActivity.this)) {
                        openProtocolList(ProtocolActivity.this);
                    } else {
                        openAgreementUrl(ProtocolActivity.this, plainTitle, listBean.url);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setFakeBoldText(true); //加粗
                    ds.setColor(ContextCompat.getColor(YunApp.getInstance().getBaseContext(), MeetingSdkResources.color.meetingsdk_blue));
                    ds.setTextSize(AndroidSize.dpToPx(YunApp.getInstance().getBaseContext(), 15.0F));
                    ds.setUnderlineText(false);  // 去除点击显示出的下划线
                }

            }, start, end, 0);
        }
        tvPrompt1.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrompt1.setText(spannableString, TextView.BufferType.SPANNABLE);
        tvPrompt1.setHighlightColor(ContextCompat.getColor(YunApp.getInstance().getBaseContext(), MeetingSdkResources.color.meetingsdk_color_transparent));
    }

    /**
     * These static bridges let the anonymous span classes reach the private instance methods.
     */
    static boolean isUpdated(ProtocolActivity protocolActivity) {
        return protocolActivity.isUpdate;
    }

    static void openProtocolList(ProtocolActivity protocolActivity) {
        protocolActivity.toProtocolListPage();
    }

    static void openAgreementUrl(ProtocolActivity protocolActivity, String title, String url) {
        protocolActivity.jumpWebView(title, url);
    }

    /**
     * Broadcasts the finish action so receivers registered for it can close their screens, then
     * finishes this one.
     */
    public void appClose() {
        Intent intent = new Intent();
        intent.setAction("cn.norvavio.yun.meetingsdk_activity_action_finish");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Builds the fixed first-run list of two entries, the end-user licence agreement and then the
     * privacy policy. Each title is wrapped in 《 》, searched for as is in updateDrawAgreementTips
     * and stripped only for display.
     */
    public PublicAgreementBean getAgreementBean() {
        PublicAgreementBean publicAgreementBean = new PublicAgreementBean();
        publicAgreementBean.version = "";
        publicAgreementBean.list = new ArrayList<>();
        PublicAgreementListBean bean1 = new PublicAgreementListBean();
        bean1.url = "https://privacy.example/policies/eula/app";
        bean1.title = "《" + getString(R.string.meetingsdk_software_final_user_allow_protocol) + "》";
        publicAgreementBean.list.add(bean1);
        PublicAgreementListBean bean2 = new PublicAgreementListBean();
        bean2.url = "https://privacy.example/policies/privacy/app";
        bean2.title = "《" + getString(R.string.wpsyunsdk_privacy_policy) + "》";
        publicAgreementBean.list.add(bean2);
        return publicAgreementBean;
    }

    /**
     * Version is left unset because this bean only supplies the title to highlight.
     */
    public PublicAgreementBean getUpdateAgreementBean() {
        PublicAgreementBean publicAgreementBean = new PublicAgreementBean();
        publicAgreementBean.list = new ArrayList<>();
        PublicAgreementListBean bean1 = new PublicAgreementListBean();
        bean1.title = getString(R.string.meetingsdk_protocol_prompt_2);
        bean1.url = null;
        publicAgreementBean.list.add(bean1);
        return publicAgreementBean;
    }
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.agree) {
            // A visible, unchecked box blocks agreement. In first-run mode the box is hidden but
            // pre-checked, so this check passes.
            if (cbAgreement != null && !cbAgreement.isChecked()) {
                ToastUtils2.showToast(R.string.meetingsdk_protocol_prompt_3);
                return;
            }
            // The SDK is initialised and consent is stored before the result is set and the
            // activity finishes.
            YunApp.getInstance().initSdk();
            YunHelper.ProtocolPrefs.markProtocolAgreed();
            setResult(RESULT_OK);
            // The version is stored only for updates that came with an intent bean. A first-run
            // agreement leaves it unchanged.
            if (isUpdate && agreementBean != null) {
                ProtocolUpdateManager.getInstance().setProtocolVersion(agreementBean.version);
            }
            finish();
            return;
        }

        if (viewId == R.id.not_agree) {
            finish();
            // In update mode the broadcast also asks other screens listening for the finish action
            // to close.
            if(isUpdate)appClose();
            try {
                ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(getPackageName());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps it from leaving the screen, so the user must choose agree
        // or not agree. onBackPressed still finishes if it is reached another way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
