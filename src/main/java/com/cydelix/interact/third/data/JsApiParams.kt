/*
 * Shared constants: an audience role id, two Int levels, skin and language strings, result codes.
 */
package com.cydelix.interact.third.data

const val AUDIENCE_ROLE_ID = 4L

const val STANDARD = 0
const val PRO = 1

const val SKIN_LIGHT = "light"
const val SKIN_DARK = "dark"

const val LANG_ZH = "zh"
const val LANG_EN = "en"

const val CODE_SUCCESS = 200
const val CODE_FAILED = -1
