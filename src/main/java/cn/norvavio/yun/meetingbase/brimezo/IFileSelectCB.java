package cn.norvavio.yun.meetingbase.brimezo;

import cn.norvavio.yun.meetingbase.bean.SelectFileBean;

/** Answer of the file picker: the chosen file, or null when none was chosen. */
public interface IFileSelectCB {
    void file(SelectFileBean file);
}
