/*
 * Declares what a feedback page needs from its host: submitting, page navigation, recording happy
 * or unhappy answers and selections, posting delayed work, and reading user, meeting and room
 * state.
 */
package cn.norvavio.yun.meetingsdk.ui.evaluate.iinterface;

import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;

public interface FeedBackCallback {

    /**
     * The result arrives through the Boolean callback rather than a return value.
     */
    void submitFeedBack(NotifyCallback<Boolean> callback);

    void next();

    void toFinalPage();

    /**
     * 关闭外部的FeedBack容器Fragment
     */
    void closeFeedBackMainFragment();

    /*
     开心，不开心
     */
    void isHappy(boolean isHappy);

    void isHappyOther(String value);

    void isHappyUse(int position, boolean isSelected);

    boolean getIsHappy();

    void postOnMain(Runnable runnable, int delay);

    boolean isWhiteUser();

    boolean isMeetingOver();

    boolean shouldToFinalPage();

    long getRoomId();

    void changeTitle(String text);

}
