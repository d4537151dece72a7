/*
 * Pairs a user id with the wpsUserId it maps to. WpsIdMappingCallback delivers lists of these, and
 * being Serializable they can travel in a Bundle.
 */
package cn.norvavio.yun.meetingsdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

@Keep
public class WpsIdMapping implements Serializable {
    public String id;
    public String wpsUserId;

    public WpsIdMapping(String id, String wpsUserId) {
        this.id = id;
        this.wpsUserId = wpsUserId;
    }

    public String getId() {
        return id;
    }

    public String getWpsUserId() {
        return wpsUserId;
    }

    /**
     * Counts a mapping as successful only when wpsUserId is non-null and non-empty; both null and
     * an empty string give false.
     */
    public boolean isSuccess() {
        return wpsUserId != null && !wpsUserId.isEmpty();
    }

    @NonNull
    @Override
    public String toString() {
        return "WpsIdMapping{" +
                "id='" + id + '\'' +
                ", wpsUserId='" + wpsUserId + '\'' +
                '}';
    }
}
