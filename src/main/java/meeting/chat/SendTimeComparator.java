/*
 * Orders chat beans by send time, oldest first; Long.compare avoids overflow, and non-bean
 * arguments throw ClassCastException.
 */
package meeting.chat;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;

import java.util.Comparator;

public final class SendTimeComparator
        implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ChatMessageBean first = (ChatMessageBean) o1;
        ChatMessageBean second = (ChatMessageBean) o2;
        return Long.compare(first.sendTime, second.sendTime);
    }
}
