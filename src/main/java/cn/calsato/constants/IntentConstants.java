package cn.calsato.constants;

/**
 * Intent(包括 start ,startforresult,return)常量
 */

public class IntentConstants {

    /**
     * 重置密码:工作人员，包括店长与收银员
     */
    public static final String VALUE_USERID = "VALUE_USERID";

    /**
     * 注册方式 密码/撤消最后一笔/挂单/调单
     * 
     */
    public static final String TYPE_REGISTERWAY = "TYPE_REGISTERWAY";

    /**
     * 去重置密码页
     * 
     */
    public static final int REQUEST_CODE_STARTTORESETPASSWORD = 1000;

    /**
     * 重置密码成功
     * 
     */
    public static final int RESULT_CODE_RESETPASSWORDSUCCESSFULLY = 1001;

    /**
     * 去注册页
     * 
     */
    public static final int REQUEST_CODE_STARTTOREGISTER = 1002;

    /**
     * 注册成功
     * 
     */
    public static final int RESULT_CODE_REGISTERSUCCESSFULLY = 1003;

    /**
     * 销售纪录页 去退货页面
     * 
     */
    public static final int REQUEST_CODE_STARTTOREFUNDACTIVITYFROMSALEHISTORY = 1004;

    /**
     * 销售纪录页 去退货页面
     * 
     */
    public static final String SALEHISTORY_SALEORDERNO = "SALEHISTORY_SALEORDERNO";

    /**
     * 退货页成功关闭，去销售纪录页面
     * 
     */
    public static final int RESULT_CODE_REFUNDSUCCESSFROMREFUND = 1005;

    /**
     * 客户信息页 返回结果
     * 
     */
    public static final int RESULTCODE_CUSTOMERACTIVITY = 1006;

    /**
     * 客户信息页
     * 
     */
    public static final int REQUESTCODE_CUSTOMERACTIVITY = 1007;

    /**
     * 扫描页
     */
    public static final int REQUESTCODE_SCANCODE = 1008;

    /**
     * 支付那块扫描页
     */
    public static final int REQUESTCODE_SCANCODE_PAY = 1009;

    /**
     * 去菜单页
     * 
     */
    public static final int REQUESTCODE_TOMENU = 1010;

    /**
     * 会员模块的唯一标识!(会员详情页面必传INTENTKEY_CUSTOMER，INTENTKEY_IS_DETAIL,选传INTENTKEY_CUSTOMER_GROUP),下面是别的页面传给它的参数
     */
    public static final String INTENTKEY_CUSTOMER = "INTENTKEY_CUSTOMER";

    /**
     * 会员详情页的对象是否是注册时添加(新增)的会员
     */
    public static final String INTENTKEY_IS_DETAIL = "INTENTKEY_IS_DETAIL";

    /**
     * 会员模块的唯一标识!(如果没有的话，需要让人选择：空（不选择）/会员组(选择)),下面是别的页面传给它的参数
     */
    public static final String INTENTKEY_CUSTOMER_GROUP = "INTENTKEY_CUSTOMER_GROUP";

    /**
     * 菜单模块的唯一标识!(参数)
     */
    public static final String INTENTKEY_IS_EXCTPTION = "INTENTKEY_IS_EXCTPTION";

    /**
     * 订单拆单页面返回菜单页面
     */
    public static final int RESULT_CODE_ORDERMENU = 1011;

    /**
     * 用餐信息和自定义号码编号页面返回菜单页面
     */
    public static final int RESULT_CODE_BACKTODESKNO = 1012;
}
