/*
 * Holds fixed print templates as static strings for receipts in two paper widths: sales tickets
 * (retail and food service), kitchen orders, shift settlement, member recharge, point exchange,
 * time-card recharge, card refund, mail-out and pick-up slips. Each template mixes literal layout
 * text, labels looked up from Android string resources, and placeholders in {{...}} or [[...]]
 * that other code fills in. The text between paired #item# markers is a repeating row block;
 * several sales templates have a matching *_food field that holds just that row. All getString
 * calls run once, when the class is first loaded, so the labels keep the locale active at that
 * moment.
 */
package cn.calsato.constants;

import cn.calsato.App;
import cn.calsato.R;

/**
 * 打印机的模板信息的定义
 */
public class PrinterTicketTemplate {
    /**
     * 80mm收银小票
     */
    public static final String printerTicketTemplate_80_3_4 = "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n"
            + getString(R.string.salehistory_saleordernumber)
            + ":{{单号}}\n" + getString(R.string.salehistory_saledate) + ":{{交易时间}}\n"
            + getString(R.string.total_sum) + ":{{合计金额}}\n" + getString(R.string.salehistory_payment) + ":{{付款方式}}\n"
            + getString(R.string.saleorder_cashier) + ":{{收银员}}" + getString(R.string.employee)
            + ":{{导购员}}\n------------------------------------------------\n" + getString(R.string.salehistory_price)
            + "      " + getString(R.string.salehistory_saleprice) + "      "
            + getString(R.string.salehistory_discount) + "    "
            + getString(R.string.transferoutofstock_quantity) + "            "
            + getString(R.string.amount_withdrawal) + "\n"
            + "#item#\n{{条码}}\n{{品名}}\n{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n"
            + "#item#\n"
            + "------------------------------------------------\n"
            + getString(R.string.salehistory_total) + ":{{总数}}{{合计金额}}\n"
            + getString(R.string.original_price) + ":{{原价}}\n"
            + getString(R.string.preferential_amount) + ":{{优惠金额}}\n "
            + getString(R.string.cash_settle) + "{{现金}}\n "
            + getString(R.string.card_settle) + "{{刷卡}}\n "
            + getString(R.string.coupon_settle_trim) + "{{券}}\n "
            + getString(R.string.stored_value_card) + "{{储值卡}}\n "
            + getString(R.string.alipay_settle_title) + "{{支付宝}}\n "
            + getString(R.string.weixinpay) + "{{微信支付}}\n"
            + getString(R.string.cash_withdrawal) + ":{{收现}}\n"
            + getString(R.string.oddchange_settle) + ":{{找零}}\n" + "\n"
            + getString(R.string.MemberID) + ":{{会员号}}\n"
            + getString(R.string.customerbalance_simple) + ":{{余额}}"
            + getString(R.string.customerpoint_simple) + ":{{积分}}\n"
            + getString(R.string.this_deduction) + ":{{本次扣款}}\n"
            + getString(R.string.this_integral) + ":{{本次积分}}\n"
            + getString(R.string.timecard_consumption_availabletimes)
            + ":{{剩余次数}}" + getString(R.string.times_used) + ":{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n";
    /**
     * 80mm收银小票的商品行模板
     */
    public static final String printerTicketTemplate_80_3_4_food = "{{条码}}\n" + "{{品名}}\n"
            + "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n";
    /**
     * 58mm收银小票
     */
    public static final String printerTicketTemplate_58_3 = "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n" + "单号:{{单号}}\n"
            + "交易时间:{{交易时间}}\n"
            + "合计金额:{{合计金额}}" + "付款方式:{{付款方式}}\n"
            + "收银员:{{收银员}}" + "导购员:{{导购员}}\n--------------------------------\n" + "售价       "
            + "数量             " + "金额\n" + "#item#\n{{条码}}{{品名}}\n{{售价}}{{数量}}{{金额}}\n"
            + "#item#\n"
            + "--------------------------------\n"
            + "合计:{{总数}}{{合计金额}}\n"
            + "原价:{{原价}}\n"
            + "优惠金额:{{优惠金额}}\n "
            + "现金{{现金}}\n "
            + "刷卡{{刷卡}}\n "
            + "券{{券}}\n "
            + "储值卡{{储值卡}}\n "
            + "支付宝{{支付宝}}\n "
            + "微信支付{{微信支付}}\n"
            + "收现:{{收现}}\n"
            + "找零:{{找零}}\n\n"
            + "会员号:{{会员号}}\n" + "余额:{{余额}}" + "积分:{{积分}}\n"
            + "本次扣款:{{本次扣款}}" + "本次积分:{{本次积分}}\n"
            + "剩余次数:{{剩余次数}}" + "已用次数:{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n";

