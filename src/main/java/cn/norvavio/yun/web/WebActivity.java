/*
 * Base web page activity configured by its intent. The webtype extra (0 to 4) selects the top-bar
 * colour, title colour, back icon and progress drawable, and the intent data string is the page to
 * load. A meeting URL keeps the screen on. refresh loads the original URL or reloads the current
 * page, both after creation and after login.
 */
package cn.norvavio.yun.web;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;

public class WebActivity extends BaseWebActivity {

    private String mUrl;
    private int mWebType = 0;
    private Boolean mServiceConnected = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // webtype is read before super.onCreate so the theming getters already see it if the base
        // class calls them during creation.
        if (bundle != null && bundle.containsKey("webtype")) {
            mWebType = bundle.getInt("webtype");
        }
        super.onCreate(savedInstanceState);

        mUrl = getIntent().getDataString();
        // Without a URL the activity leaves through onBack before loading anything.
        if (TextUtils.isEmpty(mUrl)) {
            onBack();
            return;
        }
        if (YunHelper.isMeetingUrl(mUrl)) {
            bindMeetingService();
        }
        refresh();
    }

    private void bindMeetingService() {
        // Sets the flag to false, not null; onBack shows its dialog only for TRUE.
        mServiceConnected = false;
        // 会议中勿息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onLoginSuccess() {
        refresh();
    }

    @Override
    protected void onLoginFail() {
        finish();
    }

    @Override
    protected boolean isNeedClearHistory(String url) {
        return false;
    }

    private void refresh() {
        // A blank page or about:blank means nothing has loaded yet, so the stored URL is loaded;
        // otherwise the current page is reloaded, as after login.
        String url = getCurrentUrl();
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, "about:blank")) {
             loadUrl(mUrl);
        } else {
            reLoad();
        }
    }

    @Override
    protected void resetStatusBarColor() {
        getWindow().setStatusBarColor(getTopBackground());
    }

    @Override
    protected Drawable getProgressBarDrawable() {
        return getResources().getDrawable(mWebType == 0 ?
                R.drawable.meetingsdk_web_app_progress_drawable : R.drawable.web_app_white_progress_drawable);
    }

    @Override
    protected int getTopBackground() {
        int colorResId;
        // Types 1 to 4 map to document colours; 0 and any other value use white.
        switch (mWebType) {
            case 1:
                colorResId = R.color.web_writer_color;
                break;
            case 2:
                colorResId = R.color.web_spreadsheet_color;
                break;
            case 3:
                colorResId = R.color.web_presentation_color;
                break;
            case 4:
                colorResId = R.color.web_pdf_color;
                break;
            case 0:
            default:
                colorResId = android.R.color.white;
                break;
        }
        return getResources().getColor(colorResId);
    }

    @Override
    protected int getTopTitleColor() {
        // Type 0 has a white bar, so it gets a black title and a black back icon; every other type
        // gets white ones.
        return getResources().getColor(mWebType
                == 0 ? android.R.color.black : android.R.color.white);
    }

    @Override
    protected int getTopBackIconRes() {
        return mWebType == 0 ? R.drawable.meetingsdk_back_black_icon : R.drawable.public_back_white_icon;
    }

    @Override
    protected void onBack() {
        // 会议中退出需确认
        if (Boolean.TRUE.equals(mServiceConnected)) {
            // The confirmation appears only when mServiceConnected is Boolean.TRUE; null or false
            // finish at once, and Cancel only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.meeting_exit_dialog_msg)
                    .setPositiveButton(R.string.meeting_exit_dialog_ok,
                            (dialog, which) -> finish())
                    .setNegativeButton(MeetingBaseResources.string.meetingbase_public_cancel,
                            (dialog, which) -> {})
                    .create().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
