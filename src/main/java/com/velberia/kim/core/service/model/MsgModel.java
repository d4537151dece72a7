/*
 * Model classes for a chat message that the server returns. Each class can be filled by Gson from
 * JSON or by a constructor that takes the matching protobuf message. The ChatMsg constructor works
 * top-down: it copies the scalar fields, then builds each sub-message object (text, file, image,
 * reply, media, merge-forward, element, card and so on) only when the protobuf reports that part
 * present. ReplyMsg calls back into ChatMsg for the quoted message. Elements, MergeForwardMsg and
 * MsgPreview convert their repeated protobuf children one at a time. Some classes also have no-arg
 * constructors for building from JSON or by hand.
 */
package com.velberia.kim.core.service.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velberia.kim.core.model.ws.SenderIdentityModel;
import com.velberia.kim.core.repository.MsgRepositoryUtil;
import com.velberia.kim.core.utils.KIMCollectionUtil;
import com.velberia.kim.proto.kim.msg.v3.DeleteInfo;
import com.velberia.kim.proto.kim.user.v3.Identity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务返回的消息体
 */
public class MsgModel implements Serializable {

    /**
     * One chat message, filled either by Gson from the snake_case keys below or from the protobuf
     * ChatMsg. On the protobuf path, a sub-message field stays null unless that part was present.
     * A reader finds the body by checking which field is set, because msgType is only copied
     * through and nothing here uses it to choose a field.
     */
    public static class ChatMsg implements Serializable {
        @SerializedName("chat_id")
        public String chatId;
        @SerializedName("msg_id")
        public String msgId;
        @SerializedName("msg_type")
        public String msgType;
        @SerializedName("cid")
        public String cid;
        @SerializedName("seq")
        public long seq;
        @SerializedName("pos")
        public long pos;
        @SerializedName("ctime")
        public long ctime;
        @SerializedName("invisible")
        public boolean invisible;
        @SerializedName("sender")
        public String sender;
        @SerializedName("recall")
        public boolean recall;
        @SerializedName("recall_info")
        public RecallInfo recallInfo;//撤回相关内容
        @SerializedName("extra")
        public String extra;
        @SerializedName("msg_version")
        public long msgVersion;
        @SerializedName("streaming")
        public MsgStreamingResp msgStreaming;
        /**
         * On the protobuf path this map comes from MsgRepositoryUtil.buildAiExtAttrMap, not from a
         * direct field copy.
         */
        @SerializedName("ext_attrs")
        public HashMap<String, String> extAttrs;

        @SerializedName("sender_identity")
        public SenderIdentityModel senderIdentity;

        @SerializedName("delete")
        public MsgDeleteInfo msgDeleteInfo;//消息删除信息

        @SerializedName("text_msg")
        public TextMsg textMsg;
        @SerializedName("file_msg")
        public FileMsg fileMsg;
        @SerializedName("reply_msg")
        public ReplyMsg replyMsg; //回复消息
        @SerializedName("img_msg")
        public ImageMsg imageMsg;
        @SerializedName("voice_msg")
        public VoiceMsg voiceMsg;
        @SerializedName("video_msg")
        public VideoMsg videoMsg;
        @SerializedName("mf_msg")
        public MergeForwardMsg mergeForwardMsg; //合并转发消息
        @SerializedName("element_msg")
        public Elements elements; //元素消息
        @SerializedName("customize_msg")
        public CustomizeMsg customizeMsg; //自定义消息
        @SerializedName("msg_config")
        public MsgConfig msgConfig; // 消息配置
        @SerializedName("msg_read_status")
        public MsgReadStatus msgReadStatus; //消息读取状态
        @SerializedName("card_msg")
        public CardMsg cardMsg; //CARD消息
        @SerializedName("quick_reply")
        public MessageQuickReply quickReply; //回复内容
        @SerializedName("app_customize_msg")
        public AppCustomizeMsg appCustomizeMsg; //应用自定义消息
        /**
         * On the protobuf path this is null, not an empty list, when the message carries no
         * notices, because MsgNotice.toNoticeList returns null in that case.
         */
        @SerializedName("msg_notices")
        public List<MsgNotice> msgNotices; //通知列表，集合


