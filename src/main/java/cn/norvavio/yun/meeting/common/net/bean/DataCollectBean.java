package cn.norvavio.yun.meeting.common.net.bean;

import java.io.Serializable;
import java.util.HashMap;

/** One data-collection event (name and attributes) handed to DataCollectionUtils through HttpEvent. */
public class DataCollectBean implements Serializable {
    public String event;
    public HashMap<String, Object> attributes;

    public DataCollectBean(String event, HashMap<String, Object> attributes) {
        this.event = event;
        this.attributes = attributes;
    }
}
