/*
 * Converts a received card message from its generated protobuf form into a tree of plain Java
 * objects that Gson can map to and from JSON and that can be passed around through Java
 * serialization. Each nested class mirrors one proto message and has a constructor that takes that
 * message and converts its children recursively: for example, a card's element becomes text, div,
 * image, carousel, video, picText, note, hr or action parts, and an action fans out into buttons,
 * selections, pickers, inputs, links and dropdowns. Most classes also have a no-argument
 * constructor, which leaves every field at its Java default. Most classes define value equality
 * and hashing over a chosen subset of their fields. Nothing is shared between instances, and the
 * classes need no call order beyond construction.
 */
package com.velberia.kim.core.service.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 卡片消息
 */
@Keep
public class CardMsg implements Serializable {
    /**
     * 卡片头部
     */
    @SerializedName("header")
    public CardMsgHeader header;
    /**
     * 组件集合
     */
    @SerializedName("elements")
    public List<CardMsgElement> elementList;
    /**
     * 卡片跳转地址 url
     */
    @SerializedName("link")
    public CardMsgHrefUrlContent link;
    /**
     * 卡片 config
     */
    @SerializedName("config")
    public CardMsgConfig config;
    /**
     * 业务方多语言拓展
     */
    @SerializedName("i18n")
    public Map<String, CardMsgI18nItem> i18n;

    /**
     * Builds the whole card in one pass, depth first. Each optional sub-message is converted only
     * when its has-check is true, so a missing header, link or config stays null. Each child
     * constructor converts its own children in the same way.
     */
    public CardMsg(com.velberia.kim.proto.kim.msg.v3.CardMsg content) {
        if (content.hasHeader()) {
            this.header = new CardMsgHeader(content.getHeader());
        }
        // elementList is allocated before the count check, so a card built from a proto with zero
        // elements has an empty list, never null. This differs from the nested lists further down
        // (note elements, carousel images, div fields, and others), which stay null when their
        // proto count is zero.
        this.elementList = new ArrayList<>();
        if (content.getElementsCount() != 0) {
            // The loop walks indexes 0 to count minus 1 in order, so the element order on screen
            // matches the proto order. With three proto elements, elementList ends up holding
            // converted elements 0, 1 and 2 in that order.
            for (int i = 0; i < content.getElementsCount(); i++) {
                this.elementList.add(new CardMsgElement(content.getElements(i)));
            }
        }
        if (content.hasLink()) {
            this.link = new CardMsgHrefUrlContent(content.getLink());
        }
        if (content.hasConfig()) {
            this.config = new CardMsgConfig(content.getConfig());
        }
        // i18n is assigned only when the proto map has at least one entry. A card with no
        // translations keeps i18n null rather than an empty map, so readers must null-check it
        // before use.
        if (content.getI18NMap() != null && !content.getI18NMap().isEmpty()) {
            Map<String, CardMsgI18nItem> items = new HashMap<>();
            // Each locale key is copied unchanged, and its value is rebuilt as a CardMsgI18nItem
            // with its own converted header and elements. The resulting HashMap does not keep the
            // proto map's iteration order.
            for (Map.Entry<String, com.velberia.kim.proto.kim.msg.v3.CardMsgI18nItem> entry : content.getI18NMap().entrySet()) {
                CardMsgI18nItem item = new CardMsgI18nItem(entry.getValue());
                items.put(entry.getKey(), item);
            }
            this.i18n = items;
        }
    }

    /**
     * Two cards are equal when header, elementList, link and config are all equal, field by field.
     * i18n takes no part in this check, so cards that differ only in their translations compare as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CardMsg that = (CardMsg) o;
        return Objects.equals(header, that.header) && Objects.equals(elementList, that.elementList) && Objects.equals(link, that.link) && Objects.equals(config, that.config);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps the equals and hashCode
        // contract: equal cards always produce equal hashes.
        return Objects.hash(header, elementList, link, config);
    }

    /**
     * Creates an empty card with every field null, including elementList. This gives deserializers
     * such as Gson a way to create an instance and then fill its fields from JSON keys.
     */
    public CardMsg() {
    }

    /**
     * Holds the storage keys of a card video and of its cover image, together with a numeric
     * method value taken from the proto.
     */
    public static class CardMsgVideoContent implements Serializable {
        @SerializedName("videoStoreKey")
        public String videoStoreKey;

        @SerializedName("coverStoreKey")
        public String coverStoreKey;

        /**
         * method is copied from the proto as a plain int. No code in this class interprets it; it
         * is only stored and compared.
         */
        @SerializedName("method")
        public int method;


        /**
         * Copies the three scalar fields straight from the proto. Unlike the message-typed fields
         * elsewhere in this class, no presence check applies to them.
         */
        public CardMsgVideoContent(com.velberia.kim.proto.kim.msg.v3.CardMsgVideoContent videoContent) {
            this.videoStoreKey = videoContent.getVideoStoreKey();
            this.coverStoreKey = videoContent.getCoverStoreKey();
            this.method = videoContent.getMethod();
        }

        public CardMsgVideoContent() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgVideoContent that = (CardMsgVideoContent) o;
            // The primitive method is compared with == before the reference fields are compared
            // with Objects.equals, which treats two nulls as equal.
            return method == that.method && Objects.equals(videoStoreKey, that.videoStoreKey) && Objects.equals(coverStoreKey, that.coverStoreKey);
        }