        /**
         * Empty constructor for Gson or for building by hand; every field keeps its Java default.
         */
        public ChatMsg() {
        }

        /**
         * Builds the model from the protobuf message. Scalars are always copied. Each nested part
         * is converted only when its has-check is true, because protobuf getters return a default
         * instance for an absent message field, and converting that would give a non-null but
         * empty object.
         */
        public ChatMsg(com.velberia.kim.proto.kim.msg.v3.ChatMsg chatMsg) {
            // Concatenating with "" turns the protobuf chat id into a String whatever its type, so
            // for example 123 becomes "123"; msgId below is handled the same way.
            this.chatId = "" + chatMsg.getChatId();
            this.msgType = chatMsg.getMsgType();
            this.cid = chatMsg.getCid();
            this.msgId = "" + chatMsg.getMsgId();
            this.seq = chatMsg.getSeq();
            this.pos = chatMsg.getPos();
            this.ctime = chatMsg.getCtime();
            // A null or empty sender is stored as "0", so this field is never empty on the
            // protobuf path; "" becomes "0", while "42" stays "42".
            this.sender = TextUtils.isEmpty(chatMsg.getSender()) ? "0" : chatMsg.getSender();
            this.recall = chatMsg.getRecall();
            // recallInfo stays null when the protobuf has no recall info, even if recall is true.
            if (chatMsg.hasRecallInfo()) this.recallInfo = new RecallInfo(chatMsg.getRecallInfo());
            this.extra = chatMsg.getExtra();
            this.extAttrs = MsgRepositoryUtil.buildAiExtAttrMap(chatMsg);
            if (chatMsg.hasTextMsg()) this.textMsg = new TextMsg(chatMsg.getTextMsg());
            if (chatMsg.hasFileMsg()) this.fileMsg = new FileMsg(chatMsg.getFileMsg());
            // ReplyMsg may build another ChatMsg for the quoted message, so this conversion can
            // recurse as deep as the protobuf nesting goes.
            if (chatMsg.hasReplyMsg())
                this.replyMsg = new ReplyMsg(chatMsg.getReplyMsg()); //回复消息
            if (chatMsg.hasImgMsg())
                this.imageMsg = new ImageMsg(chatMsg.getImgMsg());
            if (chatMsg.hasVoiceMsg())
                this.voiceMsg = new VoiceMsg(chatMsg.getVoiceMsg());
            if (chatMsg.hasVideoMsg())
                this.videoMsg = new VideoMsg(chatMsg.getVideoMsg());
            if (chatMsg.hasMfMsg())
                this.mergeForwardMsg = new MergeForwardMsg(chatMsg.getMfMsg()); //合并转发消息
            if (chatMsg.hasElementMsg()) {
                //元素消息
                this.elements = new Elements(chatMsg.getElementMsg());
            }
            if (chatMsg.hasCustomizeMsg()) {
                //自定义消息
                this.customizeMsg = new CustomizeMsg(chatMsg.getCustomizeMsg());
            }
            if (chatMsg.hasMsgConfig()) {
                //消息配置
                this.msgConfig = new MsgConfig(chatMsg.getMsgConfig());
            }
            if (chatMsg.hasMsgStatus()) {
                //消息读取状态
                this.msgReadStatus = new MsgReadStatus(chatMsg.getMsgStatus());
            }
            if (chatMsg.hasCardMsg()) {
                //CARD卡片消息
                this.cardMsg = new CardMsg(chatMsg.getCardMsg());
            }
            if (chatMsg.hasMsgReply()) {
                //回复内容
                this.quickReply = new MessageQuickReply(chatMsg.getMsgReply());
            }
            if (chatMsg.hasAppCustomizeMsg()) {
                //应用自定义消息
                this.appCustomizeMsg = new AppCustomizeMsg(chatMsg.getAppCustomizeMsg());
            }

            // Returns null when there are no notices, so msgNotices is null rather than empty.
            this.msgNotices = MsgNotice.toNoticeList(chatMsg);
            this.invisible = chatMsg.getInvisible();
            this.msgVersion = chatMsg.getMsgVersion(); //消息版本号
            if (chatMsg.hasStreaming()) {
                this.msgStreaming = new MsgStreamingResp(chatMsg.getStreaming());
            }

            if (chatMsg.hasSenderIdentity()) {
                Identity identity = chatMsg.getSenderIdentity();
                // A null enum from getType maps to 0; otherwise the enum's protobuf number is
                // passed to SenderIdentityModel.
                int type = identity.getType() == null ? 0 : identity.getType().getNumber();
                this.senderIdentity = new SenderIdentityModel(identity.getBizUid(), type, identity.getAssumerBizUid());

            }
            // Only the deleted flag and the time from the protobuf delete info are carried into
            // MsgDeleteInfo.
            if (chatMsg.hasDelete()) {
                DeleteInfo deleteInfo = chatMsg.getDelete();
                msgDeleteInfo = new MsgDeleteInfo(deleteInfo.getDeleted(), deleteInfo.getTime());
            }
        }
    }


