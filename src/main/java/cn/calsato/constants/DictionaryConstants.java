/*
 * Lookup tables that turn stored codes into display text or formatting rules, each filled by a
 * static block when the class is first initialized. Labels come from StringUtils.getString on
 * string resources, so each map holds the text returned at that moment. Several maps share key
 * sets. The YUAN/JIAO/FEN keys appear in both doubleformat and cRound. The ticket template keys
 * tie templatemap, templatenamemap, templatevaluemap and chargingsvaluemap together. The payment,
 * rounding and industry codes match values in the default settings JSON in SettingsConstants.
 */
package cn.calsato.constants;

import cn.calsato.R;
import cn.calsato.utils.StringUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 码表常量
 */

public class DictionaryConstants {

    // Payment-------
    public static final Map<String, String> payment = new HashMap<String, String>();

    static {
        // Keys are payment codes as they appear in comma-separated settings such as cPayment
        // "CASH,CARD,COUPON,BALANCE"; looking up a code not listed here returns null from the
        // HashMap.
        payment.put("CASH", StringUtils.getString(R.string.cash_settle));
        payment.put("CARD", StringUtils.getString(R.string.card_settle));
        payment.put("COUPON", StringUtils.getString(R.string.coupon_settle_trim));
        payment.put("BALANCE", StringUtils.getString(R.string.customercard_settle));
        payment.put("ALIPAY", StringUtils.getString(R.string.alipay_settle));
        payment.put("WEIXIN", StringUtils.getString(R.string.wechatpay_settle));
        payment.put("COMP", StringUtils.getString(R.string.combinepay_settle));
        // The _1 variants reuse the same labels as ALIPAY and WEIXIN, so two codes display
        // identically.
        payment.put("ALIPAY_1", StringUtils.getString(R.string.alipay_settle));
        payment.put("WEIXIN_1", StringUtils.getString(R.string.wechatpay_settle));
    }

    // ^^^^^^^^^^^^Payment

    // LocalSettings-------
    public static final Map<String, String> doubleformat = new HashMap<String, String>();

    static {
        // Format patterns for String.format by unit; with JIAO the pattern %.1f turns 12.34 into
        // "12.3". String.format rounds half-up on its own, independent of cRoundType.
        doubleformat.put("YUAN", "%.0f");
        doubleformat.put("JIAO", "%.1f");
        doubleformat.put("FEN", "%.2f");

    }

    /**
     * Decimal scale for the same three unit keys as doubleformat, so both maps must gain or lose
     * keys together; the default settings use "FEN", giving scale 2.
     */
    public static final Map<String, Integer> cRound = new HashMap<String, Integer>();

    static {
        cRound.put("YUAN", 0);
        cRound.put("JIAO", 1);
        cRound.put("FEN", 2);
    }

    /**
     * Maps the cRoundType setting to a RoundingMode. At scale 2, 2.341 becomes 2.34 under ROUND,
     * 2.35 under CEIL and 2.34 under FLOOR, while 2.345 becomes 2.35 under ROUND.
     */
    public static final Map<String, RoundingMode> cRoundType = new HashMap<String, RoundingMode>();

    static {
        cRoundType.put("ROUND", RoundingMode.HALF_UP);
        cRoundType.put("CEIL", RoundingMode.CEILING);
        cRoundType.put("FLOOR", RoundingMode.FLOOR);
    }

    /**
     * Industry code to edition label; the default settings carry Industry "1002", which is one of
     * these keys.
     */
    public static final Map<String, String> industry = new HashMap<String, String>();

    static {
        industry.put("1001", StringUtils.getString(R.string.clothingversion));
        industry.put("1002", StringUtils.getString(R.string.motherbabyversion));
        industry.put("1004", StringUtils.getString(R.string.shopversion));
        industry.put("1000", StringUtils.getString(R.string.currencyversion));
    }

    /**
     * Holds the same four codes as the industry keys. HashMap iteration order is not defined, so
     * this list is what gives them a fixed order; a new code has to be added to both collections.
     */
    public static final List<String> industrylist = new ArrayList<String>();