        @Override
        public int hashCode() {
            return Objects.hash(videoStoreKey, coverStoreKey, method);
        }
    }

    /**
     * A short-video element: the converted video content plus an extra string carried along
     * unchanged.
     */
    public static class CardMsgVideo implements Serializable {
        @SerializedName("extra")
        public String extra;

        @SerializedName("content")
        public CardMsgVideoContent content;

        /**
         * content stays null unless the proto marks it present. extra is always taken from the
         * proto, whether or not content exists.
         */
        public CardMsgVideo(com.velberia.kim.proto.kim.msg.v3.CardMsgVideo video) {
            if (video.hasContent()) {
                this.content = new CardMsgVideoContent(video.getContent());
            }
            this.extra = video.getExtra();
        }

        public CardMsgVideo() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgVideo that = (CardMsgVideo) o;
            // content and extra both count toward equality, and hashCode covers the same pair.
            return Objects.equals(content, that.content) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(content, extra);
        }
    }

    /**
     * A picture-and-text block with an optional link, an optional text and an optional image, each
     * of which may be absent on its own.
     */
    public static class CardMsgPicTextTitle implements Serializable {
        @SerializedName("link")
        public CardMsgHrefUrlContent link;

        @SerializedName("text")
        public CardMsgTextContent text;

        @SerializedName("img")
        public CardMsgImageContent img;

        @SerializedName("extra")
        public String extra;

        /**
         * Checks link, text and img separately, so any combination of the three can be non-null.
         * extra is always copied.
         */
        public CardMsgPicTextTitle(com.velberia.kim.proto.kim.msg.v3.CardMsgPicTextTitle picText) {
            if (picText.hasLink()) {
                this.link = new CardMsgHrefUrlContent(picText.getLink());
            }
            if (picText.hasText()) {
                this.text = new CardMsgTextContent(picText.getText());
            }
            if (picText.hasImg()) {
                this.img = new CardMsgImageContent(picText.getImg());
            }
            this.extra = picText.getExtra();
        }

        public CardMsgPicTextTitle() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgPicTextTitle that = (CardMsgPicTextTitle) o;
            return Objects.equals(link, that.link) && Objects.equals(text, that.text) && Objects.equals(img, that.img) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(link, text, img, extra);
        }
    }

    /**
     * 笔记
     */
    public static class CardMsgNote implements Serializable {
        /**
         * 跳转链接
         */
        @SerializedName("link")
        public CardMsgHrefUrlContent link;
        /**
         * note的具体内容
         */
        @SerializedName("elements")
        public List<CardMsgNoteElement> elements;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;

        /**
         * link is converted only if present. elements stays null when the proto note has no
         * elements, so a note with no content has a null list, not an empty one.
         */
        public CardMsgNote(com.velberia.kim.proto.kim.msg.v3.CardMsgNote note) {
            if (note.hasLink()) {
                this.link = new CardMsgHrefUrlContent(note.getLink());
            }
            if (note.getElementsCount() != 0) {
                this.elements = new ArrayList<>();
                // The loop converts each note element in index order, so the order of the content
                // is kept.
                for (int i = 0; i < note.getElementsCount(); i++) {
                    this.elements.add(new CardMsgNoteElement(note.getElements(i)));
                }
            }
            this.extra = note.getExtra();
        }

        public CardMsgNote() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgNote that = (CardMsgNote) o;
            // Equality covers link, elements and extra. A note built from a proto with no elements
            // (null list) is not equal to one whose elements list is empty.
            return Objects.equals(link, that.link) && Objects.equals(elements, that.elements) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(link, elements, extra);
        }
    }

    /**
     * One piece of note content. tag carries the type string, and text and img hold the matching
     * payload.
     */
    public static class CardMsgNoteElement implements Serializable {
        /**
         * 组件类型
         */
        @SerializedName("tag")
        public String tag;
        /**
         * text消息类型
         */
        @SerializedName("text")
        public CardMsgText text;
        /**
         * 图片消息类型
         */
        @SerializedName("img")
        public CardMsgImage img;

        /**
         * tag is copied, but it does not decide what gets filled: text and img are each converted
         * whenever the proto has them. An element can therefore hold both, or neither, whatever
         * its tag says.
         */
        public CardMsgNoteElement(com.velberia.kim.proto.kim.msg.v3.CardMsgNoteElement noteElement) {
            this.tag = noteElement.getTag();
            if (noteElement.hasText()) {
                this.text = new CardMsgText(noteElement.getText());
            }
            if (noteElement.hasImg()) {
                this.img = new CardMsgImage(noteElement.getImg());
            }
        }

        public CardMsgNoteElement() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgNoteElement that = (CardMsgNoteElement) o;
            return Objects.equals(tag, that.tag) && Objects.equals(text, that.text) && Objects.equals(img, that.img);
        }

        @Override
        public int hashCode() {
            return Objects.hash(tag, text, img);
        }
    }

    /**
     * 卡片组件
     */
    public static class CardMsgElement implements Serializable {
        /**
         * 卡片组件类型
         * text：文本组件元信息
         * div：文本多列组件元信息
         * carousel：无序图集组件元信息
         * image：单图组件元信息
         * action：互动区域元信息
         * note：笔记
         * picText: 图文组件
         * video:短视频
         * hr：分割线
         */
        @SerializedName("tag")
        public String tag;
        /**
         * text 类型
         */
        @SerializedName("text")
        public CardMsgText text;
        /**
         * div 类型
         */
        @SerializedName("div")
        public CardMsgDiv div;
        /**
         * image 类型
         */
        @SerializedName("image")
        public CardMsgImage image;
        /**
         * carousel 类型
         */
        @SerializedName("carousel")
        public CardMsgCarousel carousel;
        /**
         * 短视频
         */
        @SerializedName("video")
        public CardMsgVideo video;

        /**
         * picText 类型
         */
        @SerializedName("picText")
        public CardMsgPicTextTitle picText;

        /**
         * 笔记
         */
        @SerializedName("note")
        public CardMsgNote note;
        /**
         * action 类型
         */
        @SerializedName("action")
        public CardMsgAction action;
        /**
         * hr 类型
         */
        @SerializedName("hr")
        public CardMsgElemHR hr;

        /**
         * Extra data carried for the element and copied from the proto. It is not part of
         * equality.
         */
        @SerializedName("extra")
        public String extra;


        /**
         * Copies tag first, then tests each of the nine payload kinds separately and converts
         * every one that is present. Every kind not present stays null. Code that renders an
         * element should pick the payload by tag and not assume only one field is non-null.
         */
        public CardMsgElement(com.velberia.kim.proto.kim.msg.v3.CardMsgElement element) {
            this.tag = element.getTag();
            if (element.hasText()) {
                this.text = new CardMsgText(element.getText());
            }
            if (element.hasDiv()) {
                this.div = new CardMsgDiv(element.getDiv());
            }
            if (element.hasImage()) {
                this.image = new CardMsgImage(element.getImage());
            }
            if (element.hasCarousel()) {
                this.carousel = new CardMsgCarousel(element.getCarousel());
            }
            if (element.hasVideo()) {
                this.video = new CardMsgVideo(element.getVideo());
            }
            if (element.hasPicText()) {
                this.picText = new CardMsgPicTextTitle(element.getPicText());
            }
            if (element.hasNote()) {
                this.note = new CardMsgNote(element.getNote());
            }
            if (element.hasHr()) {
                this.hr = new CardMsgElemHR(element.getHr());
            }
            if (element.hasAction()) {
                this.action = new CardMsgAction(element.getAction());
            }
            // extra is copied last and always set. It does not depend on which payloads were
            // present.
            this.extra = element.getExtra();
        }

        public CardMsgElement() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgElement that = (CardMsgElement) o;
            // Compares tag and all nine payload fields. extra is not compared, so two elements
            // that differ only in extra are equal. hashCode uses the same ten fields, which keeps
            // the two methods consistent.
            return Objects.equals(tag, that.tag) && Objects.equals(text, that.text) && Objects.equals(div, that.div) && Objects.equals(image, that.image) && Objects.equals(carousel, that.carousel) && Objects.equals(video, that.video) && Objects.equals(picText, that.picText) && Objects.equals(note, that.note) && Objects.equals(hr, that.hr) && Objects.equals(action, that.action);
        }

        @Override
        public int hashCode() {
            return Objects.hash(tag, text, div, image, carousel, video, picText, note, hr, action);
        }
    }

    /**
     * 常用文本类型内容结构
     */
    public static class CardMsgTextContent implements Serializable {
        /**
         * 文本类型
         */
        @SerializedName("type")
        public String type;
        /**
         * 文本内容
         */
        @SerializedName("text")
        public String text;


        /**
         * Copies the type string and the text as they are. How type changes the way text is
         * displayed is left to whatever code reads this object.
         */
        public CardMsgTextContent(com.velberia.kim.proto.kim.msg.v3.CardMsgTextContent textContent) {
            this.type = textContent.getType();
            this.text = textContent.getText();
        }

        /**
         * Empty instance with null type and text, for deserialization.
         */
        public CardMsgTextContent() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgTextContent that = (CardMsgTextContent) o;
            return Objects.equals(type, that.type) && Objects.equals(text, that.text);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, text);
        }
    }


    /**
     * url结构输入
     */
    public static class CardMsgHrefUrlContent implements Serializable {
        /**
         * 链接的url
         */
        @SerializedName("url")
        public String url;
        /**
         * 链接的Android端url
         */
        @SerializedName("androidUrl")
        public String androidUrl;
        /**
         * 链接的iOS端url
         */
        @SerializedName("iosUrl")
        public String iosUrl;
        /**
         * 链接的PC端url
         */
        @SerializedName("pcUrl")
        public String pcUrl;
        /**
         * 短链
         */
        @SerializedName("short_url")
        public String shortUrl;
        /**
         * 短链 Android
         */
        @SerializedName("short_android_url")
        public String shortAndroidUrl;
        /**
         * 短链 IOS
         */
        @SerializedName("short_ios_url")
        public String shortIosUrl;
        /**
         * 短链 PC
         */
        @SerializedName("short_pc_url")
        public String shortPcUrl;

        /**
         * Copies all eight URL variants from the proto without choosing one. Picking the URL for a
         * platform, or falling back to the general url or a short URL, is left to the caller.
         */
        public CardMsgHrefUrlContent(com.velberia.kim.proto.kim.msg.v3.CardMsgHrefUrlContent urlContent) {
            this.url = urlContent.getUrl();
            this.androidUrl = urlContent.getAndroidUrl();
            this.iosUrl = urlContent.getIosUrl();
            this.pcUrl = urlContent.getPcUrl();
            this.shortUrl = urlContent.getShortUrl();
            this.shortAndroidUrl = urlContent.getShortAndroidUrl();
            this.shortIosUrl = urlContent.getShortIosUrl();
            this.shortPcUrl = urlContent.getShortPcUrl();
        }

        public CardMsgHrefUrlContent() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgHrefUrlContent that = (CardMsgHrefUrlContent) o;
            // All eight strings must match for equality, so two links with the same url but
            // different short links are not equal.
            return Objects.equals(url, that.url) && Objects.equals(androidUrl, that.androidUrl) && Objects.equals(iosUrl, that.iosUrl) && Objects.equals(pcUrl, that.pcUrl) && Objects.equals(shortUrl, that.shortUrl) && Objects.equals(shortAndroidUrl, that.shortAndroidUrl) && Objects.equals(shortIosUrl, that.shortIosUrl) && Objects.equals(shortPcUrl, that.shortPcUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hash(url, androidUrl, iosUrl, pcUrl, shortUrl, shortAndroidUrl, shortIosUrl, shortPcUrl);
        }
    }

    /**
     * 消息卡片头部
     */
    public static class CardMsgHeader implements Serializable {
        /**
         * 标题
         */
        @SerializedName("title")
        public CardMsgText title;
        /**
         * 副标题
         */
        @SerializedName("subTitle")
        public CardMsgText subTitle;
        /**
         * 跳转url
         */
        @SerializedName("link")
        public CardMsgHrefUrlContent link;
        /**
         * 模版（卡片header标题版格式）
         */
        @SerializedName("template")
        public String template;

        /**
         * Converts title, subTitle and link only when each is present. template is always copied,
         * so a header with no title can still carry a template value.
         */
        public CardMsgHeader(com.velberia.kim.proto.kim.msg.v3.CardMsgHeader header) {
            if (header.hasTitle()) {
                this.title = new CardMsgText(header.getTitle());
            }
            if (header.hasSubTitle()) {
                this.subTitle = new CardMsgText(header.getSubTitle());
            }
            if (header.hasLink()) {
                this.link = new CardMsgHrefUrlContent(header.getLink());
            }
            this.template = header.getTemplate();
        }

        public CardMsgHeader() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgHeader that = (CardMsgHeader) o;
            // Equality and hashing both use title, subTitle, link and template.
            return Objects.equals(title, that.title) && Objects.equals(subTitle, that.subTitle) && Objects.equals(link, that.link) && Objects.equals(template, that.template);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, subTitle, link, template);
        }
    }

    /**
     * 图片输入
     */
    public static class CardMsgImageContent implements Serializable {
        /**
         * 图片类型
         */
        @SerializedName("type")
        public String type;
        /**
         * 图片地址
         */
        @SerializedName("storeKey")
        public String storeKey;

        /**
         * A numeric method value copied from the proto, stored and compared but not interpreted in
         * this class.
         */
        @SerializedName("method")
        public int method;

        /**
         * Copies type, storeKey and method directly. storeKey is the image reference that the card
         * stores.
         */
        public CardMsgImageContent(com.velberia.kim.proto.kim.msg.v3.CardMsgImageContent content) {
            this.type = content.getType();
            this.storeKey = content.getStoreKey();
            this.method = content.getMethod();
        }

        public CardMsgImageContent() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgImageContent that = (CardMsgImageContent) o;
            // method is compared with == first, then the two strings with Objects.equals.
            return method == that.method && Objects.equals(type, that.type) && Objects.equals(storeKey, that.storeKey);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, storeKey, method);
        }
    }

    /**
     * 卡片图片组件结构
     */
    public static class CardMsgImage implements Serializable {
        /**
         * 图片链接
         */
        @SerializedName("link")
        public CardMsgHrefUrlContent link;
        /**
         * 图片输入
         */
        @SerializedName("content")
        public CardMsgImageContent content;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;

        /**
         * link and content are each converted only if present. An image without content has a null
         * content field, while extra is always copied.
         */
        public CardMsgImage(com.velberia.kim.proto.kim.msg.v3.CardMsgImage image) {
            if (image.hasLink()) {
                this.link = new CardMsgHrefUrlContent(image.getLink());
            }
            if (image.hasContent()) {
                this.content = new CardMsgImageContent(image.getContent());
            }
            this.extra = image.getExtra();
        }

        public CardMsgImage() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgImage that = (CardMsgImage) o;
            // All three fields take part in equality and hashing.
            return Objects.equals(link, that.link) && Objects.equals(content, that.content) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(link, content, extra);
        }
    }

    /**
     * 文本类型组件定义
     */
    public static class CardMsgText implements Serializable {
        /**
         * 包含类型的文本结构
         */
        @SerializedName("content")
        public CardMsgTextContent content;
        /**
         * 文本链接
         */
        @SerializedName("link")
        public CardMsgHrefUrlContent link;
        /**
         * 文本中包含的实体链接
         */
        @SerializedName("href")
        public Map<String, CardMsgHrefUrlContent> href;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;
        /**
         * 文本展示的最大行数
         */
        @SerializedName("limit_rows")
        public int limitRow;

        /**
         * Converts content and link only if present, then rebuilds the href map entry by entry.
         * limitRow and extra are copied unconditionally.
         */
        public CardMsgText(com.velberia.kim.proto.kim.msg.v3.CardMsgText text) {
            if (text.hasContent()) {
                this.content = new CardMsgTextContent(text.getContent());
            }
            if (text.hasLink()) {
                this.link = new CardMsgHrefUrlContent(text.getLink());
            }
            // href is assigned whenever the proto returns a non-null map, even an empty one. A
            // text with no entity links therefore gets an empty map here, while a text from the
            // no-argument constructor keeps href null.
            if (text.getHrefMap() != null) {
                Set<String> keys = text.getHrefMap().keySet();
                Map<String, CardMsgHrefUrlContent> hrefContents = new HashMap<>();
                // Each key keeps its name and maps to a freshly converted link. The proto values
                // are looked up by key inside the loop.
                for (String key : keys) {
                    CardMsgHrefUrlContent href = new CardMsgHrefUrlContent(text.getHrefMap().get(key));
                    hrefContents.put(key, href);
                }
                this.href = hrefContents;
            }
            // limitRow copies the proto's limit_rows value, the maximum number of lines to
            // display. A proto with no value set gives the int default.
            this.limitRow = text.getLimitRows();
            this.extra = text.getExtra();
        }

        public CardMsgText() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgText that = (CardMsgText) o;
            // Compares content, link, href and extra. limitRow is left out here and in hashCode,
            // so texts that differ only in their line limit compare as equal.
            return Objects.equals(content, that.content) && Objects.equals(link, that.link) && Objects.equals(href, that.href) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(content, link, href, extra);
        }
    }

    /**
     * 列表类型组件定义
     */
    public static class CardMsgCarousel implements Serializable {
        /**
         * 图列表
         */
        @SerializedName("elements")
        public List<CardMsgImage> elements;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;

        /**
         * elements is created only when the proto has at least one image, and each image is
         * converted in order. Zero images leave it null. extra is always copied.
         */
        public CardMsgCarousel(com.velberia.kim.proto.kim.msg.v3.CardMsgCarousel carousel) {
            if (carousel.getElementsCount() != 0) {
                this.elements = new ArrayList<>();
                for (int i = 0; i < carousel.getElementsCount(); i++) {
                    this.elements.add(new CardMsgImage(carousel.getElements(i)));
                }
            }
            this.extra = carousel.getExtra();
        }

        public CardMsgCarousel() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgCarousel that = (CardMsgCarousel) o;
            // A carousel with a null list and one with an empty list are not equal, because
            // Objects.equals only treats two nulls as the same.
            return Objects.equals(elements, that.elements) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(elements, extra);
        }
    }

    /**
     * 多列文本类型定义
     */
    public static class CardMsgDiv implements Serializable {
        /**
         * 链接
         */
        @SerializedName("link")
        public CardMsgHrefUrlContent link;
        /**
         * 等分列数
         */
        @SerializedName("division")
        public String division;
        /**
         * 文本字段列表
         */
        @SerializedName("fields")
        public List<CardMsgText> fields;
        /**
         * 对齐方式
         */
        @SerializedName("alignment")
        public CardMsgDivAlignment alignment;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;

        /**
         * Converts the optional link, copies division, fills fields only when there is at least
         * one, and converts alignment only when present. extra is always copied.
         */
        public CardMsgDiv(com.velberia.kim.proto.kim.msg.v3.CardMsgDiv div) {
            if (div.hasLink()) {
                this.link = new CardMsgHrefUrlContent(div.getLink());
            }
            // division is kept as the proto's string. The column count it holds is not parsed into
            // a number here, so a value such as "2" stays text.
            this.division = div.getDivision();
            if (div.getFieldsCount() != 0) {
                this.fields = new ArrayList<>();
                // Each column text is converted in index order, so field 0 comes before field 1 on
                // screen.
                for (int i = 0; i < div.getFieldsCount(); i++) {
                    this.fields.add(new CardMsgText(div.getFields(i)));
                }
            }
            if (div.hasAlignment()) {
                this.alignment = new CardMsgDivAlignment(div.getAlignment());
            }
            this.extra = div.getExtra();
        }

        public CardMsgDiv() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgDiv that = (CardMsgDiv) o;
            // Equality covers all five fields, with fields and alignment compared by value through
            // their own equals methods.
            return Objects.equals(link, that.link) && Objects.equals(division, that.division) && Objects.equals(fields, that.fields) && Objects.equals(alignment, that.alignment) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(link, division, fields, alignment, extra);
        }

    }

    /**
     * 消息卡片正文底部自定义 action
     */
    public static class CardMsgAction implements Serializable {
        /**
         * action 数组
         */
        @SerializedName("actions")
        public List<CardMsgActionElement> actions;
        /**
         * action 布局
         */
        @SerializedName("layout")
        public String layout;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;

        /**
         * style is nullable and set only by the proto constructor when the proto has a style. It
         * does not affect equals or hashCode.
         */
        @Nullable
        @SerializedName("style")
        public ActionStyle style;

        /**
         * Converts the list of action elements, copies layout, builds the optional style, and
         * copies extra. actions stays null when the proto has no actions.
         */
        public CardMsgAction(com.velberia.kim.proto.kim.msg.v3.CardMsgAction action) {
            if (action.getActionsCount() != 0) {
                this.actions = new ArrayList<>();
                for (int i = 0; i < action.getActionsCount(); i++) {
                    this.actions.add(new CardMsgActionElement(action.getActions(i)));
                }
            }
            this.layout = action.getLayout();
            // The style is assembled by hand from the proto's style message: space and spaceline
            // are copied, and button is built only when the nested button style is present.
            // Without a proto style, style stays null.
            if (action.hasStyle()) {
                this.style = new ActionStyle();
                // Assigning to the Long field boxes the proto's numeric space value, so once a
                // style exists, space is non-null even when the proto value is zero.
                this.style.space = action.getStyle().getSpace();
                this.style.spaceline = action.getStyle().getSpaceline();
                // button remains null unless the nested style has a button part. Only its border
                // string is carried over.
                if(action.getStyle().hasButton()){
                    this.style.button = new ButtonStyle();
                    this.style.button.border = action.getStyle().getButton().getBorder();
                }
            }
            this.extra = action.getExtra();
        }

        public CardMsgAction() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgAction that = (CardMsgAction) o;
            // Equality and hashing use actions, extra and layout only. Changing style leaves two
            // actions equal.
            return Objects.equals(actions, that.actions) && Objects.equals(extra, that.extra) && Objects.equals(layout, that.layout);
        }

        @Override
        public int hashCode() {
            return Objects.hash(actions, extra, layout);
        }
    }

    /**
     * A holder for action layout spacing and button styling, filled by CardMsgAction's proto
     * constructor. It defines no equals or hashCode, so two instances are equal only when they are
     * the same object.
     */
    public static class ActionStyle implements Serializable{
        @Nullable
        @SerializedName("spaceline")
        public String spaceline;
        @Nullable
        @SerializedName("space")
        public Long space;

        @Nullable
        @SerializedName("button")
        public ButtonStyle button;
    }

    /**
     * Holds only a border string for buttons in an action area. Like ActionStyle, it uses identity
     * equality.
     */
    public static class ButtonStyle implements Serializable{
        @Nullable
        @SerializedName("border")
        public String border;
    }

    /**
     * 卡片正文底部按钮
     */
    public static class CardMsgActionElement implements Serializable {
        /**
         * action 类型
         * button：按钮
         * selection：选择器
         * datePicker：日期选择器
         * input：输入框
         * link:关联组件
         * dropdown：下拉框
         */
        @SerializedName("tag")
        public String tag;
        /**
         * button类型
         */
        @SerializedName("button")
        public CardMsgButton button;
        /**
         * selection类型
         */
        @SerializedName("selection")
        public CardMsgSelection selection;
        /**
         * datePicker类型
         */
        @SerializedName("datePicker")
        public CardMsgDatePicker datePicker;
        /**
         * input类型
         */
        @SerializedName("input")
        public CardMsgInput input;
        /**
         * link类型
         */
        @SerializedName("link")
        public CardMsgFieldLink link;
        /**
         * dropdown 类型
         */
        @SerializedName("dropdown")
        public CardMsgDropdown dropdown;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;

        /**
         * Copies tag, then converts each of the six widget kinds that the proto has, each
         * independently. As with card elements, more than one widget field can be non-null, and
         * tag is not used to choose among them.
         */
        public CardMsgActionElement(com.velberia.kim.proto.kim.msg.v3.CardMsgActionElement actionElement) {
            this.tag = actionElement.getTag();
            if (actionElement.hasButton()) {
                this.button = new CardMsgButton(actionElement.getButton());
            }
            if (actionElement.hasSelection()) {
                this.selection = new CardMsgSelection(actionElement.getSelection());
            }
            if (actionElement.hasDatePicker()) {
                this.datePicker = new CardMsgDatePicker(actionElement.getDatePicker());
            }
            if (actionElement.hasInput()) {
                this.input = new CardMsgInput(actionElement.getInput());
            }
            if (actionElement.hasLink()) {
                this.link = new CardMsgFieldLink(actionElement.getLink());
            }
            if (actionElement.hasDropdown()) {
                this.dropdown = new CardMsgDropdown(actionElement.getDropdown());
            }
            // extra is copied whether or not any widget was present.
            this.extra = actionElement.getExtra();
        }

        public CardMsgActionElement() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgActionElement that = (CardMsgActionElement) o;
            // Compares tag, button, selection, datePicker, input, link and extra. dropdown is not
            // compared, and it is not in hashCode either, so elements that differ only in their
            // dropdown are equal.
            return Objects.equals(tag, that.tag) && Objects.equals(button, that.button) && Objects.equals(selection, that.selection) && Objects.equals(datePicker, that.datePicker) && Objects.equals(input, that.input) && Objects.equals(link, that.link) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(tag, button, selection, datePicker, input, link, extra);
        }

    }

    /**
     * 按钮
     */
    public static class CardMsgButton implements Serializable {
        /**
         * 按钮回传的 key
         */
        @SerializedName("key")
        public String key;
        /**
         * 按钮的 content 内容
         */
        @SerializedName("content")
        public CardMsgTextContent content;
        /**
         * 按钮样式
         */
        @SerializedName("style")
        public String style;
        /**
         * modal 配置，为空时不触发 modal
         */
        @SerializedName("modal")
        public CardMsgModal modal;
        /**
         * 跳转链接
         */
        @SerializedName("url")
        public String url;
        /**
         * 对应的短链接
         */
        @SerializedName("short_url")
        public String shortUrl;
        /**
         * 链接集合
         */
        @SerializedName("href")
        public Map<String, CardMsgHrefUrlContent> href;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;
        /**
         * 是否必填
         */
        @SerializedName("required")
        public boolean required;

        /**
         * key, style, url, shortUrl, extra and required are copied directly. content and modal are
         * converted only if present, so a button without a modal keeps modal null. The field
         * comment reads null as "no modal opens".
         */
        public CardMsgButton(com.velberia.kim.proto.kim.msg.v3.CardMsgButton button) {
            this.key = button.getKey();
            if (button.hasContent()) {
                this.content = new CardMsgTextContent(button.getContent());
            }
            this.style = button.getStyle();
            if (button.hasModal()) {
                this.modal = new CardMsgModal(button.getModal());
            }
            this.url = button.getUrl();
            this.shortUrl = button.getShortUrl();
            // As in CardMsgText, href is set to a new map whenever the proto returns one,
            // including an empty map, and each value is converted to a CardMsgHrefUrlContent under
            // the same key.
            if (button.getHrefMap() != null) {
                Set<String> keys = button.getHrefMap().keySet();
                Map<String, CardMsgHrefUrlContent> hrefContents = new HashMap<>();
                for (String item : keys) {
                    CardMsgHrefUrlContent hrefContent = new CardMsgHrefUrlContent(button.getHrefMap().get(item));
                    hrefContents.put(item, hrefContent);
                }
                this.href = hrefContents;
            }
            this.extra = button.getExtra();
            // required comes from the proto's boolean flag, which marks the button as mandatory.
            this.required = button.getRequired();
        }

        public CardMsgButton() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgButton that = (CardMsgButton) o;
            // All nine fields take part in equality, including required compared with == and
            // shortUrl. hashCode covers the same nine.
            return Objects.equals(key, that.key) && Objects.equals(content, that.content) && Objects.equals(style, that.style) && Objects.equals(modal, that.modal) && Objects.equals(url, that.url) && Objects.equals(href, that.href) && Objects.equals(extra, that.extra) && required == that.required && Objects.equals(shortUrl, that.shortUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, content, style, modal, url, href, extra, required, shortUrl);
        }
    }

    /**
     * A selector widget: an optional label and config, a binding key, an optional list of options,
     * extra data and a required flag.
     */
    public static class CardMsgSelection implements Serializable {
        /**
         * 选择器标签
         */
        @SerializedName("content")
        public CardMsgActionContent content;
        /**
         * 选择器绑定key
         */
        @SerializedName("key")
        public String key;
        /**
         * 选择器 config
         */
        @SerializedName("config")
        public CardMsgActionConfig config;
        /**
         * 选择器 option 列表
         */
        @SerializedName("options")
        public List<CardMsgSelectionOption> options;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;
        /**
         * 是否必填
         */
        @SerializedName("required")
        public boolean required;

        /**
         * content and config are converted only if present. key, extra and required are always
         * copied.
         */
        public CardMsgSelection(com.velberia.kim.proto.kim.msg.v3.CardMsgSelection selection) {
            if (selection.hasContent()) {
                this.content = new CardMsgActionContent(selection.getContent());
            }
            this.key = selection.getKey();
            if (selection.hasConfig()) {
                this.config = new CardMsgActionConfig(selection.getConfig());
            }
            // options stays null when the proto offers no options. Otherwise each option is
            // converted in index order, which keeps the order the user sees.
            if (selection.getOptionsCount() != 0) {
                this.options = new ArrayList<>();
                for (int i = 0; i < selection.getOptionsCount(); i++) {
                    this.options.add(new CardMsgSelectionOption(selection.getOptions(i)));
                }
            }
            this.extra = selection.getExtra();
            this.required = selection.getRequired();
        }

        public CardMsgSelection() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgSelection that = (CardMsgSelection) o;
            // All six fields count toward equality and hashing, including the order of options,
            // since List.equals compares by position.
            return Objects.equals(content, that.content) && Objects.equals(key, that.key) && Objects.equals(config, that.config) && Objects.equals(options, that.options) && Objects.equals(extra, that.extra) && required == that.required;
        }

        @Override
        public int hashCode() {
            return Objects.hash(content, key, config, options, extra, required);
        }
    }

    /**
     * A date-picker widget with an optional config and label, a binding key, extra data and a
     * required flag.
     */
    public static class CardMsgDatePicker implements Serializable {
        /**
         * 日期选择器配置
         */
        @SerializedName("config")
        public CardMsgActionConfig config;
        /**
         * 日期选择器标签
         */
        @SerializedName("content")
        public CardMsgActionContent content;
        /**
         * DatePicker绑定key
         */
        @SerializedName("key")
        public String key;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;
        /**
         * 是否必填
         */
        @SerializedName("required")
        public boolean required;

        /**
         * config and content are converted only if present. The three scalar fields are always
         * copied.
         */
        public CardMsgDatePicker(com.velberia.kim.proto.kim.msg.v3.CardMsgDatePicker datePicker) {
            if (datePicker.hasConfig()) {
                this.config = new CardMsgActionConfig(datePicker.getConfig());
            }
            if (datePicker.hasContent()) {
                this.content = new CardMsgActionContent(datePicker.getContent());
            }
            this.key = datePicker.getKey();
            this.extra = datePicker.getExtra();
            this.required = datePicker.getRequired();
        }

        public CardMsgDatePicker() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgDatePicker that = (CardMsgDatePicker) o;
            return Objects.equals(config, that.config) && Objects.equals(content, that.content) && Objects.equals(key, that.key) && Objects.equals(extra, that.extra) && required == that.required;
        }

        @Override
        public int hashCode() {
            return Objects.hash(config, content, key, extra, required);
        }
    }

    /**
     * A text-input widget with an optional config and content, a numeric size, a binding key,
     * extra data and a required flag.
     */
    public static class CardMsgInput implements Serializable {
        /**
         * 输入框配置
         */
        @SerializedName("config")
        public CardMsgActionConfig config;
        /**
         * 输入框内容
         */
        @SerializedName("content")
        public CardMsgActionContent content;
        /**
         * 输入框大小
         */
        @SerializedName("size")
        public long size;
        /**
         * 输入框绑定key
         */
        @SerializedName("key")
        public String key;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;
        /**
         * 是否必填
         */
        @SerializedName("required")
        public boolean required;

        /**
         * config and content are each converted only when present. size, key, extra and required
         * are copied straight from the proto.
         */
        public CardMsgInput(com.velberia.kim.proto.kim.msg.v3.CardMsgInput input) {
            if (input.hasConfig()) {
                this.config = new CardMsgActionConfig(input.getConfig());
            }
            if (input.hasContent()) {
                this.content = new CardMsgActionContent(input.getContent());
            }
            // size is stored as a long, taken from the proto's size value without any range check.
            this.size = input.getSize();
            this.key = input.getKey();
            this.extra = input.getExtra();
            this.required = input.getRequired();
        }

        public CardMsgInput() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgInput that = (CardMsgInput) o;
            return size == that.size && Objects.equals(config, that.config) && Objects.equals(content, that.content) && Objects.equals(key, that.key) && Objects.equals(extra, that.extra) && required == that.required;
        }

        @Override
        public int hashCode() {
            return Objects.hash(config, content, size, key, extra, required);
        }
    }

    /**
     * 关联组件
     */
    public static class CardMsgFieldLink implements Serializable {
        /**
         * link 的 content 内容
         */
        @SerializedName("content")
        public CardMsgTextContent content;
        /**
         * link 组件绑定的 url
         */
        @SerializedName("url")
        public String url;

        @SerializedName("extra")
        public String extra;


        /**
         * content is converted only when present. url and extra are always copied.
         */
        public CardMsgFieldLink(com.velberia.kim.proto.kim.msg.v3.CardMsgFieldLink link) {
            if (link.hasContent()) {
                this.content = new CardMsgTextContent(link.getContent());
            }
            this.url = link.getUrl();
            this.extra = link.getExtra();
        }

        public CardMsgFieldLink() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgFieldLink that = (CardMsgFieldLink) o;
            // Equality covers content, url and extra.
            return Objects.equals(content, that.content) && Objects.equals(url, that.url) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(content, url, extra);
        }
    }

    /**
     * A dropdown with a name, a list of operations and a required flag. It has no no-argument
     * constructor, unlike most classes here.
     */
    public static class CardMsgDropdown implements Serializable {
        /**
         * 下拉框名称
         */
        @SerializedName("name")
        public CardMsgTextContent name;
        /**
         * 选项列表
         */
        @SerializedName("operations")
        public List<CardMsgOperation> operations;
        /**
         * 是否必填
         */
        @SerializedName("required")
        public boolean required;

        /**
         * Builds name without a presence check, copies every operation in index order, and copies
         * required.
         */
        public CardMsgDropdown(com.velberia.kim.proto.kim.msg.v3.CardMsgDropdown dropdown) {
            // name is built even when the proto has no name set, from whatever value the proto
            // getter returns. A null name therefore never comes out of this constructor.
            this.name = new CardMsgTextContent(dropdown.getName());

            // The list is created before the count check, so a dropdown with no operations has an
            // empty list, not null.
            List<CardMsgOperation> operationList = new ArrayList<>();
            if (dropdown.getOperationsCount() != 0) {
                for (int i = 0; i < dropdown.getOperationsCount(); i++) {
                    // Reads each operation through the proto's list view at index i. This gives
                    // the same order as an indexed getter would.
                    operationList.add(new CardMsgOperation(dropdown.getOperationsList().get(i)));
                }
            }
            this.operations = operationList;

            this.required = dropdown.getRequired();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgDropdown dropdown = (CardMsgDropdown) o;
            return Objects.equals(name, dropdown.name) && Objects.equals(operations, dropdown.operations) && required == dropdown.required;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, operations, required);
        }
    }

    /**
     * One dropdown option. Its fields have no SerializedName annotations, so Gson uses the Java
     * field names as JSON keys. There is no no-argument constructor.
     */
    public static class CardMsgOperation implements Serializable {
        /**
         * 回传 key
         */
        public String key;
        /**
         * 链接集合
         */
        public HashMap<String, CardMsgHrefUrlContent> href;
        /**
         * 选项标记
         */
        public CardMsgImageContent mark;
        /**
         * 选项名称
         */
        public CardMsgTextContent name;
        /**
         * 选项 modal
         */
        public CardMsgModal modal;

        /**
         * key is copied, and mark, name and modal are built with no presence checks. href is
         * filled only when the proto has at least one href entry.
         */
        public CardMsgOperation(com.velberia.kim.proto.kim.msg.v3.CardMsgOperation op) {
            this.key = op.getKey();
            this.mark = new CardMsgImageContent(op.getMark());
            this.name = new CardMsgTextContent(op.getName());
            // modal is always non-null here. If the proto option has no modal, it is built from
            // the proto's default value: empty header, null body, and a footer with default texts.
            // So a non-null modal alone does not show that the proto carried one, unlike
            // CardMsgButton.modal.
            this.modal = new CardMsgModal(op.getModal());
            // This uses the entry count rather than a map null-check, so an option with zero links
            // keeps href null. A CardMsgButton or CardMsgText with zero links gets an empty map
            // instead.
            if (op.getHrefCount() > 0) {
                Set<String> keys = op.getHrefMap().keySet();
                HashMap<String, CardMsgHrefUrlContent> hrefContents = new HashMap<>();
                for (String item : keys) {
                    CardMsgHrefUrlContent hrefContent = new CardMsgHrefUrlContent(op.getHrefMap().get(item));
                    hrefContents.put(item, hrefContent);
                }
                this.href = hrefContents;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgOperation that = (CardMsgOperation) o;
            // Compares all five fields, so the presence or absence of an href map affects
            // equality.
            return Objects.equals(key, that.key) && Objects.equals(href, that.href) && Objects.equals(mark, that.mark) && Objects.equals(name, that.name) && Objects.equals(modal, that.modal);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, href, mark, name, modal);
        }

    }


    /**
     * 组件配置
     */
    public static class CardMsgActionConfig implements Serializable {
        /**
         * disable is the proto's flag for turning the widget off. Equality rests on this single
         * boolean.
         */
        @SerializedName("disable")
        public boolean disable;

        /**
         * Copies the single disable flag from the proto.
         */
        public CardMsgActionConfig(com.velberia.kim.proto.kim.msg.v3.CardMsgActionConfig actionConfig) {
            this.disable = actionConfig.getDisable();
        }

        public CardMsgActionConfig() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgActionConfig that = (CardMsgActionConfig) o;
            return disable == that.disable;
        }

        @Override
        public int hashCode() {
            return Objects.hash(disable);
        }
    }

    /**
     * 卡片组件的输入
     */
    public static class CardMsgActionContent implements Serializable {
        /**
         * 占位提示
         */
        @SerializedName("placeholder")
        public String placeholder;
        /**
         * 值
         */
        @SerializedName("value")
        public String value;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;

        /**
         * Copies placeholder, value and extra directly, with no presence checks.
         */
        public CardMsgActionContent(com.velberia.kim.proto.kim.msg.v3.CardMsgActionContent actionContent) {
            this.placeholder = actionContent.getPlaceholder();
            this.value = actionContent.getValue();
            this.extra = actionContent.getExtra();
        }

        public CardMsgActionContent() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgActionContent that = (CardMsgActionContent) o;
            return Objects.equals(placeholder, that.placeholder) && Objects.equals(value, that.value) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(placeholder, value, extra);
        }
    }

    /**
     * 选择器选项
     */
    public static class CardMsgSelectionOption implements Serializable {
        /**
         * 选择器选项内容
         */
        @SerializedName("content")
        public String content;
        /**
         * 选择器值
         */
        @SerializedName("value")
        public String value;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;

        /**
         * Copies the option's display content, its value and extra as plain strings.
         */
        public CardMsgSelectionOption(com.velberia.kim.proto.kim.msg.v3.CardMsgSelectionOption option) {
            this.content = option.getContent();
            this.value = option.getValue();
            this.extra = option.getExtra();
        }

        public CardMsgSelectionOption() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgSelectionOption that = (CardMsgSelectionOption) o;
            // An option's identity is all three strings, so two options with the same value but
            // different labels are not equal.
            return Objects.equals(content, that.content) && Objects.equals(value, that.value) && Objects.equals(extra, that.extra);
        }

        @Override
        public int hashCode() {
            return Objects.hash(content, value, extra);
        }
    }

    /**
     * A modal dialog definition: a header string, a list of text areas as its body, extra data and
     * a footer with confirm and cancel texts.
     */
    public static class CardMsgModal implements Serializable {
        /**
         * modal 标题
         */
        @SerializedName("header")
        public String header;
        /**
         * modal组件列表
         */
        @SerializedName("body")
        public List<CardMsgTextarea> body;
        /**
         * modal拓展字段
         */
        @SerializedName("extra")
        public String extra;
        /**
         * modal底部按钮
         */
        @SerializedName("footer")
        public CardMsgModalFooter footer;

        /**
         * Copies header, converts the body text areas, always builds the footer, and copies extra.
         */
        public CardMsgModal(com.velberia.kim.proto.kim.msg.v3.CardMsgModal modal) {
            this.header = modal.getHeader();

            // body stays null when the proto has no text areas. Otherwise each one is converted in
            // index order, which is the order in which the inputs are laid out.
            if (modal.getBodyCount() != 0) {
                this.body = new ArrayList<>();
                for (int i = 0; i < modal.getBodyCount(); i++) {
                    body.add(new CardMsgTextarea(modal.getBody(i)));
                }
            }
            // footer is created without a presence check, so it is never null after this
            // constructor, even when the proto modal has no footer.
            this.footer = new CardMsgModalFooter(modal.getFooter());
            this.extra = modal.getExtra();
        }

        public CardMsgModal() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgModal that = (CardMsgModal) o;
            // Equality covers header, body, extra and footer, and hashCode hashes the same four
            // fields.
            return Objects.equals(header, that.header) && Objects.equals(body, that.body) && Objects.equals(extra, that.extra) && Objects.equals(footer, that.footer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(header, body, extra, footer);
        }
    }

    /**
     * Confirm and cancel button texts for a modal. The fields have no SerializedName annotations,
     * so their JSON keys are the field names. There is no no-argument constructor.
     */
    public static class CardMsgModalFooter implements Serializable {
        /**
         * footer的confirm按钮
         */
        public CardMsgTextContent confirm;
        /**
         * footer的cancel按钮
         */
        public CardMsgTextContent cancel;

        /**
         * Both texts are always built from the proto's confirm and cancel values, so neither field
         * is null after construction.
         */
        public CardMsgModalFooter(com.velberia.kim.proto.kim.msg.v3.CardMsgModalFooter footer) {
            this.confirm = new CardMsgTextContent(footer.getConfirm());
            this.cancel = new CardMsgTextContent(footer.getCancel());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgModalFooter that = (CardMsgModalFooter) o;
            // Compares cancel and then confirm. The order has no effect on the result, and
            // hashCode covers the same two fields.
            return Objects.equals(cancel, that.cancel) && Objects.equals(confirm, that.confirm);
        }

        @Override
        public int hashCode() {
            return Objects.hash(confirm, cancel);
        }
    }

    /**
     * 输入框
     */
    public static class CardMsgTextarea implements Serializable {
        /**
         * 输入框大小
         */
        @SerializedName("size")
        public int size;
        /**
         * 输入框绑定 key
         */
        @SerializedName("name")
        public String name;
        /**
         * 输入框占位文案
         */
        @SerializedName("placeholder")
        public String placeholder;
        /**
         * 输入框标签
         */
        @SerializedName("prompt")
        public String prompt;
        /**
         * 输入框展示类型
         */
        @SerializedName("textarea_type")
        public int type;

        /**
         * Copies size, name, placeholder and prompt, and turns the proto's display-type enum into
         * its numeric value.
         */
        public CardMsgTextarea(com.velberia.kim.proto.kim.msg.v3.CardMsgTextarea textarea) {
            this.size = textarea.getSize();
            this.name = textarea.getName();
            this.placeholder = textarea.getPlaceholder();
            this.prompt = textarea.getPrompt();
            // type stores the enum's number rather than the enum itself, so JSON and Java
            // serialization carry a plain int under the textarea_type key.
            this.type = textarea.getType().getNumber();
        }

        public CardMsgTextarea() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgTextarea that = (CardMsgTextarea) o;
            // type is an int but is compared with Objects.equals, which boxes both values. For
            // primitives this gives the same result as ==.
            return size == that.size && Objects.equals(name, that.name) && Objects.equals(placeholder, that.placeholder) && Objects.equals(prompt, that.prompt) && Objects.equals(type, that.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(size, name, placeholder, prompt, type);
        }

    }

    /**
     * 对齐方式
     */
    public static class CardMsgDivAlignment implements Serializable {
        /**
         * The left and right alignment settings of a multi-column div, both kept as the proto's
         * strings.
         */
        @SerializedName("divLeft")
        public String divLeft;
        @SerializedName("divRight")
        public String divRight;

        /**
         * Copies both alignment strings with no checks.
         */
        public CardMsgDivAlignment(com.velberia.kim.proto.kim.msg.v3.CardMsgDivAlignment alignment) {
            this.divLeft = alignment.getDivLeft();
            this.divRight = alignment.getDivRight();
        }

        public CardMsgDivAlignment() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgDivAlignment that = (CardMsgDivAlignment) o;
            return Objects.equals(divLeft, that.divLeft) && Objects.equals(divRight, that.divRight);
        }

        @Override
        public int hashCode() {
            return Objects.hash(divLeft, divRight);
        }
    }

    /**
     * 卡片分割线结构
     */
    public static class CardMsgElemHR implements Serializable {
        /**
         * The divider's style string, copied from the proto. Equality and hashing depend on this
         * field alone.
         */
        @SerializedName("style")
        public String style;

        /**
         * Copies the single style value.
         */
        public CardMsgElemHR(com.velberia.kim.proto.kim.msg.v3.CardMsgElemHR elemHR) {
            this.style = elemHR.getStyle();
        }

        public CardMsgElemHR() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgElemHR that = (CardMsgElemHR) o;
            return Objects.equals(style, that.style);
        }

        @Override
        public int hashCode() {
            return Objects.hash(style);
        }
    }

    /**
     * 卡片消息内容配置行为
     */
    public static class CardMsgConfig implements Serializable {
        /**
         * 允许操作的角色
         */
        @SerializedName("operatorAllow")
        public List<Integer> operatorAllowList;

        /**
         * Flag copied from the proto's updateSingle value. It is compared by value in equals.
         */
        @SerializedName("updateSingle")
        public boolean updateSingle;

        /**
         * An int copied from the proto's uType field. It is stored and compared but not
         * interpreted here.
         */
        @SerializedName("uType")
        public int uType;
        /**
         * 卡片样式
         */
        @SerializedName("cardStyle")
        public int cardStyle;
        /**
         * @ 的用户 id
         */
        @SerializedName("mentionIds")
        public List<String> mentionIds;
        /**
         * 卡片信息扩充
         */
        @SerializedName("kv")
        public Map<String, String> kv;
        /**
         * MsgConfig字段
         */
        @SerializedName("msgConfig")
        public MsgModel.MsgConfig msgConfig;
        /**
         * 是否 @ 所有人
         */
        @SerializedName("mentionAll")
        public boolean mentionAll;
        /**
         * 拓展字段
         */
        @SerializedName("extra")
        public String extra;
        /**
         * 是否禁用自适应
         */
        @SerializedName("disable_adaptive")
        public boolean disableAdaptive = false;
        /**
         * 处理状态
         */
        @SerializedName("processing_state")
        public int processingState = 0;

        /**
         * Copies every config field from the proto. msgConfig is the only part behind a presence
         * check. The lists and the kv map are assigned directly from the proto getters, with no
         * new collection built here.
         */
        public CardMsgConfig(com.velberia.kim.proto.kim.msg.v3.CardMsgConfig config) {
            // Stores the numeric values of the allowed operator roles rather than enum constants,
            // so a role number that this enum does not know is still kept.
            this.operatorAllowList = config.getOperatorAllowValueList();
            this.updateSingle = config.getUpdateSingle();
            this.uType = config.getUType();
            this.cardStyle = config.getCardStyle();
            this.mentionIds = config.getMentionIdsList();
            // kv references the map the proto getter returns. Code that wants to change it should
            // build its own map instead of writing into this one.
            this.kv = config.getKvMap();
            if (config.hasMsgConfig()) {
                // msgConfig is converted by MsgModel.MsgConfig's proto constructor, and it stays
                // null when the proto has none.
                this.msgConfig = new MsgModel.MsgConfig(config.getMsgConfig());
            }
            this.mentionAll = config.getMentionAll();
            this.extra = config.getExtra();
            this.disableAdaptive = config.getDisableAdaptive();
            // processingState takes the raw number of the proto's state enum, so it keeps its
            // number even when the value is not one of the enum's known constants. Through the
            // no-argument constructor it starts at 0, and disableAdaptive starts at false.
            this.processingState = config.getProcessingStateValue();
        }

        public CardMsgConfig() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardMsgConfig that = (CardMsgConfig) o;
            // Compares all eleven fields. The two boxed checks on disableAdaptive and
            // processingState behave like ==, and hashCode lists the same eleven fields.
            return updateSingle == that.updateSingle && uType == that.uType && cardStyle == that.cardStyle && mentionAll == that.mentionAll && Objects.equals(operatorAllowList, that.operatorAllowList) && Objects.equals(mentionIds, that.mentionIds) && Objects.equals(kv, that.kv) && Objects.equals(msgConfig, that.msgConfig) && Objects.equals(extra, that.extra)&& Objects.equals(disableAdaptive, that.disableAdaptive)&& Objects.equals(processingState, that.processingState);
        }

        @Override
        public int hashCode() {
            return Objects.hash(operatorAllowList, updateSingle, uType, cardStyle, mentionIds, kv, msgConfig, mentionAll, extra, disableAdaptive, processingState);
        }
    }

    /**
     * 多语言卡片内容
     */
    public static class CardMsgI18nItem implements Serializable {

        /**
         * The header for one language version of the card. The proto constructor always sets it.
         */
        @SerializedName("header")
        public CardMsgHeader header;

        @SerializedName("elements")
        public List<CardMsgElement> elementList;

        /**
         * Builds the header without a presence check, so it is non-null even when the proto item
         * has no header. elementList is always a new list, filled from the proto's elements in
         * their order. The class defines no equals, so instances use identity equality.
         */
        public CardMsgI18nItem(com.velberia.kim.proto.kim.msg.v3.CardMsgI18nItem item) {
            this.header = new CardMsgHeader(item.getHeader());
            elementList = new ArrayList<>();
            for (com.velberia.kim.proto.kim.msg.v3.CardMsgElement t : item.getElementsList()) {
                this.elementList.add(new CardMsgElement(t));
            }
        }

        /**
         * Stores the given header and list references as they are, without copying, and both may
         * be null. Later changes to the caller's list show through this item.
         */
        @Keep
        public CardMsgI18nItem(@Nullable CardMsgHeader header, @Nullable List<CardMsgElement> elementList) {
            this.header = header;
            this.elementList = elementList;
        }
    }
}
