/*
 * Carries a user auth key with its expire_time in a CommonResult response; toString prints both
 * values, the key included.
 */
package cn.norvavio.yun.meetingsdk.bean.brimezo;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

 public class ThirdAuthKey extends CommonResult<ThirdAuthKey> {
     /**
      * auth_key string 用户认证令牌
      * expire_time long 有效时长
      */
     public String auth_key;
     public long expire_time;

     @Override
     public String toString() {
         return "ThirdAuthKey{" +
                 "auth_key='" + auth_key + '\'' +
                 ", expire_time=" + expire_time +
                 '}';
     }
 }
