/*
 * Holds the SDK initialization parameters: ids, SSO URL, token and a relative token lifetime.
 * transExpireTime turns that lifetime into an absolute time in milliseconds, stored in
 * sdkTokenExpireTime. Until it is called, sdkTokenExpireTime stays 0. @Keep stops shrinking tools
 * from removing or renaming the class.
 */
package cn.norvavio.yun.meetingsdk.bean.brimezo;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

 /**
  * 初始化参数
  */
 @Keep
 public class ThirdInitConfigBean extends CommonResult<ThirdInitConfigBean> {

     public long sdkTokenExpire;
     public String ssoUrl;
     public String sdkId;
     public String appId;
     public String sdkToken;

     public long sdkTokenExpireTime = 0;

     @Override
     public String toString() {
         return "ThirdInitConfigBean{" +
                 "sdkTokenExpire=" + sdkTokenExpire +
                 ", ssoUrl='" + ssoUrl + '\'' +
                 ", sdkId='" + sdkId + '\'' +
                 ", appId='" + appId + '\'' +
                 ", sdkToken='" + sdkToken + '\'' +
                 ", sdkTokenExpireTime=" + sdkTokenExpireTime +
                 '}';
     }

     /****
      * 将相对时间转化为时间戳
      */
     public void transExpireTime(){
         // Treats sdkTokenExpire as seconds. For example, 7200 becomes 7,200,000 ms added to the
         // current time, which is two hours from the call. Calling it again moves the deadline
         // forward from the new current time.
         sdkTokenExpireTime=sdkTokenExpire*1000+System.currentTimeMillis();
     }

 }
