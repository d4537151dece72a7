/*
 * Holds the resource string and idToken for third-party login; @Keep leaves the class and its
 * field names intact under shrinking, and toString prints both.
 */
package cn.norvavio.yun.meetingsdk.bean.brimezo;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

 @Keep
 public class ThirdLoginConfigBean extends CommonResult<ThirdLoginConfigBean> {

     public String resource;
     public String idToken;

     @Override
     public String toString() {
         return "ThirdLoginConfigBean{" +
                 "resource='" + resource + '\'' +
                 ", idToken='" + idToken + '\'' +
                 '}';
     }
 }