    static {
        industrylist.add("1001");
        industrylist.add("1002");
        industrylist.add("1004");
        industrylist.add("1000");
    }

    // ^^^^^^^^^^^^LocalSettings

    // 入库单--------
    public static final Map<String, String> cargotypemap = new HashMap<String, String>();

    static {
        // The "all" entry holds a prompt label rather than a cargo type, making it the only key
        // here that is not a numeric code.
        cargotypemap.put("all", StringUtils.getString(R.string.choosecargotype));
        cargotypemap.put("8001", StringUtils.getString(R.string.Purchaseandwarehousing));
        cargotypemap.put("8006", StringUtils.getString(R.string.Allocationandwarehousing));
        cargotypemap.put("8012", StringUtils.getString(R.string.Distributionwarehousingbranchonly));
        cargotypemap.put("8011", StringUtils.getString(R.string.Requestlistbranchonly));
    }

    // ^^^^^^^^^^^入库单

    // 小票模板--------
    public static final Map<String, String> templatemap = new HashMap<String, String>();

    static {
        // Ticket template key to template text; the same seven keys are used in templatenamemap
        // and templatevaluemap. Key "80-4" points at printerTicketTemplate_80_3_4.
        templatemap.put("58-2", PrinterTicketTemplate.printerTicketTemplate_58_2);
        templatemap.put("58-5", PrinterTicketTemplate.printerTicketTemplate_58_5);
        templatemap.put("80-2", PrinterTicketTemplate.printerTicketTemplate_80_2);
        templatemap.put("80-4", PrinterTicketTemplate.printerTicketTemplate_80_3_4);
        templatemap.put("80-5", PrinterTicketTemplate.printerTicketTemplate_80_5);
        templatemap.put("58-food", PrinterTicketTemplate.printerTicketTemplate_58_food);
        templatemap.put("80-food", PrinterTicketTemplate.printerTicketTemplate_80_food);
    }

    /**
     * Reverse of templatenamemap: display name back to template key. If two resources resolve to
     * the same text, the later put overwrites the earlier and one key can no longer be reached by
     * name, so keep both maps in step when adding a template.
     */
    public static final Map<String, String> templatevaluemap = new HashMap<String, String>();

