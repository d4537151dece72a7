package cn.norvavio.yun.meetingsdk.bean.brimezo;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

 /**
  * Unlike BrimeZoInfo, this class is not Serializable, so it cannot be stored as a
  * Serializable extra.
  */
 public class BrimeZoCreateInfo extends CommonResult<BrimeZoCreateInfo> {
     /**
      * access_code string 会议号码
      * link_id string 会议唯一id
      */
     public String access_code;
     public String link_id;


     @Override
     public String toString() {
         return "BrimeZoCreateInfo{" +
                 "access_code='" + access_code + '\'' +
                 ", link_id='" + link_id + '\'' +
                 '}';
     }
 }
