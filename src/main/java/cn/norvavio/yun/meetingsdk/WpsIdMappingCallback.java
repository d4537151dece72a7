/*
 * Receives the WpsIdMapping list produced for a mapToWpsUserId request.
 */
package cn.norvavio.yun.meetingsdk;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface WpsIdMappingCallback {

    void onResult(List<WpsIdMapping> wpsIdMappingList);
}
