package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mixed picture and text content, read from the "emt" key.
 */
public class KIMPicText extends KIMMessageContent {
    @SerializedName("emt")
    private List<KIMPicTextItem> itemList;

    public void setItemList(List<KIMPicTextItem> itemList) {
        this.itemList = itemList;
    }

    public List<KIMPicTextItem> getItemList() {
        return itemList;
    }

    public static class KIMPicTextItem {
        @SerializedName("img_msg")
        private KIMImage image;

        /**
         * Each constructor fills only one of image or text, and the other getter returns null.
         * extra and tag are set by JSON parsing or, on conversion from a core message, by their setters.
         */
        public KIMPicTextItem(KIMImage image) {
            this.image = image;
        }

        @SerializedName("extra")
        private String extra;

        @SerializedName("tag")
        private String tag;

        @SerializedName("text_msg")
        private KIMText text;

        public KIMPicTextItem(KIMText text) {
            this.text = text;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public KIMImage getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public KIMText getText() {
            return text;
        }
    }
}
