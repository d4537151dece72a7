/*
 * Declares nickname checking and submission, plus view callbacks for a toast, the saved nickname,
 * or a failure message.
 */
package cn.norvavio.yun.meetingsdk.ui.presenter;

public interface PutNickNameModel {

    String checkNickName(String nickname);

    void putUserNickname(String nickname);

    interface PutNickNameView {
        void showToast(String msg);

        void putSuccess(String nickname);

        void putFailed(String msg);
    }
}
