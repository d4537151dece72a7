/*
 * Fills the service's loading, stopped and record-deleted image strings through initImgStr. It
 * picks Chinese or English drawables for the last two from the app's language setting.
 */
package com.cydelix.meeting.channel

import com.cydelix.TangSdkApp
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.util.LanguageSettingUtil

internal class InitImgStrAction internal constructor(private val service: LiveChannelService) {

    operator fun invoke() {
        // The language is read once, so both localized images follow the same setting.
        val isChinese = LanguageSettingUtil.getInstance(TangSdkApp.appContext).isChinese
        service.rtmpLoadingImgStr = service.initImgStr(AppResources.drawable.gnet_img_live_loading)
        service.rtmpStoppedImgStr = service.initImgStr(if (isChinese)
            AppResources.drawable.gnet_img_live_end
        else
            AppResources.drawable.gnet_img_live_end_en)
        service.rtmpRecordDeletedImgStr = if (isChinese)
            service.initImgStr(AppResources.drawable.gnet_img_record_deleted)
        else
            service.initImgStr(AppResources.drawable.gnet_img_record_deleted_en)
    }

}
