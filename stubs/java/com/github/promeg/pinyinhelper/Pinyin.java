// Stand-in for com.github.promeg.pinyinhelper.Pinyin of TinyPinyin (not served by any registry):
// pinyin of single Chinese characters, looked up in the table pinyin.txt beside this class.
package com.github.promeg.pinyinhelper;

import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts Chinese characters to upper-case pinyin without tones, e.g. '中' to "ZHONG". The table
 * (resource pinyin.txt, one line per reading followed by its characters) holds the 3500 most
 * common characters, each with its most frequent reading.
 */
public final class Pinyin {

    private static Map<Character, String> table;

    private Pinyin() {
    }

    /**
     * Settings for init.
     */
    public static final class Config {

        private Config() {
        }

        /**
         * Adds a word dictionary. Word dictionaries only change whole-phrase conversion; the
         * single-character lookup used here does not read them.
         */
        public Config with(CnCityDict dict) {
            // The dictionary argument is ignored in this stub, while TinyPinyin's Config.with
            // keeps it for phrase conversion; single-character toPinyin is unaffected either way.
            return this;
        }
    }

    public static Config newConfig() {
        return new Config();
    }

    /**
     * Loads the character table.
     */
    public static void init(Config config) {
        table();
    }

    /**
     * Pinyin of c in upper case; a character that is not in the table (letters, digits, rare
     * characters) is returned as it is.
     */
    public static String toPinyin(char c) {
        // Only characters listed in pinyin.txt get pinyin in this stub; TinyPinyin covers the
        // whole range of Chinese characters, so a rarer one comes back unchanged here.
        String pinyin = table().get(c);
        return pinyin != null ? pinyin : String.valueOf(c);
    }

    private static synchronized Map<Character, String> table() {
        if (table == null) {
            Map<Character, String> map = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Pinyin.class.getResourceAsStream("pinyin.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    int space = line.indexOf(' ');
                    String pinyin = line.substring(0, space);
                    for (int i = space + 1; i < line.length(); i++) {
                        map.put(line.charAt(i), pinyin);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            table = map;
        }
        return table;
    }
}
