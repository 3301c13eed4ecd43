/*
 * Holds mutable static settings plus a demo settings JSON, which Gson parses into a Settings bean
 * when the class is initialized. Because settingsbean is built only once, reassigning settings
 * later does not change it.
 */
package cn.calsato.constants;

import cn.calsato.bean.Settings;

import com.google.gson.Gson;

/**
 * 设置常量类
 */

public class SettingsConstants {


    //橱柜模式 QK/FQK
    public static String ShopWindowEnable ="QK";

    //模式 文字/图片
    public static String TextOrImage ="0";

    /**
     * Stored as an int flag, unlike ShopWindowEnable and TextOrImage, which hold strings.
     */
    public static int PromotionQKEnable =0;

    //高对比度
    public static int HighContrastEnable =0;


    /**
     * Read by ImageUrlConstants.getCustomerImageUrl each time it runs, so changes here reach new
     * customer image URLs; the defaults match cId and oId in the demo JSON.
     */
    public static Long company_id = 100L;
    public static Long outlet_id = 100L;

    // 默认设置（演示数据）
    public static String settings = "{\n" + "    \"cId\":100,\n" + "    \"cName\":\"POSBOX演示店\",\n"
            + "    \"cCode\":\"88888888\",\n" + "    \"Industry\":\"1002\",\n" + "    \"oId\":100,\n"
            + "    \"oName\":\"POSBOX演示\",\n" + "    \"oCode\":\"88888888\",\n" + "    \"isMainShop\":1,\n"
            + "    \"posDisabled\":0,\n" + "    \"netShopEnabled\":2,\n" + "    \"cVipPriceType\":0,\n"
            + "    \"SCALE_OPTION\":\"\",\n" + "    \"timeCardEnabled\":0,\n" + "    \"birthdayReminder\":0,\n"
            + "    \"stockNotifyEnabled\":0,\n" + "    \"rechargeGradeEnabled\":1,\n" + "    \"rechargeGrade\":[\n"
            + "        {\n" + "            \"pay\":\"1\",\n" + "            \"gift\":\"1\",\n"
            + "            \"point\":\"1\"\n" + "        },\n" + "        {\n" + "            \"pay\":\"10000\",\n"
            + "            \"gift\":\"0\",\n" + "            \"point\":\"0\"\n" + "        }\n" + "    ],\n"
            + "    \"pointExchangeGradeEnabled\":1,\n" + "    \"pointExchangeGrade\":[\n" + "        {\n"
            + "            \"point\":\"1\",\n" + "            \"amount\":\"1\"\n" + "        }\n" + "    ],\n"
            + "    \"wholesale_enabled\":1,\n" + "    \"cPriceType\":0,\n" + "    \"cRound\":\"FEN\",\n"
            + "    \"cRoundType\":\"ROUND\",\n" + "    \"cAllDiscountType\":1,\n" + "    \"cMinDiscount\":50,\n"
            + "    \"cMergeProduct\":0,\n" + "    \"cParkRemark\":1,\n" + "    \"parkPrintEnabled\":0,\n"
            + "    \"cZeroStockDisabled\":0,\n" + "    \"itemGuideEnabled\":0,\n" + "    \"cPayment\":\"CASH,CARD,COUPON,BALANCE\",\n"
            + "    \"cDefaultPayment\":\"CASH\",\n" + "    \"notice_enabled\":1,\n" + "    \"verify_code_enabled\":0,\n"
            + "    \"wx_notice_enabled\":1,\n" + "    \"sms_qty\":0,\n" + "    \"free\":0,\n"
            + "    \"theme_type\":{\n" + "        \"user_34449\":\"1\",\n" + "        \"user_2070\":\"1\",\n"
            + "        \"user_100\":2\n" + "    }\n" + "}\n" + "\n";
    /**
     * Gson fills the Settings fields that match JSON keys and by default skips keys with no
     * matching field. The payment, rounding and industry codes inside are keys of
     * DictionaryConstants tables.
     */
    public static Settings settingsbean =new Gson().fromJson(settings, Settings.class);
}
