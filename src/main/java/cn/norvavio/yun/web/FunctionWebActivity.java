/*
 * Launches a WebActivity variant for function pages. intent puts the URL in the intent data and
 * adds the optional title, web type and title-bar flag as extras; the activity reads the flag back
 * to decide whether to show a top bar.
 */
package cn.norvavio.yun.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class FunctionWebActivity extends WebActivity {

    public static final String KEY_NEED_TITLE_BAR = "needTitleBar";

    private boolean needTitleBar;
    public static void intent(Context context, String url, String title, int webType, boolean needTitleBar) {
        Intent intent = new Intent(context, FunctionWebActivity.class);
        intent.setData(Uri.parse(url));
        // A null or empty title adds no extra.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("webtype", webType);
        intent.putExtra(KEY_NEED_TITLE_BAR, needTitleBar);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The flag is read before super.onCreate so it is already set if the base class asks
        // isNeedTopBar while creating; without the extra it stays false.
        if (bundle != null && bundle.containsKey(KEY_NEED_TITLE_BAR)) {
            needTitleBar = bundle.getBoolean(KEY_NEED_TITLE_BAR);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedTopBar() {
        return needTitleBar;
    }

    @Override
    protected boolean isFunctionPage() {
        return true;
    }

    @Override
    protected boolean isGetDeviceId() {
        return false;
    }
}