    /**
     * Keeps only the operator string from the protobuf recall info.
     */
    public static class RecallInfo implements Serializable {
        @SerializedName("operator")
        public String operator;

        public RecallInfo(com.velberia.kim.proto.kim.msg.v3.RecallInfo recallInfo) {
            this.operator = recallInfo.getOperator();
        }

    }

    /**
     * Plain text body, also used as the text part of an Element.
     */
    public static class TextMsg implements Serializable {

        @SerializedName("text")
        public String text;

        public TextMsg() {
        }

        public TextMsg(com.velberia.kim.proto.kim.msg.v3.TextMsg textMsg) {
            this.text = textMsg.getText();
        }
    }


    /**
     * refMsgId is always set, turned into a String by concatenation. chatMsg is null unless the
     * protobuf embeds the referenced message, so a reader may have only the id.
     */
    public static class ReplyMsg implements Serializable {
        @SerializedName("ref_msg_id")
        public String refMsgId;
        @SerializedName("ref_msg")
        public ChatMsg chatMsg;

        public ReplyMsg(com.velberia.kim.proto.kim.msg.v3.ReplyMsg replyMsg) {
            this.refMsgId = "" + replyMsg.getRefMsgId();
            if (replyMsg.hasRefMsg()) this.chatMsg = new ChatMsg(replyMsg.getRefMsg());
        }
    }


    public static class FileMsg implements Serializable {
        @SerializedName("name")
        public String name;

        @SerializedName("store_key")
        public String storeKey;

        @SerializedName("method")
        public int method;

        @SerializedName("size")
        public long size;

        public FileMsg() {
        }

        /**
         * Copies every field straight from the protobuf with no defaults or checks.
         */
        public FileMsg(com.velberia.kim.proto.kim.msg.v3.FileMsg fileMsg) {
            this.name = fileMsg.getName();
            this.storeKey = fileMsg.getStoreKey();
            this.method = fileMsg.getMethod();
            this.size = fileMsg.getSize();
        }
    }


    /**
     * Image body shared by top-level image messages and by the image parts of Element; the
     * protobuf constructor copies each field unchanged.
     */
    public static class ImageMsg implements Serializable {
        @SerializedName("store_key")
        public String storeKey;
        @SerializedName("thumbnail")
        public String thumbnail;
        @SerializedName("method")
        public int method;
        @SerializedName("size")
        public long size;
        @SerializedName("format")
        public String format;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("name")
        public String name;

        public ImageMsg() {
        }

        public ImageMsg(com.velberia.kim.proto.kim.msg.v3.ImageMsg imageMsg) {
            this.storeKey = imageMsg.getStoreKey();
            this.thumbnail = imageMsg.getThumbnail();
            this.method = imageMsg.getMethod();
            this.size = imageMsg.getSize();
            this.format = imageMsg.getFormat();
            this.width = imageMsg.getWidth();
            this.height = imageMsg.getHeight();
            this.name = imageMsg.getName();
        }
    }

    /**
     * Fields shared by VoiceMsg and VideoMsg. This class has no protobuf constructor, so each
     * subclass fills these inherited fields itself.
     */
    public static class MediaMsg implements Serializable {
        @SerializedName("store_key")
        public String storeKey;
        @SerializedName("method")
        public int method;
        @SerializedName("size")
        public long size;
        @SerializedName("format")
        public String format;
        @SerializedName("codec")
        public String codec;
        @SerializedName("duration")
        public long duration;
        @SerializedName("name")
        public String name;
    }

