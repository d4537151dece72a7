/*
 * Shows a dialog where the user edits a nickname and saves it to the server. A text watcher checks
 * the trimmed text on each edit and sets isValid, the confirm button's colour and the tip line.
 * Confirm does nothing until isValid is true; it then re-checks the text and calls
 * putUserNickname. On success the name is stored as oldNickName, Callback.onConfirmClick gets it
 * and the dialog closes; on failure the tip shows the error. Call setCallback before use, because
 * both buttons do nothing while mCallback is null; call setOldNickName before the view is created,
 * because onCreateView prefills the field from it.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.personal.net.bean.UserNicknameBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaitNicknameDialogFragment extends CommonDialogFragment implements View.OnClickListener {
    private static final String TAG = "WaitDialogFragment";
    private static final String ARG_PARAM_BUILDER = "builder";
    DialogInterface.OnDismissListener dismissListener;
    /**
     * Only the watcher sets this to true; resetInputView sets it back to false. While it is false,
     * confirm clicks are ignored.
     */
    public boolean isValid = false;
    public String nickname;
    private Callback mCallback;
    private TextView mConfirmTextView;
    private TextView mCancelTextView;
    public EditText mInputView;
    /**
     * This is static, so each new instance replaces it. onDestroy removes its pending posts and
     * sets it to null, and after that runOnMain drops everything.
     */
    private static Handler mainHandler;
    public TextView tipsTextView;
    /**
     * Holds the last nickname the server accepted. It prefills the field and blocks confirming an
     * unchanged name.
     */
    private String oldNickName;
    private TextWatcher textWatcher;

    public WaitNicknameDialogFragment() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onClick(View v) {
        // With no callback set, neither button does anything, not even cancel.
        if (mCallback == null) {
            return;

        }

        int id = v.getId();
        if (id == R.id.wait_dialog_confirm) {
            if (!isValid) {
                return;
            }
            if (tipsTextView == null) {
                return;
            }
            tipsTextView.setVisibility(View.INVISIBLE);
            // This sends the trimmed text, the same text the watcher checked.
            nickname = mInputView.getText().toString().trim();
            // The text is checked again before it is sent. For example, "   " trims to "" and
            // shows the empty tip instead of making a request.
            if (null == nickname || nickname.length() == 0) {
                tipsTextView.setText(getString(R.string.meetingsdk_nickname_empty));
                tipsTextView.setVisibility(View.VISIBLE);
                return;
            }

            // The limit counts UTF-16 chars of the trimmed text, so a 31-letter name is refused
            // here as well as in the watcher.
            if (nickname.length() > 30) {
                tipsTextView.setText(getString(R.string.meetingsdk_nickname_too_long));
                tipsTextView.setVisibility(View.VISIBLE);
                return;
            }
            putUserNickname(nickname);
        } else if (id == R.id.wait_dialog_cancel) {
            // Cancel hides the tip, puts the last accepted name back in the field, tells the
            // callback and closes the dialog.
            tipsTextView.setVisibility(View.INVISIBLE);
            resetInputView();
            mCallback.onCancelClick();
            dismiss();
        }
    }


    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingsdk_dialog_nickname_wait, container, false);
        Dialog dialog = getDialog();
        // A tap outside the dialog does not close it; only cancel or a successful save does.
        dialog.setCanceledOnTouchOutside(false);
        mConfirmTextView = view.findViewById(R.id.wait_dialog_confirm);
        mCancelTextView = view.findViewById(R.id.wait_dialog_cancel);
        mInputView = view.findViewById(R.id.wait_dialog_nickname);
        tipsTextView = view.findViewById(R.id.wait_dialog_tips);
        mConfirmTextView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        // The field is prefilled before the watcher is attached. The initial text therefore shows
        // no tip and leaves isValid false until the user edits.
        resetInputView();
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // Leading and trailing spaces do not count toward any check. For example, "  Amy "
                // is checked as "Amy".
                String target = s.toString().trim();
                // The pattern matches only if every character is outside the bracketed set. One
                // listed character, such as the comma in "Amy,", makes find() fail.
                String regEx = "^[^!@#$¥^*￥<>，,?]+$";
                // Emoji and miscellaneous symbol ranges that are not allowed in a nickname
                String emojiRegex = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
                Pattern pattern = Pattern.compile(regEx);
                // Java regex treats each surrogate pair as one code point, so a single character
                // from these ranges anywhere in the text makes find() succeed.
                Pattern emojiPattern = Pattern.compile(emojiRegex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher matcher = pattern.matcher(target);
                Matcher emojiMather = emojiPattern.matcher(target);
                if (target == null || target.length() == 0) {
                    isValid = false;
                    // This is the enabled colour's RGB with alpha 0x1a instead of 0xff, so the
                    // confirm text looks faded while input is rejected.
                    mConfirmTextView.setTextColor(Color.parseColor("#1a417ff9"));
                    tipsTextView.setText(getString(R.string.meetingsdk_nickname_empty));
                    tipsTextView.setVisibility(View.VISIBLE);
                    return;
                }
                // Characters are checked before length, so a 40-char name that contains a comma
                // shows the character tip, not the too-long tip.
                if (!matcher.find() || emojiMather.find()) {
                    isValid = false;
                    mConfirmTextView.setTextColor(Color.parseColor("#1a417ff9"));
                    tipsTextView.setText(R.string.meetingsdk_wait_nickname_dialog_tips);
                    tipsTextView.setVisibility(View.VISIBLE);
                    return;
                }
                if (target.length() > 30) {
                    isValid = false;
                    mConfirmTextView.setTextColor(Color.parseColor("#1a417ff9"));
                    tipsTextView.setText(getString(R.string.meetingsdk_nickname_too_long));
                    tipsTextView.setVisibility(View.VISIBLE);
                    return;
                }
                // An unchanged name is not treated as an error: the tip is hidden but confirm
                // stays off. With old name "Amy", typing "Amy " trims to "Amy" and lands here.
                if (TextUtils.equals(oldNickName, target)) {
                    isValid = false;
                    mConfirmTextView.setTextColor(Color.parseColor("#1a417ff9"));
                    tipsTextView.setVisibility(View.INVISIBLE);
                    return;
                }
                // Only text that passes all four checks reaches this point, and the confirm text
                // gets full alpha.
                isValid = true;
                tipsTextView.setVisibility(View.INVISIBLE);
                mConfirmTextView.setTextColor(Color.parseColor("#ff417ff9"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mInputView.addTextChangedListener(textWatcher);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With mCallback cleared, a server reply that arrives after destruction cannot reach
        // onConfirmClick.
        mCallback = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (textWatcher != null && mInputView != null) {
            mInputView.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        mainHandler = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The base dismissal runs first, then the optional outside listener is told.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void putUserNickname(final String s) {
        ApiServer.getInstance().putUserNickname(s, new HttpCallback<UserNicknameBean>() {

            @Override
            public void onFailed(int requestCode, int code, String message) {
                // If the view was never created, the failure is only logged; otherwise the
                // server's message replaces the tip.
                super.onFailed(requestCode, code, message);
                Log.e(TAG, "onError: " + message);
                if (tipsTextView == null) {
                    return;
                }
                tipsTextView.setText(message);
                tipsTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSucceed(int requestCode, UserNicknameBean res) {
                Log.d(TAG, "res: " + res);
                // Success needs a non-null body with code 0. Storing s makes a later reopen
                // prefill it and treat it as unchanged.
                if (res != null && res.code == 0) {
                    setOldNickName(s);
                    // The callback is read into a local so the null check and the call use the
                    // same reference.
                    Callback callback = mCallback;
                    if (callback != null) {
                        callback.onConfirmClick(s);
                    }
                    WaitNicknameDialogFragment.this.dismiss();
                } else {
                    if (tipsTextView == null) {
                        return;
                    }
                    // A rejected update shows the default tip unless the server sent a non-empty
                    // error_msg, which takes its place.
                    String tips = WaitNicknameDialogFragment.this.getString(R.string.meetingsdk_wait_nickname_dialog_tips);
                    if (res != null && !TextUtils.isEmpty(res.error_msg)) {
                        tips = res.error_msg;
                    }
                    tipsTextView.setText(tips);
                    tipsTextView.setVisibility(View.VISIBLE);
                }
            }
        }, this);
    }

    /**
     * This needs the views from onCreateView. It puts the cursor at the end, so old name "Amy"
     * gives selection 3, and it turns confirm off until the next valid edit.
     */
    public void resetInputView() {
        String name = oldNickName == null ? "" : oldNickName;
        isValid = false;
        mConfirmTextView.setTextColor(
            Color.parseColor("#1a417ff9"));
        mInputView.setText(name);
        mInputView.setSelection(name.length());
    }

    /**
     * Posts to the main looper. A null runnable is ignored, and so is any call made after
     * onDestroy.
     */
    public void runOnMain(Runnable r) {
        if (r != null && mainHandler != null) {
            mainHandler.post(r);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOldNickName(String oldNickName) {
        this.oldNickName = oldNickName;
    }

    /**
     * onCancelClick comes from the cancel button. onConfirmClick gets the trimmed nickname only
     * after the server accepts it.
     */
    public interface Callback {
        void onCancelClick();

        void onConfirmClick(String nickname);
    }

}