    /**
     * 58mm收银小票
     */
    public static final String printerTicketTemplate_58_4 = "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n" + "单号:{{单号}}\n"
            + "交易时间:{{交易时间}}\n"
            + "合计金额:{{合计金额}}" + "付款方式:{{付款方式}}\n"
            + "收银员:{{收银员}}" + "导购员:{{导购员}}\n--------------------------------\n" + "标价       "
            + "折扣                 \n"
            + "售价       " + "数量             " + "金额\n" + "#item#\n{{条码}}{{品名}}\n{{标价}}{{折扣}}\n{{售价}}{{数量}}{{金额}}\n"
            + "#item#\n"
            + "--------------------------------\n"
            + "合计:{{总数}}{{合计金额}}\n"
            + "原价:{{原价}}\n"
            + "优惠金额:{{优惠金额}}\n "
            + "现金{{现金}}\n "
            + "刷卡{{刷卡}}\n "
            + "券{{券}}\n "
            + "储值卡{{储值卡}}\n "
            + "支付宝{{支付宝}}\n "
            + "微信支付{{微信支付}}\n"
            + "收现:{{收现}}\n"
            + "找零:{{找零}}\n" + "\n"
            + "会员号:{{会员号}}\n"
            + "余额:{{余额}}"
            + "积分:{{积分}}\n"
            + "本次扣款:{{本次扣款}}"
            + "本次积分:{{本次积分}}\n"
            + "剩余次数:{{剩余次数}}" + "已用次数:{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n";
    /**
     * 58mm收银小票（货号）
     */
    public static final String printerTicketTemplate_58_9 = "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n" + "单号:{{单号}}\n"
            + "交易时间:{{交易时间}}\n"
            + "合计金额:{{合计金额}}" + "付款方式:{{付款方式}}\n"
            + "收银员:{{收银员}}" + "导购员:{{导购员}}\n--------------------------------\n" + "售价       "
            + "数量              " + "金额\n" + "#item#\n{{货号}}{{品名}}\n{{售价}}{{数量}}{{金额}}\n"
            + "#item#\n"
            + "--------------------------------\n"
            + "合计:{{总数}}{{合计金额}}\n"
            + "原价:{{原价}}\n"
            + "优惠金额:{{优惠金额}}\n "
            + "现金{{现金}}\n "
            + "刷卡{{刷卡}}\n "
            + "券{{券}}\n "
            + "储值卡{{储值卡}}\n "
            + "支付宝{{支付宝}}\n "
            + "微信支付{{微信支付}}\n"
            + "收现:{{收现}}\n"
            + "找零:{{找零}}\n\n"
            + "会员号:{{会员号}}\n" + "余额:{{余额}}" + "积分:{{积分}}\n"
            + "本次扣款:{{本次扣款}}" + "本次积分:{{本次积分}}\n"
            + "剩余次数:{{剩余次数}}" + "已用次数:{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n";
    /**
     * 交班结算单打印
     */
    public static final String printerTicketTemplate_shiftrecords_80 = "                  "
            + getString(R.string.shift_settlement_list)
            + "                  "
            + "\n"
            + getString(R.string.saleorder_cashier)
            + "{{收银员h}}\n{{开始时间h}}"
            + "\n                       -                       \n"
            + "{{结束时间h}}\n"
            + getString(R.string.shiftrecordsquery_salesvolume)
            + "{{销售额h}}\n"
            + getString(R.string.member_recharge)
            + "{{会员充值h}}\n"
            + getString(R.string.member_recharge_gift)
            + "{{会员充值赠送h}}\n"
            + getString(R.string.shiftrecordsquery_nonoperatingrevenueandexpenditure)
            + "{{非营业收支h}}\n"
            + "\n"
            + getString(R.string.shiftrecordsquery_totalcash)
            + "{{总现金h}}\n"
            + "-"
            + getString(R.string.backupcash)
            + "{{备用金h}}\n"
            + "-"
            + getString(R.string.sales)
            + "{{销售h}}\n"
            + "-"
            + getString(R.string.recharge)
            + "{{充值h}}\n"
            + "-"
            + getString(R.string.shiftrecordsquery_nonoperatingrevenueandexpenditure)
            + "{{非营业收支h2}}" + "\n"
            + "\n"
            + getString(R.string.total_cash_collection)
            + "{{收银合计(减去退货金额h)}}\n" + "-"
            + getString(R.string.sales_pens) + "{{销售笔数h}}\n" + "-"
            + getString(R.string.return_number) + "{{退货笔数h}}\n" + "-"
            + getString(R.string.refund_amount_print)
            + "{{退货金额h}}\n" + "-"
            + getString(R.string.cash_settle) + "{{现金h}}\n" + "-"
            + getString(R.string.card_settle) + "{{刷卡h}}\n" + "-"
            + getString(R.string.coupon_settle_trim) + "{{券h}}\n" + "-"
            + getString(R.string.customercard_settle) + "{{会员卡h}}\n" + "-"
            + getString(R.string.alipay_settle) + "{{支付宝h}}\n" + "-"
            + getString(R.string.weixinpay) + "{{微信支付h}}\n"
            + "-"
            + getString(R.string.money_recharge)
            + "{{现金(充值)h}}\n" + "-"
            + getString(R.string.card_recharge) + "{{刷卡(充值)h}}\n" + "-"
            + getString(R.string.zfb_recharge) + "{{支付宝(充值)h}}\n" + "-"
            + getString(R.string.wx_recharge) + "{{微信支付(充值)h}}\n";
    /**
     * 交班结算单打印
     */
    public static final String printerTicketTemplate_shiftrecords_58 = "          "
            + getString(R.string.shift_settlement_list)
            + "          "
            + "\n"
            + getString(R.string.saleorder_cashier)
            + "{{收银员h}}\n{{开始时间h}}"
            + "\n               -                \n" + "{{结束时间h}}\n"
            + getString(R.string.shiftrecordsquery_salesvolume)
            + "{{销售额h}}\n"
            + getString(R.string.member_recharge)
            + "{{会员充值h}}\n"
            + getString(R.string.member_recharge_gift)
            + "{{会员充值赠送h}}\n"
            + getString(R.string.shiftrecordsquery_nonoperatingrevenueandexpenditure)
            + "{{非营业收支h}}\n"
            + "\n"
            + getString(R.string.shiftrecordsquery_totalcash)
            + "{{总现金h}}\n"
            + "-"
            + getString(R.string.backupcash)
            + "{{备用金h}}\n"
            + "-"
            + getString(R.string.sales)
            + "{{销售h}}\n"
            + "-"
            + getString(R.string.recharge)
            + "{{充值h}}\n"
            + "-"
            + getString(R.string.shiftrecordsquery_nonoperatingrevenueandexpenditure)
            + "{{非营业收支h2}}"
            + "\n"
            + "\n"
            + getString(R.string.total_cash_collection)
            + "{{收银合计(减去退货金额h)}}\n" + "-"
            + getString(R.string.sales_pens) + "{{销售笔数h}}\n" + "-"
            + getString(R.string.return_number) + "{{退货笔数h}}\n" + "-"
            + getString(R.string.refund_amount_print) + "{{退货金额h}}\n"
            + "-" + getString(R.string.cash_settle) + "{{现金h}}\n" + "-"
            + getString(R.string.card_settle) + "{{刷卡h}}\n" + "-"
            + getString(R.string.coupon_settle_trim) + "{{券h}}\n" + "-"
            + getString(R.string.customercard_settle) + "{{会员卡h}}\n" + "-"
            + getString(R.string.alipay_settle) + "{{支付宝h}}\n" + "-"
            + getString(R.string.weixinpay) + "{{微信支付h}}\n"
            + "-"
            + getString(R.string.money_recharge)
            + "{{现金(充值)h}}\n" + "-"
            + getString(R.string.card_recharge) + "{{刷卡(充值)h}}\n" + "-"
            + getString(R.string.zfb_recharge) + "{{支付宝(充值)h}}\n" + "-"
            + getString(R.string.wx_recharge) + "{{微信支付(充值)h}}\n";
    /**
     * 会员充值：打印
     */
    public static final String printerTicketTemplate_customerrecharge_80 = "                   "
            + getString(R.string.membership_card_recharge)
            + "                   \n\n"
            + "[[店铺名称]]"
            + "\n"
            + "------------------------------------------------\n"
            + getString(R.string.recharge_time)
            + ":{{充值时间}}\n"
            + getString(R.string.saleorder_cashier)
            + ":{{收银员}}\n\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号}}\n"
            + getString(R.string.member_name)
            + ":{{会员名}}\n"
            + getString(R.string.paymethod)
            + ":{{付款方式R}}\n"
            + getString(R.string.salehistory_amount)
            + ":{{支付金额}}"
            + getString(R.string.givemoney)
            + ":{{赠送金额}}\n"
            + getString(R.string.rechargemoney)
            + ":{{充值金额}}"
            + getString(R.string.givepoint)
            + ":{{赠送积分}}\n"
            + getString(R.string.customer_balance_trim)
            + ":{{余额}}"
            + getString(R.string.customer_point_trim) + ":{{积分}}\n";
    /**
     * 会员充值：打印
     */
    public static final String printerTicketTemplate_customerrecharge_58 = "           "
            + getString(R.string.membership_card_recharge)
            + "           \n\n"
            + "[[店铺名称]]"
            + "\n"
            + "--------------------------------\n"
            + getString(R.string.recharge_time)
            + ":{{充值时间}}\n"
            + getString(R.string.saleorder_cashier)
            + ":{{收银员}}\n\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号}}\n"
            + getString(R.string.member_name)
            + ":{{会员名}}\n"
            + getString(R.string.paymethod)
            + ":{{付款方式R}}\n"
            + getString(R.string.salehistory_amount)
            + ":{{支付金额}}"
            + getString(R.string.givemoney)
            + ":{{赠送金额}}\n"
            + getString(R.string.rechargemoney)
            + ":{{充值金额}}"
            + getString(R.string.givepoint)
            + ":{{赠送积分}}\n"
            + getString(R.string.customer_balance_trim)
            + ":{{余额}}"
            + getString(R.string.customer_point_trim) + ":{{积分}}\n";
    /**
     * 积分兑换：打印
     */
    public static final String printerTicketTemplate_pointexchange_80 = "                    "
            + getString(R.string.membership_card_recharge)
            + "                    \n\n"
            + "[[店铺名称]]"
            + "\n"
            + "------------------------------------------------\n"
            + getString(R.string.exchange_time)
            + ":{{兑换时间}}\n"
            + getString(R.string.saleorder_cashier)
            + ":{{收银员}}\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号}}\n"
            + getString(R.string.member_name)
            + ":{{会员名}}\n"
            + getString(R.string.exchangepoint_trim)
            + ":{{兑换积分}}"
            + getString(R.string.exchangemoney_trim)
            + ":{{兑换金额}}\n"
            + getString(R.string.customer_balance_trim)
            + ":{{余额}}"
            + getString(R.string.customer_point_trim) + ":{{积分}}\n";
    /**
     * 积分兑换：打印
     */
    public static final String printerTicketTemplate_pointexchange_58 = "            "
            + getString(R.string.membership_card_recharge)
            + "            \n\n"
            + "[[店铺名称]]"
            + "\n"
            + "--------------------------------\n"
            + getString(R.string.exchange_time)
            + ":{{兑换时间}}\n"
            + getString(R.string.saleorder_cashier)
            + ":{{收银员}}\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号}}\n"
            + getString(R.string.member_name)
            + ":{{会员名}}\n"
            + getString(R.string.exchangepoint_trim)
            + ":{{兑换积分}}"
            + getString(R.string.exchangemoney_trim)
            + ":{{兑换金额}}\n"
            + getString(R.string.customer_balance_trim)
            + ":{{余额}}"
            + getString(R.string.customer_point_trim) + ":{{积分}}\n";
    /**
     * 次卡充值：打印
     */
    public static final String printerTicketTemplate_customerrechargetimecard_80 = "                    "
            + getString(R.string.membership_card_recharge)
            + "                    \n\n"
            + "[[店铺名称]]"
            + "\n"
            + "------------------------------------------------\n"
            + getString(R.string.recharge_time)
            + ":{{充值时间}}\n"
            + getString(R.string.saleorder_cashier)
            + ":{{收银员}}\n\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号}}\n"
            + getString(R.string.member_name)
            + ":{{会员名}}\n#item#\n"
            + getString(R.string.timecard_consumption_name)
            + ":{{次卡名称}}\n"
            + getString(R.string.sub_card_products)
            + ":{{次卡商品}}\n"
            + getString(R.string.paymethod)
            + ":{{付款方式RC}}\n"
            + getString(R.string.timecard_recharge_times)
            + ":{{次数}}{{单位}}"
            + getString(R.string.amount_withdrawal)
            + ":{{金额}}\n#item#\n";
    /**
     * 次卡充值：打印
     */
    public static final String printerTicketTemplate_customerrechargetimecard_58 = "            "
            + getString(R.string.membership_card_recharge)
            + "            \n\n"
            + "[[店铺名称]]"
            + "\n"
            + "--------------------------------\n"
            + getString(R.string.recharge_time)
            + ":{{充值时间}}\n"
            + getString(R.string.saleorder_cashier)
            + ":{{收银员}}\n\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号}}\n"
            + getString(R.string.member_name)
            + ":{{会员名}}\n#item#\n"
            + getString(R.string.timecard_consumption_name)
            + ":{{次卡名称}}\n"
            + getString(R.string.sub_card_products)
            + ":{{次卡商品}}\n"
            + getString(R.string.paymethod)
            + ":{{付款方式RC}}\n"
            + getString(R.string.timecard_recharge_times)
            + ":{{次数}}{{单位}}"
            + getString(R.string.amount_withdrawal)
            + ":{{金额}}\n#item#\n";
    /**
     * 退卡打印
     */
    public static final String printerTicketTemplate_refundtimecard_80 = "                    "
            + getString(R.string.refund_card_receipt)
            + "                    \n\n"
            + "                  "
            + getString(R.string.welcome)
            + "                  "
            + "\n------------------------------------------------\n"
            + getString(R.string.recharge_time)
            + ":{{充值时间t}}\n"
            + getString(R.string.operator)
            + ":{{操作人员t}}\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号t}}\n"
            + getString(R.string.member_name)
            + ":{{会员名t}}\n"
            + getString(R.string.withdraw_withdrawamount_trim)
            + ":{{退款金额t}}\n"
            + getString(R.string.payamount)
            + ":{{支付金额t}}\n"
            + getString(R.string.balance_before_payment)
            + ":{{支付前余额t}}\n"
            + getString(R.string.balance_after_payment)
            + ":{{支付后余额t}}\n"
            + getString(R.string.integral_before_recharge)
            + ":{{充值前积分t}}\n"
            + getString(R.string.integral_after_recharge) + ":{{充值后积分t}}\n";
    /**
     * 退卡打印
     */
    public static final String printerTicketTemplate_refundtimecard_58 = "            "
            + getString(R.string.refund_card_receipt)
            + "            \n\n"
            + "          "
            + getString(R.string.welcome)
            + "          "
            + "\n--------------------------------\n"
            + getString(R.string.recharge_time)
            + ":{{充值时间t}}\n"
            + getString(R.string.operator)
            + ":{{操作人员t}}\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号t}}\n"
            + getString(R.string.member_name)
            + ":{{会员名t}}\n"
            + getString(R.string.withdraw_withdrawamount_trim)
            + ":{{退款金额t}}\n"
            + getString(R.string.payamount)
            + ":{{支付金额t}}\n"
            + getString(R.string.balance_before_payment)
            + ":{{支付前余额t}}\n"
            + getString(R.string.balance_after_payment)
            + ":{{支付后余额t}}\n"
            + getString(R.string.integral_before_recharge)
            + ":{{充值前积分t}}\n"
            + getString(R.string.integral_after_recharge) + ":{{充值后积分t}}\n";
    /**
     * 58mm收银小票
     */
    public static final String printerTicketTemplate_58_2 = "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n" + getString(R.string.salehistory_saleordernumber)
            + ":{{单号}}\n" + getString(R.string.salehistory_saledate) + ":{{交易时间}}\n"
            + getString(R.string.total_sum) + ":{{合计金额}}\n" + getString(R.string.salehistory_payment) + ":{{付款方式}}\n"
            + getString(R.string.saleorder_cashier) + ":{{收银员}}" + getString(R.string.employee)
            + ":{{导购员}}\n--------------------------------\n" + getString(R.string.retailprice_secondwindow)
            + "       " + getString(R.string.quantity_secondwindow) + "             "
            + getString(R.string.amount_withdrawal) + "\n" + "#item#\n{{条码}}\n{{品名}}\n{{售价}}{{数量}}{{金额}}\n"
            + "#item#\n"
            + "--------------------------------\n"
            + getString(R.string.salehistory_total) + ":{{总数}}{{合计金额}}\n"
            + getString(R.string.original_price) + ":{{原价}}\n"
            + getString(R.string.preferential_amount) + ":{{优惠金额}}\n "
            + getString(R.string.cash_settle) + "{{现金}}\n "
            + getString(R.string.card_settle) + "{{刷卡}}\n "
            + getString(R.string.coupon_settle_trim) + "{{券}}\n "
            + getString(R.string.stored_value_card) + "{{储值卡}}\n "
            + getString(R.string.alipay_settle_title) + "{{支付宝}}\n "
            + getString(R.string.weixinpay) + "{{微信支付}}\n"
            + getString(R.string.cash_withdrawal) + ":{{收现}}\n"
            + getString(R.string.oddchange_settle) + ":{{找零}}\n\n"
            + getString(R.string.MemberID) + ":{{会员号}}\n"
            + getString(R.string.customerbalance_simple) + ":{{余额}}"
            + getString(R.string.customerpoint_simple) + ":{{积分}}\n"
            + getString(R.string.this_deduction) + ":{{本次扣款}}\n"
            + getString(R.string.this_integral) + ":{{本次积分}}\n"
            + getString(R.string.timecard_consumption_availabletimes)
            + ":{{剩余次数}}" + getString(R.string.times_used) + ":{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n";

