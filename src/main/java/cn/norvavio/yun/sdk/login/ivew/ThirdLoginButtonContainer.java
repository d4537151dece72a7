/*
 * Builds a vertical column of third-party login buttons and passes taps to a
 * ThirdLoginClickListener. Construction picks which buttons to show, writes the device-specific
 * WEIXIN icon into the shared LoginConst icon map, and then inflates one button per entry, styled
 * from the LoginConst maps. Because initData changes a static map, its choice holds for every
 * later reader of THIRD_BUTTON_ICON. It must run before initThirdButton, which reads that map.
 */
package cn.norvavio.yun.sdk.login.ivew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.login.LoginConst;
import cn.norvavio.yun.sdk.utils.CommonUtil;
import cn.norvavio.yun.sdk.utils.LogUtil;

import java.util.ArrayList;

/**
 * 第三方登录UI管理类
 */
public class ThirdLoginButtonContainer extends LinearLayout {
    private static final String                 TAG = "ThirdLoginButtonContainer";
    private              ThirdLoginClickListener mLoginClickListener;
    /**
     * The list order is the display order; it is filled once, in initView.
     */
    private ArrayList<LoginConst.ThirdButton> mThirdButtonShow = new ArrayList<>();

    public ThirdLoginButtonContainer(@NonNull Context context) {
        this(context, null);
    }

    public ThirdLoginButtonContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs exactly once per instance.
     */
    public ThirdLoginButtonContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView();
    }

    public interface ThirdLoginClickListener {
        void on3rdLoginClick(LoginConst.ThirdButton thirdButton);
    }

    public void setThirdLoginClickListener(ThirdLoginClickListener listener) {
        mLoginClickListener = listener;
    }

    private void initView() {
        // 有微信就只显示微信，没有再显示QQ登录
        if (CommonUtil.isWechatInstalled(getContext())) {
            LogUtil.d(TAG, "initView installed WeChat");
            mThirdButtonShow.add(LoginConst.ThirdButton.WEIXIN);
        } else if (CommonUtil.isQQInstalled(getContext())){
            LogUtil.d(TAG, "initView installed QQ");
            mThirdButtonShow.add(LoginConst.ThirdButton.QQ);
        }

        initData();
        initThirdButton();
    }

    private void initThirdButton() {
        // Clears existing children so that a rebuild does not stack duplicate buttons.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (LoginConst.ThirdButton button : mThirdButtonShow) {
            // Inflated against this parent for its layout params but not attached, then added
            // explicitly.
            View view = inflater.inflate(R.layout.wpsyunsdk_login_third_button, this, false);
            if (view == null) {
                // A null inflation ends the loop, so any later buttons are skipped as well.
                break;
            }
            addView(view);
            // The tag carries the enum value, so the click handler below can tell which button was
            // tapped.
            view.setTag(button);

            // The background, icon, text and divider colour are read from their maps without a
            // null check, while text colour and icon frame are optional.
            view.setBackgroundResource(LoginConst.THIRD_BUTTON_BG.get(button));

            ImageView       imageView   = view.findViewById(R.id.wpsyunsdk_login_third_btn_icon);
            TextView        textView    = view.findViewById(R.id.wpsyunsdk_login_third_btn_name);
            View            dividerDeep = view.findViewById(R.id.wpsyunsdk_divider_deep);
            imageView.setImageResource(LoginConst.THIRD_BUTTON_ICON.get(button));
            textView.setText(LoginConst.THIRD_BUTTON_TEXT.get(button));
            dividerDeep.setBackgroundColor(getResources().getColor(LoginConst.THIRD_BUTTON_DIVIDER_DEEP_COLOR.get(button)));

            if(LoginConst.THIRD_BUTTON_TEXT_COLOR.get(button)!=null){
                textView.setTextColor(getResources().getColor(LoginConst.THIRD_BUTTON_TEXT_COLOR.get(button)));
            }
            if(LoginConst.THIRD_BUTTON_FRAME_COLOR.get(button)!=null){
                View iconBg = view.findViewById(R.id.wpsyunsdk_login_third_btn_icon_bg);
                iconBg.setBackgroundResource(LoginConst.THIRD_BUTTON_FRAME_COLOR.get(button));
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at click time. A missing tag or an unset listener makes the
                    // tap do nothing.
                    LoginConst.ThirdButton thirdButton = (LoginConst.ThirdButton) v.getTag();
                    if (mLoginClickListener != null && thirdButton != null) {
                        mLoginClickListener.on3rdLoginClick(thirdButton);
                    }
                }
            });
        }
    }

    /**
     * Same tablet test as in LoginProtocolDialog: the wpsyunsdk_isPhone resource is false, and
     * with no context or resources the result is false.
     */
    private boolean isPad() {
        if (getContext() == null || getContext().getResources() == null) {
            return false;
        }
        return !getContext().getResources().getBoolean(R.bool.wpsyunsdk_isPhone);
    }

    private void initData() {
        // Only the WEIXIN icon differs between tablet and phone; every other map entry is left as
        // it is.
        if (isPad()) {
            // pad 需要替换一下图片，其他的显示不分
            LoginConst.THIRD_BUTTON_ICON.put(LoginConst.ThirdButton.WEIXIN, R.drawable.wpsyunsdk_login_wechat_pad);
        } else {
            LoginConst.THIRD_BUTTON_ICON.put(LoginConst.ThirdButton.WEIXIN, R.drawable.wpsyunsdk_login_wechat);
        }
    }
}
