package cn.norvavio.yun.meetingbase.plugin;

import android.content.Context;

/**
 * A module plugin (third-party meeting engine, data plugin): created once with the app context,
 * handed the callback of type T that receives its events, and destroyed when its module ends.
 */
public interface PluginInterface<T> {

    void create(Context context);

    void setCallBack(T callBack);

    void destroy();

    boolean isInMeeting();

    boolean isSetDomainEd();
}
