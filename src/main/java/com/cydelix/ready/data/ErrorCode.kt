/*
 * Turns numeric status codes into message text for the user. A private map from code to string
 * resource ID is filled once, when the object is first accessed, and is never written afterwards.
 * getCodeMessage looks a code up in that map and loads the resource through ResUtils with the
 * application context. Any code not in the map falls back to a formatted unknown-error string.
 * isSuccess is a separate check that accepts only 0, and every message getCodeMessage returns
 * passes through replaceHostRoleNameIfNeeded as its last step.
 */
package com.cydelix.ready.data

import com.sellelor.common.utils.ResUtils
import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.tangmeeting.AppResources

object ErrorCode {

    const val tag = "HttpErrorCode"

    /**
     * Keys are status codes and values are resource IDs from AppResources.string, not text, so the
     * text is resolved only when getCodeMessage runs. The map is private and is written only by
     * initMap, so its contents are fixed once initialization ends.
     */
    private val code2StringMap: MutableMap<Int, Int> = HashMap()

    /**
     * Kotlin runs this block once, on first access to ErrorCode, so the map is complete before
     * isSuccess or getCodeMessage can run. JVM class initialization makes that single run happen
     * once even when several threads touch the object.
     */
    init {
        initMap()
    }

    /**
     * Each assignment registers one code. If a key were assigned twice, the later line would win.
     * Otherwise the order of lines has no effect, because HashMap lookups ignore insertion order.
     * Supporting a new code needs a line here plus its string resource.
     */
    private fun initMap() {

        // Code -1 reuses resource e50104, so getCodeMessage(-1) and getCodeMessage(50104) return
        // the same text.
        code2StringMap[-1] = AppResources.string.e50104

        code2StringMap[1001] = AppResources.string.e1001
        code2StringMap[1002] = AppResources.string.e1002
        code2StringMap[1003] = AppResources.string.e1003
        code2StringMap[1004] = AppResources.string.e1004

        // Code 0 is the value isSuccess accepts, and mapping it here means getCodeMessage(0)
        // returns the success text instead of the unknown-error fallback.
        code2StringMap[0] = AppResources.string.success
        code2StringMap[50001] = AppResources.string.e50001
        code2StringMap[50060] = AppResources.string.e50060
        code2StringMap[50061] = AppResources.string.e50061

        code2StringMap[50101] = AppResources.string.e50101
        code2StringMap[50102] = AppResources.string.e50102
        code2StringMap[50103] = AppResources.string.e50103
        code2StringMap[50104] = AppResources.string.e50104
        code2StringMap[50105] = AppResources.string.e50105
        code2StringMap[50106] = AppResources.string.e50106
        code2StringMap[50107] = AppResources.string.e50107
        // Code 50130 reads resource e51300 rather than a resource carrying its own number, so
        // renaming or removing e51300 affects this code as well.
        code2StringMap[50130] = AppResources.string.e51300

        code2StringMap[50200] = AppResources.string.e50200
        code2StringMap[50201] = AppResources.string.e50201
        code2StringMap[50202] = AppResources.string.e50202
        code2StringMap[50203] = AppResources.string.e50203
        code2StringMap[50204] = AppResources.string.e50204
        code2StringMap[50205] = AppResources.string.e50205
        code2StringMap[50206] = AppResources.string.e50206
        code2StringMap[50207] = AppResources.string.e50207
        code2StringMap[50208] = AppResources.string.e50208
        code2StringMap[50209] = AppResources.string.e50209

        code2StringMap[50310] = AppResources.string.e50310

        code2StringMap[50401] = AppResources.string.e50401
        code2StringMap[50402] = AppResources.string.e50402
        code2StringMap[50403] = AppResources.string.e50403
        code2StringMap[50404] = AppResources.string.e50404
        code2StringMap[50405] = AppResources.string.e50405
        code2StringMap[50406] = AppResources.string.e50406
        code2StringMap[50407] = AppResources.string.e50407
        code2StringMap[50408] = AppResources.string.e50408
        code2StringMap[50409] = AppResources.string.e50409
        code2StringMap[50410] = AppResources.string.e50410
        code2StringMap[50411] = AppResources.string.e50411
        code2StringMap[50412] = AppResources.string.e50412

        code2StringMap[50501] = AppResources.string.e50501
        code2StringMap[50502] = AppResources.string.e50502
        code2StringMap[50503] = AppResources.string.e50503
        code2StringMap[50504] = AppResources.string.e50504
        code2StringMap[50505] = AppResources.string.e50505

        code2StringMap[50781] = AppResources.string.e50781
        code2StringMap[50782] = AppResources.string.e50782
        code2StringMap[50783] = AppResources.string.e50783
        code2StringMap[50784] = AppResources.string.e50784
        code2StringMap[50785] = AppResources.string.e50785
        code2StringMap[50786] = AppResources.string.e50786
        code2StringMap[50787] = AppResources.string.e50787
        code2StringMap[50788] = AppResources.string.e50788
        code2StringMap[50789] = AppResources.string.e50789
        code2StringMap[50790] = AppResources.string.e50790
        code2StringMap[50791] = AppResources.string.e50791
        code2StringMap[50792] = AppResources.string.e50792
        code2StringMap[50793] = AppResources.string.e50793
        code2StringMap[50794] = AppResources.string.e50794

        code2StringMap[50701] = AppResources.string.e50701
        code2StringMap[50703] = AppResources.string.e50703
        code2StringMap[50704] = AppResources.string.e50704
        code2StringMap[50705] = AppResources.string.e50705

        code2StringMap[50707] = AppResources.string.e50707
        code2StringMap[50708] = AppResources.string.e50708
        code2StringMap[50709] = AppResources.string.e50709
        code2StringMap[50710] = AppResources.string.e50710

        code2StringMap[50757] = AppResources.string.e50757
        code2StringMap[50711] = AppResources.string.e50711
        code2StringMap[50712] = AppResources.string.e50712
        code2StringMap[50738] = AppResources.string.e50738
        code2StringMap[50713] = AppResources.string.e50713
        code2StringMap[50714] = AppResources.string.e50714
        code2StringMap[50715] = AppResources.string.e50715
        code2StringMap[50716] = AppResources.string.e50716
        code2StringMap[50717] = AppResources.string.e50717
        code2StringMap[50718] = AppResources.string.e50718
        code2StringMap[50719] = AppResources.string.e50719
        code2StringMap[50720] = AppResources.string.e50720
        code2StringMap[50721] = AppResources.string.e50721
        code2StringMap[50722] = AppResources.string.e50722
        code2StringMap[50723] = AppResources.string.e50723
        code2StringMap[50724] = AppResources.string.e50724
        code2StringMap[50725] = AppResources.string.e50725
        code2StringMap[50726] = AppResources.string.e50726
        code2StringMap[50727] = AppResources.string.e50727
        code2StringMap[50728] = AppResources.string.e50728
        code2StringMap[50729] = AppResources.string.e50729
        code2StringMap[50730] = AppResources.string.e50730
        // Codes 50311 and 50312 sit among the 507xx entries, but lookups go by exact key like
        // every other code, so their position makes no difference.
        code2StringMap[50311] = AppResources.string.e50311
        code2StringMap[50312] = AppResources.string.e50312


        code2StringMap[50735] = AppResources.string.e50735
        // Code 50759 shares resource e50102 with code 50102, so both codes show identical text.
        code2StringMap[50759] = AppResources.string.e50102

        code2StringMap[50768] = AppResources.string.e50768
        code2StringMap[52000] = AppResources.string.e52000
        code2StringMap[52003] = AppResources.string.e52003
        code2StringMap[52006] = AppResources.string.e52006
        code2StringMap[52007] = AppResources.string.e52007
        code2StringMap[52008] = AppResources.string.e52008
        code2StringMap[90007] = AppResources.string.e90007
        code2StringMap[52009] = AppResources.string.e52009

        code2StringMap[52010] = AppResources.string.e52010

        code2StringMap[52011] = AppResources.string.e52011
        code2StringMap[52012] = AppResources.string.e52012
        code2StringMap[52013] = AppResources.string.e52013
        code2StringMap[52014] = AppResources.string.e52014
        code2StringMap[52015] = AppResources.string.e52015
        code2StringMap[52016] = AppResources.string.e52016
        code2StringMap[52017] = AppResources.string.e52017
        code2StringMap[52018] = AppResources.string.e52018
        code2StringMap[52019] = AppResources.string.e52019
        code2StringMap[52020] = AppResources.string.e52020

        // Codes 1, 2 and 3 have their own messages and are not treated as success; isSuccess
        // returns true only for 0.
        code2StringMap[1] = AppResources.string.e1
        code2StringMap[2] = AppResources.string.e2
        code2StringMap[3] = AppResources.string.e3

        code2StringMap[70013] = AppResources.string.e70013
        code2StringMap[70008] = AppResources.string.e70008
        code2StringMap[70009] = AppResources.string.e70009
        code2StringMap[70010] = AppResources.string.e70010
        code2StringMap[53201] = AppResources.string.e53201
        code2StringMap[90008] = AppResources.string.e90008

        code2StringMap[50313] = AppResources.string.e50313
        code2StringMap[50314] = AppResources.string.e50314

        code2StringMap[52230] = AppResources.string.e52230
        code2StringMap[52232] = AppResources.string.e52232
        code2StringMap[53506] = AppResources.string.e53506
        code2StringMap[50740] = AppResources.string.e50740
        code2StringMap[50741] = AppResources.string.e50741
        code2StringMap[53040] = AppResources.string.e53040

        // Code 50743 uses the resource gnet_sdk_error_contains_illegal_characters rather than one
        // named after its number.
        code2StringMap[50743] = AppResources.string.gnet_sdk_error_contains_illegal_characters

        code2StringMap[50742] = AppResources.string.e50742
        code2StringMap[50746] = AppResources.string.e50746
        code2StringMap[53507] = AppResources.string.e53507
        code2StringMap[50754] = AppResources.string.e50754

        code2StringMap[50765] = AppResources.string.e50765
        code2StringMap[50767] = AppResources.string.e50767

        code2StringMap[50771] = AppResources.string.e50771
        code2StringMap[50772] = AppResources.string.e50772
        code2StringMap[50773] = AppResources.string.e50773
        code2StringMap[50800] =AppResources.string.e50800
        code2StringMap[50774] =AppResources.string.e50774
        code2StringMap[50777] =AppResources.string.e50777
    }

    /**
     * Only an exact 0 counts as success. Codes such as -1, 1 or 50001 all return false, whether or
     * not they have a mapped message.
     */
    fun isSuccess(statusCode: Int): Boolean = statusCode == 0

    /**
     * Never returns null. A known code yields its resource text, and any other code yields the
     * unknown-error text. For example, 50759 is found in the map and resolves to resource e50102,
     * while 12345 is absent and gives unknown_error formatted with 12345.
     */
    fun getCodeMessage(statusCode: Int): String {
        val message: String
        // containsKey is checked first, and the map's values are non-null Int, so the !! on the
        // next line cannot throw.
        message = if (code2StringMap.containsKey(statusCode)) {
            ResUtils.getString(TangSdkApp.getAppContext(), code2StringMap[statusCode]!!)
        } else {
            // String.format fills the unknown-error template with the received code itself, so an
            // unmapped code such as 12345 still appears in the text shown to the user.
            String.format(ResUtils.getString(TangSdkApp.getAppContext(), AppResources.string.unknown_error), statusCode)
        }
        // The call applies to both branches, so whatever replaceHostRoleNameIfNeeded changes
        // affects mapped and fallback messages alike.
        return message.replaceHostRoleNameIfNeeded()
    }
}