    public static class VoiceMsg extends MediaMsg {

        @SerializedName("channel")
        public int channel;

        @SerializedName("sample_rate")
        public int sampleRate;

        @SerializedName("sample_bits")
        public int sampleBits;

        public VoiceMsg() {
        }

        /**
         * name is not assigned here, so a voice message built from protobuf leaves the inherited
         * name null, unlike VideoMsg.
         */
        public VoiceMsg(com.velberia.kim.proto.kim.msg.v3.VoiceMsg voiceMsg) {
            this.storeKey = voiceMsg.getStoreKey();
            this.method = voiceMsg.getMethod();
            this.size = voiceMsg.getSize();
            this.format = voiceMsg.getFormat();
            this.codec = voiceMsg.getCodec();
            this.duration = voiceMsg.getDuration();
            this.sampleBits = voiceMsg.getSampleBits();
            this.sampleRate = voiceMsg.getSampleRate();
            this.channel = voiceMsg.getChannel();
        }
    }

    public static class VideoMsg extends MediaMsg {
        @SerializedName("cover_store_key")
        public String coverStoreKey;

        @SerializedName("cover_height")
        public int coverHeight;

        @SerializedName("cover_width")
        public int coverWidth;

        public VideoMsg() {
        }

        /**
         * Fills the inherited MediaMsg fields, including name, and then the cover key and cover
         * size.
         */
        public VideoMsg(com.velberia.kim.proto.kim.msg.v3.VideoMsg videoMsg) {
            this.storeKey = videoMsg.getStoreKey();
            this.method = videoMsg.getMethod();
            this.size = videoMsg.getSize();
            this.format = videoMsg.getFormat();
            this.codec = videoMsg.getCodec();
            this.duration = videoMsg.getDuration();
            this.coverStoreKey = videoMsg.getCoverStoreKey();
            this.coverHeight = videoMsg.getCoverHeight();
            this.coverWidth = videoMsg.getCoverWidth();
            this.name = videoMsg.getName();
        }
    }


    /**
     * 合并转发消息中的消息预览对象
     */
    public static class MsgPreview implements Serializable {
        /**
         * The JSON keys in this class use camelCase ("msgId", "contentPreviews") instead of the
         * snake_case used elsewhere, so JSON must use these exact keys. msgId is a long here,
         * while ChatMsg keeps its id as a String.
         */
        @SerializedName("msgId")
        public long msgId;
        @SerializedName("sender")
        public String sender;
        @SerializedName("name")
        public String name;
        @SerializedName("name_i18n")
        public Map<String, String> nameI18n;
        @SerializedName("contentPreviews")
        public String contentPreviews;
        @SerializedName("contentPreviews_i18n")
        public Map<String, String> contentPreviewsI18NMap;
        @SerializedName("ctime")
        public long ctime;


        public MsgPreview(com.velberia.kim.proto.kim.msg.v3.MsgPreview msgPreview) {
            this.msgId = msgPreview.getMsgId();
            this.sender = msgPreview.getSender();
            this.name = msgPreview.getName();
            // The i18n maps go through KIMCollectionUtil.copyMap instead of holding the protobuf
            // map field directly.
            this.nameI18n = KIMCollectionUtil.copyMap(msgPreview.getNameI18NMap());
            this.contentPreviews = msgPreview.getContentPreviews();
            this.contentPreviewsI18NMap = KIMCollectionUtil.copyMap(msgPreview.getContentPreviewsI18NMap());
            this.ctime = msgPreview.getCtime();
        }
    }

    /**
     * 合并转发消息对象
     */
    public static class MergeForwardMsg implements Serializable {
        @SerializedName("msg_ids")
        public List<Long> msgIds;
        @SerializedName("title")
        public String title;
        @SerializedName("title_i18n")
        public Map<String, String> titleI18n;
        @SerializedName("start_time")
        public long startTime;
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("msg_previews")
        public List<MsgPreview> msgPreviews; //消息预览对象

