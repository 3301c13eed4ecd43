/*
 * String keys for values kept in the Hawk key-value store, grouped by the feature that uses them.
 * Only the string values matter to storage, because a saved entry is found again by its exact
 * text. Renaming a constant leaves stored data reachable, but changing its value leaves data saved
 * under the old key unreachable.
 */
package cn.calsato.constants;

/**
 * hawk缓存常量
 */

public class HawkConstants {

    /**
     * Most values repeat the constant name. HAWK_BOOLEAN_IFFIRSTTIMESYNCDB and HAWK_Petty_Cash are
     * exceptions, so search by value when tracing stored data.
     */
    public static final String HAWK_USER_ID = "HAWK_USER_ID";
    /**
     * The serial number and its reset time are separate entries, so writing one does not update
     * the other.
     */
    public static final String HAWK_SERIAL_NUMBER = "HAWK_SERIAL_NUMBER";// 流水号
    public static final String HAWK_RESETSERIALNUMBER_TIME = "HAWK_RESETSERIALNUMBER_TIME";// 重置流水号的时间


    //-----relogin
    public static final String HAWK_TAGS = "HAWK_TAGS";
    /**
     * Keys with and without the HAWK_KEY_ prefix share the same store; the prefix carries no
     * meaning to Hawk.
     */
    public static final String HAWK_KEY_DESKNO = "HAWK_KEY_DESKNO";
    public static final String HAWK_KEY_LOGINMODEL = "HAWK_KEY_LOGINMODEL";
    public static final String HAWK_KEY_OUTLETID = "HAWK_KEY_OUTLETID";
    public static final String HAWK_KEY_COMPANYID = "HAWK_KEY_COMPANYID";
    public static final String HAWK_KEY_IS_MAINSHOP = "HAWK_KEY_IS_MAINSHOP";

    //-------
    /**
     * 小票模板
     */
    public static final String HAWK_58_MODE_ONE = "HAWK_58_MODE_ONE";
    /**
     * One key per ticket template slot, so each of the five slots is stored independently.
     */
    public static final String HAWK_58_MODE_TWO = "HAWK_58_MODE_TWO";
    public static final String HAWK_80_MODE_ONE = "HAWK_80_MODE_ONE";
    public static final String HAWK_80_MODE_TWO = "HAWK_80_MODE_TWO";
    public static final String HAWK_80_MODE_THREE = "HAWK_80_MODE_THREE";
    //------------

    /**
     * 悬挂时不修改桌号
     */
    public static final String HAWK_IFDESKNOCHANGED = "HAWK_IFDESKNOCHANGED";

    /**
     * 结账后:  打印小票、打印标签、同时打印
     */
    public static final String HAWK_KEY_SETTLE = "HAWK_KEY_SETTLE";

    /**
     * 是否允许赠送积分
     */
    public static final String HAWK_KEY_IFALLOWPOINT = "HAWK_KEY_IFALLOWPOINT";

    /**
     * 是否允许打折
     */
    public static final String HAWK_KEY_IFALLOWDISCOUNT = "HAWK_KEY_IFALLOWDISCOUNT";

    /**
     * 登录时间
     */
    public static final String HAWK_LOGINTIME = "HAWK_LOGINTIME";

    /**
     * 退货弹窗
     */
    public static final String HAWK_KEY_RefundPopupWindow = "HAWK_KEY_RefundPopupWindow";

    /**
     * 上次同步完成时间
     */
    public static final String HAWK_LAST_SYNC_DATE = "HAWK_LAST_SYNC_DATE";

    /**
     * 备注对话框 自定义名称
     */
    public static final String HAWK_KEY_showRemarkDialog = "HAWK_KEY_showRemarkDialog";

