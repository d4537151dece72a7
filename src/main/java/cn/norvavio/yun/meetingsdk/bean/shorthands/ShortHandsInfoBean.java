/*
 * Describes one notes recording: id, title, status strings, notes file link, realtime status,
 * current and pending capture devices, audio file and timing numbers. All nested DTOs are static
 * and define no toString, so the outer toString prints them as Object.toString values (class name
 * and hash), or 'null' when absent.
 */
package cn.norvavio.yun.meetingsdk.bean.shorthands;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

 public class ShortHandsInfoBean extends CommonResult<ShortHandsInfoBean> {

     public long id;
     public String title;
     public String status;
     public String recording_status;
     public String upload_status;
     /**
      * Null when the response has no notes file; toString then prints 'notes_file=null'.
      */
     public NotesFileDTO notes_file;
     public RealtimeDTO realtime;
     public AudioCaptureDeviceDTO audio_capture_device;
     /**
      * Same field set as AudioCaptureDeviceDTO but a separate type, so values must be copied field
      * by field between them.
      */
     public PendingAudioCaptureDeviceDTO pending_audio_capture_device;
     public AudioDTO audio;
     /**
      * Stored as a raw long with no unit conversion in this class.
      */
     public long pending_audio_capture_device_request_time;
     public long clip_number;
     public long created_at;

     @Override
     public String toString() {
         return "ShortHandsInfoBean{" +
                 "id=" + id +
                 ", title='" + title + '\'' +
                 ", status='" + status + '\'' +
                 ", recording_status='" + recording_status + '\'' +
                 ", upload_status='" + upload_status + '\'' +
                 ", notes_file=" + notes_file +
                 ", realtime=" + realtime +
                 ", audio_capture_device=" + audio_capture_device +
                 ", pending_audio_capture_device=" + pending_audio_capture_device +
                 ", audio=" + audio +
                 ", pending_audio_capture_device_request_time=" + pending_audio_capture_device_request_time +
                 ", clip_number=" + clip_number +
                 ", created_at=" + created_at +
                 '}';
     }

     public static class NotesFileDTO {

         public String link_id;
         public String link_url;

     }

     public static class RealtimeDTO {

         public String status;

     }

     public static class AudioCaptureDeviceDTO {

         public String device_id;
         /**
          * long here, unlike the int wps_user_id in ShortHandsBindBean.
          */
         public long wps_user_id;
         public long company_id;
         public String device_name;
         public String device_type;
         public String mic_status;
         public String status;

     }

     public static class PendingAudioCaptureDeviceDTO {

         public String device_id;
         public long wps_user_id;
         public long company_id;
         public String device_name;
         public String device_type;
         public String mic_status;
         public String status;

     }

     public static class AudioDTO {

         public String audio_url;
         /**
          * A raw long with no unit conversion in this class.
          */
         public long duration;

     }
 }
