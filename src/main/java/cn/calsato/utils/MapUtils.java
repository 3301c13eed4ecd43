/*
 * Builds the renamed form of a category map; only the first entry's value carries over and any
 * other entries are left out.
 */
package cn.calsato.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for the single-entry maps of the quick-key categories.
 */
public class MapUtils {

    /**
     * Renames a category: returns a new map holding the value of the map's first entry under
     * newKey, e.g. {"临时橱窗": goods} with "饮料" gives {"饮料": goods}. The given map is not
     * changed.
     */
    public static <V> LinkedHashMap<String, V> modifymapkey(Map<String, V> map, String newKey) {
        LinkedHashMap<String, V> result = new LinkedHashMap<>();
        // An empty map makes next() throw NoSuchElementException.
        result.put(newKey, map.values().iterator().next());
        return result;
    }
}
