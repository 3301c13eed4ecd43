/*
 * Codes for the shop window settings, plus a default quick keys JSON built from them.
 */
package cn.calsato.bean.constants;

/**
 * 橱窗Constants
 */
public class ShopWindowSettingConstants {
    /**
     * The text or image choice is a string, "0" for text and "1" for image.
     */
    public static final String TextOrImage_Text = "0";
    public static final String TextOrImage_Image = "1";
    /**
     * Layout values: the default JSON's layout QK equals ShopWindowEnabled, and FULL is
     * ShopWindowDisabled.
     */
    public static final String ShopWindowEnabled = "QK";
    public static final String ShopWindowDisabled = "FULL";
    public static final int HighContrastEnabled = 1;
    public static final int HighContrastDisabled = 0;
    public static final int PromotionQKEnabled = 1;
    public static final int PromotionQKDisabled = 0;
    /**
     * Uses literal values that match those codes: layout QK, textOrImage "1" and both flags 0, so
     * the default shows images with promotion keys and high contrast off. quickkeys is a list of
     * one-entry maps, each from a category name to a list of product_id and bg_color pairs.
     */
    public static final String defaultQUICKKEYSjson =
            "{\"outlet_id\":5145,"
                    + "\"layout\":\"QK\","
                    + "\"textOrImage\":\"" + "1" + "\","
                    + "\"promotionQKEnabled\":" + 0 + ","
                    + "\"quickkeys\":[" +
                    "{\"临时分类\":[{\"product_id\":\"13160229\",\"bg_color\":\"#e8eaf6\"},{\"product_id\":\"19632372\",\"bg_color\":\"#e8eaf6\"},{\"product_id\":\"19633950\",\"bg_color\":\"#ccccff\"}]}," +
                    "{\"HXJ\":[{\"product_id\":\"14367343\",\"bg_color\":\"#e8eaf6\"},{\"product_id\":\"19633947\",\"bg_color\":\"#e8eaf6\"}]}," +
                    "{\"LADY KAKA\":[{\"product_id\":\"19632374\",\"bg_color\":\"#ccccff\"},{\"product_id\":\"19633947\",\"bg_color\":\"#ccffff\"}]}]," +
                    "\"highContrast\":" + 0 + "}";
}