    /**
     * 58mm收银小票（标价、折扣）
     */
    public static final String printerTicketTemplate_58_5 = "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n" + getString(R.string.salehistory_saleordernumber)
            + ":{{单号}}\n" + getString(R.string.salehistory_saledate) + ":{{交易时间}}\n"
            + getString(R.string.total_sum) + ":{{合计金额}}\n" + getString(R.string.salehistory_payment) + ":{{付款方式}}\n"
            + getString(R.string.saleorder_cashier) + ":{{收银员}}" + getString(R.string.employee)
            + ":{{导购员}}\n--------------------------------\n" + getString(R.string.salehistory_price)
            + "       " + getString(R.string.salehistory_discount) + "                 \n"
            + getString(R.string.salehistory_saleprice) + "       " + getString(R.string.transferoutofstock_quantity)
            + "             " + getString(R.string.amount_withdrawal) + "\n"
            + "#item#\n{{条码}}\n{{品名}}\n{{标价}}{{折扣}}\n{{售价}}{{数量}}{{金额}}\n"
            + "#item#\n"
            + "--------------------------------\n"
            + getString(R.string.salehistory_total) + ":{{总数}}{{合计金额}}\n"
            + getString(R.string.original_price) + ":{{原价}}\n"
            + getString(R.string.preferential_amount) + ":{{优惠金额}}\n "
            + getString(R.string.cash_settle) + "{{现金}}\n "
            + getString(R.string.card_settle) + "{{刷卡}}\n "
            + getString(R.string.coupon_settle_trim) + "{{券}}\n "
            + getString(R.string.stored_value_card) + "{{储值卡}}\n "
            + getString(R.string.alipay_settle_title) + "{{支付宝}}\n "
            + getString(R.string.weixinpay) + "{{微信支付}}\n"
            + getString(R.string.cash_withdrawal) + ":{{收现}}\n"
            + getString(R.string.oddchange_settle) + ":{{找零}}\n\n"
            + getString(R.string.MemberID) + ":{{会员号}}\n"
            + getString(R.string.customerbalance_simple) + ":{{余额}}"
            + getString(R.string.customerpoint_simple) + ":{{积分}}\n"
            + getString(R.string.this_deduction) + ":{{本次扣款}}\n"
            + getString(R.string.this_integral) + ":{{本次积分}}\n"
            + getString(R.string.timecard_consumption_availabletimes)
            + ":{{剩余次数}}" + getString(R.string.times_used) + ":{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n";

