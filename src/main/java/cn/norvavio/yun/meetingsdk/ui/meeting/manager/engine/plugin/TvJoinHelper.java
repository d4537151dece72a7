/*
 * Static TV-join hooks for a dispatcher. The support check and the service-start hook both report
 * false, and join results are dropped with no effect.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import android.app.Service;

import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;

public final class TvJoinHelper {

    public static boolean isTvJoinSupported(IMeetingEngineDispatcher dispatcher) {
        return false;
    }

    public static boolean onTvServiceStarted(IMeetingEngineDispatcher dispatcher, Service service, Integer startId) {
        return false;
    }

    public static void onTvJoinResult(IMeetingEngineDispatcher dispatcher, TvJoinResult tvJoinResult) {
        //do nothing
    }
}
