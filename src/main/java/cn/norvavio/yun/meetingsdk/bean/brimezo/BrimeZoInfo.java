/*
 * Carries one third-party meeting's details as public fields in a response type that extends
 * CommonResult typed to itself, and reshapes them into two other result types.
 * generateGetMeetingInfo builds a nested GetMeetingInfoResult with creator, booking and link
 * parts, while generateGetSimpleMeetingInfo copies the same few values into a flat
 * SimpleMeetingInfoResult. Both converters read only host_name, title, access_code, share_url,
 * link_id and the start and end times, so the password, join codes, region, role and share_data
 * stay behind. toString prints all declared fields for logging.
 */
package cn.norvavio.yun.meetingsdk.bean.brimezo;

import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult;

import java.io.Serializable;
import java.util.List;

 /**
  * Serializable. ThirdShareBean and ThirdExtendData are non-static inner classes, so each instance
  * holds a reference to an enclosing BrimeZoInfo. Serializing one of them also writes that
  * outer object, and creating one needs an outer instance.
  */
 public class BrimeZoInfo extends CommonResult<BrimeZoInfo> implements Serializable {

     /**
      * access_code string 会议号码
      * pwd string 会议密码
      * link_id string 会议唯一ID
      * third_meeting_id string 第三方会议ID
      * third_user_id string 第三方会议创建者用户ID
      * third_user_name string 第三方会议创建者用户昵称
      * avatar string 第三方会议创建者头像
      * third_join_code string 参会者入会code
      * third_join_url string 参会者h5入会地址
      * share_url string 分享会议地址
      * title string 会议标题
      * host_name string 第三方会议创建者用户昵称
      * start_time long 会议开始时间
      * end_time long 会议结束时间
      * region_id int 会议所属区服id
      */
     public int region_id;
     /**
      * Printed by toString but read by neither converter.
      */
     public String uuid;
     public String access_code;
     public String pwd;
     public String link_id;
     public String third_meeting_id;
     public String third_user_id;
     public String third_user_name;
     public String avatar;
     public String third_join_code;
     //第三方共享字段
     public String third_share_join_code;
     public String third_join_url;
     public String share_url;
     //分享会议主题
     public String title;
     public String host_name;
     /**
      * Passed unchanged as a long to both converters; the simple result receives it twice.
      */
     public long start_time;
     public long end_time;
     //第三方共享字段
     public String third_share_web_join_url;
     /**
      * Elements are this class's own inner ThirdShareBean, a different type from
      * BrimeZoShareInfo.ThirdShareBean even though the fields match.
      */
     public List<ThirdShareBean> share_data;
     /**
      * Field initializer, so each instance made through the constructor starts with true; neither
      * converter copies it.
      */
     public boolean isShowPreview = true;
     //是否跳转加入会议
     public boolean isJumpJoin = false;

     public int role;
     public String host_third_user_id; //主持人ID
     //会议是否跨区服
     public boolean join_across_region;

     /**
      * Typed as the inner ThirdExtendData, so building one needs an enclosing BrimeZoInfo
      * instance.
      */
     public ThirdExtendData third_extend_data;
     public String cydelix_cas_url;

     public String event_id;

     @Override
     public String toString() {
         // The field order here differs from the declarations, with region_id and uuid near the
         // end. Null strings print as 'null', and share_data and third_extend_data print through
         // their own toString methods.
         return "BrimeZoInfo{" +
                 "access_code='" + access_code + '\'' +
                 ", pwd='" + pwd + '\'' +
                 ", link_id='" + link_id + '\'' +
                 ", third_meeting_id='" + third_meeting_id + '\'' +
                 ", third_user_id='" + third_user_id + '\'' +
                 ", third_user_name='" + third_user_name + '\'' +
                 ", avatar='" + avatar + '\'' +
                 ", third_join_code='" + third_join_code + '\'' +
                 ", third_share_join_code='" + third_share_join_code + '\'' +
                 ", third_join_url='" + third_join_url + '\'' +
                 ", share_url='" + share_url + '\'' +
                 ", title='" + title + '\'' +
                 ", host_name='" + host_name + '\'' +
                 ", start_time=" + start_time +
                 ", end_time=" + end_time +
                 ", third_share_web_join_url='" + third_share_web_join_url + '\'' +
                 ", share_data=" + share_data +
                 ", isShowPreview=" + isShowPreview +
                 ", isJumpJoin=" + isJumpJoin +
                 ", third_extend_data=" + third_extend_data +
                 ", cydelix_cas_url='" + cydelix_cas_url + '\'' +
                 ", region_id=" + region_id +
                 ", uuid='" + uuid + '\'' +
                 ", role=" + role +
                 ", host_third_user_id='" + host_third_user_id + '\'' +
                 ", join_across_region=" + join_across_region +
                 ", event_id='" + event_id + '\'' +
                 '}';
     }

     /**
      * A title and link pair; when share_data is printed, List.toString calls this class's
      * toString for each element.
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

     //transform to GetMeetingInfoResult
     public GetMeetingInfoResult generateGetMeetingInfo() {
         // Builds a new result on each call and caches nothing, so later field changes appear only
         // on the next call.
         GetMeetingInfoResult result = new GetMeetingInfoResult();

         // Only contact_name is set on the creator; the other User fields keep their defaults.
         GetMeetingInfoResult.User creator = new GetMeetingInfoResult.User();
         creator.contact_name = this.host_name;
         result.creator = creator;

         result.start_time = this.start_time;

         // The meeting title becomes booking.meeting_theme.
         GetMeetingInfoResult.Booking booking = new GetMeetingInfoResult.Booking();
         booking.meeting_theme = this.title;
         result.booking = booking;
         result.access_code = this.access_code;

         // The link takes share_url rather than third_join_url, paired with link_id.
         GetMeetingInfoResult.Link link = new GetMeetingInfoResult.Link();
         link.link_url = this.share_url;
         link.link_id = this.link_id;
         result.link = link;

         return result;
     }

     //transform
     public SimpleMeetingInfoResult generateGetSimpleMeetingInfo() {
         // A flat copy of the same values that generateGetMeetingInfo spreads over nested objects.
         SimpleMeetingInfoResult result = new SimpleMeetingInfoResult();
         result.access_code = this.access_code;
         result.meeting_title = this.title;
         result.host_name = this.host_name;
         result.meeting_start_time = this.start_time;
         // start_time fills both meeting_start_time and begin_time, so the two always match in the
         // result.
         result.begin_time = this.start_time;
         result.end_time = this.end_time;

         // Same share_url and link_id mapping as the link built in generateGetMeetingInfo.
         result.link_url = this.share_url;
         result.link_id = this.link_id;

         return result;
     }

     /**
      * Wraps one resource string; an instance is printed inside the outer toString as
      * third_extend_data.
      */
     public class ThirdExtendData implements Serializable {
         public String resource;

         @Override
         public String toString() {
             return "ThirdExtendData{" +
                     "resource='" + resource + '\'' +
                     '}';
         }
     }

 }