    /**
     * 80mm收银小票
     */
    public static final String printerTicketTemplate_80_2 = "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n" + getString(R.string.salehistory_saleordernumber)
            + ":{{单号}}\n" + getString(R.string.salehistory_saledate) + ":{{交易时间}}\n"
            + getString(R.string.total_sum) + ":{{合计金额}}\n" + getString(R.string.salehistory_payment) + ":{{付款方式}}\n"
            + getString(R.string.saleorder_cashier) + ":{{收银员}}" + getString(R.string.employee)
            + ":{{导购员}}\n------------------------------------------------\n" + getString(R.string.salehistory_price)
            + "          " + getString(R.string.salehistory_discount) + "    "
            + getString(R.string.transferoutofstock_quantity) + "                  "
            + getString(R.string.amount_withdrawal) + "\n" + "#item#\n{{条码}}{{品名}}\n{{售价}}{{折扣}}{{数量}}{{金额}}\n"
            + "#item#\n------------------------------------------------\n"
            + getString(R.string.salehistory_total) + ":{{总数}}{{合计金额}}\n"
            + getString(R.string.original_price) + ":{{原价}}\n"
            + getString(R.string.preferential_amount) + ":{{优惠金额}}\n "
            + getString(R.string.cash_settle) + "{{现金}}\n "
            + getString(R.string.card_settle) + "{{刷卡}}\n "
            + getString(R.string.coupon_settle_trim) + "{{券}}\n "
            + getString(R.string.stored_value_card) + "{{储值卡}}\n "
            + getString(R.string.alipay_settle_title) + "{{支付宝}}\n "
            + getString(R.string.weixinpay) + "{{微信支付}}\n"
            + getString(R.string.cash_withdrawal) + ":{{收现}}\n"
            + getString(R.string.oddchange_settle) + ":{{找零}}\n\n"
            + getString(R.string.MemberID) + ":{{会员号}}\n"
            + getString(R.string.customerbalance_simple) + ":{{余额}}"
            + getString(R.string.customerpoint_simple) + ":{{积分}}\n"
            + getString(R.string.this_deduction) + ":{{本次扣款}}\n"
            + getString(R.string.this_integral) + ":{{本次积分}}\n"
            + getString(R.string.timecard_consumption_availabletimes)
            + ":{{剩余次数}}" + getString(R.string.times_used) + ":{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n";

