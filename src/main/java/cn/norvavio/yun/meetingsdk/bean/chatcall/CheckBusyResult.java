/*
 * Result whose CommonResult payload type is a list of UserBusyBean entries, with no members of its
 * own.
 */
package cn.norvavio.yun.meetingsdk.bean.chatcall;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class CheckBusyResult extends CommonResult<List<UserBusyBean>> implements Serializable {

}