        /**
         * msgPreviews always ends up a non-null list, empty when the protobuf has no previews.
         * Elements, by contrast, leaves its list null when empty.
         */
        public MergeForwardMsg(com.velberia.kim.proto.kim.msg.v3.MergeForwardMsg mergeForwardMsg) {
            this.msgIds = KIMCollectionUtil.copyList(mergeForwardMsg.getMsgIdsList());
            this.title = mergeForwardMsg.getTitle();
            this.titleI18n = KIMCollectionUtil.copyMap(mergeForwardMsg.getTitleI18NMap());
            this.startTime = mergeForwardMsg.getStartTime();
            this.endTime = mergeForwardMsg.getEndTime();
            List<MsgPreview> msgPreviews = new ArrayList<>();
            int size = mergeForwardMsg.getMsgPreviewsCount();
            // Previews keep protobuf order: entry i of msgPreviews comes from protobuf preview i.
            for (int i = 0; i < size; i++) {
                msgPreviews.add(new MsgPreview(mergeForwardMsg.getMsgPreviews(i)));
            }
            this.msgPreviews = msgPreviews;
        }


    }

    /**
     * One part of an element message. tag and extra are always copied; the image and text parts
     * are each filled only when present, and either, both or neither may be set.
     */
    public static class Element implements Serializable {
        @SerializedName("img_msg")
        public ImageMsg imageMsg;
        @SerializedName("text_msg")
        public TextMsg textMsg;
        @SerializedName("tag")
        public String tag;
        @SerializedName("extra")
        public String extra;

        public Element(com.velberia.kim.proto.kim.msg.v3.Element emt) {
            this.tag = emt.getTag();
            this.extra = emt.getExtra();
            if (emt.hasImgMsg())
                this.imageMsg = new ImageMsg(emt.getImgMsg());
            if (emt.hasTextMsg())
                this.textMsg = new TextMsg(emt.getTextMsg());
        }

        public Element() {
        }
    }

    /**
     * 元素消息对象
     */
    public static class Elements implements Serializable {
        @SerializedName("emt")
        public List<Element> elements;

        public Elements() {
        }

        /**
         * elements stays null, not an empty list, when the protobuf list is null or empty, so
         * readers must null-check it.
         */
        public Elements(com.velberia.kim.proto.kim.msg.v3.Elements ele) {
            List<com.velberia.kim.proto.kim.msg.v3.Element> uiElements = ele.getEmtList();
            if (uiElements != null && !uiElements.isEmpty()) {
                List<Element> elements = new ArrayList<>(uiElements.size());
                // Converts each protobuf element in order, so index i here matches index i in the
                // source list.
                for (int i = 0; i < uiElements.size(); i++) {
                    elements.add(new Element(uiElements.get(i)));
                }

                this.elements = elements;
            }
        }
    }

    /**
     * Customized message holding a type string and a content string, both copied unchanged from
     * the protobuf.
     */
    public static class CustomizeMsg implements Serializable {
        @SerializedName("customize_type")
        public String customizeType;
        @SerializedName("content")
        public String content;

        public CustomizeMsg(com.velberia.kim.proto.kim.msg.v3.CustomizeMsg customizeMsg) {
            this.content = customizeMsg.getContent();
            this.customizeType = customizeMsg.getCustomizeType();
        }
    }

    /**
     * 消息逻辑配置
     */
    public static class MsgConfig implements Serializable {
        @SerializedName("mark_unread")
        public boolean markUnread;

        @SerializedName("mark_recent_chat")
        public boolean markRecentChat;

        public MsgConfig(com.velberia.kim.proto.kim.msg.v3.MsgConfig msgConfig) {
            this.markUnread = msgConfig.getUnmarkUnread();
            this.markRecentChat = msgConfig.getUnmarkRecentChat();
        }
    }


    /**
     * Same shape as CustomizeMsg plus a msgDesc string; all three strings are copied unchanged
     * from the protobuf.
     */
    public static class AppCustomizeMsg implements Serializable {
        @SerializedName("customize_type")
        public String customizeType;
        @SerializedName("content")
        public String content;
        @SerializedName("msg_desc")
        public String msgDesc;

        public AppCustomizeMsg(com.velberia.kim.proto.kim.msg.v3.AppCustomizeMsg appCustomizeMsg) {
            this.content = appCustomizeMsg.getContent();
            this.customizeType = appCustomizeMsg.getCustomizeType();
            this.msgDesc = appCustomizeMsg.getMsgDesc();
        }
    }

}