    /**
     * 80mm收银小票（货号）
     */
    public static final String printerTicketTemplate_80_5 = "{{图片一}}\n\n[[店铺名称]]\n{{页眉}}\n\n" + getString(R.string.salehistory_saleordernumber)
            + ":{{单号}}\n" + getString(R.string.salehistory_saledate) + ":{{交易时间}}\n"
            + getString(R.string.total_sum) + ":{{合计金额}}\n" + getString(R.string.salehistory_payment) + ":{{付款方式}}\n"
            + getString(R.string.saleorder_cashier) + ":{{收银员}}" + getString(R.string.employee)
            + ":{{导购员}}\n------------------------------------------------\n" + getString(R.string.salehistory_price)
            + "          " + getString(R.string.salehistory_discount) + "    "
            + getString(R.string.transferoutofstock_quantity) + "                  "
            + getString(R.string.amount_withdrawal) + "\n" + "#item#\n{{货号}}{{品名}}\n{{售价}}{{折扣}}{{数量}}{{金额}}\n"
            + "#item#\n------------------------------------------------\n"
            + getString(R.string.salehistory_total) + ":{{总数}}{{合计金额}}\n"
            + getString(R.string.original_price) + ":{{原价}}\n"
            + getString(R.string.preferential_amount) + ":{{优惠金额}}\n "
            + getString(R.string.cash_settle) + "{{现金}}\n "
            + getString(R.string.card_settle) + "{{刷卡}}\n "
            + getString(R.string.coupon_settle_trim) + "{{券}}\n "
            + getString(R.string.stored_value_card) + "{{储值卡}}\n "
            + getString(R.string.alipay_settle_title) + "{{支付宝}}\n "
            + getString(R.string.weixinpay) + "{{微信支付}}\n"
            + getString(R.string.cash_withdrawal) + ":{{收现}}\n"
            + getString(R.string.oddchange_settle) + ":{{找零}}\n\n"
            + getString(R.string.MemberID) + ":{{会员号}}\n"
            + getString(R.string.customerbalance_simple) + ":{{余额}}"
            + getString(R.string.customerpoint_simple) + ":{{积分}}\n"
            + getString(R.string.this_deduction) + ":{{本次扣款}}\n"
            + getString(R.string.this_integral) + ":{{本次积分}}\n"
            + getString(R.string.timecard_consumption_availabletimes)
            + ":{{剩余次数}}" + getString(R.string.times_used) + ":{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n{{图片二}}\n";

