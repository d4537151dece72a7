package cn.norvavio.yun.meetingsdk.imkit.iinterface;

import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus;

/**
 * im连接状态的回调
 */
public interface MeetingConnectStatusListener {
    /**
     * 连接状态发生变化
     *
     * @param status 参考 {@link IMConnectStatus}
     */
    void onChanged(IMConnectStatus status);
}
