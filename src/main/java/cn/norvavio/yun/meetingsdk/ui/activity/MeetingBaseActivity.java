/*
 * Base activity that applies the SDK's orientation, language and UI-mode rules. On a pad the
 * orientation is unspecified while auto-rotation is enabled and landscape otherwise; on a phone it
 * is portrait. Orientation is applied before super.onCreate, and again on a pad when auto-rotation
 * turns on or the configuration changes while it is enabled. The context and the override
 * configuration take their locale from MultiLanguage. Across configuration changes, lastIsPad is
 * used to call onChangeFold when pad status flips, and uiModel tells UiModeHelper whether the UI
 * mode changed.
 */
package cn.norvavio.yun.meetingsdk.ui.activity;


import app.text.DarkModeUtils;

import app.meeting.LogBuilder;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.yun.meeting.common.language.MultiLanguage;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.util.AutoRotationHelper;

import com.norvavio.woa.lib.wui.uimode.UiModeHelper;

import java.util.Locale;

import kotlin.Unit;

public class MeetingBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Pad status last seen; set in onCreate and onResume and compared in onConfigurationChanged.
     */
    private boolean lastIsPad = false;
    /**
     * Last seen Configuration.uiMode; stays 0 if reading it fails.
     */
    private int uiModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Both run before super.onCreate; a failure is logged and creation still continues.
            UiModeHelper.attach(this);
            setScreenOrientation();
        } catch (Exception e) {
            LogUtil.e("MeetingBaseActivity", "", e);
        }
        super.onCreate(savedInstanceState);
        try {
            initUIModel();

            AutoRotationHelper instance = new AutoRotationHelper(this);
            // Reacts only when auto-rotation becomes enabled on a pad; turning it off changes
            // nothing until setScreenOrientation runs again. Unit.INSTANCE is returned because the
            // listener is a Kotlin function type.
            instance.setListener(enabled -> {
                LogUtil.d("MeetingBaseActivity", "AutoRotationHelper setListener enabled = " + enabled);
                if (enabled && MeetingSDKApp.getInstance().isPad()) {
                    setScreenOrientation();
                }
                return Unit.INSTANCE;
            });
            getLifecycle().addObserver(instance);

            SystemUiUtil.enableEdgeToEdge(this);
            lastIsPad = MeetingSDKApp.getInstance().isPad();
            LogUtil.d("MeetingBaseActivity", "onCreate end lastIsPad = " + lastIsPad);
        } catch (Exception e) {
            LogUtil.e("MeetingBaseActivity", "onCreate have exception:");
        }
    }

    private void initUIModel() {
        try {
            Configuration configuration = getResources().getConfiguration();
            if (configuration != null) {
                uiModel = configuration.uiMode;
            }
        } catch (Exception e) {
            LogUtil.d("MeetingBaseActivity", "initUIModel have exception");
        }
        LogBuilder.appendAndLog(new StringBuilder("initUIModel uiModel = "), uiModel, "MeetingBaseActivity");
    }

    /**
     * Hook called from onConfigurationChanged each time pad status flips; here it only logs.
     */
    public void onChangeFold() {
        LogUtil.d("MeetingBaseActivity", "onChangeFold called");
    }

    /**
     * pad：开启自动旋转时方向设为unspecified，否则固定横屏
     * 手机：固定竖屏
     */
    private void setScreenOrientation() {
        try {
            boolean isPad = MeetingSDKApp.getInstance().isPad();
            LogUtil.d("MeetingBaseActivity", "setScreenOrientation | cur isPad=" + isPad + "  curOrientation=" + getRequestedOrientation());
            // Each branch first compares with the current request, so an orientation already
            // requested is not set again.
            if (isPad) {
                //pad
                if (AutoRotationHelper.Companion.isEnabled(this)) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        LogUtil.d("MeetingBaseActivity", "setScreenOrientation | set pad orientation unspecified");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                } else {
                    //横屏
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        LogUtil.d("MeetingBaseActivity", "setScreenOrientation | set pad orientation landscape");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            } else {
                //phone
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    LogUtil.d("MeetingBaseActivity", "setScreenOrientation | set phone orientation portrait");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy, pairing with the attach at the start of onCreate.
        UiModeHelper.detachActivity(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            LogUtil.d("MeetingBaseActivity", "attachBaseContext | incoming config locale=" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? newBase.getResources().getConfiguration().getLocales().get(0).toString() : null));
            // The incoming context is wrapped by MultiLanguage before it becomes the base, and
            // AppUtil is pointed at this activity only afterwards. The log above reads only the
            // first locale and logs null before Android N.
            super.attachBaseContext(MultiLanguage.INSTANCE.attachBaseContext(newBase));
            AppUtil.attachBaseContext(this);
        } catch (Exception e) {
            LogUtil.d("MeetingBaseActivity", "attachBaseContext fail");
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // The override's locale is replaced with MultiLanguage's date-format locale, as a
            // one-entry LocaleList on N and newer or in the legacy locale field before that. A
            // null configuration passes through unchanged.
            Locale abstractConfigLocale = MultiLanguage.INSTANCE.getDateFormatLocale();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                overrideConfiguration.setLocales(new LocaleList(abstractConfigLocale));
            } else {
                overrideConfiguration.locale = abstractConfigLocale;
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshing here means a pad change first noticed on resume does not call
            // onChangeFold.
            lastIsPad = MeetingSDKApp.getInstance().isPad();
            LogUtil.d("MeetingBaseActivity", "onResume end lastIsPad = " + lastIsPad);
        } catch (Exception e) {
            LogUtil.e("MeetingBaseActivity", "onResume have exception");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            boolean isPad = MeetingSDKApp.getInstance().isPad();
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? newConfig.getLocales().get(0) : null;
            LogUtil.d("MeetingBaseActivity", "onConfigurationChanged | isPad=" + isPad + "" + lastIsPad + ", locale=" + locale);
            // Example: with lastIsPad false and isPad now true, lastIsPad becomes true and
            // onChangeFold runs once; a later change still reporting true calls nothing.
            if (isPad != lastIsPad) {
                lastIsPad = isPad;
                onChangeFold();
            }
            // Orientation is reapplied here only on a pad with auto-rotation enabled.
            if (isPad && AutoRotationHelper.Companion.isEnabled(this)) {
                //开启自动横竖屏
                setScreenOrientation();
            }

            int newUIModel = newConfig != null ? newConfig.uiMode : 0;
            LogUtil.d("MeetingBaseActivity", "onConfigurationChanged newUIModel = " + newUIModel + "  uiModel = " + uiModel);
            // UiModeHelper is told whether uiMode differs from the stored value, but only while
            // dark mode follows the system. uiModel is updated either way, so each change is
            // compared with the latest configuration.
            if (DarkModeUtils.isFollowingSystem(this)) {
                UiModeHelper.applyToActivity(this, newUIModel != uiModel);
            }
            uiModel = newUIModel;
        } catch (Exception e) {
            LogUtil.d("MeetingBaseActivity", "onConfigurationChanged have exception");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