    /**
     * 寄件：打印
     */
    public static final String printerTicketTemplate_mail_80 = "                    "
            + getString(R.string.refund_card_receipt)
            + "                    \n\n"
            + "                  "
            + getString(R.string.welcome)
            + "                  \n\n"
            + "------------------------------------------------\n"
            + getString(R.string.sending_time)
            + ":{{寄件时间j}}\n"
            + getString(R.string.operator)
            + ":{{操作人员j}}\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号j}}\n"
            + getString(R.string.member_name)
            + ":{{会员名j}}\n"
            + "\n------------------------------------------------\n"
            + getString(R.string.product_name_bar_code)
            + "           "
            + getString(R.string.price_secondwindow)
            + "                    "
            + getString(R.string.quantity_secondwindow)
            + "\n#item#\n{{品名j}}\n{{条码j}}"
            + "{{标价j}}{{数量j}}\n" + "#item#\n"
            + "------------------------------------------------\n"
            + getString(R.string.subtotal)
            + "{{"
            + "合计标价j}"
            + "}{{合计数量j}}\n";

    /**
     * 寄件：打印
     */
    public static final String printerTicketTemplate_mail_58 = "            "
            + getString(R.string.refund_card_receipt)
            + "            \n\n"
            + "          "
            + getString(R.string.welcome)
            + "          \n\n"
            + "--------------------------------\n"
            + getString(R.string.sending_time)
            + ":{{寄件时间j}}\n"
            + getString(R.string.operator)
            + ":{{操作人员j}}\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号j}}\n"
            + getString(R.string.member_name)
            + ":{{会员名j}}\n"
            + "\n--------------------------------\n"
            + getString(R.string.product_name_bar_code)
            + "           "
            + getString(R.string.price_secondwindow)
            + "    "
            + getString(R.string.quantity_secondwindow)
            + "\n#item#\n{{品名j}}\n{{条码j}}"
            + "{{标价j}}{{数量j}}\n" + "#item#\n"
            + "--------------------------------\n"
            + getString(R.string.subtotal)
            + "{{合计标价j}}{{合计数量j}}\n";

    /**
     * 取件：打印
     */
    public static final String printerTicketTemplate_pickupparts_58 = "            "
            + getString(R.string.pick_up_receipt)
            + "            \n\n"
            + "          "
            + getString(R.string.welcome)
            + "          \n\n"
            + "--------------------------------\n"
            + getString(R.string.picking_time)
            + ":{{取件时间q}}\n"
            + getString(R.string.operator)
            + ":{{操作人员q}}\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号q}}\n"
            + getString(R.string.member_name)
            + ":{{会员名q}}\n"
            + "\n--------------------------------\n"
            + getString(R.string.product_name_bar_code)
            + "           "
            + getString(R.string.price_secondwindow)
            + "    "
            + getString(R.string.quantity_secondwindow)
            + "\n#item#\n{{品名q}}\n{{条码q}}"
            + "{{标价q}}{{数量q}}\n" + "#item#\n"
            + "--------------------------------\n"
            + getString(R.string.subtotal)
            + "{{合计标价q}}{{合计数量q}}\n";

