/*
 * A MessageEntity that also carries the tag of the clicked command.
 */
package cn.norvavio.yun.meetingsdk.tvlink.event;

public class TVLinkViewClick extends MessageEntity {

    /**
     * 点的命令
     */
    public String tag;

}
