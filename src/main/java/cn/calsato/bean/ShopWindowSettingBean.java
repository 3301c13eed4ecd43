/*
 * Describes the shop window: its layout, whether keys show text or images, the promotion and
 * contrast flags, and the categories with their product keys. The quickkeys list keeps category
 * order, and each category's LinkedHashMap keeps insertion order, so display order survives a
 * write and a read.
 */
package cn.calsato.bean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The shop window (quick keys) setting stored under the "QUICKKEYS" key. Field names match the
 * keys of defaultQUICKKEYSjson, except that each stored quickkeys entry, an object keyed by
 * category name, is held here inside a QuickkeysBean as its categoryBeanMap; JsonUtils converts
 * between the two forms when the JSON is written and read.
 */
public class ShopWindowSettingBean {

    /**
     * outlet_id : 5145
     * layout : QK
     * textOrImage : 1
     * promotionQKEnabled : 0
     * quickkeys : [{"临时分类":[{"product_id":"13160229","bg_color":"#e8eaf6"}]}]
     * highContrast : 0
     */

    private Long outlet_id;
    /**
     * "QK" when the shop window is on, "FULL" when it is off.
     */
    private String layout;
    /**
     * A string, "0" for text keys and "1" for image keys.
     */
    private String textOrImage;
    /**
     * An int flag, 0 in the default JSON; primitive, so a missing key also reads 0.
     */
    private int promotionQKEnabled;
    /**
     * One entry per category, in display order.
     */
    private List<QuickkeysBean> quickkeys;
    /**
     * 0 in the default JSON; kept as an int rather than a boolean, so any nonzero value is stored
     * too.
     */
    private int highContrast;

    /**
     * Boxed Long, so it returns null when no id was set or mapped, and unboxing that null into a
     * long throws NullPointerException.
     */
    public Long getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(Long outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getTextOrImage() {
        return textOrImage;
    }

    public void setTextOrImage(String textOrImage) {
        this.textOrImage = textOrImage;
    }

    public int getPromotionQKEnabled() {
        return promotionQKEnabled;
    }

    public void setPromotionQKEnabled(int promotionQKEnabled) {
        this.promotionQKEnabled = promotionQKEnabled;
    }

    public List<QuickkeysBean> getQuickkeys() {
        return quickkeys;
    }

    public void setQuickkeys(List<QuickkeysBean> quickkeys) {
        this.quickkeys = quickkeys;
    }

    public int getHighContrast() {
        return highContrast;
    }

    public void setHighContrast(int highContrast) {
        this.highContrast = highContrast;
    }

    /**
     * One category of the window. The map holds a single entry: the category name mapped to the
     * keys shown under it.
     */
    public static class QuickkeysBean {

        /**
         * The declared type is LinkedHashMap rather than Map, so the map keeps its entry order;
         * one entry is expected, but nothing here stops it from holding several or none.
         */
        private LinkedHashMap<String, List<CategoryBean>> categoryBeanMap;

        /**
         * Returns the map itself; a caller wanting the category name takes the first key by
         * iteration, and must handle null when the map was never set.
         */
        public LinkedHashMap<String, List<CategoryBean>> getCategoryBeanMap() {
            return categoryBeanMap;
        }

        public void setCategoryBeanMap(LinkedHashMap<String, List<CategoryBean>> categoryBeanMap) {
            this.categoryBeanMap = categoryBeanMap;
        }

        /**
         * One key: the product it adds and its background colour.
         */
        public static class CategoryBean {
            /**
             * product_id : 13160229
             * bg_color : #e8eaf6
             */

            /**
             * The product id as text, so it is compared with ""+id.
             */
            private String product_id;
            /**
             * A colour string such as #e8eaf6 in the default; stored as given, with no format
             * check.
             */
            private String bg_color;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getBg_color() {
                return bg_color;
            }

            public void setBg_color(String bg_color) {
                this.bg_color = bg_color;
            }
        }
    }
}
