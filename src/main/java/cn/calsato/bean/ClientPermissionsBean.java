/*
 * Reports which client functions the signed-in user may use. Every flag starts true and there are
 * only getters, so through this class an instance can only report the all-enabled set. Other
 * values can come only from code that writes the private fields directly, such as reflection-based
 * JSON mapping. A mapper that builds the bean with its constructor leaves absent flags true.
 */
package cn.calsato.bean;

/**
 * Permissions of the signed-in user on this client; each flag gates a menu entry, tab or button.
 * A new bean is the default set, in which every function is enabled.
 */
public class ClientPermissionsBean {

    private boolean settleEnabled = true;//结账
    private boolean stockQueryEnabled = true;//库存查询
    private boolean cashboxPopupEnabled = true;//弹钱箱
    private boolean wholesaleRetailEnabled = true;//批发零售切换
    private boolean customerQueryEnabled = true;//会员查询
    private boolean saleHistoryEnabled = true;//销售单据
    private boolean shiftRecordEnabled = true;//交接班
    private boolean productandStocksEnabled = true;//商品库存
    private boolean nonoperatingrevenueandexpenditureEnabled = true;//营业外收支
    /**
     * The three time-card flags are separate, so a user can be allowed to consume without
     * recharging or refunding.
     */
    private boolean timecardConsumptionEnabled = true;//次卡消费
    private boolean timecardRechargeEnabled = true;//次卡充值
    private boolean timecardRefundEnabled = true;//次卡退卡
    private boolean negativeRefillingEnabled = true;//负数充值
    /**
     * Making and examining a cargoflow order are gated apart, so one user can create orders
     * without being able to approve them.
     */
    private boolean cargoflowMakeOrderEnabled = true;//货流制单
    private boolean cargoflowExamineOrderEnabled = true;//货流审核
    /**
     * Each of the four print flags covers one output: receipts, kitchen tickets, barcode labels
     * and cup stickers. Turning one off leaves the others as they are.
     */
    private boolean printRCPEnabled = true;//小票打印
    private boolean printKitchenEnabled = true;//厨房打印
    private boolean printLBLEnabled = true;//条码打印
    private boolean printTAGEnabled = true;//杯贴打印

    public boolean isSettleEnabled() {
        return settleEnabled;
    }

    public boolean isStockQueryEnabled() {
        return stockQueryEnabled;
    }

    public boolean isCashboxPopupEnabled() {
        return cashboxPopupEnabled;
    }

    public boolean isWholesaleRetailEnabled() {
        return wholesaleRetailEnabled;
    }

    public boolean isCustomerQueryEnabled() {
        return customerQueryEnabled;
    }

    public boolean isSaleHistoryEnabled() {
        return saleHistoryEnabled;
    }

    public boolean isShiftRecordEnabled() {
        return shiftRecordEnabled;
    }

    public boolean isProductandStocksEnabled() {
        return productandStocksEnabled;
    }

    public boolean isNonoperatingrevenueandexpenditureEnabled() {
        return nonoperatingrevenueandexpenditureEnabled;
    }

    public boolean isTimecardConsumptionEnabled() {
        return timecardConsumptionEnabled;
    }

    public boolean isTimecardRechargeEnabled() {
        return timecardRechargeEnabled;
    }

    public boolean isTimecardRefundEnabled() {
        return timecardRefundEnabled;
    }

    public boolean isNegativeRefillingEnabled() {
        return negativeRefillingEnabled;
    }

    public boolean isCargoflowMakeOrderEnabled() {
        return cargoflowMakeOrderEnabled;
    }

    public boolean isCargoflowExamineOrderEnabled() {
        return cargoflowExamineOrderEnabled;
    }

    public boolean isPrintRCPEnabled() {
        return printRCPEnabled;
    }

    public boolean isPrintKitchenEnabled() {
        return printKitchenEnabled;
    }

    public boolean isPrintLBLEnabled() {
        return printLBLEnabled;
    }

    public boolean isPrintTAGEnabled() {
        return printTAGEnabled;
    }
}
