package cn.norvavio.yun.meetingsdk.bean.chatcall;

import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;

/**
 * EventBus event: a call came in while another call or meeting is running, and is to wait in the
 * call queue (CallQueueManager.handleCallNotifyEvent).
 */
public class NewCallInBean {

    public final boolean enqueue;
    public final StartChatCallHelper.CallParams callParams;

    public NewCallInBean(boolean enqueue, StartChatCallHelper.CallParams callParams) {
        this.enqueue = enqueue;
        this.callParams = callParams;
    }

    @Override
    public String toString() {
        return "NewCallInBean{enqueue=" + enqueue + ", callParams=" + callParams + '}';
    }
}
