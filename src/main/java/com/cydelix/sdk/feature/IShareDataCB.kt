/*
 * Delivers the shared-document list requested through getShareData as ExtraInfo items.
 */
package com.cydelix.sdk.feature

import com.cydelix.sdk.ExtraInfo

interface IShareDataCB {
    fun onResult(dataList: List<ExtraInfo>)
}
