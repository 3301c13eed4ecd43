/*
 * Builds gprinter ESC/POS buffers from templates for sale and refund receipts, member recharge,
 * time-card and point slips, mail and pickup lists, shift records and kitchen tickets. Each
 * template-based entry point stores its data in fields of the shared instance, picks a template
 * and a line width of 32 or 48 characters by paper width, and calls resolute. resolute walks the
 * template line by line, collects each line's {{...}} and [[...]] tokens and hands them to print
 * or printwith2 to printwith5, which fill, pad and append the values. Because the template jobs
 * share these fields, one buffer must be finished before the next begins.
 */
package cn.calsato.conndevices;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PrintTicketModelBean;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.constants.PrinterTicketTemplate;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ConvertUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.widget.dialog.TimeCardDialog;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EscCommandsUtils {

    /**
     * Log tag; resolute writes the remaining template text under it at the start of every pass of
     * its outer loop, so long templates produce one log entry per line.
     */
    private String TAG = "EscCommandsUtils";
    /**
     * Created lazily by getInstance; every caller gets this one object and therefore the same
     * per-job fields below, which each entry point overwrites before it renders.
     */
    private static EscCommandsUtils instance;
    /**
     * saleorder_origin is the order read by the receipt tokens such as {{单号}}, the totals and the
     * payment lines; saleorderbean is the order read by the kitchen tokens ending in k. Entry
     * points without an order set both to null, so their templates must not contain those tokens.
     */
    private SALEORDERS saleorder_origin, saleorderbean;

    /**
     * Double-checked creation: the second null test inside the lock keeps two threads that both
     * saw null outside it from each building an instance.
     */
    public static EscCommandsUtils getInstance() {
        if (instance == null) {
            synchronized (EscCommandsUtils.class) {
                if (instance == null) {
                    instance = new EscCommandsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Member shown on the receipt. When it is null, the {{会员号}}, {{会员名}}, {{余额}}, {{本次扣款}} and
     * {{本次积分}} handlers clear ifn so the whole line and its newline are skipped; the member tokens
     * ending in t, j and q read it without a check and need it set.
     */
    private CUSTOMERS customer;
    /**
     * saleorderitems holds kitchen ticket rows; saleorderitems_origin holds receipt rows read at
     * the index argument of the print methods. A row whose parent_seq is non-null and non-zero is
     * a sub-item, and parent_seq is the 1-based position of its main row.
     */
    private List<SALEORDERITEMS> saleorderitems, saleorderitems_origin;
    /**
     * Amount fields of a combined payment, read as editTexts[i] in step with the i-th entry of the
     * adapter's checked records. Every field that is read must hold text Double.valueOf accepts;
     * only the refund ALIPAY branch tests for empty text before parsing.
     */
    private EditText[] editTexts;
    /**
     * getEsc sets only paymentAdapter and getEsc_refund only paymentAdapterrefund. A null
     * paymentAdapter is what switches quantity, line amount and payment lines to their refund form
     * in the handlers.
     */
    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    /**
     * Whole template chosen by getModelData or by the kitchen entry point. printwith2 compares it
     * with printerTicketTemplate_80_3_4 to pick column offsets; entry points that use a local
     * template variable leave it unchanged.
     */
    private String mymodel;
    /**
     * Discount amount printed by {{优惠金额}}: passed in by getEsc and getEsc_refund, or derived from
     * the order in getEsc_CustomerTimecardConsumption.
     */
    private String save;
    /**
     * Scratch count of spaces to add, set just before a value is padded. Padding loops run zero
     * times when it is zero or negative, so an over-wide value is printed without padding rather
     * than cut.
     */
    private int spacenumber;
    private RechargeFragment rechargeFragment;
    /**
     * Refunded amount text for the t tokens: {{退款金额t}} prints it, {{支付金额t}} prints its
     * getContraryNumber form and {{支付前余额t}} adds it back to the customer's tc_balance.
     */
    private String refundamount;
    private ExchangeFragment exchangeFragment;
    /**
     * Time-card rows of the recharge-time-card receipt, indexed like item rows. When non-null it
     * also switches the {{金额}} stage of printwith3 to the "金额:" unit-price layout instead of price
     * × quantity.
     */
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    /**
     * Card passed to getEsc_CustomerTimecardConsumption. When null, the {{已用次数}} and {{剩余次数}}
     * lines read the static TimeCardDialog.timeCardProductsBean instead, and print nothing if that
     * is null too.
     */
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private List<PRODUCTS> products;
    /**
     * Per-row counts for the mail list, read at the same index as products, so it must be at least
     * as long as products; the #item# replay takes its row count from products, which is checked
     * first.
     */
    private List<Integer> mailingnumberslist;
    /**
     * Rows of the pickup list; the tokens ending in q read price, barcode, name and
     * getPickuppartsnumbers from them, and their totals line sums both across all rows.
     */
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    /**
     * Payment code kept only by getEsc_customerrechargetimecard, for the
     * DictionaryConstants.payment lookup of {{付款方式RC}}.
     */
    private String payment;
    /**
     * True while resolute is between an opening and a closing #item# line, which makes it record
     * every line it meets into itemlist for later replay.
     */
    private boolean ifloop = false;
    /**
     * Raw template lines of the current #item# block, each with its trailing \n. contains is
     * checked before add, so a line that appears twice inside a block is recorded and replayed
     * once.
     */
    private List<String> itemlist = new ArrayList<>();

    /**
     * Column at which the already filled part of a multi-column row ends. printwith3, printwith4
     * and printwith5 subtract it when padding the last value, so that value ends exactly at
     * charnumbers.
     */
    private int firstlength;
    /**
     * Copy of the current line, written only by the {{已用次数}} branch of printwith2.
     */
    private String fullline;

    /**
     * ifn false tells resolute to skip the newline after the current line; resolute then sets it
     * back to true, so a handler that has nothing to show removes its line entirely.
     */
    private boolean ifn = true,ifgettimes;
    /**
     * Characters per printed line: 32 for templates of width 58 and 48 for width 80. All padding
     * is computed against it; it keeps its previous value when the configured width is neither.
     */
    private int charnumbers = 0;

    /**
     * Sale receipt. Fields of other receipt kinds are nulled so the #item# replay and the handlers
     * see only this sale; the template and charnumbers come from getModelData. A reprint adds a
     * banner and the current time and never pulses the cash box; a first print may pulse it.
     */
    public EscCommand getEsc(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, PaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        // Reset per-job layout state; a leftover ifloop or itemlist from the previous job would
        // record or replay lines that do not belong to this receipt.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapter = paymentAdapter;
        this.paymentAdapterrefund = null;
        this.save = save;
        rechargeFragment = null;
        exchangeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        // A new buffer per call, so only the shared fields, never earlier commands, carry over
        // from the previous job.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        mymodel = "";
        // getModelData fills the mymodel field and charnumbers from the receipt printer's template
        // settings. With a width other than 58 or 80 mymodel stays empty and resolute adds
        // nothing, leaving only the tail commands.
        getModelData();
        resolute(esc, mymodel, 0);
        // The banner text is padded with 12 spaces on each side at 32 columns and 20 at 48; with
        // any other column count only the timestamp below is printed.
        if (ifreprint) {
            if (charnumbers == 32) {
                esc.addText("\n");
                esc.addText("            重打小票            ");
                esc.addText("\n");
            } else if (charnumbers == 48) {
                esc.addText("\n");
                esc.addText("                    重打小票                    ");
                esc.addText("\n");
            }
            // The reprint time is the current time formatted by TimeUtils.date2SALEORDERSString,
            // centered, after which justification returns to left for the commands that follow.
            String tiemstr = TimeUtils.date2SALEORDERSString(new Date());
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(tiemstr + "\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        } else {
            // Pulse only when the cash-box option is 1, a sale adapter is present and position 0
            // is among its checked records; getEsc_popcashbox sends the same command on its own.
            if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
                if (paymentAdapter != null) {
                    if (paymentAdapter.getCheckedrecords().contains(0)) {
                        esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
                    }
                }
            }
        }
        // Feed five lines past the last text, cut only when the receipt printer's paper_cut
        // setting is on, and end the buffer with a status query.
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * Refund receipt with the same flow as getEsc, but with the refund adapter set and
     * paymentAdapter null, which the handlers read as the refund path. paymentAdapterrefund must
     * be non-null on a first print with the cash-box option 1, because its checked records are
     * read without a null test.
     */
    public EscCommand getEsc_refund(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, RefundPaymentAdapter paymentAdapterrefund, String save, boolean ifreprint) {
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapter = null;
        this.paymentAdapterrefund = paymentAdapterrefund;
        this.save = save;
        rechargeFragment = null;
        exchangeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        mymodel = "";
        getModelData();
        // Same template source as the sale receipt; the refund form comes from the adapter fields,
        // not from a separate template.
        resolute(esc, mymodel, 0);
        if (ifreprint) {
            if (charnumbers == 32) {
                esc.addText("\n");
                esc.addText("            重打小票            ");
                esc.addText("\n");
            } else if (charnumbers == 48) {
                esc.addText("\n");
                esc.addText("                    重打小票                    ");
                esc.addText("\n");
            }
            String tiemstr = TimeUtils.date2SALEORDERSString(new Date());
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(tiemstr + "\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        } else {
            if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
                if (paymentAdapterrefund.getCheckedrecords().contains(0)) {
                    esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
                }
            }
        }
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 客户退款/退次卡
     *
     * @param customer
     * @return
     */
    public EscCommand getEsc_CustomerRefundTimecard(CUSTOMERS customer, String refundamount, String payment) {
        // Time-card balance refund. refundamount is kept for the t tokens and customer must be
        // non-null because those tokens read it directly. editTexts, both adapters, save and the
        // mymodel field are not reset here and keep the previous job's values.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = null;
        this.saleorderitems_origin = null;
        this.customer = customer;
        rechargeFragment = null;
        exchangeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        this.refundamount = refundamount;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        String model = "";
        // Template taken straight from PrinterTicketTemplate by width; the custom template data
        // that getModelData consults does not apply to this slip.
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            model = PrinterTicketTemplate.printerTicketTemplate_refundtimecard_58;
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            model = PrinterTicketTemplate.printerTicketTemplate_refundtimecard_80;
        }
        resolute(esc, model, 0);
        // payment must be non-null whenever the cash-box option is 1; the pulse is sent only for
        // the code "CASH".
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
            if (payment.equals("CASH")) {
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 储值卡次卡消费
     *
     * @param customer
     * @return
     */
    public EscCommand getEsc_CustomerTimecardConsumption(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        // Time-card consumption printed through the regular sale template. No reprint banner or
        // cash-box pulse is added, and saleorderitems_origin must hold at least one row because
        // the discount is derived from its first price.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = null;
        // A new PaymentAdapter with position 3 as the selection and the only checked record, not
        // combined, makes the payment tokens resolve as a single payment at position 3 and keeps
        // the non-refund formatting.
        paymentAdapter = new PaymentAdapter(MainActivity.getInstance(), null);
        paymentAdapter.setSelection(3);
        paymentAdapter.getCheckedrecords().clear();
        paymentAdapter.getCheckedrecords().add(3);
        paymentAdapter.setIfcombinepay(false);
        // Discount = first row price × order total quantity − order total amount, through
        // CalculationUtils and then round2half_up. Example: price 30, total quantity 2 and total
        // amount 50 give 60 − 50 = 10.
        save = NumberUtils.round2half_up("" + CalculationUtils.sub(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(0).getPrice()), Double.valueOf(saleorder_origin.getTotal_qty())), Double.valueOf(saleorder_origin.getTotal_amount())));
        rechargeFragment = null;
        exchangeFragment = null;
        selectedList = null;
        this.timeCardProductsBean = timeCardProductsBean;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        mymodel = "";
        // Same template choice as a sale receipt, so the {{已用次数}} and {{剩余次数}} lines appear only
        // because this order number starts with "C".
        getModelData();
        resolute(esc, mymodel, 0);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 客户充值
     *
     * @param customer
     * @return
     */
    public EscCommand getEsc_customerrecharge(CUSTOMERS customer, RechargeFragment rechargeFragment, String payment) {
        // Recharge slip: {{充值金额}}, {{支付金额}}, {{赠送金额}}, {{赠送积分}} and {{付款方式R}} read
        // rechargeFragment, so it must be non-null for this template. The payment argument is used
        // only for the pulse and is not stored.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = null;
        this.saleorderitems_origin = null;
        this.customer = customer;
        this.rechargeFragment = rechargeFragment;
        exchangeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        String model = "";
        // Template chosen by printer width alone; width 58 gives 32 columns and width 80 gives 48,
        // as elsewhere.
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            model = PrinterTicketTemplate.printerTicketTemplate_customerrecharge_58;
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            model = PrinterTicketTemplate.printerTicketTemplate_customerrecharge_80;
        }
        resolute(esc, model, 0);
        // payment must be non-null when the cash-box option is 1; only the code "CASH" sends the
        // pulse.
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
            if (payment.equals("CASH")) {
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 积分兑余额
     *
     * @param customer
     * @param exchangeFragment
     * @return
     */
    public EscCommand getEsc_customerpointexchange(CUSTOMERS customer, ExchangeFragment exchangeFragment) {
        // Point exchange slip: {{兑换积分}} and {{兑换金额}} read the point exchange fragment inside
        // exchangeFragment and print 0.000 and 0.00 when its text is empty. No cash-box pulse
        // follows.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = null;
        this.saleorderitems_origin = null;
        this.customer = customer;
        rechargeFragment = null;
        this.exchangeFragment = exchangeFragment;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        String model = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            model = PrinterTicketTemplate.printerTicketTemplate_pointexchange_58;
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            model = PrinterTicketTemplate.printerTicketTemplate_pointexchange_80;
        }
        resolute(esc, model, 0);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 客户充次卡
     *
     * @param customer
     * @return
     */
    public EscCommand getEsc_customerrechargetimecard(CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, String payment) {
        // Time-card recharge slip: selectedList drives the #item# replay and the {{次卡名称}},
        // {{次卡商品}}, {{次数}}, {{单位}} and {{金额}} rows, and payment is stored in its field for
        // {{付款方式RC}}.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = null;
        this.saleorderitems_origin = null;
        this.customer = customer;
        exchangeFragment = null;
        rechargeFragment = null;
        this.selectedList = selectedList;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        saleorderbean = null;
        saleorderitems = null;
        // Unlike the other slips, the payment code is kept in a field because a print handler
        // needs it, not only the pulse check below.
        this.payment = payment;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        String model = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            model = PrinterTicketTemplate.printerTicketTemplate_customerrechargetimecard_58;
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            model = PrinterTicketTemplate.printerTicketTemplate_customerrechargetimecard_80;
        }
        resolute(esc, model, 0);
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
            if (payment.equals("CASH")) {
                esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
            }
        }
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 客户取零件
     *
     * @param customer
     * @return
     */
    public EscCommand getEsc_customerpickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts, CUSTOMERS customer) {
        // Pickup list: pickuppartsproducts drives the #item# replay and the q tokens; customer
        // must be non-null because {{会员号q}} and {{会员名q}} read it without a check. No cash-box
        // pulse is added.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = null;
        this.saleorderitems_origin = null;
        this.customer = customer;
        exchangeFragment = null;
        rechargeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        this.pickuppartsproducts = pickuppartsproducts;
        saleorderbean = null;
        saleorderitems = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        String model = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            model = PrinterTicketTemplate.printerTicketTemplate_pickupparts_58;
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            model = PrinterTicketTemplate.printerTicketTemplate_pickupparts_80;
        }
        resolute(esc, model, 0);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 客户踢钱箱
     *
     * @return
     */
    public EscCommand getEsc_popcashbox() {
        // Pulse only: no template, feed or cut, and no shared field is read or written, so the
        // state of a template job is left as it was.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        // Pulse command with LabelCommand.FOOT.F5 and both byte arguments 255, the same command
        // the receipt entry points add for cash payments.
        esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 客户邮件清单
     *
     * @param customer
     * @return
     */
    public EscCommand getEsc_customermail(List<PRODUCTS> products, CUSTOMERS customer, List<Integer> mailingnumberslist) {
        // Mail list: products drives the #item# replay and, being checked before
        // mailingnumberslist, sets the row count, while mailingnumberslist supplies the count
        // beside each product. customer must be non-null for {{会员号j}} and {{会员名j}}.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = null;
        this.saleorderitems_origin = null;
        this.customer = customer;
        exchangeFragment = null;
        rechargeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        // products and mailingnumberslist are read at the same index in the {{数量j}} stage, so they
        // describe the same rows in the same order.
        this.products = products;
        this.mailingnumberslist = mailingnumberslist;
        saleorderbean = null;
        saleorderitems = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        String model = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            model = PrinterTicketTemplate.printerTicketTemplate_mail_58;
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            model = PrinterTicketTemplate.printerTicketTemplate_mail_80;
        }
        resolute(esc, model, 0);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 交班记录
     *
     * @param ifreprint
     * @return
     */
    public EscCommand getEsc_shiftrecords(boolean ifreprint) {
        // Shift record slip: the h tokens read static fields of ShiftRecordsPopupWindow, which
        // must be filled before this call. Here the pulse is added on every print, after the
        // optional reprint banner, without the cash-box option check.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        this.saleorder_origin = null;
        this.saleorderitems_origin = null;
        this.customer = null;
        exchangeFragment = null;
        rechargeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        saleorderbean = null;
        saleorderitems = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        String model = "";
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            model = PrinterTicketTemplate.printerTicketTemplate_shiftrecords_58;
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            model = PrinterTicketTemplate.printerTicketTemplate_shiftrecords_80;
        }
        // With customer and order null, the member and order tokens must not appear in the shift
        // templates; their handlers would read null fields.
        resolute(esc, model, 0);
        if (ifreprint) {
            if (charnumbers == 32) {
                esc.addText("\n");
                esc.addText("            重打小票            ");
                esc.addText("\n");
            } else if (charnumbers == 48) {
                esc.addText("\n");
                esc.addText("                    重打小票                    ");
                esc.addText("\n");
            }
            String tiemstr = TimeUtils.date2SALEORDERSString(new Date());
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addText(tiemstr + "\n");
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        }
        esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * 厨房打印小票
     *
     * @param saleorderbean
     * @param saleorderitems
     * @return
     */
    public EscCommand getEsc_kitchenprintticket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // Kitchen ticket: width and cut setting come from the kitchen printer's configuration, and
        // the k tokens read saleorderbean and saleorderitems, which also drive the #item# replay
        // since saleorderitems_origin is null.
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        // The kitchen template's {{流水号}} and {{备注}} read the order from saleorder_origin.
        this.saleorder_origin = saleorderbean;
        this.saleorderitems_origin = null;
        this.customer = null;
        exchangeFragment = null;
        rechargeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        pickuppartsproducts = null;
        this.saleorderbean = saleorderbean;
        this.saleorderitems = saleorderitems;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        mymodel = "";
        // The mymodel field is set here as well, so the template comparison in printwith2 sees the
        // kitchen template and not a receipt template from an earlier job.
        if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            mymodel = PrinterTicketTemplate.printerKitchenTemplate_58_1;
        } else if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            mymodel = PrinterTicketTemplate.printerKitchenTemplate_80_1;
        }
        resolute(esc, mymodel, 0);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_kitchenBean().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * Fixed centered test line with the receipt printer's cut setting; no template or shared field
     * is used.
     */
    public EscCommand getTestData() {
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();//打印机初始化
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("测试打印成功");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_rcp().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }

    /**
     * Picks the receipt template: the last character of the configured template name selects a
     * custom template slot in App, and a missing or empty slot falls back to the built-in template
     * stored under that name in DictionaryConstants.templatemap. The name must be non-empty,
     * because its last character is taken with substring.
     */
    private void getModelData() {
        if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            String template = App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate();
            // At width 58 a name ending in "2" uses slot one and any other ending uses slot two.
            String lastString = template.substring(template.length() - 1, template.length());
            if (lastString.equals("2")) {
                ///自定义数据
                PrintTicketModelBean printTicket58ModeOneData = App.getInstance().getPrintTicket58ModeOneData();
                if (printTicket58ModeOneData == null || TextUtils.isEmpty(printTicket58ModeOneData.getData())) {
                    // templatemap.get gives null for an unknown name; resolute treats null like an
                    // empty template and prints nothing.
                    mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
                } else {
                    mymodel = printTicket58ModeOneData.getData();
                }
            } else {
                ///自定义数据
                PrintTicketModelBean printTicket58ModeTwoData = App.getInstance().getPrintTicket58ModeTwoData();
                if (printTicket58ModeTwoData == null || TextUtils.isEmpty(printTicket58ModeTwoData.getData())) {
                    mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
                } else {
                    mymodel = printTicket58ModeTwoData.getData();
                }
            }
        } else if (App.getInstance().getPrinter_rcp().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            String template = App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate();
            // At width 80 an ending of "2" selects slot one, "4" slot two and any other character
            // slot three.
            String lastString = template.substring(template.length() - 1, template.length());
            if (lastString.equals("2")) {
                ///自定义数据
                PrintTicketModelBean printTicket80ModeOneData = App.getInstance().getPrintTicket80ModeOneData();
                if (printTicket80ModeOneData == null || TextUtils.isEmpty(printTicket80ModeOneData.getData())) {
                    mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
                } else {
                    mymodel = printTicket80ModeOneData.getData();
                }
            } else if (lastString.equals("4")) {
                ///自定义数据
                PrintTicketModelBean printTicket80ModeTwoData = App.getInstance().getPrintTicket80ModeTwoData();
                if (printTicket80ModeTwoData == null || TextUtils.isEmpty(printTicket80ModeTwoData.getData())) {
                    mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
                } else {
                    mymodel = printTicket80ModeTwoData.getData();
                }
            } else {
                ///自定义数据
                PrintTicketModelBean printTicket80ModeThreeData = App.getInstance().getPrintTicket80ModeThreeData();
                if (printTicket80ModeThreeData == null || TextUtils.isEmpty(printTicket80ModeThreeData.getData())) {
                    mymodel = DictionaryConstants.templatemap.get(App.getInstance().getPrinter_rcp().getReceipt_template().getTemplate());
                } else {
                    mymodel = printTicket80ModeThreeData.getData();
                }
            }
        }
    }

    /**
     * Renders a template into esc one line at a time. index selects the row of the item lists that
     * item tokens read: 0 on the top-level pass and 1 upward when an #item# block is replayed.
     * Every line of the template, the last one included, must end with \n, because substring(0,
     * indexOf("\n")) throws once no newline is left.
     */
    private void resolute(EscCommand esc, String mymodel, int index) {
        while (!TextUtils.isEmpty(mymodel)) {
            Log.e(TAG, mymodel);
            //下一行的完整信息
            String fullline = mymodel.substring(0, mymodel.indexOf("\n"));
            // Inside an #item# block each raw line is recorded with its \n for replay; the closing
            // marker line itself is recorded too, and no line is stored twice.
            if (ifloop) {
                if (!itemlist.contains(mymodel.substring(0, mymodel.indexOf("\n") + 1))) {
                    itemlist.add(mymodel.substring(0, mymodel.indexOf("\n") + 1));
                }
            }
            //一行中实际有几个model类型
            List<String> itemmodels = new ArrayList<>();
            // temp is consumed from the left, each pass cutting off the token it found. A later
            // pass that finds no token leaves temp unchanged, so a line with tokens must end with
            // a token rather than with trailing text.
            String temp = fullline;
            int i = 0;
            while (!TextUtils.isEmpty(temp)) {
                ++i;
                // On the first pass any text before the first token stays in fullline; handlers
                // replace tokens inside fullline, so labels around them are printed as written.
                if (i == 1) {
                    String first = null;
                    int start = temp.indexOf("{{");
                    int end = temp.indexOf("}}");
                    if (start != -1 && end != -1) {
                        first = temp.substring(start, end + 2);
                        temp = temp.substring(end + 2);
                    }
                    int squarestart = temp.indexOf("[[");
                    int squareend = temp.indexOf("]]");
                    if (squarestart != -1 && squareend != -1) {
                        first = temp.substring(squarestart, squareend + 2);
                        temp = temp.substring(squareend + 2);
                    }
                    if (first != null) {
                        itemmodels.add(first);
                    }
                    // a line without any placeholder is either plain text or the #item# loop marker
                    if (start == -1 && end == -1 && squarestart == -1 && squareend == -1) {
                        // The #item# marker toggles recording: the opening marker only sets
                        // ifloop, and the closing marker replays the recorded block for the
                        // remaining rows.
                        if (temp.contains("#item#")) {
                            if (!ifloop) {
                                ifloop = true;
                            } else {
                                // Row 0 was printed when the block was passed the first time, so
                                // replay starts at row 1. The first non-null list in the order
                                // below gives the row count, which is why each entry point nulls
                                // the lists of other receipt kinds. Example: three sale rows print
                                // row 0 inline, then the block again with index 1 and 2.
                                ifloop = false;
                                if (saleorderitems_origin != null) {
                                    for (int j = 1; j < saleorderitems_origin.size(); j++) {
                                        for (int m = 0; m < itemlist.size(); m++) {
                                            // The last recorded line is the closing marker itself;
                                            // clearing ifloop before replaying it makes it only
                                            // set ifloop again instead of starting a nested
                                            // replay. After two or more rows ifloop is therefore
                                            // left set until the next entry point resets it.
                                            if (m == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            if (saleorderitems_origin.size() > 0) {
                                                resolute(esc, itemlist.get(m), j);
                                            }
                                        }
                                    }
                                } else if (selectedList != null) {
                                    for (int j = 1; j < selectedList.size(); j++) {
                                        for (int m = 0; m < itemlist.size(); m++) {
                                            if (m == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(m), j);
                                        }
                                    }
                                } else if (products != null) {
                                    for (int j = 1; j < products.size(); j++) {
                                        for (int m = 0; m < itemlist.size(); m++) {
                                            if (m == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(m), j);
                                        }
                                    }
                                } else if (pickuppartsproducts != null) {
                                    for (int j = 1; j < pickuppartsproducts.size(); j++) {
                                        for (int m = 0; m < itemlist.size(); m++) {
                                            if (m == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(m), j);
                                        }
                                    }
                                } else if (mailingnumberslist != null) {
                                    for (int j = 1; j < mailingnumberslist.size(); j++) {
                                        for (int m = 0; m < itemlist.size(); m++) {
                                            if (m == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(m), j);
                                        }
                                    }
                                } else if (saleorderitems != null) {
                                    for (int j = 1; j < saleorderitems.size(); j++) {
                                        for (int m = 0; m < itemlist.size(); m++) {
                                            if (m == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(m), j);
                                        }
                                    }
                                }
                                // Recorded lines are dropped after replay so a later block in the
                                // same template starts empty.
                                itemlist.clear();
                            }
                            // The marker line prints nothing, and resolute's newline rule skips
                            // lines containing #item#.
                            temp = temp.substring(temp.length());
                        } else {
                            // A line with no tokens is printed as plain text; its newline is
                            // appended after the dispatch below.
                            esc.addText(temp);
                            temp = temp.substring(temp.length());
                        }
                    }
                } else {
                    // Later passes repeat the search on what is left, so tokens are collected in
                    // line order for the printwith methods.
                    String first = null;
                    if (temp.indexOf("{{") != -1 && temp.indexOf("}}") != -1) {
                        first = temp.substring(temp.indexOf("{{"), temp.indexOf("}}") + 2);
                        temp = temp.substring(temp.indexOf("}}") + 2);
                    }
                    if (temp.indexOf("[[") != -1 && temp.indexOf("]]") != -1) {
                        first = temp.substring(temp.indexOf("[["), temp.indexOf("]]") + 2);
                        temp = temp.substring(temp.indexOf("]]") + 2);
                    }
                    if (first != null) {
                        itemmodels.add(first);
                    }
                }
            }
            // Dispatch by token count; a line with more than five tokens prints nothing but its
            // newline.
            if (itemmodels.size() == 1) {
                print(esc, fullline, itemmodels.get(0), index);
            } else if (itemmodels.size() == 2) {
                printwith2(esc, fullline, itemmodels, index);
            } else if (itemmodels.size() == 3) {
                printwith3(esc, fullline, itemmodels, index);
            } else if (itemmodels.size() == 4) {
                printwith4(esc, fullline, itemmodels, index);
            } else if (itemmodels.size() == 5) {
                printwith5(esc, fullline, itemmodels, index);
            }
            // These lines get no newline here: the shop name, header and footer handlers append
            // one themselves, and image, marker and remark lines end without one. A handler that
            // cleared ifn also suppresses it.
            if (!fullline.contains("{{图片一}}") && !fullline.contains("[[店铺名称]]") && !fullline.contains("{{页眉}}")
                    && !fullline.contains("#item#") && !fullline.contains("{{页脚}}") && !fullline.contains("{{备注}}")
                    && !fullline.contains("{{图片二}}") && ifn) {
                esc.addText("\n");
            }
            if (!ifn) {
                ifn = true;
            }
            // Drop the consumed line together with its \n.
            mymodel = mymodel.substring(mymodel.indexOf("\n") + 1);
        }
    }

    /**
     * Five-column item row {{标价}} {{售价}} {{折扣}} {{数量}} {{金额}} from saleorderitems_origin[index].
     * Each stage sets spacenumber and firstlength for the next, so the quantity field ends at
     * column 38 and the amount at charnumbers; the line is printed only by the {{金额}} stage, and
     * other token names leave it unprinted.
     */
    private void printwith5(EscCommand esc, String fullline, List<String> itemmodels, int index) {
        switch (itemmodels.get(0)) {
            case "{{标价}}":
                fullline = fullline.replace(itemmodels.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(index).getPrice()));
                break;
        }
        switch (itemmodels.get(1)) {
            case "{{售价}}":
                if (itemmodels.get(0).equals("{{标价}}")) {
                    // The sale price is left-padded so list price plus padding spans 10 columns.
                    // Example: list price text measuring 5 puts 5 spaces before the sale price;
                    // firstlength 20 is the column this pair is taken to end at.
                    spacenumber = 10 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(index).getPrice()));
                    firstlength = 20;
                }
                String saleprice = NumberUtils.round2half_up(saleorderitems_origin.get(index).getSale_price());
                for (int i = 0; i < spacenumber; i++) {
                    saleprice = " " + saleprice;
                }
                fullline = fullline.replace(itemmodels.get(1), saleprice);
                break;
        }
        switch (itemmodels.get(2)) {
            case "{{折扣}}":
                if (itemmodels.get(1).equals("{{售价}}")) {
                    // Discount padding = 18 − sale price width − discount text width − 1. Example:
                    // sale price measuring 5 and discount text measuring 6 give 6 spaces before
                    // the discount; firstlength becomes 28.
                    spacenumber = 18 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(index).getSale_price())) - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(index).getDiscount()) + "%") - 1;
                    firstlength = 28;
                }
                String discount = NumberUtils.round2half_up(saleorderitems_origin.get(index).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    discount = " " + discount;
                }
                fullline = fullline.replace(itemmodels.get(2), discount);
                break;
        }
        switch (itemmodels.get(3)) {
            case "{{数量}}":
                // Sales print the quantity as formatted. On the refund path a positive quantity of
                // an order whose number contains "T" goes through getContraryNumber; any other
                // quantity prints unchanged.
                String saleqty = null;
                if (paymentAdapter != null) {
                    saleqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(index).getQty()));
                } else {
                    if (Double.valueOf(saleorderitems_origin.get(index).getQty()) > 0 && paymentAdapterrefund != null && saleorder_origin.getSale_order_no().contains("T")) {
                        saleqty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(index).getQty())));
                    } else {
                        saleqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(index).getQty()));
                    }
                }
                // The quantity field is 4 leading spaces, the number and spacenumber − 3 trailing
                // spaces. Example: quantity "2" gives spacenumber 38 − 28 − 1 = 9, so 6 trailing
                // spaces and an 11-column field; firstlength becomes 38.
                spacenumber = 38 - firstlength - PrintStringUtils.getStringlength(saleqty);
                firstlength = 38;
                saleqty = "    " + saleqty;
                for (int i = 0; i < spacenumber - 3; i++) {
                    saleqty = saleqty + " ";
                }
                fullline = fullline.replace(itemmodels.get(3), saleqty);
                break;
        }
        switch (itemmodels.get(4)) {
            case "{{金额}}":
                // Line amount = sale price × quantity through CalculationUtils.mul. On the refund
                // path a positive product goes through getContraryNumber; unlike the quantity this
                // test does not look at the order number.
                String totalamount = null;
                if (paymentAdapter != null) {
                    totalamount = NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty())));
                } else {
                    if (Double.valueOf(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty()))) > 0 && paymentAdapterrefund != null) {
                        totalamount = NumberUtils.round2half_up(NumberUtils.getContraryNumber("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty()))));
                    } else {
                        totalamount = NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty())));
                    }
                }
                // Right-align the amount: at 48 columns an amount measuring 5 gets 48 − 38 − 5 = 5
                // leading spaces.
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(totalamount);
                for (int i = 0; i < spacenumber; i++) {
                    totalamount = " " + totalamount;
                }
                fullline = fullline.replace(itemmodels.get(4), totalamount);
                esc.addText(fullline);
                break;
        }
    }

    /**
     * Four-column item row {{售价}} {{折扣}} {{数量}} {{金额}}: price and discount fill the first 21
     * columns, the quantity field ends at column 31 and the amount at charnumbers. Only the {{金额}}
     * stage appends the line.
     */
    private void printwith4(EscCommand esc, String fullline, List<String> itemmodels, int index) {
        switch (itemmodels.get(0)) {
            case "{{售价}}":
                fullline = fullline.replace(itemmodels.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(index).getSale_price()));
                break;
        }
        switch (itemmodels.get(1)) {
            case "{{折扣}}":
                if (itemmodels.get(0).equals("{{售价}}")) {
                    // Example: sale price measuring 4 and discount text measuring 3 give 21 − 4 −
                    // 3 = 14; the discount then gets 11 spaces before and 3 after, so price,
                    // padding and discount fill 21 columns.
                    spacenumber = 21 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(index).getSale_price())) - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(index).getDiscount()) + "%");
                    firstlength = 21;
                }
                String discount = NumberUtils.round2half_up(saleorderitems_origin.get(index).getDiscount()) + "%";
                for (int i = 0; i < spacenumber - 3; i++) {
                    discount = " " + discount;
                }
                for (int i = 0; i < 3; i++) {
                    discount = discount + " ";
                }
                fullline = fullline.replace(itemmodels.get(1), discount);
                break;
        }
        switch (itemmodels.get(2)) {
            case "{{数量}}":
                String saleqty = null;
                if (paymentAdapter != null) {
                    saleqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(index).getQty()));
                } else {
                    if (Double.valueOf(saleorderitems_origin.get(index).getQty()) > 0 && paymentAdapterrefund != null && saleorder_origin.getSale_order_no().contains("T")) {
                        saleqty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(index).getQty())));
                    } else {
                        saleqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(index).getQty()));
                    }
                }
                // The quantity gets one leading space and spacenumber trailing ones. Example:
                // quantity "2" gives 31 − 21 − 1 − 1 = 8, so 1 + 1 + 8 = 10 columns, ending at
                // column 31.
                spacenumber = 31 - firstlength - PrintStringUtils.getStringlength(saleqty) - 1;
                firstlength = 31;
                saleqty = " " + saleqty;
                for (int i = 0; i < spacenumber; i++) {
                    saleqty = saleqty + " ";
                }
                fullline = fullline.replace(itemmodels.get(2), saleqty);
                break;
        }
        switch (itemmodels.get(3)) {
            case "{{金额}}":
                // Same amount rule as the five-column row; the padding makes it end at
                // charnumbers, for example 48 − 31 − 5 = 12 spaces before an amount measuring 5.
                String totalamount = null;
                if (paymentAdapter != null) {
                    totalamount = NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty())));
                } else {
                    if (Double.valueOf(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty()))) > 0 && paymentAdapterrefund != null) {
                        totalamount = NumberUtils.round2half_up(NumberUtils.getContraryNumber("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty()))));
                    } else {
                        totalamount = NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty())));
                    }
                }
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(totalamount);
                for (int i = 0; i < spacenumber; i++) {
                    totalamount = " " + totalamount;
                }
                fullline = fullline.replace(itemmodels.get(3), totalamount);
                esc.addText(fullline);
                break;
        }
    }

    /**
     * Three-token rows: receipt item rows (name, barcode or price, then quantity and amount), mail
     * rows (j tokens), pickup rows (q tokens) and time-card rows (times, unit, amount). The first
     * switch fills the first token, the second fills the middle one and sets firstlength, and the
     * third fills the last token and appends the line.
     */
    private void printwith3(EscCommand esc, String fullline, List<String> itemmodels, int index) {
        switch (itemmodels.get(0)) {
            case "{{条码}}":
                fullline = fullline.replace(itemmodels.get(0), saleorderitems_origin.get(index).getBarcode());
                break;
            case "{{条码j}}":
                fullline = fullline.replace(itemmodels.get(0), products.get(index).getBarcode());
                break;
            case "{{条码q}}":
                fullline = fullline.replace(itemmodels.get(0), pickuppartsproducts.get(index).getBarcode());
                break;
            case "{{品名}}":
                // Sub-item rows are indented two spaces and keep their full name. Main row names
                // are cut with subTextString to 9 when they measure over 11 at 32 columns, or to
                // 20 when over 22 at 48.
                if (saleorderitems_origin.get(index).getParent_seq() != null && saleorderitems_origin.get(index).getParent_seq() != 0) {
                    fullline = fullline.replace(itemmodels.get(0), "  " + saleorderitems_origin.get(index).getProduct_name());
                } else {
                    String pr = saleorderitems_origin.get(index).getProduct_name();
                    if (charnumbers == 32) {
                        if (PrintStringUtils.getStringlength(pr) > 11) {
                            pr = PrintStringUtils.subTextString(pr, 9);
                        }
                    } else if (charnumbers == 48) {
                        if (PrintStringUtils.getStringlength(pr) > 22) {
                            pr = PrintStringUtils.subTextString(pr, 20);
                        }
                    }
                    fullline = fullline.replace(itemmodels.get(0), pr);
                }
                break;
            case "{{售价}}":
                fullline = fullline.replace(itemmodels.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(index).getSale_price()));
                break;
            case "{{次数}}":
                fullline = fullline.replace(itemmodels.get(0), selectedList.get(index).getTimes() + "");
                break;
        }
        switch (itemmodels.get(1)) {
            case "{{标价j}}":
                // Mail list price column: with {{条码j}} first, barcode plus padding spans 20
                // columns at either width. Example: a barcode measuring 13 puts 7 spaces before
                // the price.
                String totalamount_s = NumberUtils.round2half_up(products.get(index).getPrice());
                switch (itemmodels.get(0)) {
                    case "{{条码j}}":
                        String barcode = products.get(index).getBarcode();
                        if (charnumbers == 32) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        }
                        break;
                }
                for (int i = 0; i < spacenumber; i++) {
                    totalamount_s = " " + totalamount_s;
                }
                fullline = fullline.replace(itemmodels.get(1), totalamount_s);
                break;
            case "{{标价q}}":
                // Pickup list price column, with the same 20-column span after a {{条码q}} barcode.
                String totalamount_q = NumberUtils.round2half_up(pickuppartsproducts.get(index).getPrice());
                switch (itemmodels.get(0)) {
                    case "{{条码q}}":
                        String barcode = pickuppartsproducts.get(index).getBarcode();
                        if (charnumbers == 32) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        }
                        break;
                }
                for (int i = 0; i < spacenumber; i++) {
                    totalamount_q = " " + totalamount_q;
                }
                fullline = fullline.replace(itemmodels.get(1), totalamount_q);
                break;
            case "{{数量}}":
                // Quantity text follows the same sale and refund rule as the five-column row,
                // including the "T" test on the order number.
                String saleqty = null;
                if (paymentAdapter != null) {
                    saleqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(index).getQty()));
                } else {
                    if (Double.valueOf(saleorderitems_origin.get(index).getQty()) > 0 && paymentAdapterrefund != null && saleorder_origin.getSale_order_no().contains("T")) {
                        saleqty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(index).getQty())));
                    } else {
                        saleqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(index).getQty()));
                    }
                }
                // The quantity is right-aligned inside a first column 11 wide, or 22 for names at
                // 48 columns; firstlength records where the quantity ends. Example: at 32 columns
                // a name measuring 6 and quantity "2" give 5 spaces and firstlength 12.
                switch (itemmodels.get(0)) {
                    case "{{条码}}":
                        spacenumber = 11 - PrintStringUtils.getStringlength(saleorderitems_origin.get(index).getBarcode());
                        firstlength = 11 + PrintStringUtils.getStringlength(saleqty);
                        break;
                    case "{{售价}}":
                        spacenumber = 11 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(index).getSale_price()));
                        firstlength = 11 + PrintStringUtils.getStringlength(saleqty);
                        break;
                    case "{{品名}}":
                        String pr = null;
                        if (saleorderitems_origin.get(index).getParent_seq() != null && saleorderitems_origin.get(index).getParent_seq() != 0) {
                            pr = "  " + saleorderitems_origin.get(index).getProduct_name();
                        } else {
                            pr = saleorderitems_origin.get(index).getProduct_name();
                        }
                        if (charnumbers == 32) {
                            // The width is measured from the name as shortened here, so padding
                            // matches what the first switch printed for main rows.
                            pr = PrintStringUtils.getStringlength(pr) > 11 ? PrintStringUtils.subTextString(pr, 9) : pr;
                            spacenumber = 11 - PrintStringUtils.getStringlength(pr);
                            firstlength = 11 + PrintStringUtils.getStringlength(saleqty);
                        } else if (charnumbers == 48) {
                            pr = PrintStringUtils.getStringlength(pr) > 22 ? PrintStringUtils.subTextString(pr, 20) : pr;
                            spacenumber = 22 - PrintStringUtils.getStringlength(pr);
                            firstlength = 22 + PrintStringUtils.getStringlength(saleqty);
                        }
                        break;
                }
                for (int i = 0; i < spacenumber; i++) {
                    saleqty = " " + saleqty;
                }
                fullline = fullline.replace(itemmodels.get(1), saleqty);
                break;
            // Time-card rows: firstlength is the width of the whole line without its literal
            // "金额:{{金额}}" tail, so the third stage can right-align that tail to charnumbers.
            case "{{单位}}":
                fullline = fullline.replace(itemmodels.get(1), selectedList.get(index).getUnit());
                firstlength = PrintStringUtils.getStringlength(fullline.replace("金额:{{金额}}", ""));
                break;
        }
        switch (itemmodels.get(2)) {
            case "{{金额}}":
                String totalamount = null;
                // Without time-card rows the amount is sale price × quantity, refund-formatted as
                // in the five-column row, and padded after firstlength. Example: firstlength 12
                // and an amount measuring 5 at 32 columns give 15 spaces.
                if (selectedList == null) {
                    if (paymentAdapter != null) {
                        totalamount = NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty())));
                    } else {
                        if (Double.valueOf(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty()))) > 0 && paymentAdapterrefund != null) {
                            totalamount = NumberUtils.round2half_up(NumberUtils.getContraryNumber("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty()))));
                        } else {
                            totalamount = NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(index).getSale_price()), Double.valueOf(saleorderitems_origin.get(index).getQty())));
                        }
                    }
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(totalamount);
                    for (int i = 0; i < spacenumber; i++) {
                        totalamount = " " + totalamount;
                    }
                    fullline = fullline.replace(itemmodels.get(2), totalamount);
                    esc.addText(fullline);

                    // Industry code "1003": after the row that ends a group (next row is a main
                    // row with parent_seq 0, or no next row), print the main row's tastes and
                    // remark, each on a new line. Example: rows A(0), A1(1), B(0): after A1, A's
                    // notes print; after B, B's own; after A nothing.
                    if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        if (saleorderitems_origin.size() > index + 1 && saleorderitems_origin.get(index + 1).getParent_seq() != null
                                && saleorderitems_origin.get(index + 1).getParent_seq() == 0) {
                            boolean ifhassubitem = false;
                            for (int i = 0; i < saleorderitems_origin.size(); i++) {
                                // parent_seq is compared with i + 1 because it holds the 1-based
                                // position of the main row; a main row never matches, so its own
                                // notes are printed below.
                                if (saleorderitems_origin.get(index).getParent_seq() == i + 1) {
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getTastes());
                                    }
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getRemark());
                                    }
                                    ifhassubitem = true;
                                }
                            }
                            if (!ifhassubitem) {
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(index).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(index).getTastes());
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(index).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(index).getRemark());
                                }
                            }
                        } else if (saleorderitems_origin.size() == index + 1) {
                            //到最后一个主产品
                            boolean ifhassubitem = false;
                            for (int i = 0; i < saleorderitems_origin.size(); i++) {
                                if (saleorderitems_origin.get(index).getParent_seq() == i + 1) {
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getTastes());
                                    }
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getRemark());
                                    }
                                    ifhassubitem = true;
                                }
                            }
                            if (!ifhassubitem) {
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(index).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(index).getTastes());
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(index).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(index).getRemark());
                                }
                            }
                        }
                    }
                } else {
                    // Time-card rows print the label "金额:" and the row's unit price, right-aligned
                    // after firstlength; label and token are replaced together so the label is not
                    // printed twice.
                    totalamount = "金额:" + NumberUtils.round2half_up(selectedList.get(index).getPrice() + "");
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(totalamount);
                    for (int i = 0; i < spacenumber; i++) {
                        totalamount = " " + totalamount;
                    }
                    fullline = fullline.replace("金额:" + itemmodels.get(2), totalamount);
                    esc.addText(fullline);
                }
                break;
            case "{{数量j}}":
                // Mail count column: padding leaves room for both the price already placed after
                // the 20-column start and this count. Example: price measuring 5 and count "2" at
                // 32 columns give 32 − 20 − 6 = 6 spaces, so the line ends at 32.
                String totalamount_s = NumberUtils.formatTotalqty((double) mailingnumberslist.get(index).intValue()) + "";
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(totalamount_s + NumberUtils.round2half_up(products.get(index).getPrice()));
                for (int i = 0; i < spacenumber; i++) {
                    totalamount_s = " " + totalamount_s;
                }
                fullline = fullline.replace(itemmodels.get(2), totalamount_s);
                esc.addText(fullline);
                break;
            case "{{数量q}}":
                // Pickup count column with the same layout, using getPickuppartsnumbers for the
                // count and the pickup row price for the width.
                String totalamount_q = NumberUtils.formatTotalqty((double) pickuppartsproducts.get(index).getPickuppartsnumbers()) + "";
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(totalamount_q + NumberUtils.round2half_up(pickuppartsproducts.get(index).getPrice()));
                for (int i = 0; i < spacenumber; i++) {
                    totalamount_q = " " + totalamount_q;
                }
                fullline = fullline.replace(itemmodels.get(2), totalamount_q);
                esc.addText(fullline);
                break;
        }
    }

    /**
     * Two-token lines. The first switch tests the second token: some cases fill both tokens and
     * append at once, others fill only the second and leave the line to the second switch, which
     * fills the first token and pads after its value so the rest of the line ends at charnumbers.
     */
    private void printwith2(EscCommand esc, String fullline, List<String> itemmodels, int index) {
        // Currency prefix from the app settings; only the total amount cases put it in front of
        // their value.
        String currency = App.getInstance().getGetSettingModel().getData().getCurrency();
        switch (itemmodels.get(1)) {
            case "{{品名k}}":
                // Kitchen row name; the {{数量k}} case of the second switch fills the quantity and
                // appends the line.
                fullline = fullline.replace(itemmodels.get(1), saleorderitems.get(index).getProduct_name());
                break;
            case "{{折扣}}":
                // Discount row: the first token takes the list price as stored, without rounding,
                // and the discount is right-aligned in an 11-column block after it. Example: price
                // "9.9" gives 8 spaces before the discount text.
                String originalprice = saleorderitems_origin.get(index).getPrice();
                fullline = fullline.replace(itemmodels.get(0), originalprice);
                spacenumber = 11 - PrintStringUtils.getStringlength(originalprice);
                String salediscount = saleorderitems_origin.get(index).getDiscount() + "%";
                for (int i = 0; i < spacenumber; i++) {
                    salediscount = " " + salediscount;
                }
                esc.addText(fullline.replace(itemmodels.get(1), salediscount));
                break;
            case "{{品名}}":
                switch (itemmodels.get(0)) {
                    case "{{条码}}":
                        fullline = fullline.replace(itemmodels.get(0), saleorderitems_origin.get(index).getBarcode());
                        String cname = saleorderitems_origin.get(index).getProduct_name();
                        // The name may use charnumbers − 1 − barcode width, minus 2 kept for "..".
                        // Example: 32 columns and a barcode measuring 13 give a limit of 18; a
                        // name measuring 25 is cut to at most 16 and gets "..", while one
                        // measuring 17 or 18 is cut to 16 without it.
                        int currentline = charnumbers - 1 - PrintStringUtils.getStringlength(saleorderitems_origin.get(index).getBarcode());
                        boolean ifclipped = false;
                        if (currentline < PrintStringUtils.getStringlength(cname)) {
                            cname = cname.substring(0, cname.length() - 1);
                            ifclipped = true;
                        }
                        while (PrintStringUtils.getStringlength(cname) > currentline - 2) {
                            cname = cname.substring(0, cname.length() - 1);
                        }
                        if (ifclipped) {
                            cname += "..";
                        }
                        // One space separates the name from the code in front of it.
                        cname = " " + cname;
                        esc.addText(fullline.replace(itemmodels.get(1), cname));
                        break;
                    case "{{货号}}":
                        // An empty item number prints as nothing and leaves the full charnumbers −
                        // 1 columns for the name.
                        if (TextUtils.isEmpty(saleorderitems_origin.get(index).getItem_no())) {
                            fullline = fullline.replace(itemmodels.get(0), "");
                        } else {
                            fullline = fullline.replace(itemmodels.get(0), saleorderitems_origin.get(index).getItem_no());
                        }
                        String mycname = saleorderitems_origin.get(index).getProduct_name();
                        int mycurrentline;
                        if (TextUtils.isEmpty(saleorderitems_origin.get(index).getItem_no())) {
                            mycurrentline = charnumbers - 1 - PrintStringUtils.getStringlength("");
                        } else {
                            mycurrentline = charnumbers - 1 - PrintStringUtils.getStringlength(saleorderitems_origin.get(index).getItem_no());
                        }
                        boolean myifclipped = false;
                        if (mycurrentline < PrintStringUtils.getStringlength(mycname)) {
                            mycname = mycname.substring(0, mycname.length() - 1);
                            myifclipped = true;
                        }
                        while (PrintStringUtils.getStringlength(mycname) > mycurrentline - 2) {
                            mycname = mycname.substring(0, mycname.length() - 1);
                        }
                        if (myifclipped) {
                            mycname += "..";
                        }
                        mycname = " " + mycname;
                        esc.addText(fullline.replace(itemmodels.get(1), mycname));
                        break;
                }
                break;
            case "{{合计数量j}}":
                // Mail totals line: the first token gets the summed list prices behind 16 spaces,
                // the second the summed counts padded against a 20-column lead. Example: 32
                // columns, sum measuring 5 and count "3": 32 − 20 − 5 − 1 = 6 spaces.
                if (charnumbers == 48) {
                    spacenumber = 16;
                } else if (charnumbers == 32) {
                    spacenumber = 16;
                }
                double pick = 0;
                for (int q = 0; q < products.size(); q++) {
                    pick = CalculationUtils.add(pick, Double.valueOf(products.get(q).getPrice()));
                }
                String totalqty_q = "" + NumberUtils.round2half_up(pick);
                for (int i = 0; i < spacenumber; i++) {
                    totalqty_q = " " + totalqty_q;
                }
                fullline = fullline.replace(itemmodels.get(0), totalqty_q);
                double mailqty = 0;
                for (int q = 0; q < mailingnumberslist.size(); q++) {
                    mailqty = CalculationUtils.add(mailqty, (double) mailingnumberslist.get(q).intValue());
                }
                String finalamount_j = "" + NumberUtils.formatTotalqty(mailqty);
                if (charnumbers == 48) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(pick)) - PrintStringUtils.getStringlength(finalamount_j);
                } else if (charnumbers == 32) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(pick)) - PrintStringUtils.getStringlength(finalamount_j);
                }
                for (int i = 0; i < spacenumber; i++) {
                    finalamount_j = " " + finalamount_j;
                }
                esc.addText(fullline.replace(itemmodels.get(1), finalamount_j));
                break;
            case "{{合计数量q}}":
                // Pickup totals with the same layout; the counts are added as ints from
                // getPickuppartsnumbers before formatting.
                if (charnumbers == 48) {
                    spacenumber = 16;
                } else if (charnumbers == 32) {
                    spacenumber = 16;
                }
                double morning = 0;
                for (int b = 0; b < pickuppartsproducts.size(); b++) {
                    morning = CalculationUtils.add(morning, Double.valueOf(pickuppartsproducts.get(b).getPrice()));
                }
                String totalqty_b = "" + NumberUtils.round2half_up(morning);
                for (int i = 0; i < spacenumber; i++) {
                    totalqty_b = " " + totalqty_b;
                }
                fullline = fullline.replace(itemmodels.get(0), totalqty_b);
                int bar = 0;
                for (int d = 0; d < pickuppartsproducts.size(); d++) {
                    bar = bar + pickuppartsproducts.get(d).getPickuppartsnumbers();
                }
                String finalamount_b = "" + NumberUtils.formatTotalqty((double) bar);
                if (charnumbers == 48) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(morning)) - PrintStringUtils.getStringlength(finalamount_b);
                } else if (charnumbers == 32) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(morning)) - PrintStringUtils.getStringlength(finalamount_b);
                }
                for (int i = 0; i < spacenumber; i++) {
                    finalamount_b = " " + finalamount_b;
                }
                esc.addText(fullline.replace(itemmodels.get(1), finalamount_b));
                break;
            case "{{兑换金额}}":
                String ec_amountfee = "";
                // Empty exchange amount text prints as 0.00; the line itself is appended by the
                // second switch when it recognises the first token.
                if (TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getAmount())) {
                    ec_amountfee = "0.00";
                } else {
                    ec_amountfee = NumberUtils.round2half_up(exchangeFragment.getPointExchangeFragment().getAmount());
                }
                fullline = fullline.replace(itemmodels.get(1), ec_amountfee);
                break;
            case "{{赠送金额}}":
                String totalbalance;
                // Recharge values print 0.00, or 0.000 for points, when the fragment's text is
                // empty; non-empty text is rounded with round2half_up or round3half_up.
                if (TextUtils.isEmpty(rechargeFragment.getGift())) {
                    totalbalance = "0.00";
                } else {
                    totalbalance = NumberUtils.round2half_up(rechargeFragment.getGift());
                }
                fullline = fullline.replace(itemmodels.get(1), totalbalance);
                break;
            case "{{赠送积分}}":
                String balancepoints;
                if (TextUtils.isEmpty(rechargeFragment.getPoint())) {
                    balancepoints = "0.000";
                } else {
                    balancepoints = NumberUtils.round3half_up(Double.valueOf(rechargeFragment.getPoint()));
                }
                fullline = fullline.replace(itemmodels.get(1), balancepoints);
                break;
            case "{{付款方式}}":
                // The payment name is looked up in the dictionary and is null for an unknown code.
                // As in print, it falls back to "".
                String salepayment = DictionaryConstants.payment.get(saleorder_origin.getPayment());
                if (salepayment == null) {
                    salepayment = "";
                }
                fullline = fullline.replace(itemmodels.get(1), salepayment);
                break;
            case "{{导购员}}":
                String employeename;
                // Shop assistant name: null or empty prints as nothing, and a name measuring over
                // 9 is cut with subTextString to 7.
                if (!TextUtils.isEmpty(saleorder_origin.getEmployee_name())) {
                    employeename = saleorder_origin.getEmployee_name();
                } else {
                    employeename = "";
                }
                String shortemployeename = PrintStringUtils.getStringlength(employeename) > 9 ? PrintStringUtils.subTextString(employeename, 7) : employeename;
                fullline = fullline.replace(itemmodels.get(1), saleorder_origin.getEmployee_name() == null ? "" : shortemployeename);
                break;
            case "{{合计金额}}":
                // Quantity and amount totals: the first token gets the order's total quantity
                // behind 26 spaces at 48 columns (23 for template 80_3_4) or 6 at 32. The
                // currency-prefixed amount is padded by charnumbers − 31 (28, or 11 at 32 columns)
                // − quantity − amount. Example: 48 columns, quantity "3", amount measuring 6: 48 −
                // 31 − 1 − 6 = 10 spaces.
                String totalsaleamount = NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()));
                if (charnumbers == 48) {
                    // This is the mymodel field, still holding the whole template, not resolute's
                    // shrinking parameter of the same name.
                    if (mymodel.equals(PrinterTicketTemplate.printerTicketTemplate_80_3_4)) {
                        spacenumber = 23;
                    } else {
                        spacenumber = 26;
                    }
                } else if (charnumbers == 32) {
                    spacenumber = 6;
                }
                for (int i = 0; i < spacenumber; i++) {
                    totalsaleamount = " " + totalsaleamount;
                }
                fullline = fullline.replace(itemmodels.get(0), totalsaleamount);
                totalsaleamount = currency + NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                if (charnumbers == 48) {
                    if (mymodel.equals(PrinterTicketTemplate.printerTicketTemplate_80_3_4)) {
                        spacenumber = charnumbers - 28 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(totalsaleamount);
                    } else {
                        spacenumber = charnumbers - 31 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(totalsaleamount);
                    }
                } else if (charnumbers == 32) {
                    spacenumber = charnumbers - 11 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(totalsaleamount);
                }
                for (int i = 0; i < spacenumber; i++) {
                    totalsaleamount = " " + totalsaleamount;
                }
                esc.addText(fullline.replace(itemmodels.get(1), totalsaleamount));
                break;
            case "{{积分}}":
                // Left unfilled without a customer; the {{余额}} and {{本次扣款}} cases of the second
                // switch then drop the whole line.
                if (customer != null) {
                    fullline = fullline.replace(itemmodels.get(1), NumberUtils.round3half_up(Double.valueOf(customer.getPoint())));
                }
                break;
            case "{{本次积分}}":
                if (customer != null) {
                    fullline = fullline.replace(itemmodels.get(1), NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points())));
                }
                break;
            case "{{已用次数}}":
                //表明次卡消费
                Log.d("--- Trace ut->", fullline);
                // Only order numbers starting with "C" fill the used count, from the passed card
                // or else TimeCardDialog's static card; any other order clears ifn so the line
                // vanishes.
                if (saleorder_origin.getSale_order_no().startsWith("C")) {
                    //表明次卡消费
                    this.fullline = fullline;
                    if (timeCardProductsBean != null) {
                        fullline = fullline.replace(itemmodels.get(1), timeCardProductsBean.getUsed_times() + "");
                    } else {
                        if (TimeCardDialog.timeCardProductsBean != null) {
                            fullline = fullline.replace(itemmodels.get(1), TimeCardDialog.timeCardProductsBean.getUsed_times() + "");
                        }
                    }
                } else {
                    //表明商品销售
                    ifn = false;
                }
                break;
        }
        switch (itemmodels.get(0)) {
            case "{{余额}}":
                // Balance padded with trailing spaces: the filled line is brought to charnumbers,
                // which pushes the second value to the right edge. Example: a filled line
                // measuring 24 at 32 columns gets 8 spaces after the balance.
                if (customer != null) {
                    String balance = NumberUtils.round2half_up(customer.getBalance());
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), balance));
                    for (int i = 0; i < spacenumber; i++) {
                        balance = balance + " ";
                    }
                    esc.addText(fullline.replace(itemmodels.get(0), balance));
                } else {
                    ifn = false;
                }
                break;
            case "{{收银员}}":
                // The order's cashier name is cut with subTextString to 7 when it measures over 9;
                // the spaces after it are counted from the uncut name.
                String changername = saleorder_origin.getUsername();
                if (PrintStringUtils.getStringlength(changername) > 9) {
                    changername = PrintStringUtils.subTextString(changername, 7);
                }
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), saleorder_origin.getUsername()));
                for (int i = 0; i < spacenumber; i++) {
                    changername = changername + " ";
                }
                esc.addText(fullline.replace(itemmodels.get(0), changername));
                break;
            case "{{支付金额}}":
                String totalpayment = "";
                // rechargeFragment must be non-null for this token; empty pay text prints 0.00.
                if (TextUtils.isEmpty(rechargeFragment.getPay())) {
                    totalpayment = "0.00";
                } else {
                    totalpayment = NumberUtils.round2half_up(rechargeFragment.getPay());
                }
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), totalpayment));
                for (int i = 0; i < spacenumber; i++) {
                    totalpayment = totalpayment + " ";
                }
                esc.addText(fullline.replace(itemmodels.get(0), totalpayment));
                break;
            case "{{兑换积分}}":
                String ec_point = "";
                if (TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getPoint())) {
                    ec_point = "0.000";
                } else {
                    ec_point = NumberUtils.round3half_up(Double.valueOf(exchangeFragment.getPointExchangeFragment().getPoint()));
                }
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), ec_point));
                for (int i = 0; i < spacenumber; i++) {
                    ec_point = ec_point + " ";
                }
                esc.addText(fullline.replace(itemmodels.get(0), ec_point));
                break;
            case "{{充值金额}}":
                String totalreload = "";
                if (TextUtils.isEmpty(rechargeFragment.getTotal())) {
                    totalreload = "0.00";
                } else {
                    totalreload = NumberUtils.round2half_up(rechargeFragment.getTotal());
                }
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), totalreload));
                for (int i = 0; i < spacenumber; i++) {
                    totalreload = totalreload + " ";
                }
                esc.addText(fullline.replace(itemmodels.get(0), totalreload));
                break;
            case "{{合计金额}}":
                // Currency-prefixed order total, padded after the value in the same way as the
                // balance.
                String totalsaleamount = currency + NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), totalsaleamount));
                for (int i = 0; i < spacenumber; i++) {
                    totalsaleamount = totalsaleamount + " ";
                }
                esc.addText(fullline.replace(itemmodels.get(0), totalsaleamount));
                break;
            case "条码":
                esc.addText(fullline.replace(itemmodels.get(0), saleorderitems_origin.get(index).getBarcode()));
                break;
            case "{{数量k}}":
                // Kitchen quantity is printed as formatted, with no padding.
                String number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems.get(index).getQty()));
                esc.addText(fullline.replace(itemmodels.get(0), number));
                break;
            case "{{本次扣款}}":
                // Balance deduction: a single payment prints the order total when the selected
                // code is "BALANCE"; a combined one prints the field of the last checked record
                // with code BALANCE and a positive amount; otherwise 0.00, including when no
                // adapter is set.
                if (customer != null) {
                    String thistimededuction = "0.00";
                    if (paymentAdapter != null) {
                        if (!paymentAdapter.isIfcombinepay()) {
                            if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                                thistimededuction = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            thistimededuction = "0.00";
                            for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")) {
                                        thistimededuction = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    }
                                }
                            }
                        }
                    } else {
                        if (paymentAdapterrefund != null) {
                            if (!paymentAdapterrefund.isIfcombinepay()) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                                    thistimededuction = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                                }
                            } else {
                                thistimededuction = "0.00";
                                for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                    if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")) {
                                            thistimededuction = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        }
                                    }
                                }
                            }
                        } else {
                            thistimededuction = "0.00";
                        }
                    }
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), thistimededuction));
                    for (int i = 0; i < spacenumber; i++) {
                        thistimededuction = thistimededuction + " ";
                    }
                    esc.addText(fullline.replace(itemmodels.get(0), thistimededuction));
                } else {
                    ifn = false;
                }
                break;
            case "{{剩余次数}}":
                // Remaining count follows the same "C" rule as the used count: the card's getTimes
                // is padded after the value, and other orders drop the line.
                Log.d("--- Trace bt->", fullline);
                //表明次卡消费
                if (saleorder_origin.getSale_order_no().startsWith("C")) {
                    //表明次卡消费
                    if (timeCardProductsBean != null) {
                        spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), timeCardProductsBean.getTimes() + ""));
                        String remaining = timeCardProductsBean.getTimes() + "";
                        for (int i = 0; i < spacenumber; i++) {
                            remaining = remaining + " ";
                        }
                        esc.addText(fullline.replace(itemmodels.get(0), remaining));
                    } else {
                        if (TimeCardDialog.timeCardProductsBean != null) {
                            spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodels.get(0), TimeCardDialog.timeCardProductsBean.getTimes() + ""));
                            String remaining = TimeCardDialog.timeCardProductsBean.getTimes() + "";
                            for (int i = 0; i < spacenumber; i++) {
                                remaining = remaining + " ";
                            }
                            esc.addText(fullline.replace(itemmodels.get(0), remaining));
                        }
                    }
                } else {
                    //表明商品销售
                    ifn = false;
                }
                break;
        }
    }

    /**
     * Single-token lines. Most cases fill the token and left-pad the value so the filled line
     * measures charnumbers, right-aligning it; cases with nothing to show clear ifn so the line
     * and its newline are skipped.
     */
    private void print(EscCommand esc, String fullline, String itemmodel, int index) {
        String currency = App.getInstance().getGetSettingModel().getData().getCurrency();
        switch (itemmodel) {
            case "{{图片一}}":
                // Header image: Base64 text from the receipt printer settings is decoded,
                // converted with ImageFilter.binaryzation and sent centered with width argument
                // 352; with no image the line is skipped.
                if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_logo())) {
                    byte[] binBytes = Base64.decode(App.getInstance().getPrinter_rcp().getHeader_logo(), Base64.DEFAULT);
                    Bitmap bitmap = ConvertUtils.bytes2Bitmap(binBytes);
                    bitmap = ImageFilter.binaryzation(bitmap);
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    esc.addRastBitImage(bitmap, 352, 0);
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                } else {
                    ifn = false;
                }
                break;
            //店铺属性
            case "[[店铺名称]]":
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                // With the big name option the name goes out in font B with the three middle mode
                // flags on, then the modes return to font A with every flag off so later lines
                // print normally.
                if (App.getInstance().getPrinter_rcp().isBigOutletName()) {
                    esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addText(fullline.replace(itemmodel, App.getInstance().getPrinter_rcp().getOutlet_name() + "\n"));
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                } else {
                    esc.addText(fullline.replace(itemmodel, App.getInstance().getPrinter_rcp().getOutlet_name() + "\n"));
                }
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                break;
            case "{{页眉}}":
                if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_text())) {
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    esc.addText(fullline.replace(itemmodel, App.getInstance().getPrinter_rcp().getHeader_text() + "\n"));
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                } else {
                    ifn = false;
                }
                break;
            case "{{分割线}}":
                // A rule of exactly charnumbers dashes, ended by resolute's newline.
                for (int i = 0; i < charnumbers; i++) {
                    esc.addText("-");
                }
                break;
            case "{{页脚}}":
                if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getFooter_text())) {
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    esc.addText(fullline.replace(itemmodel, App.getInstance().getPrinter_rcp().getFooter_text() + "\n"));
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                } else {
                    ifn = false;
                }
                break;
            case "{{图片二}}":
                if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getQr_code())) {
                    byte[] bytes = Base64.decode(App.getInstance().getPrinter_rcp().getQr_code(), Base64.DEFAULT);
                    Bitmap bitmap = ConvertUtils.bytes2Bitmap(bytes);
                    bitmap = ImageFilter.binaryzation(bitmap);
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    esc.addRastBitImage(bitmap, 352, 0);
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                } else {
                    ifn = false;
                }
                break;
            case "{{备注}}":
                // The remark follows the R.string.remark_trim label and a colon; an empty remark
                // prints nothing, and resolute adds no newline for this line either way.
                esc.addText(fullline.replace(itemmodel, TextUtils.isEmpty(saleorder_origin.getRemark()) ? "" : StringUtils.getString(R.string.remark_trim) + ":" + saleorder_origin.getRemark()));
                break;
            //order属性

            case "{{单号}}":
                // Right-align pattern used by most cases below: pad on the left by charnumbers
                // minus the width of the filled line. Example: at 32 columns a filled line
                // measuring 20 gets 12 spaces before the order number; one measuring 32 or more
                // gets none.
                String orderno = saleorder_origin.getSale_order_no();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, orderno));
                for (int i = 0; i < spacenumber; i++) {
                    orderno = " " + orderno;
                }
                esc.addText(fullline.replace(itemmodel, orderno));
                break;
            case "{{单号k}}":
                // The k cases read saleorderbean, which only the kitchen entry point sets.
                orderno = saleorderbean.getSale_order_no();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, orderno));
                for (int i = 0; i < spacenumber; i++) {
                    orderno = " " + orderno;
                }
                esc.addText(fullline.replace(itemmodel, orderno));
                break;
            case "{{交易时间}}":
                String saledate = saleorder_origin.getSale_date();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, saledate));
                for (int i = 0; i < spacenumber; i++) {
                    saledate = " " + saledate;
                }
                esc.addText(fullline.replace(itemmodel, saledate));
                break;
            case "{{下单时间k}}":
                saledate = saleorderbean.getSale_date();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, saledate));
                for (int i = 0; i < spacenumber; i++) {
                    saledate = " " + saledate;
                }
                esc.addText(fullline.replace(itemmodel, saledate));
                break;
            case "{{兑换时间}}":
                // Exchange and recharge times are the current time, not a stored one, formatted
                // with TimeUtils.date2SALEORDERSString.
                String exchangetime = TimeUtils.date2SALEORDERSString(new Date());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, exchangetime));
                for (int i = 0; i < spacenumber; i++) {
                    exchangetime = " " + exchangetime;
                }
                esc.addText(fullline.replace(itemmodel, exchangetime));
                break;
            case "{{充值时间}}":
                String rechargetime1 = TimeUtils.date2SALEORDERSString(new Date());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, rechargetime1));
                for (int i = 0; i < spacenumber; i++) {
                    rechargetime1 = " " + rechargetime1;
                }
                esc.addText(fullline.replace(itemmodel, rechargetime1));
                break;
            case "{{流水号}}":
                // The sequence is printed only when the setting seq_enabled is "1", in font B with
                // the middle flags on and then reset, without padding. When disabled the line
                // still gets its newline from resolute.
                if (App.getInstance().getGetSettingModel().getData().getSeq_enabled().equals("1")) {
                    String seq = saleorder_origin.getSequence();
                    esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addText(fullline.replace(itemmodel, seq));
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                }
                break;
            case "{{桌号}}":
                String deskno;
                // A null desk number prints as padding only.
                if (saleorder_origin.getDesk_no() == null) {
                    deskno = "";
                } else {
                    deskno = saleorder_origin.getDesk_no();
                }
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, deskno));
                for (int i = 0; i < spacenumber; i++) {
                    deskno = " " + deskno;
                }
                esc.addText(fullline.replace(itemmodel, deskno));
                break;
            case "{{桌号k}}":
                if (saleorderbean.getDesk_no() == null) {
                    deskno = "";
                } else {
                    deskno = saleorderbean.getDesk_no();
                }
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, deskno));
                for (int i = 0; i < spacenumber; i++) {
                    deskno = " " + deskno;
                }
                esc.addText(fullline.replace(itemmodel, deskno));
                break;
            case "{{收银员}}":
                // The cashier here is the logged-in user from App.getUser_2, whereas the two-token
                // {{收银员}} reads the order's username.
                String cashier = App.getInstance().getUser_2().getUsername();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cashier));
                for (int i = 0; i < spacenumber; i++) {
                    cashier = " " + cashier;
                }
                esc.addText(fullline.replace(itemmodel, cashier));
                break;
            case "{{品名}}":
                // Industry codes "1001" and "1002" print name and cust_props separated by a space;
                // if that measures over charnumbers the name is cut to charnumbers − props width −
                // 3. Example: 32 columns and props measuring 6 cut the name to 23. Other
                // industries cut only the name, to charnumbers − 2.
                if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
                    String productnamecontent = (TextUtils.isEmpty(saleorderitems_origin.get(index).getProduct_name()) ? "" : saleorderitems_origin.get(index).getProduct_name()) + " " + (TextUtils.isEmpty(saleorderitems_origin.get(index).getCust_props()) ? "" : saleorderitems_origin.get(index).getCust_props());
                    if (PrintStringUtils.getStringlength(productnamecontent) > charnumbers) {
                        int length = PrintStringUtils.getStringlength((TextUtils.isEmpty(saleorderitems_origin.get(index).getCust_props()) ? "" : saleorderitems_origin.get(index).getCust_props()));
                        productnamecontent = PrintStringUtils.subTextString((TextUtils.isEmpty(saleorderitems_origin.get(index).getProduct_name()) ? "" : saleorderitems_origin.get(index).getProduct_name()), charnumbers - length - 3) + " " + (TextUtils.isEmpty(saleorderitems_origin.get(index).getCust_props()) ? "" : saleorderitems_origin.get(index).getCust_props());
                    }
                    esc.addText(fullline.replace(itemmodel, productnamecontent));
                } else {
                    String myproductname;
                    if (TextUtils.isEmpty(saleorderitems_origin.get(index).getProduct_name())) {
                        myproductname = "";
                    } else {
                        myproductname = saleorderitems_origin.get(index).getProduct_name();
                    }
                    esc.addText(fullline.replace(itemmodel, PrintStringUtils.getStringlength(myproductname) > charnumbers ? PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(index).getProduct_name()) ? "" : saleorderitems_origin.get(index).getProduct_name(), charnumbers - 2) : myproductname));
                }
                break;
            case "{{条码}}":
                esc.addText(fullline.replace(itemmodel, saleorderitems_origin.get(index).getBarcode()));
                break;
            case "{{口味k}}":
                // Tastes are appended only when present; an empty taste still gets resolute's
                // newline, leaving a blank line.
                if (!TextUtils.isEmpty(saleorderitems.get(index).getTastes())) {
                    esc.addText(fullline.replace(itemmodel, saleorderitems.get(index).getTastes()));
                }
                break;
            case "{{原价}}":
                double original = 0;
                // Original total = sum of list price × quantity over all rows, in plain double
                // arithmetic. Example: 2 × 3.50 and 1 × 4.00 give 11.0 before round2half_up and
                // the currency prefix.
                for (int iiii = 0; iiii < saleorderitems_origin.size(); iiii++) {
                    original = original + Double.valueOf(saleorderitems_origin.get(iiii).getPrice()) * Double.valueOf(saleorderitems_origin.get(iiii).getQty());
                }
                String originalamount = currency + NumberUtils.round2half_up(original);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, originalamount));
                for (int i = 0; i < spacenumber; i++) {
                    originalamount = " " + originalamount;
                }
                esc.addText(fullline.replace(itemmodel, originalamount));
                break;
            case "{{合计金额}}":
                // Unlike the two-token total, this value has no currency prefix.
                String totalmaount = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, totalmaount));
                for (int i = 0; i < spacenumber; i++) {
                    totalmaount = " " + totalmaount;
                }
                esc.addText(fullline.replace(itemmodel, totalmaount));
                break;
            case "{{付款方式}}":
                // The name comes from the order's payment code and is right-aligned like the other
                // single values.
                String salepayment = DictionaryConstants.payment.get(saleorder_origin.getPayment());
                if (salepayment == null) {
                    salepayment = "";
                }
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, salepayment));
                for (int i = 0; i < spacenumber; i++) {
                    salepayment = " " + salepayment;
                }
                esc.addText(fullline.replace(itemmodel, salepayment));
                break;
            case "{{优惠金额}}":
                // save must be set: getEsc_CustomerTimecardConsumption derives it, getEsc and
                // getEsc_refund take it as an argument.
                String save_1 = currency + NumberUtils.round2half_up(save);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, save_1));
                for (int i = 0; i < spacenumber; i++) {
                    save_1 = " " + save_1;
                }
                esc.addText(fullline.replace(itemmodel, save_1));
                break;
            case "{{现金}}":
                // Cash line, shown only when cash was among the payments and then with the order's
                // pay value, not a field amount. Single payment: selected code "CASH". Combined
                // sale: a checked CASH record with a positive field. Combined refund: a CASH
                // record with a negative field. Otherwise the line is dropped.
                String cash = "0";
                boolean ifprintcase = false;
                if (paymentAdapter != null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("CASH")) {
                            cash = NumberUtils.round2half_up(saleorder_origin.getPay());
                            ifprintcase = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (editTexts[i] != null) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CASH")) {
                                        cash = NumberUtils.round2half_up(saleorder_origin.getPay());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (paymentAdapterrefund != null) {
                        if (paymentAdapterrefund.isIfcombinepay()) {
                            for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                if (Double.valueOf(editTexts[i].getText().toString()) < 0) {
                                    if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("CASH")) {
                                        cash = NumberUtils.round2half_up(saleorder_origin.getPay());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        } else {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("CASH")) {
                                cash = NumberUtils.round2half_up(saleorder_origin.getPay());
                                ifprintcase = true;
                            }
                        }
                    }
                }
                if (ifprintcase) {
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cash));
                    for (int i = 0; i < spacenumber; i++) {
                        cash = " " + cash;
                    }
                    esc.addText(fullline.replace(itemmodel, cash));
                } else {
                    ifn = false;
                }
                break;
            case "{{刷卡}}":
                // Card line: a single payment prints the order total, a combined one the field of
                // the matching checked record. When paymentAdapter is null a positive value goes
                // through getContraryNumber. Without a card payment the line is dropped.
                String cost = "0";
                ifprintcase = false;
                if (paymentAdapter != null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("CARD")) {
                            cost = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifprintcase = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (editTexts[i] != null) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CARD")) {
                                        cost = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (paymentAdapterrefund != null) {
                        if (paymentAdapterrefund.isIfcombinepay()) {
                            for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("CARD")) {
                                        cost = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        } else {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("CARD")) {
                                cost = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                                ifprintcase = true;
                            }
                        }
                    }
                }
                // paymentAdapter null means the refund path, or a job built without a sale
                // adapter.
                if (paymentAdapter == null) {
                    if (Double.valueOf(cost) > 0) {
                        cost = NumberUtils.getContraryNumber(cost);
                    }
                }
                if (ifprintcase) {
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cost));
                    for (int i = 0; i < spacenumber; i++) {
                        cost = " " + cost;
                    }
                    esc.addText(fullline.replace(itemmodel, cost));
                } else {
                    ifn = false;
                }
                break;
            case "{{券}}":
                // Coupon line with the same rules as the card line, matching the code "COUPON".
                String coupon = "0";
                ifprintcase = false;
                if (paymentAdapter != null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("COUPON")) {
                            coupon = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifprintcase = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (editTexts[i] != null) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("COUPON")) {
                                        coupon = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (paymentAdapterrefund != null) {
                        if (paymentAdapterrefund.isIfcombinepay()) {
                            for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("COUPON")) {
                                        coupon = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        } else {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("COUPON")) {
                                coupon = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                                ifprintcase = true;
                            }
                        }
                    }
                }
                if (paymentAdapter == null) {
                    if (Double.valueOf(coupon) > 0) {
                        coupon = NumberUtils.getContraryNumber(coupon);
                    }
                }
                if (ifprintcase) {
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, coupon));
                    for (int i = 0; i < spacenumber; i++) {
                        coupon = " " + coupon;
                    }
                    esc.addText(fullline.replace(itemmodel, coupon));
                } else {
                    ifn = false;
                }
                break;
            case "{{储值卡}}":
                // Stored-value line with the same rules as the card line, matching the code
                // "BALANCE".
                String balance = "0";
                ifprintcase = false;
                if (paymentAdapter != null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                            balance = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifprintcase = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")) {
                                    balance = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifprintcase = true;
                                }
                            }
                        }
                    }
                } else {
                    if (paymentAdapterrefund != null) {
                        if (paymentAdapterrefund.isIfcombinepay()) {
                            for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")) {
                                        balance = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        } else {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                                balance = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                                ifprintcase = true;
                            }
                        }
                    }
                }
                if (paymentAdapter == null) {
                    if (Double.valueOf(balance) > 0) {
                        balance = NumberUtils.getContraryNumber(balance);
                    }
                }
                if (ifprintcase) {
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, balance));
                    for (int i = 0; i < spacenumber; i++) {
                        balance = " " + balance;
                    }
                    esc.addText(fullline.replace(itemmodel, balance));
                } else {
                    ifn = false;
                }
                break;
            case "{{支付宝}}":
                // Codes are matched with contains("ALIPAY"), so any code containing that text
                // counts; the refund combined loop also skips empty fields before parsing them.
                String alipay = "0";
                ifprintcase = false;
                if (paymentAdapter != null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")) {
                            alipay = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifprintcase = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")) {
                                    alipay = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifprintcase = true;
                                }
                            }
                        }
                    }
                } else {
                    if (paymentAdapterrefund != null) {
                        if (paymentAdapterrefund.isIfcombinepay()) {
                            for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                if (!TextUtils.isEmpty(editTexts[i].getText().toString()) && Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).contains("ALIPAY")) {
                                        alipay = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        } else {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).contains("ALIPAY")) {
                                alipay = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                                ifprintcase = true;
                            }
                        }
                    }
                }
                if (paymentAdapter == null) {
                    if (Double.valueOf(alipay) > 0) {
                        alipay = NumberUtils.getContraryNumber(alipay);
                    }
                }
                if (ifprintcase) {
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, alipay));
                    for (int i = 0; i < spacenumber; i++) {
                        alipay = " " + alipay;
                    }
                    esc.addText(fullline.replace(itemmodel, alipay));
                } else {
                    ifn = false;
                }
                break;
            case "{{微信支付}}":
                // Same rules as the ALIPAY line, matching codes that contain "WEIXIN".
                String wechat = "0";
                ifprintcase = false;
                if (paymentAdapter != null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")) {
                            wechat = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifprintcase = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")) {
                                    wechat = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifprintcase = true;
                                }
                            }
                        }
                    }
                } else {
                    if (paymentAdapterrefund != null) {
                        if (paymentAdapterrefund.isIfcombinepay()) {
                            for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).contains("WEIXIN")) {
                                        wechat = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        ifprintcase = true;
                                    }
                                }
                            }
                        } else {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).contains("WEIXIN")) {
                                wechat = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                                ifprintcase = true;
                            }
                        }
                    }
                }
                if (paymentAdapter == null) {
                    if (Double.valueOf(wechat) > 0) {
                        wechat = NumberUtils.getContraryNumber(wechat);
                    }
                }
                if (ifprintcase) {
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, wechat));
                    for (int i = 0; i < spacenumber; i++) {
                        wechat = " " + wechat;
                    }
                    esc.addText(fullline.replace(itemmodel, wechat));
                } else {
                    ifn = false;
                }
                break;
            case "{{收现}}":
                // The order's pay value with the currency prefix, right-aligned.
                String receive = currency + NumberUtils.round2half_up(saleorder_origin.getPay());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, receive));
                for (int i = 0; i < spacenumber; i++) {
                    receive = " " + receive;
                }
                esc.addText(fullline.replace(itemmodel, receive));
                break;
            case "{{找零}}":
                // The order's changex value with the currency prefix, right-aligned.
                String remaining = currency + NumberUtils.round2half_up(saleorder_origin.getChangex());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, remaining));
                for (int i = 0; i < spacenumber; i++) {
                    remaining = " " + remaining;
                }
                esc.addText(fullline.replace(itemmodel, remaining));
                break;
            case "{{会员号}}":
                if (customer != null) {
                    String customercode;
                    // A null member code prints as padding only; a missing customer drops the
                    // line.
                    if (customer.getCustomer_code() == null) {
                        customercode = "";
                    } else {
                        customercode = customer.getCustomer_code();
                    }
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, customercode));
                    for (int i = 0; i < spacenumber; i++) {
                        customercode = " " + customercode;
                    }
                    esc.addText(fullline.replace(itemmodel, customercode));
                } else {
                    ifn = false;
                }
                break;
            case "{{会员名}}":
                if (customer != null) {
                    String customername;
                    if (customer.getCustomer_name() == null) {
                        customername = "";
                    } else {
                        customername = customer.getCustomer_name();
                    }
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, customername));
                    for (int i = 0; i < spacenumber; i++) {
                        customername = " " + customername;
                    }
                    esc.addText(fullline.replace(itemmodel, customername));
                } else {
                    ifn = false;
                }
                break;
            case "{{本次扣款}}":
                if (customer != null) {
                    // Same deduction rule as the two-token {{本次扣款}}, except that with no adapter
                    // at all the order's total amount is printed as stored instead of 0.00.
                    String balanceee = "0.00";
                    if (paymentAdapter != null) {
                        if (!paymentAdapter.isIfcombinepay()) {
                            if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                                balanceee = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            balanceee = "0.00";
                            for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                                if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")) {
                                        balanceee = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    }
                                }
                            }
                        }
                    } else {
                        if (paymentAdapterrefund != null) {
                            if (!paymentAdapterrefund.isIfcombinepay()) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                                    balanceee = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                                }
                            } else {
                                balanceee = "0.00";
                                for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                    if (Double.valueOf(editTexts[i].getText().toString()) > 0) {
                                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")) {
                                            balanceee = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                        }
                                    }
                                }
                            }
                        } else {
                            balanceee = saleorder_origin.getTotal_amount();
                        }
                    }
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, balanceee));
                    for (int i = 0; i < spacenumber; i++) {
                        balanceee = " " + balanceee;
                    }
                    esc.addText(fullline.replace(itemmodel, balanceee));
                } else {
                    ifn = false;
                }
                break;
            case "{{本次积分}}":
                if (customer != null) {
                    String pointsrow;
                    // Sale receipts print the order's total points; on the refund path the value
                    // is 0.000.
                    if (paymentAdapter != null) {
                        pointsrow = NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points()));
                    } else {
                        pointsrow = "0.000";
                    }
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, pointsrow));
                    for (int i = 0; i < spacenumber; i++) {
                        pointsrow = " " + pointsrow;
                    }
                    esc.addText(fullline.replace(itemmodel, pointsrow));
                } else {
                    ifn = false;
                }
                break;

            //次卡属性
            case "{{次卡名称}}":
                // The card name is cut to charnumbers − 11 with subTextString when the filled line
                // would overflow; spacenumber is then negative, so no padding is added.
                String cardname = selectedList.get(index).getTime_card_name();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cardname));
                if (spacenumber < 0) {
                    cardname = PrintStringUtils.subTextString(cardname, charnumbers - 9 - 2);
                }
                for (int i = 0; i < spacenumber; i++) {
                    cardname = " " + cardname;
                }
                esc.addText(fullline.replace(itemmodel, cardname));
                break;
            case "{{次卡商品}}":
                String cardproductname = selectedList.get(index).getProduct_name();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cardproductname));
                if (spacenumber < 0) {
                    cardproductname = PrintStringUtils.subTextString(cardproductname, charnumbers - 9 - 2);
                }
                for (int i = 0; i < spacenumber; i++) {
                    cardproductname = " " + cardproductname;
                }
                esc.addText(fullline.replace(itemmodel, cardproductname));
                break;
            case "{{付款方式R}}":
                // Padding reserves 9 columns for the rest of the line instead of measuring it; the
                // name is looked up from rechargeFragment's payment code in
                // DictionaryConstants.payment.
                String rechargepayment = DictionaryConstants.payment.get(rechargeFragment.getPayment());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(rechargepayment) - 9;
                for (int i = 0; i < spacenumber; i++) {
                    rechargepayment = " " + rechargepayment;
                }
                esc.addText(fullline.replace(itemmodel, rechargepayment));
                break;
            case "{{付款方式RC}}":
                // Same 9-column rule, with the code that getEsc_customerrechargetimecard stored in
                // the payment field.
                String timecardpayment = DictionaryConstants.payment.get(payment);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(timecardpayment) - 9;
                for (int i = 0; i < spacenumber; i++) {
                    timecardpayment = " " + timecardpayment;
                }
                esc.addText(fullline.replace(itemmodel, timecardpayment));
                break;
            case "{{退款金额t}}":
                // refundamount must be set, which only getEsc_CustomerRefundTimecard does.
                String refundmoney = refundamount;
                refundmoney = NumberUtils.round2half_up(refundmoney);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, refundmoney));
                for (int i = 0; i < spacenumber; i++) {
                    refundmoney = " " + refundmoney;
                }
                esc.addText(fullline.replace(itemmodel, refundmoney));
                break;
            case "{{支付金额t}}":
                String paymoney = NumberUtils.getContraryNumber(refundamount);
                paymoney = NumberUtils.round2half_up(paymoney);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, paymoney));
                for (int i = 0; i < spacenumber; i++) {
                    paymoney = " " + paymoney;
                }
                esc.addText(fullline.replace(itemmodel, paymoney));
                break;
            case "{{支付前余额t}}":
                String balancebefore = customer.getTc_balance();
                // Balance before = current tc_balance + refundamount through CalculationUtils.add.
                // Example: balance 70 after a refund of 30 prints 100 after round2half_up.
                balancebefore = "" + NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(balancebefore), Double.valueOf(refundamount)));
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, balancebefore));
                for (int i = 0; i < spacenumber; i++) {
                    balancebefore = " " + balancebefore;
                }
                esc.addText(fullline.replace(itemmodel, balancebefore));
                break;
            case "{{支付后余额t}}":
                // Balance after is the customer's current tc_balance, rounded only.
                String balanceafter = customer.getTc_balance();
                balanceafter = NumberUtils.round2half_up(balanceafter);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, balanceafter));
                for (int i = 0; i < spacenumber; i++) {
                    balanceafter = " " + balanceafter;
                }
                esc.addText(fullline.replace(itemmodel, balanceafter));
                break;
            case "{{操作人员t}}":
                String salepersonname = App.getInstance().getUser_2().getUsername();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, salepersonname));
                for (int i = 0; i < spacenumber; i++) {
                    salepersonname = " " + salepersonname;
                }
                esc.addText(fullline.replace(itemmodel, salepersonname));
                break;
            case "{{会员号t}}":
                String membershipcode = customer.getCustomer_code();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, membershipcode));
                for (int i = 0; i < spacenumber; i++) {
                    membershipcode = " " + membershipcode;
                }
                esc.addText(fullline.replace(itemmodel, membershipcode));
                break;
            case "{{会员名t}}":
                String membershipname = customer.getCustomer_name();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, membershipname));
                for (int i = 0; i < spacenumber; i++) {
                    membershipname = " " + membershipname;
                }
                esc.addText(fullline.replace(itemmodel, membershipname));
                break;
            case "{{充值前积分t}}":
                // Both the before and after point lines print the customer's current point value.
                String points = customer.getPoint();
                points = NumberUtils.round3half_up(Double.valueOf(points));
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, points));
                for (int i = 0; i < spacenumber; i++) {
                    points = " " + points;
                }
                esc.addText(fullline.replace(itemmodel, points));
                break;
            case "{{充值后积分t}}":
                String pointsafter = customer.getPoint();
                pointsafter = NumberUtils.round3half_up(Double.valueOf(pointsafter));
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, pointsafter));
                for (int i = 0; i < spacenumber; i++) {
                    pointsafter = " " + pointsafter;
                }
                esc.addText(fullline.replace(itemmodel, pointsafter));
                break;
            case "{{充值时间t}}":
                String rechargetime = TimeUtils.date2SALEORDERSString(new Date());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, rechargetime));
                for (int i = 0; i < spacenumber; i++) {
                    rechargetime = " " + rechargetime;
                }
                esc.addText(fullline.replace(itemmodel, rechargetime));
                break;
            case "{{操作人员j}}":
                String salepersonjame = App.getInstance().getUser_2().getUsername();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, salepersonjame));
                for (int i = 0; i < spacenumber; i++) {
                    salepersonjame = " " + salepersonjame;
                }
                esc.addText(fullline.replace(itemmodel, salepersonjame));
                break;
            case "{{会员号j}}":
                String merbershipnumber = customer.getCustomer_code();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, merbershipnumber));
                for (int i = 0; i < spacenumber; i++) {
                    merbershipnumber = " " + merbershipnumber;
                }
                esc.addText(fullline.replace(itemmodel, merbershipnumber));
                break;
            case "{{会员名j}}":
                membershipname = customer.getCustomer_name();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, membershipname));
                for (int i = 0; i < spacenumber; i++) {
                    membershipname = " " + membershipname;
                }
                esc.addText(fullline.replace(itemmodel, membershipname));
                break;
            case "{{寄件时间j}}":
                String senttime = TimeUtils.date2SALEORDERSString(new Date());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, senttime));
                for (int i = 0; i < spacenumber; i++) {
                    senttime = " " + senttime;
                }
                esc.addText(fullline.replace(itemmodel, senttime));
                break;
            case "{{品名j}}":
                // Mail product names measuring over charnumbers are cut to charnumbers − 2.
                String productname_j = products.get(index).getProduct_name();
                esc.addText(fullline.replace(itemmodel, PrintStringUtils.getStringlength(productname_j) > charnumbers ? PrintStringUtils.subTextString(products.get(index).getProduct_name(), charnumbers - 2) : productname_j));
                break;
            case "{{操作人员q}}":
                String salepersonnamee = App.getInstance().getUser_2().getUsername();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, salepersonnamee));
                for (int i = 0; i < spacenumber; i++) {
                    salepersonnamee = " " + salepersonnamee;
                }
                esc.addText(fullline.replace(itemmodel, salepersonnamee));
                break;
            case "{{会员号q}}":
                merbershipnumber = customer.getCustomer_code();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, merbershipnumber));
                for (int i = 0; i < spacenumber; i++) {
                    merbershipnumber = " " + merbershipnumber;
                }
                esc.addText(fullline.replace(itemmodel, merbershipnumber));
                break;
            case "{{会员名q}}":
                membershipname = customer.getCustomer_name();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, membershipname));
                for (int i = 0; i < spacenumber; i++) {
                    membershipname = " " + membershipname;
                }
                esc.addText(fullline.replace(itemmodel, membershipname));
                break;
            case "{{取件时间q}}":
                String receivetime = TimeUtils.date2SALEORDERSString(new Date());
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, receivetime));
                for (int i = 0; i < spacenumber; i++) {
                    receivetime = " " + receivetime;
                }
                esc.addText(fullline.replace(itemmodel, receivetime));
                break;
            case "{{品名q}}":
                // Pickup product names use the same charnumbers − 2 cut as mail names.
                String productname_q = pickuppartsproducts.get(index).getProduct_name();
                esc.addText(fullline.replace(itemmodel, PrintStringUtils.getStringlength(productname_q) > charnumbers ? PrintStringUtils.subTextString(pickuppartsproducts.get(index).getProduct_name(), charnumbers - 2) : productname_q));
                break;
            case "{{收银员h}}":
                String operator = App.getInstance().getUser_2().getUsername();
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, operator));
                for (int i = 0; i < spacenumber; i++) {
                    operator = " " + operator;
                }
                esc.addText(fullline.replace(itemmodel, operator));
                break;
            case "{{开始时间h}}":
                // Start and end times get only half the free space on the left. Example: at 32
                // columns a filled line measuring 22 gets 5 spaces.
                String statustime = ShiftRecordsPopupWindow.start_time;
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, statustime));
                for (int i = 0; i < spacenumber / 2; i++) {
                    statustime = " " + statustime;
                }
                esc.addText(fullline.replace(itemmodel, statustime));
                break;
            case "{{结束时间h}}":
                String endstatustime = ShiftRecordsPopupWindow.end_time;
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, endstatustime));
                for (int i = 0; i < spacenumber / 2; i++) {
                    endstatustime = " " + endstatustime;
                }
                esc.addText(fullline.replace(itemmodel, endstatustime));
                break;
            case "{{销售额h}}":
                // Shift amounts come from ShiftRecordsPopupWindow's static fields, rounded with
                // round2half_up and right-aligned like the other single values.
                String salesamount = NumberUtils.round2half_up(ShiftRecordsPopupWindow.saleamount);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, salesamount));
                for (int i = 0; i < spacenumber; i++) {
                    salesamount = " " + salesamount;
                }
                esc.addText(fullline.replace(itemmodel, salesamount));
                break;
            case "{{销售h}}":
                // Sales figure = cash + cashrecharge through CalculationUtils.add; both fields
                // must parse as numbers. Example: 500 and 120 give 620 before round2half_up.
                String salex = "" + NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(ShiftRecordsPopupWindow.cash), Double.valueOf(ShiftRecordsPopupWindow.cashrecharge)));
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, salex));
                for (int i = 0; i < spacenumber; i++) {
                    salex = " " + salex;
                }
                esc.addText(fullline.replace(itemmodel, salex));
                break;
            case "{{充值h}}":
                String rechargeh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashrecharge);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, rechargeh));
                for (int i = 0; i < spacenumber; i++) {
                    rechargeh = " " + rechargeh;
                }
                esc.addText(fullline.replace(itemmodel, rechargeh));
                break;
            case "{{退货金额h}}":
                String salerefund = NumberUtils.round2half_up(ShiftRecordsPopupWindow.refundamount);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, salerefund));
                for (int i = 0; i < spacenumber; i++) {
                    salerefund = " " + salerefund;
                }
                esc.addText(fullline.replace(itemmodel, salerefund));
                break;
            case "{{收银合计(减去退货金额h)}}":
                String paymentamount = NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashregistertotal);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, paymentamount));
                for (int i = 0; i < spacenumber; i++) {
                    paymentamount = " " + paymentamount;
                }
                esc.addText(fullline.replace(itemmodel, paymentamount));
                break;
            case "{{现金h}}":
                String cashgetx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.cash);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cashgetx));
                for (int i = 0; i < spacenumber; i++) {
                    cashgetx = " " + cashgetx;
                }
                esc.addText(fullline.replace(itemmodel, cashgetx));
                break;
            case "{{刷卡h}}":
                String cardputx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.card);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cardputx));
                for (int i = 0; i < spacenumber; i++) {
                    cardputx = " " + cardputx;
                }
                esc.addText(fullline.replace(itemmodel, cardputx));
                break;
            case "{{券h}}":
                String couponx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.coupon);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, couponx));
                for (int i = 0; i < spacenumber; i++) {
                    couponx = " " + couponx;
                }
                esc.addText(fullline.replace(itemmodel, couponx));
                break;
            case "{{会员卡h}}":
                String cardmemberx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customercard);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cardmemberx));
                for (int i = 0; i < spacenumber; i++) {
                    cardmemberx = " " + cardmemberx;
                }
                esc.addText(fullline.replace(itemmodel, cardmemberx));
                break;
            case "{{支付宝h}}":
                String paymentx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.alipay);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, paymentx));
                for (int i = 0; i < spacenumber; i++) {
                    paymentx = " " + paymentx;
                }
                esc.addText(fullline.replace(itemmodel, paymentx));
                break;
            case "{{微信支付h}}":
                String wechatx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.wechatpay);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, wechatx));
                for (int i = 0; i < spacenumber; i++) {
                    wechatx = " " + wechatx;
                }
                esc.addText(fullline.replace(itemmodel, wechatx));
                break;
            case "{{会员充值h}}":
                String rechargx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customerrechargeamount);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, rechargx));
                for (int i = 0; i < spacenumber; i++) {
                    rechargx = " " + rechargx;
                }
                esc.addText(fullline.replace(itemmodel, rechargx));
                break;
            case "{{会员充值赠送h}}":
                String giftx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customergift);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, giftx));
                for (int i = 0; i < spacenumber; i++) {
                    giftx = " " + giftx;
                }
                esc.addText(fullline.replace(itemmodel, giftx));
                break;
            case "{{备用金h}}":
                String cashx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.backupcash);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, cashx));
                for (int i = 0; i < spacenumber; i++) {
                    cashx = " " + cashx;
                }
                esc.addText(fullline.replace(itemmodel, cashx));
                break;
            case "{{总现金h}}":
                String totalcashx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.totalcash);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, totalcashx));
                for (int i = 0; i < spacenumber; i++) {
                    totalcashx = " " + totalcashx;
                }
                esc.addText(fullline.replace(itemmodel, totalcashx));
                break;
            case "{{销售笔数h}}":
                // Counts are printed as stored, without rounding, and right-aligned.
                String venditionhx = ShiftRecordsPopupWindow.vendition;
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, venditionhx));
                for (int i = 0; i < spacenumber; i++) {
                    venditionhx = " " + venditionhx;
                }
                esc.addText(fullline.replace(itemmodel, venditionhx));
                break;
            case "{{退货笔数h}}":
                String refundqtyx = ShiftRecordsPopupWindow.refundquantity;
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, refundqtyx));
                for (int i = 0; i < spacenumber; i++) {
                    refundqtyx = " " + refundqtyx;
                }
                esc.addText(fullline.replace(itemmodel, refundqtyx));
                break;
            case "{{现金(充值)h}}":
                String recashx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashrecharge);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, recashx));
                for (int i = 0; i < spacenumber; i++) {
                    recashx = " " + recashx;
                }
                esc.addText(fullline.replace(itemmodel, recashx));
                break;
            case "{{刷卡(充值)h}}":
                String recardx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.cardrecharge);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, recardx));
                for (int i = 0; i < spacenumber; i++) {
                    recardx = " " + recardx;
                }
                esc.addText(fullline.replace(itemmodel, recardx));
                break;
            case "{{支付宝(充值)h}}":
                String realipayx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.alipayrecharge);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, realipayx));
                for (int i = 0; i < spacenumber; i++) {
                    realipayx = " " + realipayx;
                }
                esc.addText(fullline.replace(itemmodel, realipayx));
                break;
            case "{{微信支付(充值)h}}":
                String reweixinx = NumberUtils.round2half_up(ShiftRecordsPopupWindow.wechatpayrecharge);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, reweixinx));
                for (int i = 0; i < spacenumber; i++) {
                    reweixinx = " " + reweixinx;
                }
                esc.addText(fullline.replace(itemmodel, reweixinx));
                break;
            case "{{非营业收支h}}":
                String nonbusiness = NumberUtils.round2half_up(ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, nonbusiness));
                for (int i = 0; i < spacenumber; i++) {
                    nonbusiness = " " + nonbusiness;
                }
                esc.addText(fullline.replace(itemmodel, nonbusiness));
                break;
            case "{{非营业收支h2}}":
                // Reads the same static field as {{非营业收支h}} under a second token name.
                String nonbusiness2 = NumberUtils.round2half_up(ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure);
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(itemmodel, nonbusiness2));
                for (int i = 0; i < spacenumber; i++) {
                    nonbusiness2 = " " + nonbusiness2;
                }
                esc.addText(fullline.replace(itemmodel, nonbusiness2));
                break;
        }
    }
}
