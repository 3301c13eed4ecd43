/*
 * Holds two kinds of string constants: Chinese titles for settings pages and edition codes. The
 * codes are text, from "1000" for GeneralEdition through "1004", so comparing them takes equals,
 * not ==.
 */
package cn.calsato.bean.constants;

public class SettingsDictionaryConstants {
    public static final String settings_currency = "通用设置";
    public static final String setting_display = "底部状态栏";
    public static final String setting_petty_cash = "备用金设置";
    /**
     * An edition code kept among the titles; the other four codes follow at the end.
     */
    public static final String GeneralEdition = "1000";

    public static final String settings_printticket = "小票打印设置";
    public static final String settings_printgoodsbarcode = "商品条码打印设置";
    public static final String settings_kitchenprint = "厨房打印设置";
    public static final String settings_printlabel = "杯贴打印设置";
    public static final String settings_electronicscale = "电子秤设置";
    public static final String settings_cashbox = "钱箱设置";
    public static final String settings_shopwindow = "橱窗设置";
    public static final String settings_guestdisplay = "客显设置";
    public static final String settings_vicescreenad = "副屏广告设置";
    public static final String settings_smlie_pay = "刷脸支付设置";
    public static final String settings_datasync = "数据同步";

    /**
     * Edition codes run in sequence on from GeneralEdition, each with a trailing label comment.
     */
    public static final String ShoesandsuitcasesEdition = "1001";//鞋包
    public static final String MotherandbabyamusementEdition = "1002";//亲子游乐
    public static final String LightcateringEdition = "1003";//轻餐饮
    public static final String Businesssuperedition = "1004";//商超
}
