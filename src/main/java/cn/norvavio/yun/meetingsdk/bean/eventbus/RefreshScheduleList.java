package cn.norvavio.yun.meetingsdk.bean.eventbus;

/**
 * Posted after a schedule was changed (created, edited, cancelled); the home lists reload on it.
 */
public class RefreshScheduleList {
}
