/*
 * Holds the details used to share a meeting: access code, link id, share URL, theme, host name,
 * third-party share join fields and a list of title and link pairs. toString prints every field
 * except title.
 */
package cn.norvavio.yun.meetingsdk.bean.brimezo;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

 /**
  * Serializable. Its ThirdShareBean is a distinct inner class with the same fields as
  * BrimeZoInfo.ThirdShareBean, so lists of the two are not interchangeable.
  */
 public class BrimeZoShareInfo extends CommonResult<BrimeZoShareInfo> implements Serializable {

     public String access_code;
     public String link_id;
     public String share_url;
     public String meeting_theme;
     public String host_name;
     //第三方共享字段
     public String third_share_join_url;
     public String third_share_join_code;
     public String third_share_web_join_url;
     /**
      * Elements are BrimeZoShareInfo.ThirdShareBean and cannot be mixed with lists of
      * BrimeZoInfo.ThirdShareBean.
      */
     public List<ThirdShareBean> share_data;

     /**
      * Kept separate from meeting_theme and left out of toString, so logs never show it.
      */
     public String title;


     @Override
     public String toString() {
         return "BrimeZoShareInfo{" +
                 "access_code='" + access_code + '\'' +
                 ", link_id='" + link_id + '\'' +
                 ", share_url='" + share_url + '\'' +
                 ", meeting_theme='" + meeting_theme + '\'' +
                 ", host_name='" + host_name + '\'' +
                 ", third_share_join_url='" + third_share_join_url + '\'' +
                 ", third_share_join_code='" + third_share_join_code + '\'' +
                 ", third_share_web_join_url='" + third_share_web_join_url + '\'' +
                 ", share_data=" + share_data +
                 '}';
     }

     /**
      * Non-static, so each instance needs an outer BrimeZoShareInfo, and serializing one also
      * writes that outer object.
      */
     public class ThirdShareBean implements Serializable {
         public String title;
         public String link;

         @Override
         public String toString() {
             return "ThirdShareBean{" +
                     "title='" + title + '\'' +
                     ", link='" + link + '\'' +
                     '}';
         }
     }
 }
