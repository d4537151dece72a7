/*
 * Builds a centered confirmation dialog with a Boolean result type, but it returns no result and
 * supplies no custom view. The constructor sets the width on the caller's dialog parameters to the
 * clamped screen width, then hands those parameters to the base class.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;

/**
 * 通用的Alert弹窗
 */
public class CommonAlertDialog extends CommonBaseDialog<Boolean> {

    /**
     * 默认弹窗的DialogParams
     */
    private final DialogParams<Boolean> defaultParams = new DialogParams<Boolean>()
            .setIsCustomLayout(false)
            .setNegativeColor(android.R.color.black)
            .setPositiveColor(R.color.meetingbase_blue)
            .setMessageTextSize(16)
            ;

    public CommonAlertDialog(@NonNull Context context, DialogParams<Boolean> params) {
        super(context);
        // When the caller already has a layout opinion, only its width is overwritten, so the
        // caller's own params object is changed. Otherwise a centered, wrap-content opinion is
        // attached.
        if (params != null) {
            if (params.layoutOpinion != null) {
                params.layoutOpinion.width = getFitWidth(context, 0);
            } else {
                BaseDialog.LayoutOpinion opinion = new BaseDialog.LayoutOpinion(Gravity.CENTER,
                        getFitWidth(context, 0),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        false);
                params.setLayoutOpinion(opinion);
            }
        }
        setDialogParams(params);
    }




    @Override
    public View createView(Context context, LayoutInflater inflater) {
        return null;
    }

    /**
     * Caps the width at the smaller of 83% of the screen width and 311 dp. On a 1080-pixel screen
     * the first bound is 896, so 896 is used unless 311 dp converts to fewer pixels. A width of 0,
     * -1 or any other non-positive value returns the cap. A positive width such as 500 returns
     * min(500, cap).
     */
    private int getFitWidth(Context context, int width) {
        float screenWidth = SystemUiUtil.getScreenWidth(context);
        int maxWidth = (int) Math.min(screenWidth * 0.83, Dp2Px.convert(context, 311.0F));
        if (width == -1) {
            return maxWidth;
        }
        return width > 0 ? Math.min(width, maxWidth) : maxWidth;
    }

    @Override
    public Boolean getResult() {
        return null;
    }
}
