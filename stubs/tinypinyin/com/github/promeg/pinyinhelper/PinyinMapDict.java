// Stand-in for TinyPinyin (com.github.promeg:tinypinyin), not served: the user dictionary type.
package com.github.promeg.pinyinhelper;

import java.util.Map;

/** A user dictionary: word (or single character) to its readings; the first reading is used. */
public abstract class PinyinMapDict {
    public abstract Map<String, String[]> mapping();
}
