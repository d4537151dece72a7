/*
 * Validates a new nickname on the device and sends it to the server, reporting the outcome to the
 * view. Validation runs three checks in order: empty, longer than 30 characters, and banned
 * symbols or emoji. The first check that fails picks its localized tip, and null means the name is
 * valid. The static checkNickNameLegal and the instance method checkNickName run the same checks.
 * putUserNickname sends the name tagged with this presenter, and it treats a response whose code
 * is non-zero as a failure even though the HTTP call succeeded.
 */
package cn.norvavio.yun.meetingsdk.ui.presenter;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.common.base.BasePresenter;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.personal.net.bean.UserNicknameBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PutNickNamePresenter extends BasePresenter<PutNickNameModel.PutNickNameView> implements PutNickNameModel {
    private static final String TAG = "JoinMeetingPresenter";
    /**
     * Matches only when the string has at least one character and every character lies outside the
     * bracketed set. Inside the brackets, $ and the second ^ are literal characters.
     */
    private static final String regex1 = "^[^!@#$\u00a5^*\uffe5<>，,?]+$";//特殊符号
    /**
     * Both surrogate-pair ranges cover supplementary pictographs, and the last range covers
     * symbols in the basic plane. A single match anywhere marks the name as containing emoji.
     */
    private static final String regex2 = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";  //过滤emoji表情
    /**
     * The same tip is also the fallback message in putUserNickname when the server rejects a name
     * without giving a reason.
     */
    private static final int ILLEGAL_CHAR_TIP_RES = R.string.meetingsdk_wait_nickname_dialog_tips;
    private static final int NOT_NULL_TIP_RES = R.string.meetingsdk_nickname_empty;
    private static final int MORE_30_TIP_RES = R.string.meetingsdk_nickname_too_long;

    public PutNickNamePresenter(PutNickNameView putNickNameView) {
        super(putNickNameView);
    }


    public static String checkNickNameLegal(String nick) {
        String errMsg = null;

        if (CommonUtil.isStrNull(nick)) {
            errMsg = AppUtil.getString(NOT_NULL_TIP_RES);
        } else if (nick.length() > 30) {
            errMsg = AppUtil.getString(MORE_30_TIP_RES);
        } else if (!isNickNameValidate(nick)) {
            errMsg = AppUtil.getString(ILLEGAL_CHAR_TIP_RES);
        }

        return errMsg;
    }

    public static boolean isNickNameValidate(String nick) {
        // Trimmed before matching, so surrounding spaces are ignored. A name made only of spaces
        // becomes empty here and fails regex1, because + needs at least one character.
        nick = CommonUtil.getNotNull(nick).trim();

        Pattern ePattern1 = Pattern.compile(regex1);
        Pattern ePattern2 = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

        Matcher matcher1 = ePattern1.matcher(nick);
        Matcher matcher2 = ePattern2.matcher(nick);

        boolean noSpecialChars = matcher1.matches();
        // find() is used instead of matches(), so one emoji anywhere is enough to reject the name.
        boolean hasEmoji = matcher2.find();

        return noSpecialChars && !hasEmoji;
    }

    /**
     * Same checks, order and tips as checkNickNameLegal, exposed through the model interface.
     */
    @Override
    public String checkNickName(String nickName) {
        String tip = null;
        if (CommonUtil.isStrNull(nickName)) {
            tip = AppUtil.getString(NOT_NULL_TIP_RES);
        } else if (nickName.length() > 30) {
            tip = AppUtil.getString(MORE_30_TIP_RES);
        } else if (!isNickNameValidate(nickName)) {
            tip = AppUtil.getString(ILLEGAL_CHAR_TIP_RES);
        }
        return tip;
    }

    @Override
    public void putUserNickname(String nick) {
        if (!viewModelAvailable()) {
            return;
        }

        // The view later receives this exact string in putSuccess.
        String putNick = CommonUtil.getNotNull(nick);

        ApiServer.getInstance().putUserNickname(putNick, new HttpCallback<UserNicknameBean>() {
            @Override
            public void onFailed(int code, int subCode, String msg) {
                super.onFailed(code, subCode, msg);
                if (viewModelAvailable()) {
                    getViewModel().putFailed(msg);
                }
            }

            @Override
            public void onSucceed(int code, UserNicknameBean data) {
                if (!viewModelAvailable()) {
                    return;
                }
                LogUtil.d(TAG, "res: " + data);
                // Examples: code 0 leads to putSuccess. A non-zero code with error_msg "taken"
                // shows "taken". A non-zero code with an empty error_msg, or a null data, shows
                // the illegal-character tip.
                if (data == null || data.code != 0) {
                    String tip = AppUtil.getString(R.string.meetingsdk_wait_nickname_dialog_tips);
                    tip = data == null || TextUtils.isEmpty(data.error_msg) ? tip : data.error_msg;
                    getViewModel().putFailed(tip);
                    return;
                }

                getViewModel().putSuccess(putNick);
            }


        }, this);
    }

}
