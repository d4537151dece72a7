/*
 * Shows a centred, width-capped dialog whose body text embeds two tappable agreement titles, each
 * opening a web page in a ContactFragment shown on the FragmentManager passed to the constructor.
 * createView inflates the layout and wires the agree and disagree buttons to onClick. It then
 * calls bindData, which posts setContentTv to the root view, so the spannable text is built on a
 * later pass of the UI message queue. Either button reports true or false through the
 * ClickCallback given to setClickCallback and then dismisses the dialog.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementListBean;
import cn.norvavio.yun.meetingsdk.common.base.contact.ContactFragment;

import java.util.ArrayList;
import java.util.List;

public class AgreementDialog extends CommonBaseDialog<Boolean> implements View.OnClickListener {
    /**
     * Display texts for the dialog, defaulting to the Chinese words for "prompt", "cancel" and
     * "confirm".
     */
    public static class ViewData {
        private String title = "提示";// 标题
        private String cancelText = "取消";// 取消
        private String confirmText = "确定";// 确定
    }

    /**
     * Marked as a custom layout; the constructor adds the layout opinion before handing these
     * params to the base class.
     */
    private final DialogParams<Boolean> dialogParams = new DialogParams<Boolean>().setIsCustomLayout(true);
    private View rootView;
    private ViewData viewData;
    private TextView contentTextView;
    private TextView agreeButton;
    private TextView disagreeButton;
    private ClickCallback<Boolean> clickCallback;

    private FragmentManager fragmentManager;

    public AgreementDialog(@NonNull Context context, FragmentManager fragmentManager, ViewData viewData) {
        super(context);
        // Passing 0 makes getFitWidth fall through to its default branch, so the width is the full
        // cap; the height wraps the content.
        dialogParams.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context, 0), RelativeLayout.LayoutParams.WRAP_CONTENT, false));
        setDialogParams(dialogParams);
        this.viewData = viewData;
        this.fragmentManager = fragmentManager;
    }

    private void showAgreementPage(String title, String webUrl) {
        ContactFragment.newInstance(webUrl, "", "", true, title).show(fragmentManager, "");
    }

    /**
     * Caps the width at the smaller of 83% of the screen width and 311dp. A w of -1 or any w of
     * zero or below yields that cap, and a positive w is clamped to it. For example, if 311dp
     * converts to 933px on a 1080px-wide screen, the cap is (int) 896.4 = 896.
     */
    private int getFitWidth(Context context, int w) {
        int maxWidth = (int) Math.min(SystemUiUtil.getScreenWidth(context) * 0.83, Dp2Px.convert(context, 311));// 适配宽度：取屏幕宽度的83%与最大宽度中的较小值
        if (w == -1) {
            return maxWidth;
        } else if (w > 0) {
            return Math.min(w, maxWidth);// 取更小值
        }
        return maxWidth;
    }

    /**
     * Formats R.string.agreement_content with the two titles, locates each title inside the
     * formatted text and covers it with a clickable span.
     */
    private void setContentTv() {
        List<PublicAgreementListBean> list = new ArrayList();
        PublicAgreementListBean serverAgreement = new PublicAgreementListBean("《全时服务协议》", "https://www.cydelix.com/terms");
        PublicAgreementListBean privacyPolicy = new PublicAgreementListBean("《全时隐私政策》", "https://www.cydelix.com/privacy");
        list.add(serverAgreement);
        list.add(privacyPolicy);
        String contentStr = getContext().getString(R.string.agreement_content, list.get(0).title, list.get(1).title);
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(contentStr);
        for (final PublicAgreementListBean agreement : list) {
            if (agreement.title == null) {
                continue;
            }
            // indexOf returns only the first occurrence, and -1 when the formatted text lacks the
            // title. The check below skips such entries instead of handing a negative index to
            // setSpan.
            final int start = contentStr.indexOf(agreement.title);
            int end = start + agreement.title.length();
            if (start == -1 || end == -1) {
                continue;
            }
            // Strips the book-title brackets so the opened page shows the bare name, for example
            // "《X》" becomes "X".
            final String title = agreement.title.replace("《", "").replace("》", "");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Each loop pass captures its own agreement, so each span opens the URL of the
                    // title it covers.
                    showAgreementPage(title, agreement.url);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setFakeBoldText(true);// 设置字体的粗体样式
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.agreement_link));
                    // Sets the size in pixels converted from 15dp, which overrides the TextView's
                    // own size for the linked runs only.
                    ds.setTextSize(Dp2Px.convert(getContext(), 15));
                    ds.setUnderlineText(false);//设置文本是否带有下划线
                }
            };
            ssb.setSpan(clickableSpan, start, end, 0);

        }
        // Without LinkMovementMethod, taps never reach ClickableSpan.onClick and the titles would
        // not open anything.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(ssb, TextView.BufferType.SPANNABLE);
        // 设置点击后的高亮背景颜色
        contentTextView.setHighlightColor(ContextCompat.getColor(getContext(), R.color.agreement_highlight));
    }

    /**
     * Does nothing unless createView has already inflated rootView and a non-null ViewData is
     * given. Posting defers the text build until the view's queue runs it.
     */
    public void bindData(AgreementDialog.ViewData viewData) {
        if (this.rootView != null && viewData != null) {
            this.rootView.post(() -> {
                setContentTv();
            });
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.dialog_agreement, null);
        if (rootView != null) {
            contentTextView = rootView.findViewById(R.id.tv_content);
            agreeButton = rootView.findViewById(R.id.tv_agree);
            disagreeButton = rootView.findViewById(R.id.tv_disagree);
            agreeButton.setOnClickListener(this);
            disagreeButton.setOnClickListener(this);
        }
        // Runs after the views are looked up, so contentTextView is set before the posted
        // setContentTv executes. If inflation returned null, rootView is null and bindData does
        // nothing.
        bindData(viewData);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_agree) {
            // 同意
            if (clickCallback != null) {
                clickCallback.result(true, v);
            }
        } else if (id == R.id.tv_disagree) {
            // 不同意
            if (clickCallback != null) {
                clickCallback.result(false, v);
            }
        }
        // Dismisses after any click on either button, once the callback (if set) has run.
        dismiss();
    }

    public void setClickCallback(ClickCallback<Boolean> clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public Boolean getResult() {
        // Always null, so the user's choice reaches callers only through clickCallback.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returns false for every key, including Back, so no key event is consumed here.
        return false;
    }
}
