/*
 * Represents a section header in a recycler list, with a title, a count, an expanded flag and two
 * invite flags; getItemType always returns 5. Equality and the hash use only title and num. Two
 * headers with the same text and count therefore match even when their type or flags differ.
 */
package cn.norvavio.yun.meetingsdk.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;

import java.io.Serializable;

public class MeetingTitleBean implements IRecyclerItemType, Serializable {

    public int type;
    public String title = "";
    public int num = 0;
    public boolean isOpened = true;

    public boolean hasDisabledInviteUser = false;
    public boolean allDisabledInvite = false;

    public MeetingTitleBean(int type) {
        this.type = type;
    }

    public MeetingTitleBean() {
    }

    public MeetingTitleBean(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    /**
     * TextUtils.equals treats two null titles as equal, which matches the null handling in
     * hashCode. Other fields are ignored: for example, an open and a closed header both titled
     * "Members" with num 3 are equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MeetingTitleBean) {
            MeetingTitleBean o1 = (MeetingTitleBean) obj;
            return TextUtils.equals(o1.title, title) && o1.num == num;
        } else {
            return false;
        }
    }

    /**
     * Multiplies the title's hash by 31 and adds num, with a null title counted as 0, so a null
     * title with num 4 hashes to 4.
     */
    @Override
    public int hashCode() {
        return 31 * (title == null ? 0 : title.hashCode()) + num;
    }

    @Override
    public String toString() {
        return "MeetingTitleBean{" +
                "title='" + title + '\'' +
                ", num=" + num +
                ", isOpened=" + isOpened +
                '}';
    }
}
