/*
 * Builds product and customer image URLs from one template, replacing its {product_id} placeholder
 * on each call; the tail constants are query suffixes a caller appends.
 */
package cn.calsato.constants;

import cn.calsato.net.Api;

public class ImageUrlConstants {

    private static final String ImageUrlModel_formal = Api.server("http://image-store.example/")
            + "{product_id}.jpg";
    public static final String ImageUrlModel = ImageUrlModel_formal;

    private static final String smallimagetail_formal = "?x-oss-process=style/sm-150x150";
    private static final String smallimagetail_informal = "?x-oss-process=style/sm-150x150";

    public static final String bigimagetail = "?x-oss-process=style/md-480x480";
    public static final String smallimagetail = ImageUrlConstants.smallimagetail_formal;

    public static String getProductImageUrl(String id) {
        return ImageUrlConstants.ImageUrlModel.replace("{product_id}", id);
    }

    public static String getCustomerImageUrl(String id) {
        // Reads company_id and outlet_id at call time, so with 100, 100 and id "7" the URL ends in
        // "100-100-7.jpg".
        return ImageUrlConstants.ImageUrlModel.replace("{product_id}",
                SettingsConstants.company_id + "-" + SettingsConstants.outlet_id + "-" + id);
    }
}
