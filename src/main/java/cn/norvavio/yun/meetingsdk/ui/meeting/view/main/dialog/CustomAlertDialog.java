/*
 * Shows a centred alert whose title, message, sub-message, red line and two buttons each appear
 * only when they have text. The constructor sets the window width and keeps a ViewData. createView
 * inflates the layout, caches the views, wires both buttons and calls bindData, which posts the
 * texts to the views. Once the views exist, setSpanContent and setSubContent can replace the
 * message or the sub-message. A click on either button passes true or false to an optional
 * ClickCallback and then dismisses the dialog.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * 自定义alert，支持显示红色字体
 */
public class CustomAlertDialog extends CommonBaseDialog<Boolean> implements View.OnClickListener {

    private final DialogParams<Boolean> defaultDialog = new DialogParams<Boolean>().setIsCustomLayout(true);

    private View rootView;
    private TextView yes;
    private TextView no;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSubContent;
    private TextView tvRedAlert;

    private ViewData viewData;

    public static class ViewData {
        /**
         * The defaults come from AppUtil. The Context constructor replaces the title, cancel and
         * ok texts, and takes the cancel text from a different resource than the default here.
         */
        private String title = AppUtil.getString(MeetingSdkResources.string.meetingbase_public_prompt);

        private String content;

        private String subContent;

        /**
         * 红色提示语
         */
        private String redAlert;

        private String sureText = AppUtil.getString(MeetingSdkResources.string.meetingbase_public_ok);

        private String cancelText = AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_action);

        /**
         * With a null Context, the AppUtil defaults stay in place, because the field initializers
         * run before this body.
         */
        public ViewData(Context context) {
            if (context == null) {
                return;
            }
            this.title = context.getString(MeetingBaseResources.string.meetingbase_public_prompt);
            this.cancelText = context.getString(MeetingBaseResources.string.meetingbase_public_cancel);
            this.sureText = context.getString(MeetingBaseResources.string.meetingbase_public_ok);
        }

        public ViewData setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public ViewData setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public ViewData setSubContent(String subContent) {
            this.subContent = subContent;
            return this;
        }

        public ViewData setRedAlert(String redAlert) {
            this.redAlert = redAlert;
            return this;
        }

        public ViewData setContent(String content) {
            this.content = content;
            return this;
        }

        public ViewData setTitle(String title) {
            this.title = title;
            return this;
        }

        static String getCancelText(ViewData viewData) {
            return viewData.cancelText;
        }

        static String getSureText(ViewData viewData) {
            return viewData.sureText;
        }

        static String getSubContent(ViewData viewData) {
            return viewData.subContent;
        }

        static String getRedAlert(ViewData viewData) {
            return viewData.redAlert;
        }

        static String getContent(ViewData viewData) {
            return viewData.content;
        }
        static String getTitle(ViewData viewData) {
            return viewData.title;
        }
    }

    public CustomAlertDialog(@NonNull Context context, ViewData viewData) {
        super(context);

        // A width of 0 makes getFitWidth return its cap: the smaller of 0.83 times the screen
        // width and the converted value of 311. For example, a 1080 screen with a converted value
        // of 933 gives 896.
        defaultDialog.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context, 0), ViewGroup.LayoutParams.WRAP_CONTENT, false));
        setDialogParams(defaultDialog);

        this.viewData = viewData;
    }

    private int getFitWidth(Context mContext, int width) {
        int maxWidth = (int) Math.min(SystemUiUtil.getScreenWidth(mContext) * 0.83, Dp2Px.convert(mContext, 311.0F));
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            return maxWidth;
        } else if (width > 0) {
            return Math.min(width, maxWidth);
        } else {
            return maxWidth;
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_enter_meeting_open_camera_layout, null);
        if (rootView != null) {
            tvTitle = rootView.findViewById(MeetingSdkResources.id.tv_title);
            tvContent = rootView.findViewById(MeetingSdkResources.id.tv_message);
            tvSubContent = rootView.findViewById(MeetingSdkResources.id.tv_sub_message);
            tvRedAlert = rootView.findViewById(MeetingSdkResources.id.tv_red_alert);

            yes = rootView.findViewById(MeetingSdkResources.id.positive_textView);
            no = rootView.findViewById(MeetingSdkResources.id.negative_textView);

            yes.setOnClickListener(this);
            no.setOnClickListener(this);
        }
        // This call runs even when inflation returned null, and bindData then does nothing.
        bindData(viewData);
        return rootView;
    }

    /**
     * Calls made before createView are ignored, because rootView is still null. The posted
     * runnable sends all six texts through setText, so an unset content, subContent or redAlert
     * hides its view.
     */
    public void bindData(ViewData viewData) {
        if (rootView != null && viewData != null) {
            rootView.post(() -> {
                setText(tvTitle, ViewData.getTitle(viewData));
                setText(tvContent, ViewData.getContent(viewData));
                setText(tvSubContent, ViewData.getSubContent(viewData));
                setText(tvRedAlert, ViewData.getRedAlert(viewData));
                setText(yes, ViewData.getSureText(viewData));
                setText(no, ViewData.getCancelText(viewData));
            });
        }
    }

    /**
     * A null view is skipped. Null or empty text hides the view as GONE, and any other text makes
     * it visible. For example, a ViewData with only content set shows the title, the content and
     * both buttons, and hides the sub-message and the red line.
     */
    private void setText(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    @Override
    public Boolean getResult() {
        return null;
    }

    /**
     * Optional, and it can be set at any time before a click. With no callback set, a click still
     * dismisses the dialog.
     */
    private ClickCallback<Boolean> clickCallback;

    public void setClickCallback(ClickCallback<Boolean> clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MeetingSdkResources.id.positive_textView) {
            if (clickCallback != null) {
                clickCallback.result(true, v);
            }
        } else if (id == MeetingSdkResources.id.negative_textView) {
            if (clickCallback != null) {
                clickCallback.result(false, v);
            }
        }
        dismiss();
    }

    /**
     * Does nothing before createView, because tvContent is still null. The span is posted with the
     * SPANNABLE buffer type so its styling is kept. bindData's runnable also writes tvContent, so
     * whichever runs later sets the text.
     */
    public void setSpanContent(SpannableStringBuilder span) {
        if (span != null && getContext()!=null) {
            if (tvContent!=null){
                tvContent.post(()->{
                    tvContent.setText(span, TextView.BufferType.SPANNABLE);
                    tvContent.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    /**
     * Unlike setText, an empty string still makes the view visible with no text, and only null is
     * ignored. Calls made before createView do nothing.
     */
    public void setSubContent(String span) {
        if (span != null) {
            if (tvSubContent!=null){
                tvSubContent.post(()->{
                    tvSubContent.setText(span);
                    tvSubContent.setVisibility(View.VISIBLE);
                });
            }
        }
    }
}
