/*
 * Shows a centred dialog with a title, a message, two buttons and an optional check row, and
 * passes the user's choice to an ISummaryListener. The caller fills a ViewData through chained
 * setters and passes it with the listener to the constructor, which sets the window width before
 * any view exists. createView inflates the layout, caches the child views, routes their clicks to
 * onClick and then calls bindData, whose posted runnable copies the ViewData into the views.
 * Confirm and cancel call the listener first and dismiss afterwards, while a click on the check
 * row only flips the box.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class AISummaryDialog extends CommonBaseDialog<Boolean> implements View.OnClickListener {


    private final DialogParams<Boolean> defaultDialog = new DialogParams<Boolean>().setIsCustomLayout(true);

    private View rootView;

    private TextView check;
    private TextView yes;
    private TextView no;
    private TextView tvTitle;
    private TextView tvContent;
    private CheckBox checkBox;


    private ViewData viewData;
    private ISummaryListener clickCallback;

    /**
     * Holder for the dialog's texts and check state. Title, content and subContent start as null,
     * and the two button texts start as the shared ok and cancel strings, read when each instance
     * is created. The static getters take the instance as an argument and are package-private.
     */
    public static class ViewData {
        private String title;

        private String content;

        private String subContent;

        private String sureText = AppUtil.getString(MeetingSdkResources.string.meetingbase_public_ok);

        private String cancelText = AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_action);

        private boolean showCheckBox = false;

        private boolean isCheck = false;

        /**
         * Sets only the starting checked state of the box, applied when bindData's runnable runs.
         * Whether the row is shown is controlled by setShowCheckBox.
         */
        public ViewData setIsCheckBox(boolean isCheck) {
            this.isCheck = isCheck;
            return this;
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

        public ViewData setContent(String content) {
            this.content = content;
            return this;
        }

        public ViewData setShowCheckBox(boolean showCheckBox) {
            this.showCheckBox = showCheckBox;
            return this;
        }

        public ViewData setTitle(String title) {
            this.title = title;
            return this;
        }

        static  boolean getIsCheck(ViewData viewData) {
            return viewData.isCheck;
        }

        static String getCancelText(ViewData viewData) {
            return viewData.cancelText;
        }

        static String getSureText(ViewData viewData) {
            return viewData.sureText;
        }

        static boolean getShowCheckBox(ViewData viewData) {
            return viewData.showCheckBox;
        }

        static String getSubContent(ViewData viewData) {
            return viewData.subContent;
        }

        static String getContent(ViewData viewData) {
            return viewData.content;
        }
        static String getTitle(ViewData viewData) {
            return viewData.title;
        }
    }

    public AISummaryDialog(@NonNull Context context, ViewData viewData, ISummaryListener clickCallback) {
        super(context);

        // Passing 0 takes the last branch of getFitWidth, so the width is always the capped
        // maximum, and the height wraps the content.
        defaultDialog.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context, 0), ViewGroup.LayoutParams.WRAP_CONTENT, false));
        setDialogParams(defaultDialog);

        this.viewData = viewData;
        this.clickCallback = clickCallback;
    }

    /**
     * Caps the width at the smaller of 83% of the screen width and the value Dp2Px.convert returns
     * for 311. For example, a 1080 screen with a converted value of 933 gives min(896.4, 933),
     * which is cast to 896. A request of 500 returns 500, and MATCH_PARENT, 0 or any negative
     * value returns 896.
     */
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
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_ai_summary, null);
        if (rootView!=null) {
            check = rootView.findViewById(MeetingSdkResources.id.tv_check_desc);
            yes = rootView.findViewById(MeetingSdkResources.id.positive_textView);
            no = rootView.findViewById(MeetingSdkResources.id.negative_textView);
            tvTitle = rootView.findViewById(MeetingSdkResources.id.tv_title);
            tvContent = rootView.findViewById(MeetingSdkResources.id.tv_content);
            checkBox = rootView.findViewById(MeetingSdkResources.id.check_item);

            yes.setOnClickListener(this);
            no.setOnClickListener(this);
            // The whole check row takes clicks, so tapping its text also toggles the box through
            // onClick.
            rootView.findViewById(MeetingSdkResources.id.ll_check).setOnClickListener(this);
        }
        // This call runs even when inflation returned null, and bindData then does nothing.
        bindData(viewData);
        return rootView;
    }

    /**
     * Nothing happens before createView has set rootView, or when the data is null. The texts are
     * set in a runnable posted to rootView, so they appear later on the UI thread rather than
     * during this call. The runnable uses the argument, not the viewData field.
     */
    public void bindData(ViewData viewData) {
        if (rootView!=null && viewData!=null) {
            rootView.post(() -> {
                yes.setText(ViewData.getSureText(viewData));
                no.setText(ViewData.getCancelText(viewData));
                tvTitle.setText(ViewData.getTitle(viewData));
                tvContent.setText(ViewData.getContent(viewData));
                check.setText(ViewData.getSubContent(viewData));
                // When showCheckBox is false, the row is GONE and takes no space. The box still
                // keeps its state, and onConfirm still receives that state.
                rootView.findViewById(MeetingSdkResources.id.ll_check).setVisibility(ViewData.getShowCheckBox(viewData) ? View.VISIBLE :View.GONE);
                if (checkBox!=null) {
                    checkBox.setChecked(ViewData.getIsCheck(viewData));
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public Boolean getResult() {
        return null;
    }

    /**
     * The listener runs before dismiss, so it runs while the dialog is still showing. A click on
     * the row flips the box and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MeetingSdkResources.id.positive_textView) {
            if (clickCallback != null) {
                clickCallback.onConfirm(checkBox.isChecked());
            }
            dismiss();
        } else if (id == MeetingSdkResources.id.negative_textView) {
            if (clickCallback != null) {
                clickCallback.onCancel();
            }
            dismiss();
        } else if (id == MeetingSdkResources.id.ll_check) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    /**
     * onConfirm receives the state of the box at the moment of the click, and onCancel carries no
     * value.
     */
    public interface ISummaryListener {
        void onConfirm(boolean isChecked);
        void onCancel();
    }
}
