package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

/** A selectable item: its id and shown name. */
public class IdName implements Serializable {
    public int id;
    public String name;

    public IdName() {
    }

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
