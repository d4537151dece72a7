/*
 * Holds a result whose payload is a list of imported files, each described by name, size, record
 * task id, view url, minute id and file path. The class extends CommonResult typed on itself. Its
 * toString prints the list, which calls each FileBean's toString in turn.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class SpeechImportBean extends CommonResult<SpeechImportBean> {
    /**
     * Stays null until something assigns it, and toString then prints files=null.
     */
    public List<FileBean> files;

    /**
     * Non-static inner class, so each FileBean keeps a reference to an enclosing SpeechImportBean
     * and can only be created through one. Its getters and setters mirror the snake_case field
     * names exactly.
     */
    public class FileBean implements Serializable {
        public String name;
        public long file_size;
        public long record_task_id;
        public String view_url;
        public long minute_id;
        public String file_path;

        public String getFile_path() {
            return file_path;
        }

        public long getFile_size() {
            return file_size;
        }

        public long getMinute_id() {
            return minute_id;
        }

        public String getName() {
            return name;
        }

        public long getRecord_task_id() {
            return record_task_id;
        }

        public String getView_url() {
            return view_url;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public void setMinute_id(long minute_id) {
            this.minute_id = minute_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecord_task_id(long record_task_id) {
            this.record_task_id = record_task_id;
        }

        public void setView_url(String view_url) {
            this.view_url = view_url;
        }

        @Override
        public String toString() {
            // Uses the outer class's label, so entries inside the files list print as
            // SpeechImportBean{name=...}.
            return "SpeechImportBean{" +
                    "name='" + name + '\'' +
                    ", file_size=" + file_size +
                    ", record_task_id=" + record_task_id +
                    ", view_url='" + view_url + '\'' +
                    ", minute_id=" + minute_id +
                    ", file_path='" + file_path + '\'' +
                    '}';
        }
    }
    @Override
    public String toString() {
        return "SpeechImportBean{" +
                "files=" + files +
                '}';
    }
}
