/*
 * Feedback parameters passed between screens as one URI string. Callers chain the setters, each of
 * which returns this, and then call toString. The receiver rebuilds the object with parse. Flags
 * travel as "1" or "0", and numbers travel as decimal text. Strings that are null are left out, so
 * parse reads them back as null.
 */
package cn.norvavio.yun.meetingbase.bean;

import android.net.Uri;

/**
 * Parameters of the after-meeting feedback, carried as a query string: toString writes
 * "meetingfeedback://feedback?access_code=…&room_id=…", parse reads it back.
 */
public class FeedBackUrl {
    private static final String BASE = "meetingfeedback://feedback";

    public String accessCode;
    /**
     * -1 means no room; parse also falls back to it when room_id is absent or not a number.
     */
    public int roomId = -1;
    public String ua;
    public boolean isMeetingFinished;
    public boolean isCreator;
    public String audioDevice;
    public int externalAudio;
    public boolean isWhiteUser;
    /** Seconds in the meeting. */
    public long meetingDuration;

    public FeedBackUrl setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    public FeedBackUrl setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    public FeedBackUrl setUa(String ua) {
        this.ua = ua;
        return this;
    }

    public FeedBackUrl setMeetingFinished(boolean meetingFinished) {
        isMeetingFinished = meetingFinished;
        return this;
    }

    public FeedBackUrl setCreator(boolean creator) {
        isCreator = creator;
        return this;
    }

    public FeedBackUrl setAudioDevice(String audioDevice) {
        this.audioDevice = audioDevice;
        return this;
    }

    public FeedBackUrl setExternalAudio(int externalAudio) {
        this.externalAudio = externalAudio;
        return this;
    }

    public FeedBackUrl setWhiteUser(boolean whiteUser) {
        isWhiteUser = whiteUser;
        return this;
    }

    public FeedBackUrl setMeetingDuration(long meetingDuration) {
        this.meetingDuration = meetingDuration;
        return this;
    }

    /** Reads a string made by toString; missing or bad values keep their defaults. Null gives all defaults. */
    public static FeedBackUrl parse(String url) {
        FeedBackUrl result = new FeedBackUrl();
        if (url == null) return result;
        Uri uri = Uri.parse(url);
        result.accessCode = uri.getQueryParameter("access_code");
        // Example: "room_id=12" gives 12, while "room_id=abc" or no key gives -1.
        result.roomId = (int) number(uri.getQueryParameter("room_id"), -1);
        result.ua = uri.getQueryParameter("ua");
        // Only the exact text "1" counts as true; "0", "true" or a missing key give false.
        result.isMeetingFinished = "1".equals(uri.getQueryParameter("finished"));
        result.isCreator = "1".equals(uri.getQueryParameter("creator"));
        result.audioDevice = uri.getQueryParameter("audio_device");
        result.externalAudio = (int) number(uri.getQueryParameter("external_audio"), 0);
        result.isWhiteUser = "1".equals(uri.getQueryParameter("white_user"));
        result.meetingDuration = number(uri.getQueryParameter("duration"), 0);
        return result;
    }

    /**
     * Returns def for null and for text Long.parseLong rejects, including numbers outside long
     * range.
     */
    private static long number(String value, long def) {
        try {
            return value == null ? def : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String toString() {
        Uri.Builder b = Uri.parse(BASE).buildUpon();
        if (accessCode != null) b.appendQueryParameter("access_code", accessCode);
        // room_id, the flags, external_audio and duration are always written, so parse never needs
        // their defaults for a string built here.
        b.appendQueryParameter("room_id", String.valueOf(roomId));
        if (ua != null) b.appendQueryParameter("ua", ua);
        b.appendQueryParameter("finished", isMeetingFinished ? "1" : "0");
        b.appendQueryParameter("creator", isCreator ? "1" : "0");
        if (audioDevice != null) b.appendQueryParameter("audio_device", audioDevice);
        b.appendQueryParameter("external_audio", String.valueOf(externalAudio));
        b.appendQueryParameter("white_user", isWhiteUser ? "1" : "0");
        b.appendQueryParameter("duration", String.valueOf(meetingDuration));
        // Uri.Builder encodes each value, and getQueryParameter decodes it on parse.
        return b.build().toString();
    }
}
