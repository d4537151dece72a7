package cn.norvavio.yun.meetingsdk.bean.brimezo;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

 public class BrimeZoStatusInfoList extends CommonResult<BrimeZoStatusInfoList> implements Serializable {

     public List<BrimeZoStatusInfo> statuses;

     /**
      * Static nested, so it can be built without an outer instance. status is an int code whose
      * values this class does not define.
      */
     public static class BrimeZoStatusInfo implements Serializable {
         /**
          * access_code	string		会议号码
          * link_id	string		会议号码link_id
          * schedule_id	long		会议日程ID
          * third_meeting_id	string		第三方会议ID
          * status	int	  	会议状态
          */
         public String access_code;
         public String link_id;
         public long schedule_id;
         public String third_meeting_id;
         public int status;
     }
 }