    /**
     * 取件：打印
     */
    public static final String printerTicketTemplate_pickupparts_80 = "                    "
            + getString(R.string.pick_up_receipt)
            + "                    \n\n"
            + "                  "
            + getString(R.string.welcome)
            + "                  \n\n"
            + "------------------------------------------------\n"
            + getString(R.string.picking_time)
            + ":{{取件时间q}}\n"
            + getString(R.string.operator)
            + ":{{操作人员q}}\n"
            + getString(R.string.customerquery_customercode)
            + ":{{会员号q}}\n"
            + getString(R.string.member_name)
            + ":{{会员名q}}\n"
            + "\n------------------------------------------------\n"
            + getString(R.string.product_name_bar_code)
            + "           "
            + getString(R.string.price_secondwindow)
            + "                    "
            + getString(R.string.quantity_secondwindow)
            + "\n#item#\n{{品名q}}\n{{条码q}}"
            + "{{标价q}}{{数量q}}\n" + "#item#\n"
            + "------------------------------------------------\n"
            + getString(R.string.subtotal)
            + "{{合计标价q}}{{合计数量q}}\n";

    /**
     * 测试模板
     */
    public static final String model_test = "{{logo}}\n\n"
            + "--------------------------------\n" + "[[店铺名称]]\n{{页眉}}\n\n" + "桌号:{{桌号}}\n" + "单号:{{单号}}\n"
            + "下单时间:{{交易时间}}\n"
            + "合计金额:{{合计金额}}付款方式:{{付款方式}}\n" + "收银员:{{收银员}}导购员:{{导购员}}\n" + "{{分割线}}\n"
            + "标价      折扣\n"
            + "售价      数量              金额\n" + "#item#\n" + "{{条码}}\n" + "{{品名}}\n" + "{{标价}}{{折扣}}\n"
            + "{{售价}}{{数量}}{{金额}}\n"
            + "#item#\n"
            + "{{分割线}}\n"
            + "合计:{{总数量}}{{合计金额}}\n"
            + "优惠金额:{{优惠金额}}\n "
            + "现金:{{现金}}\n "
            + "刷卡:{{刷卡}}\n "
            + "券{{券}}\n "
            + "储值卡{{储值卡}}\n "
            + "支付宝{{支付宝}}\n "
            + "微信支付{{微信支付}}\n" + "收现:{{收现}}\n"
            + "找零:{{找零}}\n\n会员号:{{会员号}}\n余额:{{会员余额}}积分:{{会员积分}}\n本次扣款:{{本次扣款}}"
            + "本次积分:{{本次积分}}\n"
            + "剩余次数:{{剩余次数}}" + "已用次数:{{已用次数}}\n\n" + "\n{{页脚}}\n\n\n{{备注}}\n"
            + "--------------------------------\n" + "{{二维码}}\n";

    /**
     * OEM展示的店铺信息
     */
    public static final String oem_info = "";

    /**
     * 厨房打印
     */
    public static final String printerKitchenTemplate_58_1 = getString(R.string.sequences) + ":{{流水号}}\n"
            + getString(R.string.deskno) + ":{{桌号k}}\n\n" + getString(R.string.oddnumbers_withdrawal)
            + ":{{单号k}}\n" + getString(R.string.Ordertime)
            + ":{{下单时间k}}\n" + "--------------------------------\n"
            + "#item#\n"
            + "\n{{数量k}} x {{品名k}}\n"
            + "      {{口味k}}\n"
            + "#item#\n"
            + "--------------------------------\n"
            + "{{备注}}\n";

    /**
     * 厨房打印
     */
    public static final String printerKitchenTemplate_80_1 = getString(R.string.sequences) + ":{{流水号}}\n"
            + getString(R.string.deskno) + ":{{桌号k}}\n\n" + getString(R.string.oddnumbers_withdrawal)
            + ":{{单号k}}\n" + getString(R.string.Ordertime)
            + ":{{下单时间k}}\n" + "------------------------------------------------\n"
            + "#item#\n"
            + "\n{{数量k}} x {{品名k}}\n"
            + "      {{口味k}}\n"
            + "#item#\n"
            + "------------------------------------------------\n"
            + "{{备注}}\n";
    /**
     * 收银小票的商品行模板
     */
    public static final String printerTicketTemplate_58_2_food = "{{条码}}\n" + "{{品名}}\n"
            + "{{售价}}{{数量}}{{金额}}\n";

    /**
     * 收银小票的商品行模板
     */
    public static final String printerTicketTemplate_58_5_food = "{{条码}}\n" + "{{品名}}\n"
            + "{{标价}}{{折扣}}\n"
            + "{{售价}}{{数量}}{{金额}}\n";

    /**
     * 收银小票的商品行模板
     */
    public static final String printerTicketTemplate_80_2_food = "{{条码}}{{品名}}\n"
            + "{{售价}}{{折扣}}{{数量}}{{金额}}\n";

    /**
     * 收银小票的商品行模板（货号）
     */
    public static final String printerTicketTemplate_80_5_food = "{{货号}}{{品名}}\n"
            + "{{售价}}{{折扣}}{{数量}}{{金额}}\n";

