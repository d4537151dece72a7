package meeting.chat;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;

import java.util.Comparator;

public final class SendTimeComparator
        implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ChatMessageBean chatMessageBean = (ChatMessageBean) obj;
        ChatMessageBean chatMessageBean2 = (ChatMessageBean) obj2;
        return Long.compare(chatMessageBean.sendTime, chatMessageBean2.sendTime);
    }
}
