/*
 * Holds a transcript as a list of sentences, each with id, text, source language, speaker, start
 * and end times and a map of translations. SentencesDTO is static, so it needs no outer instance.
 */
package cn.norvavio.yun.meetingsdk.bean.shorthands;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.util.List;
import java.util.Map;

 public class ShortHandsContentBean extends CommonResult<ShortHandsContentBean> {

     public List<SentencesDTO> sentences;

     @Override
     public String toString() {
         return "ShortHandsContentBean{" +
                 "sentences=" + sentences +
                 '}';
     }

     public static class SentencesDTO {

         public String sentence_id;
         public String text;
         public String source_language;
         public String speaker_id;
         public long start_time;
         public long end_time;
         /**
          * Each entry maps one string key to one string value; the map is not printed by toString.
          */
         public Map<String, String> translations;

         @Override
         public String toString() {
             // Leaves out source_language and translations, so log output shows only the original
             // text and timing.
             return "SentencesDTO{" +
                     "sentence_id='" + sentence_id + '\'' +
                     ", text='" + text + '\'' +
                     ", speaker_id='" + speaker_id + '\'' +
                     ", start_time=" + start_time +
                     ", end_time=" + end_time +
                     '}';
         }
     }
 }
