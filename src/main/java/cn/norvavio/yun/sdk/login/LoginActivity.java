/*
 * Hosts the native sign-in view and arranges the screen around it for phone or pad layouts.
 * onCreate forces portrait on phones and reads whether to show the back and login buttons and
 * whether the protocol starts as agreed. On pads it also finds the banner and container views and
 * lays them out for the current orientation. Later pad rotations relayout through
 * onConfigurationChanged. A switch between pad and phone layout finishes the activity with
 * RESULT_CODE_RELOAD so the caller can open it again. Activity and permission results are
 * forwarded to ThirdLoginHelper, and back presses go first to the login view.
 */
package cn.norvavio.yun.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.SdkUtil;
import cn.norvavio.yun.sdk.login.core.impl.third.ThirdLoginHelper;
import cn.norvavio.yun.sdk.login.ivew.QingLoginNativeView;
import cn.norvavio.yun.sdk.utils.DisplayUtil;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.SystemUiUtil;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The result set when the pad/phone layout type changes while the activity is shown, telling
     * the caller to start it again.
     */
    public static final int RESULT_CODE_RELOAD = 1001;
    public static final int REQUEST_CODE_PRIVATIZATION = 10087;
    private QingLoginNativeView mQingLoginView;
    private Banner mBanner;
    private CardView mLoginCardView;
    private View vTopBar;
    private View vBack;
    private View vLogin;

    /**
     * The layout type captured in onCreate and compared on each configuration change.
     */
    private boolean mIsPadLayout;
    /**
     * The three containers and the card are looked up only in the pad layout, so on phones they
     * stay null and setViewOrientation skips them.
     */
    private LinearLayout mContainer;
    private LinearLayout mBannerContainer;
    private LinearLayout mQingLoginContainer;
    /**
     * Whether the pad layout is currently arranged for portrait. It is kept in step with the
     * configuration so each orientation change is applied once.
     */
    private boolean mIsPort = false;

    /**
     * Fills the banner with two entries built from the drawables' toString values. The loading and
     * error pictures are chosen by position: position 0 gets the first diagram and any other
     * position the second.
     */
    private void initBanner() {
        mBanner = (Banner) findViewById(R.id.banner);
        List<String> data = new ArrayList<>();
        data.add(getDrawable(R.drawable.wpsyunsdk_login_indicator_diagram_1).toString());
        data.add(getDrawable(R.drawable.wpsyunsdk_login_indicator_diagram_2).toString());
        if (mBanner == null) {
            return;
        }
        mBanner.setAdapter(new BannerAdapter<String, BannerImageHolder>(data) {

            @Override
            public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                return new BannerImageHolder(imageView);
            }

            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(holder.itemView).load(data)
                .placeholder(position == 0 ? getDrawable(R.drawable.wpsyunsdk_login_indicator_diagram_1) : getDrawable(R.drawable.wpsyunsdk_login_indicator_diagram_2))
                .error(position == 0 ? getDrawable(R.drawable.wpsyunsdk_login_indicator_diagram_1) : getDrawable(R.drawable.wpsyunsdk_login_indicator_diagram_2))
                .into(holder.imageView);
            }

        });
    }

    private boolean isPadLayout() {
        return SdkUtil.Device.isPad();
    }

    /**
     * Only layouts whose wpsyunsdk_isPhone resource is true are pinned to portrait; pads keep
     * whatever orientation is requested. Any exception is caught and printed.
     */
    private void setScreenOrientation() {
        try {
            // 先只限制 phone 横竖屏切换
            if (getResources().getBoolean(R.bool.wpsyunsdk_isPhone)) {
                int orientation = getRequestedOrientation();
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    Log.d("LoginActivity", "Cur is landscape Set to portrait");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Log.d("LoginActivity", "Cur is portrait Set to portrait");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the existing layout params of the pad views in place for the orientation held in
     * mIsPort. Portrait stacks the banner over the login area with weights of 2 to 1, places the
     * 380x294 dp banner 16 dp from the top and centers the card horizontally. Landscape puts the
     * two side by side at 1 to 1, with the banner 66 dp and the card 53 dp from the left. A params
     * cast that doesn't match, or any other exception, is caught and printed, so the steps up to
     * that point stay applied.
     */
    private void setViewOrientation() {
        //须先制横竖屏， 再去布局，
        try {
            if (mIsPort) {
                if (mContainer != null) {
                    mContainer.setOrientation(LinearLayout.VERTICAL);
                }
                if (mBannerContainer != null) {
                    mBannerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                    mBannerContainer.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams bannerContainerParams = (LinearLayout.LayoutParams) mBannerContainer.getLayoutParams();
                    bannerContainerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    bannerContainerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    bannerContainerParams.weight = 2f;
                    bannerContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
                }
                if (mBanner != null) {
                    LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
                    bannerParams.width = DisplayUtil.dip2px(380f);
                    bannerParams.height = DisplayUtil.dip2px(294f);
                    bannerParams.leftMargin = DisplayUtil.dip2px(0f);
                    bannerParams.topMargin = DisplayUtil.dip2px(16f);
                }


                if (mQingLoginContainer != null) {
                    LinearLayout.LayoutParams qingLoginContainerParams = (LinearLayout.LayoutParams) mQingLoginContainer.getLayoutParams();
                    qingLoginContainerParams.weight = 1f;
                }

                if (mLoginCardView != null) {
                    RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) mLoginCardView.getLayoutParams();
                    cardViewParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    cardViewParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    cardViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    cardViewParams.leftMargin = 0;
                }
            } else {
                // 横屏
                if (mContainer != null) {
                    mContainer.setOrientation(LinearLayout.HORIZONTAL);
                }

                if (mBannerContainer != null) {
                    mBannerContainer.setGravity(Gravity.CENTER_VERTICAL);
                    mBannerContainer.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams bannerContainerParams = (LinearLayout.LayoutParams) mBannerContainer.getLayoutParams();
                    bannerContainerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    bannerContainerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    bannerContainerParams.weight = 1f;
                    bannerContainerParams.gravity = Gravity.CENTER_VERTICAL;
                }
                if (mBanner != null) {
                    LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
                    bannerParams.width = DisplayUtil.dip2px(380f);
                    bannerParams.height = DisplayUtil.dip2px(294f);
                    bannerParams.leftMargin = DisplayUtil.dip2px(66f);
                    bannerParams.topMargin = DisplayUtil.dip2px(0f);
                }


                if (mQingLoginContainer != null) {
                    LinearLayout.LayoutParams qingLoginContainerParams = (LinearLayout.LayoutParams) mQingLoginContainer.getLayoutParams();
                    qingLoginContainerParams.weight = 1f;
                }

                if (mLoginCardView != null) {
                    RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) mLoginCardView.getLayoutParams();
                    cardViewParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    cardViewParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    // removeRule undoes the centering a portrait pass may have added, since the
                    // same params object carries over between rotations.
                    cardViewParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    cardViewParams.leftMargin = DisplayUtil.dip2px(53f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from a third-party login screen are passed on to ThirdLoginHelper after the
        // normal handling.
        ThirdLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The login view gets the first chance to consume back; only if it declines does the
        // activity close.
        if (mQingLoginView.onBackPressed()) {
            return;
        }
        finish();
    }

    /**
     * Both the back view and the login view close the activity; clicks on other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wpsyunsdk_back || id == R.id.wpsyunsdk_login) {
            finish();
        }
    }

    /**
     * Only reached for changes the activity handles itself. A pad/phone switch takes priority over
     * rotation. On pads, a relayout happens only when the new orientation differs from mIsPort:
     * portrait turning to landscape sets mIsPort false and lays out again, while a landscape
     * report while already landscape does nothing.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 布局类型（pad/phone）变化时，直接 finish 并返回重新加载的结果码
        boolean isPad = isPadLayout();
        // The new type is stored before finishing, and the result code tells the caller to reload.
        if (isPad != mIsPadLayout) {
            mIsPadLayout = isPad;
            setResult(RESULT_CODE_RELOAD);
            finish();
            return;
        }
        if (mIsPadLayout) { // 先只限制 pad 横竖屏布局切换
            int modeOrientation = newConfig.orientation;
            if (mIsPort && modeOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mIsPort = false;
                setViewOrientation();
            } else if (!mIsPort && modeOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mIsPort = true;
                setViewOrientation();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.d("Login", "MeetingLogin onCreate");
        // Requested before super.onCreate, so the orientation request is in place before the
        // window and content are built.
        setScreenOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wpsyunsdk_login_activity);
        SystemUiUtil.initEdgeToEdge(this);

        mIsPadLayout = isPadLayout();
        Intent  intent = getIntent();
        // The extras default to showing the back and login buttons and to the protocol not being
        // agreed in advance.
        boolean showBackButton = intent.getBooleanExtra("cn.norvavio.yun.SHOW_BACK_BUTTON", true);
        boolean defalutAgreeProtocol = intent.getBooleanExtra("cn.norvavio.yun.DEFAULT_AGREE_PROTOCOL", false);
        vBack = findViewById(R.id.wpsyunsdk_back);
        if (showBackButton) {
            if (vBack != null) {
                vBack.setOnClickListener(this);
            }
            vLogin = findViewById(R.id.wpsyunsdk_login);
            if (vLogin != null) {
                vLogin.setOnClickListener(this);
            }
        } else {
            // When the buttons are hidden on a pad, the whole top bar is hidden too.
            if (isPadLayout()) {
                vTopBar = findViewById(R.id.wpsyunsdk_top_bar);
                if (vTopBar != null) {
                    vTopBar.setVisibility(View.GONE);
                }
            }
            if (vBack != null) {
                vBack.setVisibility(View.GONE);
            }
            vLogin = findViewById(R.id.wpsyunsdk_login);
            if (vLogin != null) {
                vLogin.setVisibility(View.GONE);
            }
        }
        mQingLoginView = findViewById(R.id.wpsyunsdk_login_view);
        if (mQingLoginView != null) {
            mQingLoginView.setDefaultAgreeProtocol(defalutAgreeProtocol);
        }

        // Pad-only setup: a white status bar, the container lookups, the banner and an initial
        // layout for the current orientation. mIsPort must be set before setViewOrientation reads
        // it.
        if (mIsPadLayout) {
            getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
            mContainer = findViewById(R.id.container);

            mBannerContainer = findViewById(R.id.container_banner);
            mQingLoginContainer = findViewById(R.id.container_login);
            mLoginCardView = findViewById(R.id.login_cardview);
            initBanner();
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mIsPort = true;
            } else {
                mIsPort = false;
            }
            setViewOrientation();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("Login", "MeetingLogin Destroy");
        super.onDestroy();
        // The login view is destroyed after the activity's own teardown.
        mQingLoginView.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("Login", "MeetingLogin onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded to ThirdLoginHelper as well, after the normal handling.
        ThirdLoginHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