    static {
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate58_1), "58-2");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate58_2), "58-5");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate80_1), "80-2");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate80_2), "80-4");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate80_3), "80-5");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate58_food), "58-food");
        templatevaluemap.put(StringUtils.getString(R.string.tickettemplate80_food), "80-food");
    }

    /**
     * Template key to display name, read in the opposite direction from templatevaluemap.
     */
    public static final Map<String, String> templatenamemap = new HashMap<String, String>();

    static {
        templatenamemap.put("58-2", StringUtils.getString(R.string.tickettemplate58_1));
        templatenamemap.put("58-5", StringUtils.getString(R.string.tickettemplate58_2));
        templatenamemap.put("80-2", StringUtils.getString(R.string.tickettemplate80_1));
        templatenamemap.put("80-4", StringUtils.getString(R.string.tickettemplate80_2));
        templatenamemap.put("80-5", StringUtils.getString(R.string.tickettemplate80_3));
        templatenamemap.put("58-food", StringUtils.getString(R.string.tickettemplate58_food));
        templatenamemap.put("80-food", StringUtils.getString(R.string.tickettemplate80_food));
    }

    public static final Map<String, String> chargingsvaluemap = new HashMap<String, String>();

    static {
        // Per-item line layouts keyed by template key, with each placeholder in double braces and
        // each row ending in a newline. Only five keys are listed, so the two food template keys
        // get null from this map.
        chargingsvaluemap.put("58-2",
                "{{条码}}\n" +
                        "{{品名}}\n" +
                        "{{售价}}{{数量}}{{金额}}\n");
        chargingsvaluemap.put("58-5",
                "{{条码}}\n" +
                        "{{品名}}\n" +
                        "{{标价}}{{折扣}}\n" +
                        "{{售价}}{{数量}}{{金额}}\n");
        chargingsvaluemap.put("80-2",
                "{{条码}}{{品名}}\n" +
                        "{{售价}}{{折扣}}{{数量}}{{金额}}\n");
        chargingsvaluemap.put("80-4",
                "{{条码}}\n" +
                        "{{品名}}\n" +
                        "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n");
        chargingsvaluemap.put("80-5",
                "{{货号}}{{品名}}\n" +
                        "{{售价}}{{折扣}}{{数量}}{{金额}}\n");
    }
    // ^^^^^^^^^^^^小票模板

    /*全局快捷键帮助信息show的名称*/
    public static final Map<String, String> quickkeyshelpmap = new HashMap<String, String>();

    static {
        // Key label to help text, each read from the string resource of the same name; for example
        // "F1" reads R.string.F1.
        quickkeyshelpmap.put("F1", StringUtils.getString(R.string.F1));
        quickkeyshelpmap.put("F2", StringUtils.getString(R.string.F2));
        quickkeyshelpmap.put("F3", StringUtils.getString(R.string.F3));
        quickkeyshelpmap.put("F4", StringUtils.getString(R.string.F4));
        quickkeyshelpmap.put("F5", StringUtils.getString(R.string.F5));
        quickkeyshelpmap.put("F6", StringUtils.getString(R.string.F6));
        quickkeyshelpmap.put("F7", StringUtils.getString(R.string.F7));
        quickkeyshelpmap.put("F8", StringUtils.getString(R.string.F8));
        quickkeyshelpmap.put("F9", StringUtils.getString(R.string.F9));
        quickkeyshelpmap.put("Esc", StringUtils.getString(R.string.Esc));
        quickkeyshelpmap.put("UP", StringUtils.getString(R.string.UP));
        quickkeyshelpmap.put("DOWN", StringUtils.getString(R.string.DOWN));
        quickkeyshelpmap.put("HOME", StringUtils.getString(R.string.HOME));
        quickkeyshelpmap.put("END", StringUtils.getString(R.string.END));
        quickkeyshelpmap.put("S", StringUtils.getString(R.string.S));
        quickkeyshelpmap.put("D", StringUtils.getString(R.string.D));
        quickkeyshelpmap.put("C", StringUtils.getString(R.string.C));
        quickkeyshelpmap.put("K", StringUtils.getString(R.string.K));
        quickkeyshelpmap.put("DEL", StringUtils.getString(R.string.DEL));
        quickkeyshelpmap.put("A", StringUtils.getString(R.string.A));
        quickkeyshelpmap.put("R", StringUtils.getString(R.string.R));
        quickkeyshelpmap.put("T", StringUtils.getString(R.string.T));
        quickkeyshelpmap.put("F", StringUtils.getString(R.string.F));
        quickkeyshelpmap.put("Q", StringUtils.getString(R.string.Q));
        quickkeyshelpmap.put("V", StringUtils.getString(R.string.V));
        quickkeyshelpmap.put("Z", StringUtils.getString(R.string.Z));

    }
    // ^^^^^^^^^^^^ QuickKeysHelp
    // ------------------------------------------------------------------------------------------------------------

    public static final int Ordinarysales = 0;
    /**
     * Plain int codes whose declaration order does not follow value order: 101 is declared before
     * 100, and 1 comes last, so read the value rather than the position.
     */
    public static final int Generalrecharge = 10;
    public static final int Generalrechargegift = 11;
    public static final int reserve = 20;
    public static final int Nonoperatingcashreceiptsandpayments = 21;
    public static final int Giftcardrecharge = 101;
    public static final int Secondarycardrecharge = 100;
    public static final int Saleofsecondarycard = 1;

    // 同步模块用的key-------

    public static final Map<String, String> syncmodelmap = new HashMap<String, String>();

    static {
        // Display label to a comma-separated list of module keys. Splitting the product entry on
        // commas yields product, stock, promotion and price_list.
        syncmodelmap.put("商品数据", "product,stock,promotion,price_list");
        syncmodelmap.put("会员数据", "customer");
        syncmodelmap.put("员工数据", "user,employee");
    }

}
