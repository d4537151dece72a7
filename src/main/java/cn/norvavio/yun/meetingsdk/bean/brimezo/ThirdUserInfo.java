/*
 * Carries a single third-party user_id in a CommonResult response, printed by toString.
 */
package cn.norvavio.yun.meetingsdk.bean.brimezo;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

 public class ThirdUserInfo extends CommonResult<ThirdUserInfo> {

     public String user_id;

     @Override
     public String toString() {
         return "ThirdUserInfo{" +
                 "user_id='" + user_id + '\'' +
                 '}';
     }

 }
