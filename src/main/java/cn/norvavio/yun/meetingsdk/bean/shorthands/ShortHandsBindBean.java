/*
 * Describes a recording device bound to a user and company: id, name, type, microphone status and
 * bind status. All fields are strings except the two numeric ids.
 */
package cn.norvavio.yun.meetingsdk.bean.shorthands;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

 public class ShortHandsBindBean extends CommonResult<ShortHandsBindBean> {
     public String device_id;
     /**
      * Declared int here, while the matching fields in ShortHandsInfoBean's device DTOs are long.
      */
     public int wps_user_id;
     public int company_id;
     public String device_name;
     public String device_type;
     public String mic_status;
     public String status;


     @Override
     public String toString() {
         return "ShortHandsBindBean{" +
                 "device_id='" + device_id + '\'' +
                 ", wps_user_id=" + wps_user_id +
                 ", company_id=" + company_id +
                 ", device_name='" + device_name + '\'' +
                 ", device_type='" + device_type + '\'' +
                 ", mic_status='" + mic_status + '\'' +
                 ", status='" + status + '\'' +
                 '}';
     }
 }
