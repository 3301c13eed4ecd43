/*
 * Changes only the shape of the quick-key list in the shop-window setting JSON. Saving goes from
 * the bean to a Gson tree, unwraps each quickkeys entry to its categoryBeanMap value and writes
 * the text. Loading parses the text, wraps each entry again and writes text that Gson can read
 * into ShopWindowSettingBean. All other fields pass through both methods untouched, and without a
 * quickkeys key the JSON is only written again.
 */
package cn.calsato.utils;

import cn.calsato.bean.ShopWindowSettingBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Converts the shop-window (quick keys) setting between the bean and its stored JSON. In the
 * stored form each entry of "quickkeys" is the category object itself, keyed by category name,
 * as in ShopWindowSettingConstants.defaultQUICKKEYSjson:
 * {"临时分类":[{"product_id":"13160229","bg_color":"#e8eaf6"}]}. In the bean each QuickkeysBean
 * holds that object in its categoryBeanMap field, so Gson alone would write
 * {"categoryBeanMap":{"临时分类":[...]}}. Writes and reads must go through this pair.
 */
public class JsonUtils {

    private static final String KEY_QUICKKEYS = "quickkeys";
    private static final String KEY_CATEGORYBEANMAP = "categoryBeanMap";

    private static final Gson GSON = new Gson();

    /**
     * The bean as stored JSON: every quick-key entry is replaced by its category map.
     */
    public static String getShopWindowSettingBeanJson(ShopWindowSettingBean shopWindowSettingBean) {
        JsonObject jsonObject = GSON.toJsonTree(shopWindowSettingBean).getAsJsonObject();
        // When the bean's quickkeys list is null, Gson leaves the key out of the tree, so this is
        // null and the tree is written as it is.
        JsonArray quickkeys = jsonObject.getAsJsonArray(KEY_QUICKKEYS);
        if (quickkeys != null) {
            JsonArray stored = new JsonArray();
            for (JsonElement quickkey : quickkeys) {
                // An entry whose categoryBeanMap is null has no such key in the tree, so get
                // returns null and the array stores a JSON null in its place.
                stored.add(quickkey.getAsJsonObject().get(KEY_CATEGORYBEANMAP));
            }
            jsonObject.add(KEY_QUICKKEYS, stored);
        }
        return GSON.toJson(jsonObject);
    }

    /**
     * Stored JSON back into the form Gson reads into ShopWindowSettingBean: every quick-key entry
     * is wrapped as {"categoryBeanMap": entry}.
     */
    public static String restoreShopWindowSettingBeanJson(String json) {
        // parseString throws JsonSyntaxException for malformed text, and getAsJsonObject throws
        // IllegalStateException when the top level is not an object.
        JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
        JsonArray quickkeys = jsonObject.getAsJsonArray(KEY_QUICKKEYS);
        if (quickkeys != null) {
            JsonArray restored = new JsonArray();
            for (JsonElement category : quickkeys) {
                JsonObject quickkey = new JsonObject();
                // Each call adds one level of wrapping, so it must run exactly once on each stored
                // text before Gson reads it.
                quickkey.add(KEY_CATEGORYBEANMAP, category);
                restored.add(quickkey);
            }
            jsonObject.add(KEY_QUICKKEYS, restored);
        }
        return GSON.toJson(jsonObject);
    }
}
