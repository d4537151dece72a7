/*
 * Holds the response of the user usage overview request: a status code, a message and a data tree.
 * DataBean carries per-user limits and a guide link, and branches into a duration quota, AI
 * summary flags and a strategy. The strategy's card list nests its own lists of content items.
 * Nothing here computes or validates anything; values are only read and written through public
 * fields or the three top-level accessors.
 */
package cn.norvavio.yun.meetingsdk.bean.usage;

import java.io.Serializable;
import java.util.List;

/**
 * 用户用量概览 接口响应数据
 */
public class UserUsageOverviewBean implements Serializable {

    /**
     * 状态码
     */
    private int code;

    /**
     * 响应数据
     */
    private DataBean data;

    /**
     * 状态描述
     */
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * These public fields have no initial values, so the three nested beans and guide_url are
     * null, and the numbers are 0, until something assigns them; readers must allow for null when
     * a part is absent.
     */
    public static class DataBean implements Serializable {
        /**
         * 时长配置
         */
        public DurationBean duration;

        /**
         * AI总结配置
         */
        public AiSummaryBean ai_summary;

        /**
         * 策略详情
         */
        public StrategyBean strategy;

        /**
         * 引导页地址
         */
        public String guide_url;

        /**
         * 参会人数上限
         */
        public long max_participants;

        /**
         * 单次会议时长上限（分钟）
         */
        public long max_single_duration_minutes;
    }

    /**
     * The three values are independent fields: no code here keeps monthly_remain_minutes within
     * 0..monthly_total_minutes, or clears either count when is_unlimited is true.
     */
    public static class DurationBean implements Serializable {
        /**
         * 是否无限时长
         */
        public boolean is_unlimited;

        /**
         * 月度总时长（分钟）
         */
        public long monthly_total_minutes;

        /**
         * 月度剩余时长（分钟）
         */
        public long monthly_remain_minutes;
    }

    public static class AiSummaryBean implements Serializable {
        /**
         * 是否可用
         */
        public boolean available;

        /**
         * 是否可跳转
         */
        public boolean jumpable;
    }

    /**
     * card_content is a list of CardContentBean, and each of those holds its own list of
     * ContentItemBean, so one strategy carries a two-level tree that is null at any level until
     * set.
     */
    public static class StrategyBean implements Serializable {
        /**
         * 策略任务ID
         */
        public long task_id;

        /**
         * 策略ID
         */
        public long policy_id;

        /**
         * 入口按钮文案
         */
        public String entry_btn_title;

        /**
         * 入口按钮是否展示
         */
        public boolean entry_btn_show;

        /**
         * 卡片内容
         */
        public List<CardContentBean> card_content;
    }

    public static class CardContentBean implements Serializable {
        /**
         * 标题
         */
        public String title;

        /**
         * 具体内容
         */
        public List<ContentItemBean> content;

        /**
         * 按钮文案
         */
        public String btn_text;

        /**
         * 按钮链接
         */
        public String btn_link;

        /**
         * 按钮标题
         */
        public String btn_title;

        /**
         * 按钮副标题
         */
        public String btn_title_sub;

        /**
         * 是否展示按钮
         */
        public boolean btn_show;
    }

    /**
     * Every field is a String, including item_id and item_type, so ids and types are compared as
     * text, not as numbers.
     */
    public static class ContentItemBean implements Serializable {
        /**
         * 内容ID
         */
        public String item_id;

        /**
         * 内容类型
         */
        public String item_type;

        /**
         * 标签文本
         */
        public String label;

        /**
         * 链接文本
         */
        public String link_text;

        /**
         * 链接地址
         */
        public String link_url;
    }
}
