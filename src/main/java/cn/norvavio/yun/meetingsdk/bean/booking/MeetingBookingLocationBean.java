/*
 * Carries a location's numeric id, name and address, with the CommonResult base typed to itself.
 */
package cn.norvavio.yun.meetingsdk.bean.booking;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

public class MeetingBookingLocationBean extends CommonResult<MeetingBookingLocationBean> implements Serializable {
    public long locationId;
    public String name;
    public String address;
}
