/*
 * Carries the message join URL for a websocket connection; the public field and its getter and
 * setter read and write the same value.
 */
package cn.norvavio.yun.meetingsdk.bean.shorthands;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

 public class ShortHandsWSSBean extends CommonResult<ShortHandsWSSBean> {
     public String message_join_url;

     public String getMessage_join_url() {
         return message_join_url;
     }

     public void setMessage_join_url(String message_join_url) {
         this.message_join_url = message_join_url;
     }

     @Override
     public String toString() {
         return "ShortHandsWSSBean{" +
                 "message_join_url='" + message_join_url + '\'' +
                 '}';
     }
 }
