/*
 * Converts objects to and from JSON with one Gson built with default settings. Names in the JSON
 * are therefore the Java field names, and the output has no pretty printing.
 */
package cn.calsato.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson instance, which is safe to use from any thread.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Fields that are null are left out of the text.
     */
    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for null or empty text; malformed text throws JsonSyntaxException.
     */
    public static <T> T fromJsonString(String json, Class<T> classOfT) {
        // Together with toJsonString this also serves as a deep copy, as the second-screen
        // settings do; fields Gson skips, such as transient ones, are lost in such a copy.
        return GSON.fromJson(json, classOfT);
    }

    /**
     * For generic types such as new TypeToken&lt;List&lt;TastesBean&gt;&gt;() {}.getType().
     */
    public static <T> T fromJsonString(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }
}
