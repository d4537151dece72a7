package cn.norvavio.yun.meetingsdk.bean.shorthands;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

/**
 * Answer of POST /api/v3/shorthands/create: the id of the new shorthand (0 when none) and its
 * title as the server stored it.
 */
public class ShortHandsCreateBean extends CommonResult<ShortHandsCreateBean> {
    public long id;
    public String title;

    @Override
    public String toString() {
        return "ShortHandsCreateBean{id=" + id + ", title='" + title + '\'' + '}';
    }
}
