/*
 * Serializable template record holding id, company and user ids, name, description, source, tag,
 * type, status, default and deleted flags, and two timestamps. toString prints only id,
 * template_name and is_default.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SpeechTemplateBean implements Serializable {
    /**
     * Starts at -1 instead of 0, so a bean whose id was never assigned can be told apart from one
     * that holds id 0.
     */
    public long id = -1;
    public long company_id;
    public long wps_user_id;
    public String template_name;
    public String template_desc;
    public String template_source;
    public String template_tag;
    public int template_type;
    public int template_status;
    public int is_default;
    public int deleted;
    public long created_at;
    public long updated_at;

    @Override
    public String toString() {
        return "SpeechTemplateBean{" +
                "id=" + id +
                ", template_name='" + template_name + '\'' +
                ", is_default=" + is_default +
                '}';
    }
}