    /**
     * 计次卡涉及业务 自定义名称
     */
    public static final String HAWK_KEY_showTimecardConsumptionDialog = "HAWK_KEY_showTimecardConsumptionDialog";
    /**
     * Same pattern as the consumption key above, with one custom-name key per time card dialog.
     */
    public static final String HAWK_KEY_showTimecardRechargeDialog = "HAWK_KEY_showTimecardRechargeDialog";
    public static final String HAWK_KEY_showTimecardWithdrawDialog = "HAWK_KEY_showTimecardWithdrawDialog";

    /**
     * 是否复制DB文件
     */
    public static final String HAWK_BOOLEAN_IFCOPYDB = "HAWK_BOOLEAN_IFCOPYDB";

    /**
     * 是否第一次同步过数据库
     */
    public static final String HAWK_BOOLEAN_IFFIRSTTIMESYNCDB = "HAWK_IFFIRSTTIMESYNCDB";

    /**
     * 是否第一次安装后设置蓝牙打印机
     */
    public static final String HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE = "HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE";

    /**
     * 临时订单
     */
    public static final String HAWK_KEY_ORDERGOODS = "HAWK_KEY_ORDERGOODS";

    /**
     * 员工名单
     */
    public static final String HAWK_EMPLOYEE = "HAWK_EMPLOYEE";

    /**
     * 会员名单
     */
    public static final String HAWK_CUSTOMER = "HAWK_CUSTOMER";

    /**
     * 库存列表
     */
    public static final String HAWK_INVENTORYLIST = "HAWK_INVENTORYLIST";

    /**
     * 缓存库存调拨出库前端打印的数据
     */
    public static final String HAWK_TRANSFEROUTOFSTOCK = "HAWK_TRANSFEROUTOFSTOCK";

    /**
     * 不再提醒会员生日
     */
    public static final String HAWK_KEY_NEVERNOTIFYBIRTHDAYAGAIN = "HAWK_KEY_NEVERNOTIFYBIRTHDAYAGAIN";

    /**
     * 货单
     */
    public static final String HAWK_KEY_CARGOORDER = "HAWK_KEY_CARGOORDER";

    /**
     * 备用金
     */
    public static final String HAWK_Petty_Cash = "HAWK_PETTY_CASH";

    /**
     * 按钮状态
     */
    public static final String HAWK_BUTTOM_STATUS = "HAWK_BUTTOM_STATUS";

    /**
     * 按钮是否有颜色
     */
    public static final String HAWK_BUTTOM_COLORS = "HAWK_BUTTOM_COLORS";

    /**
     * 打印标签条件判断
     */
    public static final String HAWK_KEY_PRINTLABELAFTERREGISTER = "HAWK_KEY_PRINTLABELAFTERREGISTER";
    /**
     * The register and settle variants are separate keys, so each trigger is stored and read on
     * its own.
     */
    public static final String HAWK_KEY_PRINTLABELAFTERSETTLE = "HAWK_KEY_PRINTLABELAFTERSETTLE";

    /**
     * 打开钱箱条件判断
     */
    public static final String HAWK_KEY_CUSTOMER1 = "HAWK_KEY_CUSTOMER1";
    /**
     * The four cash drawer keys differ only in their suffix, which is part of the stored key text.
     */
    public static final String HAWK_KEY_CUSTOMER52 = "HAWK_KEY_CUSTOMER52";
    public static final String HAWK_KEY_CUSTOMER51 = "HAWK_KEY_CUSTOMER51";
    public static final String HAWK_KEY_CUSTOMER21 = "HAWK_KEY_CUSTOMER21";

    /**
     * 打印厨房单条件判断
     */
    public static final String HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER = "HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER";
    /**
     * Like the label keys, kitchen ticket printing keeps separate keys for the register and settle
     * steps.
     */
    public static final String HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE = "HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE";

    /**
     * 获取设置
     */
    public static final String HAWK_KEY_GETSETTING = "HAWK_KEY_GETSETTING";

    /**
     * 登录完整数据
     */
    public static final String HAWK_LOGINWHOLEDATA = "HAWK_LOGINWHOLEDATA";
}