    /**
     * 80mm餐饮收银小票
     */
    public static final String printerTicketTemplate_80_food = "{{图片一}}\n\n" + "[[店铺名称]]\n\n"
            + getString(R.string.sequences)
            + ":{{流水号}}\n" + "\n" + "{{页眉}}\n\n"
            + getString(R.string.desk_no)
            + ":{{桌号}}\n"
            + getString(R.string.salehistory_saleordernumber) + ":{{单号}}\n"
            + getString(R.string.salehistory_saledate) + ":{{交易时间}}\n"
            + getString(R.string.total_sum) + ":{{合计金额}}\n"
            + getString(R.string.salehistory_payment) + ":{{付款方式}}\n"
            + getString(R.string.saleorder_cashier) + ":{{收银员}}"
            + getString(R.string.employee) + ":{{导购员}}\n"
            + "------------------------------------------------\n"
            + getString(R.string.product_name_taste)
            + "             "
            + getString(R.string.quantity_secondwindow)
            + "                  "
            + getString(R.string.amount_withdrawal)
            + "\n"
            + "#item#\n{{品名}}{{数量}}{{金额}}\n"
            + "#item#\n"
            + "------------------------------------------------\n"
            + getString(R.string.salehistory_total)
            + ":{{总数}}{{合计金额}}\n"
            + getString(R.string.original_price)
            + ":{{原价}}\n"
            + getString(R.string.preferential_amount)
            + ":{{优惠金额}}\n "
            + getString(R.string.cash_settle)
            + "{{现金}}\n "
            + getString(R.string.card_settle)
            + "{{刷卡}}\n "
            + getString(R.string.coupon_settle_trim)
            + "{{券}}\n "
            + getString(R.string.stored_value_card)
            + "{{储值卡}}\n "
            + getString(R.string.alipay_settle_title)
            + "{{支付宝}}\n "
            + getString(R.string.weixinpay)
            + "{{微信支付}}\n"
            + getString(R.string.cash_withdrawal)
            + ":{{收现}}\n"
            + getString(R.string.oddchange_settle)
            + ":{{找零}}\n" + "\n"
            + getString(R.string.MemberID)
            + ":{{会员号}}\n"
            + getString(R.string.customerbalance_simple)
            + ":{{余额}}"
            + getString(R.string.customerpoint_simple)
            + ":{{积分}}\n"
            + getString(R.string.this_deduction)
            + ":{{本次扣款}}\n"
            + getString(R.string.this_integral)
            + ":{{本次积分}}\n"
            + getString(R.string.timecard_consumption_availabletimes)
            + ":{{剩余次数}}"
            + getString(R.string.times_used)
            + ":{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n"
            + "{{图片二}}\n";

    /**
     * 58mm餐饮收银小票
     */
    public static final String printerTicketTemplate_58_food = "{{图片一}}\n\n" + "[[店铺名称]]\n\n"
            + getString(R.string.sequences) + ":{{流水号}}\n"
            + "\n" + "{{页眉}}\n\n" + getString(R.string.desk_no)
            + ":{{桌号}}\n"
            + getString(R.string.salehistory_saleordernumber)
            + ":{{单号}}\n"
            + getString(R.string.salehistory_saledate)
            + ":{{交易时间}}\n"
            + getString(R.string.total_sum)
            + ":{{合计金额}}\n"
            + getString(R.string.salehistory_payment)
            + ":{{付款方式}}\n"
            + getString(R.string.saleorder_cashier)
            + ":{{收银员}}"
            + getString(R.string.employee)
            + ":{{导购员}}\n"
            + "--------------------------------\n"
            + getString(R.string.product_name_taste)
            + "  "
            + getString(R.string.quantity_secondwindow)
            + "             "
            + getString(R.string.amount_withdrawal)
            + "\n" + "#item#\n"
            + "{{品名}}{{数量}}{{金额}}\n" + "#item#\n"
            + "--------------------------------\n"
            + getString(R.string.salehistory_total)
            + ":{{总数}}{{合计金额}}\n"
            + getString(R.string.original_price)
            + ":{{原价}}\n"
            + getString(R.string.preferential_amount)
            + ":{{优惠金额}}\n "
            + getString(R.string.cash_settle)
            + "{{现金}}\n "
            + getString(R.string.card_settle)
            + "{{刷卡}}\n "
            + getString(R.string.coupon_settle_trim)
            + "{{券}}\n "
            + getString(R.string.stored_value_card)
            + "{{储值卡}}\n "
            + getString(R.string.alipay_settle_title)
            + "{{支付宝}}\n "
            + getString(R.string.weixinpay)
            + "{{微信支付}}\n"
            + getString(R.string.cash_withdrawal)
            + ":{{收现}}\n"
            + getString(R.string.oddchange_settle)
            + ":{{找零}}\n\n"
            + getString(R.string.MemberID)
            + ":{{会员号}}\n"
            + getString(R.string.customerbalance_simple)
            + ":{{余额}}"
            + getString(R.string.customerpoint_simple)
            + ":{{积分}}\n"
            + getString(R.string.this_deduction)
            + ":{{本次扣款}}\n"
            + getString(R.string.this_integral)
            + ":{{本次积分}}\n"
            + getString(R.string.timecard_consumption_availabletimes)
            + ":{{剩余次数}}" + getString(R.string.times_used)
            + ":{{已用次数}}\n\n"
            + "{{页脚}}\n\n\n{{备注}}\n\n"
            + "{{图片二}}\n";

    /**
     * Resolves a resource id through the App singleton and is called by every static field
     * initializer above. App.getInstance() must therefore already return a live instance the first
     * time this class is touched. Otherwise class initialization throws and the class stays
     * unusable for the rest of the process.
     */
    private static String getString(int resId) {
        return App.getInstance().getString(resId);
    }
}
