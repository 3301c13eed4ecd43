// Stand-in for com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict of TinyPinyin
// (not served by any registry): the city-name word dictionary handed to Pinyin.Config.with.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

/**
 * Dictionary of Chinese city names for phrase conversion. The app only converts single
 * characters, which never read it, so it carries no words.
 */
public final class CnCityDict {

    private static CnCityDict instance;

    private CnCityDict() {
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }
}
