/*
 * Singleton greenDAO helper for the PAYRECORDS table: it writes payment rows for sales, balance
 * sales, refunds, member and time-card recharges and cash drawer entries, and it reads them back
 * as shift totals. Each writer stamps company, outlet, cashier and one timestamp on new rows,
 * inserts them, then passes customer effects to CUSTOMERCHANGESDBUtils or CUSTOMERSDBUtils. Each
 * reader filters by company, outlet, date window, record type and payment code, and sums amounts
 * off the main thread. On the main thread it then sets a TextView and a static
 * ShiftRecordsPopupWindow field. Live getters span login time to now, query variants take a
 * SHIFTRECORDS period, and getShiftrecordsthenreprint chains the totals one after another before
 * printing.
 */
package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.NonoperatingcashreceiptsandexpendituresActivity;
import cn.calsato.ui.adapter.NonoperatingcashreceiptsandexpendituresAdapter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.SavenonoperatingcashreceiptsandexpendituresPopupWindow;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

import razerdp.basepopup.BasePopupWindow;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds no per-call state besides the two DAO handles. Every method reads company, outlet and
 * cashier from SettingsConstants and App at call time, so results follow whichever user and outlet
 * are current when the method runs.
 */
public class PAYRECORDSDBUtils {
    /**
     * Created lazily by getInstance and kept for the life of the process; the DAO fields below are
     * bound once, when it is created.
     */
    private static PAYRECORDSDBUtils instance;

    /**
     * Double-checked lazy creation: the unlocked test skips the lock once the instance exists, and
     * the test inside the lock stops two threads that both saw null from each building their own
     * copy.
     */
    public static PAYRECORDSDBUtils getInstance() {
        if (instance == null) {
            synchronized (PAYRECORDSDBUtils.class) {
                // Re-checked here because another thread may have assigned instance while this one
                // waited for the lock.
                if (instance == null) {
                    instance = new PAYRECORDSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Taken from App's DaoSession when the singleton is constructed, so App.getInstance() must
     * already have its session before the first getInstance call. Every query and insert in this
     * class goes through this DAO.
     */
    private PAYRECORDSDao payrecordsDao = App.getInstance().getDaoSession().getPAYRECORDSDao();
    /**
     * A reactive view over the same DAO; the methods shown build their reactive queries from
     * queryBuilder().rx() rather than through this field.
     */
    private RxDao<PAYRECORDS, Long> rxpayrecordsDao = payrecordsDao.rx();

    /**
     * Writes the payment rows for a finished sale. With one payment method it writes one row for
     * the order total; with combined payment it writes one row for each checked method whose field
     * holds a positive amount. All rows share the order number and record type 0. Afterwards, if
     * App holds a customer, the BALANCE part (or 0.00) and the order points go to
     * CUSTOMERCHANGESDBUtils.
     */
    public void savePayrecords(SALEORDERS saleorders, EditText[] edt_paydetail, PaymentAdapter paymentAdapter) {
        // Rows are collected first and inserted only at the end, so a parse error while building
        // any row leaves none of them written.
        List<PAYRECORDS> payrecordsList = new ArrayList<>();
        // Stays 0.00 unless a BALANCE row is built, so a sale paid without balance still reports a
        // zero balance change to the customer log.
        String balance="0.00";
        // isIfcombinepay chooses between the single-method path, driven by getSelected, and the
        // combined path, driven by getCheckedrecords.
        if (!paymentAdapter.isIfcombinepay()) {//单个结算方式
            PAYRECORDS payrecords = new PAYRECORDS();
            // A null id makes the insert create a new row with a generated key, rather than
            // overwrite an existing one.
            payrecords.setId(null);
            payrecords.setCompany_id(SettingsConstants.company_id);
            payrecords.setOutlet_id(SettingsConstants.outlet_id);
            // Record type 0 is the value that getcash, getcard, getalipay and getwechatpay filter
            // on, so these rows enter those live totals.
            payrecords.setRecord_type(0);
            payrecords.setSale_order_no(saleorders.getSale_order_no());
            // Cashier fields come from App.getInstance().getUser_2(), the same user id that
            // getnonoperatingcashreceiptsandexpenditures_query filters on.
            payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
            payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
            // A selected label containing ALIPAY is stored as ALIPAY_1 when the store settings'
            // payment list holds ALIPAY_1, and as plain ALIPAY otherwise. The shift queries match
            // both codes, so either spelling lands in the same total.
            if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")) {
                // The setting model from App is dereferenced with no null check, so it must be
                // loaded before any ALIPAY or WEIXIN payment is saved.
                if (App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1"))
                    payrecords.setPayment("ALIPAY_1");
                else
                    payrecords.setPayment("ALIPAY");
            } else if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")) {
                // Same rule for WEIXIN: WEIXIN_1 when the settings list it, otherwise WEIXIN.
                if (App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1"))
                    payrecords.setPayment("WEIXIN_1");
                else
                    payrecords.setPayment("WEIXIN");
            } else {
                // Other labels are stored exactly as the adapter holds them, and the equals tests
                // for COUPON, CASH and BALANCE below depend on that exact spelling.
                payrecords.setPayment(paymentAdapter.getList().get(paymentAdapter.getSelected()));
            }
            // For a single coupon payment, amount is what the cashier typed in the first detail
            // field, while real_amount keeps the order total, so the two can differ. The COUPON
            // shift totals sum amount, not real_amount.
            if (payrecords.getPayment().equals("COUPON")){
                payrecords.setAmount(edt_paydetail[0].getText().toString());
                payrecords.setReal_amount(saleorders.getTotal_amount());
            }else {
                // Any other single method is recorded at the full order total, in both amount and
                // real_amount.
                payrecords.setAmount(saleorders.getTotal_amount());
                payrecords.setReal_amount(saleorders.getTotal_amount());
            }

            // Only a BALANCE payment changes the value passed to the customer log; on this path it
            // is the whole order total.
            if (payrecords.getPayment().equals("BALANCE"))
                balance=payrecords.getAmount();
            // One Date feeds both create and update stamps, so they match exactly. The shift
            // queries range on Update_date, so this stamp decides which shift window the row falls
            // into.
            Date date = new Date();
            payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
            payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
            // New rows start unsettled and outside any closed shift: shift_flag 0 and no
            // shift_time until updatePayrecordsaftershift sets them.
            payrecords.setSettle_status(null);
            payrecords.setShift_flag(0);
            payrecords.setShift_time(null);
            payrecords.setRemark("");
            // The single path always adds exactly one row, even when the order total is zero.
            payrecordsList.add(payrecords);
        } else {//组合支付
            // Walks the checked methods by position: edt_paydetail[i] must hold the amount for the
            // i-th checked entry, so the array must be built in the same order and be at least as
            // long as the checked list.
            for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                // Double.valueOf throws on blank or non-numeric text, so every checked field needs
                // a number. doubleToLongBits is above zero for numbers greater than zero, and not
                // for 0, -0.0 or negatives, so those fields write no row. Fields holding 50 and 0
                // give one row.
                if (Double.doubleToLongBits(Double.valueOf(edt_paydetail[i].getText().toString())) > 0) {
                    PAYRECORDS payrecords = new PAYRECORDS();
                    payrecords.setId(null);
                    payrecords.setCompany_id(SettingsConstants.company_id);
                    payrecords.setOutlet_id(SettingsConstants.outlet_id);
                    payrecords.setRecord_type(0);
                    payrecords.setSale_order_no(saleorders.getSale_order_no());
                    payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                    payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                    // The same ALIPAY and WEIXIN normalization as the single path, applied to the
                    // label at the checked index.
                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")) {
                        if (App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1"))
                            payrecords.setPayment("ALIPAY_1");
                        else
                            payrecords.setPayment("ALIPAY");
                    } else if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")) {
                        if (App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1"))
                            payrecords.setPayment("WEIXIN_1");
                        else
                            payrecords.setPayment("WEIXIN");
                    } else {
                        payrecords.setPayment(paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)));
                    }
                    // Cash is the one method whose typed amount includes change handed back: both
                    // amount and real_amount become CalculationUtils.sub of the typed value and
                    // saleorders.getChangex(). Typing 100 with change 3.5 stores the text of
                    // sub(100, 3.5).
                    if (payrecords.getPayment().equals("CASH")) {
                        payrecords.setAmount("" + CalculationUtils.sub(Double.valueOf(edt_paydetail[i].getText().toString()), Double.valueOf(saleorders.getChangex())));
                        payrecords.setReal_amount("" + CalculationUtils.sub(Double.valueOf(edt_paydetail[i].getText().toString()), Double.valueOf(saleorders.getChangex())));
                    } else if (payrecords.getPayment().equals("COUPON")) {
                        payrecords.setAmount(edt_paydetail[i].getText().toString());
                        payrecords.setReal_amount(edt_paydetail[i].getText().toString());
                    } else {
                        payrecords.setAmount(edt_paydetail[i].getText().toString());
                        payrecords.setReal_amount(edt_paydetail[i].getText().toString());
                    }

                    // Each BALANCE row overwrites balance, so the value passed on is the amount of
                    // the last BALANCE row met in checked order.
                    if (payrecords.getPayment().equals("BALANCE"))
                        balance=payrecords.getAmount();
                    // Each combined row takes its own new Date, so the rows of one sale can carry
                    // slightly different stamps.
                    Date date = new Date();
                    payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setSettle_status(null);
                    payrecords.setShift_flag(0);
                    payrecords.setShift_time(null);
                    payrecords.setRemark("");
                    // One row per positive field, so two checked methods holding 60 and 40 give
                    // two rows for the same order number.
                    payrecordsList.add(payrecords);
                }
            }
        }
        // One insert call per row with no surrounding transaction, so a failure part way leaves
        // the earlier rows stored.
        for (int i = 0; i < payrecordsList.size(); i++) {
            // insert gives the entity its generated key.
            payrecordsDao.insert(payrecordsList.get(i));
        }
        // The customer log is written only when App.getInstance().getCustomer() is non-null;
        // otherwise this sale writes no customer change record here.
        if (App.getInstance().getCustomer() != null)
            CUSTOMERCHANGESDBUtils.getInstance().saveCustomerchanges(saleorders.getSale_order_no(), saleorders.getTotal_points(), balance);
    }

    /**
     * Records a sale paid wholly from a customer's stored balance: exactly one BALANCE row of
     * record type 1 for the full order total, then a customer change entry for the given customer.
     * No type 0 row is written, so the type 0 getters leave it out, while getcustomercard, which
     * filters on BALANCE alone, counts it.
     */
    public void savePayrecords(SALEORDERS saleorders, CUSTOMERS customers) {
        // A one-element list, inserted through the same loop the other save paths use.
        List<PAYRECORDS> payrecordsList = new ArrayList<>();
        // The balance change passed on is the whole order total, since BALANCE is the only method
        // on this path.
        String balance=saleorders.getTotal_amount();
        PAYRECORDS payrecords = new PAYRECORDS();
        payrecords.setId(null);
        payrecords.setCompany_id(SettingsConstants.company_id);
        payrecords.setOutlet_id(SettingsConstants.outlet_id);
        payrecords.setRecord_type(1);
        payrecords.setSale_order_no(saleorders.getSale_order_no());
        payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
        payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
        payrecords.setPayment("BALANCE");
        payrecords.setAmount(saleorders.getTotal_amount());
        payrecords.setReal_amount(saleorders.getTotal_amount());
        Date date = new Date();
        payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
        payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
        payrecords.setSettle_status(null);
        payrecords.setShift_flag(0);
        payrecords.setShift_time(null);
        payrecords.setRemark("");
        payrecordsList.add(payrecords);
        // Loop shape kept from the other paths, though the list holds only one row.
        for (int i = 0; i < payrecordsList.size(); i++) {
            payrecordsDao.insert(payrecordsList.get(i));
        }
        // Here the customer comes in as an argument and is null-checked directly, and the
        // four-argument saveCustomerchanges receives it.
        if (customers != null)
            CUSTOMERCHANGESDBUtils.getInstance().saveCustomerchanges(saleorders.getSale_order_no(), saleorders.getTotal_points(),balance, customers);

    }

    /**
     * Fills a sale list cell with the payment amounts for one order. One row shows its stored
     * amount; two rows show label:amount for each, joined by a comma, with labels from
     * DictionaryConstants.payment and amounts passed through NumberUtils.round2half_up. With zero,
     * three or more rows the view is left unchanged.
     */
    public void getPayrecordsAsync(String sale_order_no, TextView tv_itemsale_amount) {
        // queryBuilder().rx() runs the query on greenDAO's default io scheduler, and observeOn
        // moves the list to the main thread, where the TextView may be touched.
        payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Sale_order_no.eq(sale_order_no)).rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PAYRECORDS>>() {
                    @Override
                    public void call(List<PAYRECORDS> payrecords) {
                        // One row: the stored amount text as it is, with no label and no rounding.
                        if (payrecords.size() == 1) {
                            tv_itemsale_amount.setText(payrecords.get(0).getAmount());
                        } else if (payrecords.size() == 2) {
                            // Built over exactly two passes: index 0 writes the first pair and
                            // index 1 appends a comma and the second, giving the form
                            // first-label:first-amount,second-label:second-amount.
                            String text = "";
                            for (int i = 0; i < payrecords.size(); i++) {
                                if (i == 0) {
                                    text += DictionaryConstants.payment.get(payrecords.get(i).getPayment()) + ":" + NumberUtils.round2half_up(payrecords.get(i).getAmount());
                                } else if (i == 1) {
                                    text += "," + DictionaryConstants.payment.get(payrecords.get(i).getPayment()) + ":" + NumberUtils.round2half_up(payrecords.get(i).getAmount());
                                }
                            }
                            // Set only after both pairs are joined.
                            tv_itemsale_amount.setText(text);
                        }
                    }
                });
    }

    /**
     * Blocking form of the same lookup, for callers that need the list at once. It returns every
     * row with this order number, with no company or outlet filter and no ordering.
     */
    public List<PAYRECORDS> getPayrecordsSync(String sale_order_no) {
        return payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Sale_order_no.eq(sale_order_no)).list();
    }

    /**
     * Shows the payment method name for one order: the label of the single row, or the COMP label
     * when the order has two rows. Zero or more than two rows leave the view unchanged.
     */
    public void getPayrecordsNameAsync(String sale_order_no, TextView tv_itemsale_payment) {
        payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Sale_order_no.eq(sale_order_no)).rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PAYRECORDS>>() {
                    @Override
                    public void call(List<PAYRECORDS> payrecords) {
                        // The label is keyed by the stored code, so an ALIPAY_1 row shows whatever
                        // DictionaryConstants.payment maps ALIPAY_1 to.
                        if (payrecords.size() == 1) {
                            tv_itemsale_payment.setText(DictionaryConstants.payment.get(payrecords.get(0).getPayment()));
                        } else if (payrecords.size() == 2) {
                            // Two rows are shown as the fixed COMP entry of
                            // DictionaryConstants.payment instead of either method's name.
                            tv_itemsale_payment.setText(DictionaryConstants.payment.get("COMP"));
                        }
                    }
                });
    }

    /**
     * Writes the payment rows for a refund order, mirroring savePayrecords but passing amounts
     * through NumberUtils.getContraryNumber. saleorders supplies the refund order's number, total,
     * change and points; order is read only for its customer code and id, which decide whether the
     * customer log is written.
     */
    public void savePayrecords_refund(SALEORDERS saleorders, EditText[] payrecords_refund, RefundPaymentAdapter paymentAdapter, SALEORDERS order) {
        List<PAYRECORDS> payrecordsList = new ArrayList<>();
        // As in the sale path, 0.00 unless a BALANCE row is built.
        String balance="0.00";
        // Same single versus combined split as savePayrecords, driven here by the
        // RefundPaymentAdapter.
        if (!paymentAdapter.isIfcombinepay()) {
            // Common fields as on sale rows: generated id, current company and outlet, current
            // cashier.
            PAYRECORDS payrecords = new PAYRECORDS();
            payrecords.setId(null);
            payrecords.setCompany_id(SettingsConstants.company_id);
            payrecords.setOutlet_id(SettingsConstants.outlet_id);
            // Refund rows also use record type 0, so they fall into the same type 0 shift totals
            // as sale rows.
            payrecords.setRecord_type(0);
            payrecords.setSale_order_no(saleorders.getSale_order_no());
            payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
            payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
            // On this path any ALIPAY label is stored as ALIPAY_1 and any WEIXIN label as
            // WEIXIN_1, with no check of the store settings; the shift queries match both
            // spellings.
            if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY"))
                payrecords.setPayment("ALIPAY_1");
            else if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN"))
                payrecords.setPayment("WEIXIN_1");
            else {
                payrecords.setPayment(paymentAdapter.getList().get(paymentAdapter.getSelected()));
            }
            if (payrecords.getPayment().equals("COUPON")){
                // For a single coupon refund, amount is the first refund field passed through
                // getContraryNumber, while real_amount is set to the refund order total.
                payrecords.setAmount(NumberUtils.getContraryNumber(payrecords_refund[0].getText().toString()));
                payrecords.setReal_amount(saleorders.getTotal_amount());
            }else {
                // Every other single method stores the refund order total as amount.
                payrecords.setAmount(saleorders.getTotal_amount());
            }

            // For a BALANCE refund, balance takes the stored amount, which on this path is the
            // refund order total.
            if (payrecords.getPayment().equals("BALANCE"))
                balance=payrecords.getAmount();
            // Stamped at refund time, so the refund row falls in the shift window open when the
            // refund is made, not in the window of the sale.
            Date date = new Date();
            payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
            payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
            payrecords.setSettle_status(null);
            payrecords.setShift_flag(0);
            payrecords.setShift_time(null);
            payrecords.setRemark("");
            payrecordsList.add(payrecords);
        } else {
            // Iterates the checked refund methods by position; payrecords_refund[i] holds the
            // amount for the i-th checked entry.
            for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                // Same positive-only test as the sale path: fields of 0 or below write no row, and
                // a blank field makes Double.valueOf throw before anything is inserted.
                if (Double.doubleToLongBits(Double.valueOf(payrecords_refund[i].getText().toString())) > 0) {
                    PAYRECORDS payrecords = new PAYRECORDS();
                    payrecords.setId(null);
                    payrecords.setCompany_id(SettingsConstants.company_id);
                    payrecords.setOutlet_id(SettingsConstants.outlet_id);
                    payrecords.setRecord_type(0);
                    payrecords.setSale_order_no(saleorders.getSale_order_no());
                    payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                    payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                    // Same fixed ALIPAY_1 and WEIXIN_1 mapping as the single refund path.
                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY"))
                        payrecords.setPayment("ALIPAY_1");
                    else if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN"))
                        payrecords.setPayment("WEIXIN_1");
                    else {
                        payrecords.setPayment(paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)));
                    }
                    // For cash, the typed refund less saleorders.getChangex() goes through
                    // getContraryNumber; 20 typed with change 0 stores getContraryNumber of the
                    // text of sub(20, 0).
                    if (payrecords.getPayment().equals("CASH")) {
                        payrecords.setAmount(NumberUtils.getContraryNumber("" + CalculationUtils.sub(Double.valueOf(payrecords_refund[i].getText().toString()), Double.valueOf(saleorders.getChangex()))));
                    } else if (payrecords.getPayment().equals("COUPON")) {
                        // Coupon stores the getContraryNumber form of the typed value in both
                        // amount and real_amount.
                        payrecords.setAmount(NumberUtils.getContraryNumber(payrecords_refund[i].getText().toString()));
                        payrecords.setReal_amount(NumberUtils.getContraryNumber(payrecords_refund[i].getText().toString()));
                    } else {
                        // Other methods store the getContraryNumber form of the typed value as
                        // amount.
                        payrecords.setAmount(NumberUtils.getContraryNumber(payrecords_refund[i].getText().toString()));
                    }

                    // For a BALANCE refund, balance becomes that converted amount, and that is
                    // what the customer log receives.
                    if (payrecords.getPayment().equals("BALANCE"))
                        balance=payrecords.getAmount();
                    Date date = new Date();
                    payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setSettle_status(null);
                    payrecords.setShift_flag(0);
                    payrecords.setShift_time(null);
                    payrecords.setRemark("");
                    payrecordsList.add(payrecords);
                }
            }
        }
        // Same plain insert loop as the sale path: one insert per row and no surrounding
        // transaction.
        for (int i = 0; i < payrecordsList.size(); i++) {
            payrecordsDao.insert(payrecordsList.get(i));
        }
        // The customer log is written only when the order argument carries a non-empty customer
        // code; its code and id are passed with the refund order's number, points and balance.
        if (!TextUtils.isEmpty(order.getCustomer_code()))
            CUSTOMERCHANGESDBUtils.getInstance().saveCustomerchanges(saleorders.getSale_order_no(), saleorders.getTotal_points(),balance, order.getCustomer_code(), order.getCustomer_id());
    }

    /**
     * Recomputes every shift total for start_time to end_time and then prints the shift report.
     * Each total is its own query, and each next query starts inside the previous one's
     * main-thread callback, so the steps run strictly one after another and every
     * ShiftRecordsPopupWindow field is set before printShiftRecords runs. An error in any step
     * stops all later steps, and nothing is printed.
     */
    public void getShiftrecordsthenreprint(final String start_time, final String end_time) {
        // First step: every CASH row in the period whatever its record type, so type 0, 10, 20, 21
        // and 100 cash rows all add in.
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                PAYRECORDSDao.Properties.Update_date.le(end_time),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        // Summed with CalculationUtils.add from 0.0, one row at a time; an empty
                        // list leaves 0.0, stored as the text 0.0.
                        Double totalcash = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            // No per-row try here, so one amount that fails to parse stops the
                            // whole chain instead of being skipped.
                            totalcash = CalculationUtils.add(totalcash, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        // Written in the map step, on the query's background thread, before
                        // observeOn hands the value over.
                        ShiftRecordsPopupWindow.totalcash = "" + totalcash;
                        return totalcash;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double totalcash) {
                // Second step: sums Total_amount over the SALEORDERS in the period, ranging on
                // Sale_date rather than Update_date.
                App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_date.ge(start_time),
                        SALEORDERSDao.Properties.Sale_date.le(end_time)
                ).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                        .map(new Func1<List<SALEORDERS>, Double>() {
                            @Override
                            public Double call(List<SALEORDERS> saleorders) {
                                // Adds each order's Total_amount as a Double; the descending
                                // Sale_date order does not change the sum.
                                Double saleamount = 0.0;
                                for (int i = 0; i < saleorders.size(); i++) {
                                    saleamount = CalculationUtils.add(saleamount, Double.valueOf(saleorders.get(i).getTotal_amount()));
                                }
                                // Stored as text of the unrounded sum.
                                ShiftRecordsPopupWindow.saleamount = "" + saleamount;
                                return saleamount;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double salesquantity) {
                        // The sale count uses the shift's start and end, so a reprinted shift
                        // shows its own period.
                        App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(
                                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Sale_date.ge(start_time),
                                SALEORDERSDao.Properties.Sale_date.le(end_time)
                        ).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
                            @Override
                            public void call(List<SALEORDERS> saleorders) {
                                // vendition holds the number of orders in the period as text, so 3
                                // orders give "3".
                                ShiftRecordsPopupWindow.vendition = "" + saleorders.size();

                                // Another SALEORDERS query over the same period; the type 20 cash
                                // step starts inside its callback.
                                App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(
                                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        SALEORDERSDao.Properties.Sale_date.ge(start_time),
                                        SALEORDERSDao.Properties.Sale_date.le(end_time)
                                ).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
                                    @Override
                                    public void call(List<SALEORDERS> saleorders_period) {
                                // Type 20 CASH rows in the period are summed into backupcash.
                                payrecordsDao.queryBuilder().where(
                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                        PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                        PAYRECORDSDao.Properties.Update_date.le(end_time),
                                        PAYRECORDSDao.Properties.Record_type.eq(20),
                                        PAYRECORDSDao.Properties.Payment.eq("CASH")
                                ).rx().list()
                                        .map(new Func1<List<PAYRECORDS>, Double>() {
                                            @Override
                                            public Double call(List<PAYRECORDS> payrecords) {
                                                Double backupcash = 0.0;
                                                for (int i = 0; i < payrecords.size(); i++) {
                                                    backupcash = CalculationUtils.add(backupcash, Double.valueOf(payrecords.get(i).getAmount()));
                                                }
                                                ShiftRecordsPopupWindow.backupcash = "" + backupcash;
                                                return backupcash;
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                    @Override
                                    public void call(Double backupcash) {
                                        // Type 21 CASH rows in the period are summed into
                                        // nonoperatingrevenueandexpenditure.
                                        payrecordsDao.queryBuilder().where(
                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                PAYRECORDSDao.Properties.Record_type.eq(21),
                                                PAYRECORDSDao.Properties.Payment.eq("CASH")
                                        ).rx().list()
                                                .map(new Func1<List<PAYRECORDS>, Double>() {
                                                    @Override
                                                    public Double call(List<PAYRECORDS> payrecords) {
                                                        Double nonoperatingrevenueandexpenditure = 0.0;
                                                        for (int i = 0; i < payrecords.size(); i++) {
                                                            nonoperatingrevenueandexpenditure = CalculationUtils.add(nonoperatingrevenueandexpenditure, Double.valueOf(payrecords.get(i).getAmount()));
                                                        }
                                                        ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure = "" + nonoperatingrevenueandexpenditure;
                                                        return nonoperatingrevenueandexpenditure;
                                                    }
                                                })
                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                            @Override
                                            public void call(Double nonoperatingrevenueandexpenditure) {
                                                // Type 0 CASH rows only, so cash is the part of
                                                // totalcash that excludes types 10, 20, 21 and 100.
                                                payrecordsDao.queryBuilder().where(
                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                        PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                        PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                        PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                        PAYRECORDSDao.Properties.Record_type.eq(0),
                                                        PAYRECORDSDao.Properties.Payment.eq("CASH")
                                                ).rx().list()
                                                        .map(new Func1<List<PAYRECORDS>, Double>() {
                                                            @Override
                                                            public Double call(List<PAYRECORDS> payrecords) {
                                                                Double cash = 0.0;
                                                                for (int i = 0; i < payrecords.size(); i++) {
                                                                    cash = CalculationUtils.add(cash, Double.valueOf(payrecords.get(i).getAmount()));
                                                                }
                                                                // cash and totalcash differ by the CASH rows of the
                                                                // other record types.
                                                                ShiftRecordsPopupWindow.cash = "" + cash;
                                                                return cash;
                                                            }
                                                        })
                                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                    @Override
                                                    public void call(Double cash) {
                                                        // Every CARD row in the period, with no record type
                                                        // filter, so card rows of type 10 and 100 are
                                                        // counted here too.
                                                        payrecordsDao.queryBuilder().where(
                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                PAYRECORDSDao.Properties.Payment.eq("CARD")
                                                        ).rx().list()
                                                                .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                    @Override
                                                                    public Double call(List<PAYRECORDS> payrecords) {
                                                                        Double card = 0.0;
                                                                        for (int i = 0; i < payrecords.size(); i++) {
                                                                            card = CalculationUtils.add(card, Double.valueOf(payrecords.get(i).getAmount()));
                                                                        }
                                                                        ShiftRecordsPopupWindow.card = "" + card;
                                                                        return card;
                                                                    }
                                                                })
                                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                            @Override
                                                            public void call(Double card) {
                                                                // Every COUPON row in the period, of any record
                                                                // type.
                                                                payrecordsDao.queryBuilder().where(
                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                        PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                        PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                        PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                        PAYRECORDSDao.Properties.Payment.eq("COUPON")
                                                                ).rx().list()
                                                                        .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                            @Override
                                                                            public Double call(List<PAYRECORDS> payrecords) {
                                                                                Double coupon = 0.0;
                                                                                for (int i = 0; i < payrecords.size(); i++) {
                                                                                    coupon = CalculationUtils.add(coupon, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                }
                                                                                ShiftRecordsPopupWindow.coupon = "" + coupon;
                                                                                return coupon;
                                                                            }
                                                                        })
                                                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                    @Override
                                                                    public void call(Double coupon) {
                                                                        // Every BALANCE row in the period, including the
                                                                        // type 1 rows from the balance-sale overload.
                                                                        payrecordsDao.queryBuilder().where(
                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                                PAYRECORDSDao.Properties.Payment.eq("BALANCE")
                                                                        ).rx().list()
                                                                                .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                    @Override
                                                                                    public Double call(List<PAYRECORDS> payrecords) {
                                                                                        Double customercard = 0.0;
                                                                                        for (int i = 0; i < payrecords.size(); i++) {
                                                                                            customercard = CalculationUtils.add(customercard, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                        }
                                                                                        ShiftRecordsPopupWindow.customercard = "" + customercard;
                                                                                        return customercard;
                                                                                    }
                                                                                })
                                                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                            @Override
                                                                            public void call(Double customercard) {
                                                                                // where and whereOr combine by AND, so this reads
                                                                                // rows in the period whose payment is ALIPAY or
                                                                                // ALIPAY_1, of any record type.
                                                                                payrecordsDao.queryBuilder().where(
                                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                        PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                        PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                        PAYRECORDSDao.Properties.Update_date.le(end_time)
                                                                                ).whereOr(
                                                                                        PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),
                                                                                        PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")
                                                                                ).rx().list()
                                                                                        .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                            @Override
                                                                                            public Double call(List<PAYRECORDS> payrecords) {
                                                                                                Double alipay = 0.0;
                                                                                                for (int i = 0; i < payrecords.size(); i++) {
                                                                                                    alipay = CalculationUtils.add(alipay, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                                }
                                                                                                ShiftRecordsPopupWindow.alipay = "" + alipay;
                                                                                                return alipay;
                                                                                            }
                                                                                        })
                                                                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                    @Override
                                                                                    public void call(Double alipay) {
                                                                                        // Same shape for WEIXIN and WEIXIN_1.
                                                                                        payrecordsDao.queryBuilder().where(
                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                PAYRECORDSDao.Properties.Update_date.le(end_time)
                                                                                        ).whereOr(
                                                                                                PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),
                                                                                                PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")
                                                                                        ).rx().list()
                                                                                                .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                    @Override
                                                                                                    public Double call(List<PAYRECORDS> payrecords) {
                                                                                                        Double wechatpay = 0.0;
                                                                                                        for (int i = 0; i < payrecords.size(); i++) {
                                                                                                            wechatpay = CalculationUtils.add(wechatpay, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                                        }
                                                                                                        ShiftRecordsPopupWindow.wechatpay = "" + wechatpay;
                                                                                                        return wechatpay;
                                                                                                    }
                                                                                                })
                                                                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                            @Override
                                                                                            public void call(Double wechatpay) {
                                                                                                // Back to SALEORDERS for three values in one pass:
                                                                                                // the period's Total_amount sum, plus the count and
                                                                                                // Total_refund_amount sum of orders of order type 1.
                                                                                                App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(
                                                                                                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                        SALEORDERSDao.Properties.Sale_date.ge(start_time),
                                                                                                        SALEORDERSDao.Properties.Sale_date.le(end_time)
                                                                                                ).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                                                                                                        .map(new Func1<List<SALEORDERS>, String>() {
                                                                                                            @Override
                                                                                                            public String call(List<SALEORDERS> saleorders) {
                                                                                                                Double cashregistertotal = 0.0;
                                                                                                                int refundquantity = 0;
                                                                                                                Double refundamount = 0.0;
                                                                                                                for (int i = 0; i < saleorders.size(); i++) {
                                                                                                                    cashregistertotal = CalculationUtils.add(cashregistertotal, Double.valueOf(saleorders.get(i).getTotal_amount()));
                                                                                                                    // Every order adds to cashregistertotal; only order
                                                                                                                    // type 1 adds to refundquantity and refundamount.
                                                                                                                    // Two orders of totals 50 and 20, the second of type
                                                                                                                    // 1 with refund amount 20, give cashregistertotal
                                                                                                                    // from adding 50 and 20, refundquantity 1 and
                                                                                                                    // refundamount from adding 20.
                                                                                                                    if (saleorders.get(i).getOrder_type() == 1) {
                                                                                                                        refundquantity++;
                                                                                                                        // Total_refund_amount is parsed only for type 1
                                                                                                                        // orders, so other orders need no value there.
                                                                                                                        refundamount = CalculationUtils.add(refundamount, Double.valueOf(saleorders.get(i).getTotal_refund_amount()));
                                                                                                                    }
                                                                                                                }
                                                                                                                // The three statics are written together as text of
                                                                                                                // unrounded numbers.
                                                                                                                ShiftRecordsPopupWindow.cashregistertotal = "" + cashregistertotal;
                                                                                                                ShiftRecordsPopupWindow.refundquantity = "" + refundquantity;
                                                                                                                ShiftRecordsPopupWindow.refundamount = "" + refundamount;
                                                                                                                // R.string.shiftrecords_cashregistertotal takes
                                                                                                                // three arguments in this order: register total,
                                                                                                                // refund count, refund amount.
                                                                                                                return String.format(StringUtils.getString(
                                                                                                                        R.string.shiftrecords_cashregistertotal
                                                                                                                ), "" + cashregistertotal, "" + refundquantity, "" + refundamount);
                                                                                                            }
                                                                                                        })
                                                                                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                                                                                    @Override
                                                                                                    public void call(String cashregistertotal) {
                                                                                                        // CASH rows in the period whose record type is 10 or
                                                                                                        // 100; the type group is one OR condition ANDed with
                                                                                                        // the rest.
                                                                                                        payrecordsDao.queryBuilder().where(
                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                                PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                                                                PAYRECORDSDao.Properties.Payment.eq("CASH")
                                                                                                        ).whereOr(
                                                                                                                PAYRECORDSDao.Properties.Record_type.eq(10),
                                                                                                                PAYRECORDSDao.Properties.Record_type.eq(100)
                                                                                                        ).rx().list()
                                                                                                                .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                                    @Override
                                                                                                                    public Double call(List<PAYRECORDS> payrecords) {
                                                                                                                        Double cashrecharge = 0.0;
                                                                                                                        for (int i = 0; i < payrecords.size(); i++) {
                                                                                                                            cashrecharge = CalculationUtils.add(cashrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                                                        }
                                                                                                                        ShiftRecordsPopupWindow.cashrecharge = "" + cashrecharge;
                                                                                                                        return cashrecharge;
                                                                                                                    }
                                                                                                                })
                                                                                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                            @Override
                                                                                                            public void call(Double cashrecharge) {
                                                                                                                // The same filter for CARD rows of type 10 or 100.
                                                                                                                payrecordsDao.queryBuilder().where(
                                                                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                        PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                        PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                                        PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                                                                        PAYRECORDSDao.Properties.Payment.eq("CARD")
                                                                                                                ).whereOr(
                                                                                                                        PAYRECORDSDao.Properties.Record_type.eq(10),
                                                                                                                        PAYRECORDSDao.Properties.Record_type.eq(100)
                                                                                                                ).rx().list()
                                                                                                                        .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                                            @Override
                                                                                                                            public Double call(List<PAYRECORDS> payrecords) {
                                                                                                                                Double cardrecharge = 0.0;
                                                                                                                                for (int i = 0; i < payrecords.size(); i++) {
                                                                                                                                    cardrecharge = CalculationUtils.add(cardrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                                                                }
                                                                                                                                ShiftRecordsPopupWindow.cardrecharge = "" + cardrecharge;
                                                                                                                                return cardrecharge;
                                                                                                                            }
                                                                                                                        })
                                                                                                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                                    @Override
                                                                                                                    public void call(Double cardrecharge) {
                                                                                                                        // Two whereOr groups, each ANDed with the period
                                                                                                                        // filter: type 10 or 100, and payment ALIPAY or
                                                                                                                        // ALIPAY_1. A row must satisfy both, so an ALIPAY_1
                                                                                                                        // row of type 100 counts and an ALIPAY row of type 0
                                                                                                                        // does not.
                                                                                                                        payrecordsDao.queryBuilder().where(
                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                                                PAYRECORDSDao.Properties.Update_date.le(end_time)
                                                                                                                        ).whereOr(
                                                                                                                                PAYRECORDSDao.Properties.Record_type.eq(10),
                                                                                                                                PAYRECORDSDao.Properties.Record_type.eq(100)
                                                                                                                        ).whereOr(
                                                                                                                                PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),
                                                                                                                                PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")
                                                                                                                        ).rx().list()
                                                                                                                                .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                                                    @Override
                                                                                                                                    public Double call(List<PAYRECORDS> payrecords) {
                                                                                                                                        Double alipayrecharge = 0.0;
                                                                                                                                        for (int i = 0; i < payrecords.size(); i++) {
                                                                                                                                            alipayrecharge = CalculationUtils.add(alipayrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                                                                        }
                                                                                                                                        ShiftRecordsPopupWindow.alipayrecharge = "" + alipayrecharge;
                                                                                                                                        return alipayrecharge;
                                                                                                                                    }
                                                                                                                                })
                                                                                                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                                            @Override
                                                                                                                            public void call(Double alipayrecharge) {
                                                                                                                                // Same two-group filter for WEIXIN and WEIXIN_1.
                                                                                                                                payrecordsDao.queryBuilder().where(
                                                                                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                                        PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                        PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                                                        PAYRECORDSDao.Properties.Update_date.le(end_time)
                                                                                                                                ).whereOr(
                                                                                                                                        PAYRECORDSDao.Properties.Record_type.eq(10),
                                                                                                                                        PAYRECORDSDao.Properties.Record_type.eq(100)
                                                                                                                                ).whereOr(
                                                                                                                                        PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),
                                                                                                                                        PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")
                                                                                                                                ).rx().list()
                                                                                                                                        .map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                                                            @Override
                                                                                                                                            public Double call(List<PAYRECORDS> payrecords) {
                                                                                                                                                Double wechatpayrecharge = 0.0;
                                                                                                                                                for (int i = 0; i < payrecords.size(); i++) {
                                                                                                                                                    wechatpayrecharge = CalculationUtils.add(wechatpayrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                                                                                }
                                                                                                                                                ShiftRecordsPopupWindow.wechatpayrecharge = "" + wechatpayrecharge;
                                                                                                                                                return wechatpayrecharge;
                                                                                                                                            }
                                                                                                                                        })
                                                                                                                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                                                    @Override
                                                                                                                                    public void call(Double wechatpayrecharge) {
                                                                                                                                        // Last query step: type 10 rows of any payment are
                                                                                                                                        // summed into rechargeamount. The three further
                                                                                                                                        // totals are read with blocking list() calls inside
                                                                                                                                        // this map, so they run on the same background
                                                                                                                                        // thread.
                                                                                                                                        payrecordsDao.queryBuilder().where(
                                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                                                                PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                                                                                                PAYRECORDSDao.Properties.Record_type.eq(10)
                                                                                                                                        ).rx().list()
                                                                                                                                                .map(new Func1<List<PAYRECORDS>, String>() {
                                                                                                                                                    @Override
                                                                                                                                                    public String call(List<PAYRECORDS> payrecords) {
                                                                                                                                                        Double rechargeamount = 0.0;
                                                                                                                                                        for (int i = 0; i < payrecords.size(); i++) {
                                                                                                                                                            rechargeamount = CalculationUtils.add(rechargeamount, Double.valueOf(payrecords.get(i).getAmount()));
                                                                                                                                                        }
                                                                                                                                                        // Type 11 rows, which the recharge save methods
                                                                                                                                                        // write for the gift part with a null payment, are
                                                                                                                                                        // summed as rechargegift.
                                                                                                                                                        List<PAYRECORDS> payrecords_gift = payrecordsDao.queryBuilder().where(
                                                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                                                                                                                PAYRECORDSDao.Properties.Record_type.eq(11)
                                                                                                                                                        ).list();
                                                                                                                                                        Double rechargegift = 0.0;
                                                                                                                                                        for (int i = 0; i < payrecords_gift.size(); i++) {
                                                                                                                                                            rechargegift = CalculationUtils.add(rechargegift, Double.valueOf(payrecords_gift.get(i).getAmount()));
                                                                                                                                                        }

                                                                                                                                                        // Type 100 rows, which
                                                                                                                                                        // saveRechargeTimecardPayrecords writes, are summed
                                                                                                                                                        // as timecardrechargeamount.
                                                                                                                                                        List<PAYRECORDS> payrecords_timecardrecharge = payrecordsDao.queryBuilder().where(
                                                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                                                                                                                PAYRECORDSDao.Properties.Record_type.eq(100)
                                                                                                                                                        ).list();
                                                                                                                                                        Double timecardrechargeamount = 0.0;
                                                                                                                                                        for (int i = 0; i < payrecords_timecardrecharge.size(); i++) {
                                                                                                                                                            timecardrechargeamount = CalculationUtils.add(timecardrechargeamount, Double.valueOf(payrecords_timecardrecharge.get(i).getAmount()));
                                                                                                                                                        }
                                                                                                                                                        // Type 101 rows are summed as timecardgift.
                                                                                                                                                        List<PAYRECORDS> payrecords_timecardgift = payrecordsDao.queryBuilder().where(
                                                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(start_time),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.le(end_time),
                                                                                                                                                                PAYRECORDSDao.Properties.Record_type.eq(101)
                                                                                                                                                        ).list();

                                                                                                                                                        Double timecardgift = 0.0;
                                                                                                                                                        for (int i = 0; i < payrecords_timecardgift.size(); i++) {
                                                                                                                                                            timecardgift = CalculationUtils.add(timecardgift, Double.valueOf(payrecords_timecardgift.get(i).getAmount()));
                                                                                                                                                        }
                                                                                                                                                        // customerrechargeamount is the type 10 total plus
                                                                                                                                                        // the type 100 total, and customergift the type 11
                                                                                                                                                        // total plus the type 101 total; each part is kept
                                                                                                                                                        // on its own too. Recharges of 100 and 50 give
                                                                                                                                                        // normalcardamount 100.0, timecardamount 50.0 and
                                                                                                                                                        // the text of their add result.
                                                                                                                                                        ShiftRecordsPopupWindow.customerrechargeamount = CalculationUtils.add(rechargeamount, timecardrechargeamount) + "";
                                                                                                                                                        ShiftRecordsPopupWindow.normalcardamount = rechargeamount + "";
                                                                                                                                                        ShiftRecordsPopupWindow.timecardamount = timecardrechargeamount + "";
                                                                                                                                                        ShiftRecordsPopupWindow.customergift = CalculationUtils.add(rechargegift, timecardgift) + "";
                                                                                                                                                        ShiftRecordsPopupWindow.normalcardgift = rechargegift + "";
                                                                                                                                                        ShiftRecordsPopupWindow.timecardgift = timecardgift + "";
                                                                                                                                                        // Six values for
                                                                                                                                                        // R.string.shiftrecords_customerrechargeamount in
                                                                                                                                                        // the order combined recharge, normal card, time
                                                                                                                                                        // card, combined gift, normal gift, time-card gift;
                                                                                                                                                        // none are rounded on this path.
                                                                                                                                                        return String.format(StringUtils.getString(
                                                                                                                                                                R.string.shiftrecords_customerrechargeamount
                                                                                                                                                        ), CalculationUtils.add(rechargeamount, timecardrechargeamount) + "",
                                                                                                                                                                rechargeamount + "",
                                                                                                                                                                timecardrechargeamount + "",
                                                                                                                                                                CalculationUtils.add(rechargegift, timecardgift) + "",
                                                                                                                                                                rechargegift + "",
                                                                                                                                                                timecardgift + "");
                                                                                                                                                    }
                                                                                                                                                })
                                                                                                                                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                                                                                                                            @Override
                                                                                                                                            public void call(String customerrechargeamount) {
                                                                                                                                                // Reached only after every step has stored its
                                                                                                                                                // total, so printShiftRecords(true) reads a complete
                                                                                                                                                // set of ShiftRecordsPopupWindow values;
                                                                                                                                                // setRetrytimes(5, false) is set on MainActivity
                                                                                                                                                // first.
                                                                                                                                                MainActivity.getInstance().setRetrytimes(5, false);
                                                                                                                                                MainActivity.getInstance().printShiftRecords(true);
                                                                                                                                            }
                                                                                                                                        });
                                                                                                                                    }
                                                                                                                                });
                                                                                                                            }
                                                                                                                        });
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        });

                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        });
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Live total of every CASH row of any record type from login time to now, shown in the given
     * view. A row whose amount fails to parse is reported to CrashReport, logged to file with the
     * row as JSON and left out of the sum, so one bad row does not stop the rest.
     */
    public void gettotalcash(final TextView tv_shiftrecords_totalcash) {
        // The window is fixed when the query is built: App.getInstance().getLogintime() to the
        // current time formatted by TimeUtils, so rows stamped after this call are not counted.
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double totalcash = 0.0;
                        // The outer try catches what escapes the per-row catch; the static field
                        // may then keep its previous value while totalcash holds whatever was
                        // summed so far.
                        try {

                            for (int i = 0; i < payrecords.size(); i++) {
                                // The per-row try lets the loop continue past a row whose amount
                                // is null or not a number; that row adds nothing.
                                try {
                                    totalcash = CalculationUtils.add(totalcash, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    // The failing row is written to the log file as JSON, so the
                                    // bad stored value can be found later.
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            // Assigned only after the loop, so the static never holds a
                            // half-summed value.
                            ShiftRecordsPopupWindow.totalcash = totalcash + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        // Returned even after an error, so the view still shows the partial or
                        // zero sum.
                        return totalcash;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double totalcash) {
                try {

                    // The view shows the rounded value, while setTag keeps the full unrounded sum
                    // as text for code that reads the tag.
                    tv_shiftrecords_totalcash.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_totalcash
                    ), NumberUtils.round2half_up(totalcash) + ""));
                    tv_shiftrecords_totalcash.setTag(totalcash + "");
                    // ShiftRecordsPopupWindow.count rises by one for each live getter that reaches
                    // this point; an exception thrown before it leaves the count unchanged, and
                    // the query variants never touch it.
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Sale amount and sale count for the live window come from SALEORDERSDBUtils; these two only
     * forward the view.
     */
    public void getsaleamount(final TextView tv_shiftrecords_saleamount) {
        SALEORDERSDBUtils.getInstance().getsaleamount(tv_shiftrecords_saleamount);
    }

    public void getvendition(final TextView tv_shiftrecords_vendition) {
        SALEORDERSDBUtils.getInstance().getvendition(tv_shiftrecords_vendition);
    }

    /**
     * Live total of type 20 CASH rows, with the same window, per-row error handling, tag and count
     * step as gettotalcash.
     */
    public void getbackupcash(final TextView tv_shiftrecords_backupcash) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Record_type.eq(20),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double backupcash = 0.0;
                        try {
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    backupcash = CalculationUtils.add(backupcash, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.backupcash = backupcash + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return backupcash;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double backupcash) {
                try {

                    tv_shiftrecords_backupcash.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_backupcash
                    ), NumberUtils.round2half_up(backupcash) + ""));
                    tv_shiftrecords_backupcash.setTag(backupcash + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live total of type 21 CASH rows, stored as nonoperatingrevenueandexpenditure; same shape as
     * gettotalcash.
     */
    public void getnonoperatingrevenueandexpenditure(final TextView tv_shiftrecords_nonoperatingrevenueandexpenditure) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Record_type.eq(21),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double nonoperatingrevenueandexpenditure = 0.0;
                        try {

                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    nonoperatingrevenueandexpenditure = CalculationUtils.add(nonoperatingrevenueandexpenditure, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure = nonoperatingrevenueandexpenditure + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return nonoperatingrevenueandexpenditure;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double nonoperatingrevenueandexpenditure) {
                try {

                    tv_shiftrecords_nonoperatingrevenueandexpenditure.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_nonoperatingrevenueandexpenditure
                    ), NumberUtils.round2half_up(nonoperatingrevenueandexpenditure) + ""));
                    tv_shiftrecords_nonoperatingrevenueandexpenditure.setTag(nonoperatingrevenueandexpenditure + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live total of type 0 CASH rows only, so it leaves out the type 10, 20, 21 and 100 cash rows
     * that gettotalcash includes.
     */
    public void getcash(final TextView tv_shiftrecords_cash) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Record_type.eq(0),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double cash = 0.0;
                        try {

                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    cash = CalculationUtils.add(cash, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.cash = cash + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return cash;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double cash) {
                try {

                    tv_shiftrecords_cash.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_cash
                    ), NumberUtils.round2half_up(cash) + ""));
                    tv_shiftrecords_cash.setTag(cash + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live total of type 0 CARD rows; card rows of type 10 and 100 are summed by getcardrecharge
     * instead.
     */
    public void getcard(final TextView tv_shiftrecords_card) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Record_type.eq(0),
                PAYRECORDSDao.Properties.Payment.eq("CARD")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double card = 0.0;
                        try {
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    card = CalculationUtils.add(card, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.card = card + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return card;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double card) {
                try {

                    tv_shiftrecords_card.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_card
                    ), NumberUtils.round2half_up(card) + ""));
                    tv_shiftrecords_card.setTag(card + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live total of every COUPON row, with no record type filter.
     */
    public void getcoupon(final TextView tv_shiftrecords_coupon) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Payment.eq("COUPON")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double coupon = 0.0;
                        try {
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    coupon = CalculationUtils.add(coupon, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.coupon = coupon + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return coupon;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double coupon) {
                try {

                    tv_shiftrecords_coupon.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_coupon
                    ), NumberUtils.round2half_up(coupon) + ""));
                    tv_shiftrecords_coupon.setTag(coupon + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live total of every BALANCE row of any record type, which takes in the type 1 rows from the
     * balance-sale overload.
     */
    public void getcustomercard(final TextView tv_shiftrecords_customercard) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Payment.eq("BALANCE")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double customercard = 0.0;
                        try {

                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    customercard = CalculationUtils.add(customercard, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.customercard = customercard + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return customercard;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double customercard) {
                try {

                    tv_shiftrecords_customercard.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_customercard
                    ), NumberUtils.round2half_up(customercard) + ""));
                    tv_shiftrecords_customercard.setTag(customercard + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live total of type 0 rows paid with ALIPAY or ALIPAY_1; the whereOr group is ANDed with all
     * the where conditions, the type filter included.
     */
    public void getalipay(final TextView tv_shiftrecords_alipay) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Record_type.eq(0))
                .whereOr(
                        PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),
                        PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")
                ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double alipay = 0.0;
                        try {

                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    alipay = CalculationUtils.add(alipay, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.alipay = alipay + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return alipay;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double alipay) {
                try {

                    tv_shiftrecords_alipay.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_alipay
                    ), NumberUtils.round2half_up(alipay) + ""));
                    tv_shiftrecords_alipay.setTag(alipay + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Same as getalipay for WEIXIN and WEIXIN_1.
     */
    public void getwechatpay(final TextView tv_shiftrecords_wechatpay) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Record_type.eq(0))
                .whereOr(
                        PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),
                        PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")
                ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double wechatpay = 0.0;
                        try {
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    wechatpay = CalculationUtils.add(wechatpay, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.wechatpay = wechatpay + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return wechatpay;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double wechatpay) {
                try {

                    tv_shiftrecords_wechatpay.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_wechatpay
                    ), NumberUtils.round2half_up(wechatpay) + ""));
                    tv_shiftrecords_wechatpay.setTag(wechatpay + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Forwarded to SALEORDERSDBUtils, which builds the register total from orders.
     */
    public void getcashregistertotal(final TextView tv_shiftrecords_cashregistertotal) {
        SALEORDERSDBUtils.getInstance().getcashregistertotal(tv_shiftrecords_cashregistertotal);
    }

    /**
     * Live total of CASH rows with record type 10 or 100.
     */
    public void getcashrecharge(final TextView tv_shiftrecords_cashrecharge) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(10),
                PAYRECORDSDao.Properties.Record_type.eq(100)
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double cashrecharge = 0.0;
                        try {
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    cashrecharge = CalculationUtils.add(cashrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.cashrecharge = cashrecharge + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return cashrecharge;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double cashrecharge) {
                try {

                    tv_shiftrecords_cashrecharge.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_cashrecharge
                    ), NumberUtils.round2half_up(cashrecharge) + ""));
                    tv_shiftrecords_cashrecharge.setTag(cashrecharge + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live total of CARD rows with record type 10 or 100.
     */
    public void getcardrecharge(final TextView tv_shiftrecords_cardrecharge) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Payment.eq("CARD")
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(10),
                PAYRECORDSDao.Properties.Record_type.eq(100)
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double cardrecharge = 0.0;
                        try {
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    cardrecharge = CalculationUtils.add(cardrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.cardrecharge = cardrecharge + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return cardrecharge;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double cardrecharge) {
                try {

                    tv_shiftrecords_cardrecharge.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_cardrecharge
                    ), NumberUtils.round2half_up(cardrecharge) + ""));
                    tv_shiftrecords_cardrecharge.setTag(cardrecharge + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live total of rows of record type 10 or 100 paid with ALIPAY or ALIPAY_1; a row must satisfy
     * both whereOr groups.
     */
    public void getalipayrecharge(final TextView tv_shiftrecords_alipayrecharge) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date()))
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(10),
                PAYRECORDSDao.Properties.Record_type.eq(100)
        ).whereOr(
                PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),
                PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double alipayrecharge = 0.0;
                        try {
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    alipayrecharge = CalculationUtils.add(alipayrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.alipayrecharge = alipayrecharge + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return alipayrecharge;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double alipayrecharge) {
                try {

                    tv_shiftrecords_alipayrecharge.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_alipayrecharge
                    ), NumberUtils.round2half_up(alipayrecharge) + ""));
                    tv_shiftrecords_alipayrecharge.setTag(alipayrecharge + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Same two-group filter for WEIXIN and WEIXIN_1.
     */
    public void getwechatpayrecharge(final TextView tv_shiftrecords_wechatpayrecharge) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date()))
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(10),
                PAYRECORDSDao.Properties.Record_type.eq(100)
        ).whereOr(
                PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),
                PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double wechatpayrecharge = 0.0;
                        try {
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    wechatpayrecharge = CalculationUtils.add(wechatpayrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.wechatpayrecharge = wechatpayrecharge + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return wechatpayrecharge;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double wechatpayrecharge) {
                try {
                    tv_shiftrecords_wechatpayrecharge.setText(String.format(StringUtils.getString(
                            R.string.shiftrecords_wechatpayrecharge
                    ), NumberUtils.round2half_up(wechatpayrecharge) + ""));
                    tv_shiftrecords_wechatpayrecharge.setTag(wechatpayrecharge + "");
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Live recharge summary: sums type 10, 11, 100 and 101 rows in the window and shows them as
     * one formatted string. The first list comes from the reactive query, the other three from
     * blocking queries inside map, so all of them run off the main thread. If anything outside the
     * per-row catches throws, result stays empty and the view is set to empty text.
     */
    public void getcustomerrechargeamount(final TextView tv_shiftrecords_customerrechargeamount) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Record_type.eq(10)
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, String>() {
                    @Override
                    public String call(List<PAYRECORDS> payrecords) {
                        // Stays empty unless every step up to the format succeeds.
                        String result = "";
                        try {
                            Double rechargeamount = 0.0;
                            for (int i = 0; i < payrecords.size(); i++) {
                                try {
                                    rechargeamount = CalculationUtils.add(rechargeamount, Double.valueOf(payrecords.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords.get(i)));
                                }

                            }
                            // Each nested query builds its upper bound from a fresh new Date, so a
                            // row stamped during the call can appear in a later part but not in
                            // the type 10 part.
                            List<PAYRECORDS> payrecords_gift = payrecordsDao.queryBuilder().where(
                                    PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                                    PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                                    PAYRECORDSDao.Properties.Record_type.eq(11)
                            ).list();
                            Double rechargegift = 0.0;
                            for (int i = 0; i < payrecords_gift.size(); i++) {
                                try {
                                    rechargegift = CalculationUtils.add(rechargegift, Double.valueOf(payrecords_gift.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords_gift.get(i)));
                                }

                            }

                            List<PAYRECORDS> payrecords_timecardrecharge = payrecordsDao.queryBuilder().where(
                                    PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                                    PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                                    PAYRECORDSDao.Properties.Record_type.eq(100)
                            ).list();
                            Double timecardrechargeamount = 0.0;
                            for (int i = 0; i < payrecords_timecardrecharge.size(); i++) {
                                try {
                                    timecardrechargeamount = CalculationUtils.add(timecardrechargeamount, Double.valueOf(payrecords_timecardrecharge.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords_timecardrecharge.get(i)));
                                }

                            }
                            List<PAYRECORDS> payrecords_timecardgift = payrecordsDao.queryBuilder().where(
                                    PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                                    PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                                    PAYRECORDSDao.Properties.Record_type.eq(101)
                            ).list();

                            Double timecardgift = 0.0;
                            for (int i = 0; i < payrecords_timecardgift.size(); i++) {
                                try {
                                    timecardgift = CalculationUtils.add(timecardgift, Double.valueOf(payrecords_timecardgift.get(i).getAmount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(payrecords_timecardgift.get(i)));
                                }

                            }
                            // The same six statics as in getShiftrecordsthenreprint, written
                            // before formatting, so they are set even if formatting fails.
                            ShiftRecordsPopupWindow.customerrechargeamount = CalculationUtils.add(rechargeamount, timecardrechargeamount) + "";
                            ShiftRecordsPopupWindow.normalcardamount = rechargeamount + "";
                            ShiftRecordsPopupWindow.timecardamount = timecardrechargeamount + "";
                            ShiftRecordsPopupWindow.customergift = CalculationUtils.add(rechargegift, timecardgift) + "";
                            ShiftRecordsPopupWindow.normalcardgift = rechargegift + "";
                            ShiftRecordsPopupWindow.timecardgift = timecardgift + "";
                            // Each of the six values passes through round2half_up before
                            // formatting, while the statics above keep the unrounded text.
                            result = String.format(StringUtils.getString(
                                    R.string.shiftrecords_customerrechargeamount
                            ), NumberUtils.round2half_up(CalculationUtils.add(rechargeamount, timecardrechargeamount)) + "",
                                    NumberUtils.round2half_up(rechargeamount) + "",
                                    NumberUtils.round2half_up(timecardrechargeamount) + "",
                                    NumberUtils.round2half_up(CalculationUtils.add(rechargegift, timecardgift)) + "",
                                    NumberUtils.round2half_up(rechargegift) + "",
                                    NumberUtils.round2half_up(timecardgift) + "");
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        // An empty string here means the format step was not reached.
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                try {
                    // The text is set and count raised even when result is empty, so a failed
                    // summary still counts as a finished getter.
                    tv_shiftrecords_customerrechargeamount.setText(result);
                    ShiftRecordsPopupWindow.count++;
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
            }
        });
    }

    /**
     * Fills the adapter with the current cashier's type 20 and type 21 rows whose Update_date lies
     * between update_date1 and update_date2, using the same company and outlet filter as the shift
     * totals.
     */
    public void getnonoperatingcashreceiptsandexpenditures_query(String update_date1, String update_date2, String name, NonoperatingcashreceiptsandexpendituresAdapter mAdapter) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(update_date1),
                PAYRECORDSDao.Properties.Update_date.le(update_date2),
                PAYRECORDSDao.Properties.Cashier_id.eq(App.getInstance().getUser_2().getUser_id())
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(20),
                PAYRECORDSDao.Properties.Record_type.eq(21)
        ).rx().list()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>() {
            @Override
            public void call(List<PAYRECORDS> payrecords) {
                // An empty result shows a toast and gives the adapter a fresh empty list, so no
                // rows from an earlier search stay on screen.
                if (payrecords.size() == 0) {
                    ToastUtils.showToastShort(R.string.shiftrecordsquery_norecords);
                    mAdapter.updateView(new ArrayList<PAYRECORDS>());
                } else {
                    mAdapter.updateView(payrecords);
                }
            }
        });
    }

    /**
     * Query variant of gettotalcash over a stored shift: the window comes from the shift record's
     * start and end times. There are no try blocks and no count step, so a row whose amount fails
     * to parse ends the stream with an error instead of being logged and skipped.
     */
    public void gettotalcashquery(final TextView tv_shiftrecords_totalcash, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double totalcash = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            totalcash = CalculationUtils.add(totalcash, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        // The query variants write the same statics as the live getters, so
                        // whichever ran last decides the value held there.
                        ShiftRecordsPopupWindow.totalcash = totalcash + "";
                        return totalcash;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double totalcash) {
                tv_shiftrecords_totalcash.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_totalcash
                ), NumberUtils.round2half_up(totalcash) + ""));
                // As in the live getter, the tag keeps the unrounded sum.
                tv_shiftrecords_totalcash.setTag(totalcash + "");
            }
        });
    }

    /**
     * These two forward the shift record to SALEORDERSDBUtils for the period's sale amount and
     * order count.
     */
    public void getsaleamountquery(final TextView tv_shiftrecords_saleamount, SHIFTRECORDS mSHIFTRECORDS) {
        SALEORDERSDBUtils.getInstance().getsaleamountquery(tv_shiftrecords_saleamount, mSHIFTRECORDS);
    }

    public void getvenditionquery(final TextView tv_shiftrecords_vendition, SHIFTRECORDS mSHIFTRECORDS) {
        SALEORDERSDBUtils.getInstance().getvenditionquery(tv_shiftrecords_vendition, mSHIFTRECORDS);
    }

    /**
     * Type 20 CASH rows in the stored shift period, summed into backupcash.
     */
    public void getbackupcashquery(final TextView tv_shiftrecords_backupcash, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Record_type.eq(20),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double backupcash = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            backupcash = CalculationUtils.add(backupcash, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.backupcash = backupcash + "";
                        return backupcash;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double backupcash) {
                tv_shiftrecords_backupcash.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_backupcash
                ), NumberUtils.round2half_up(backupcash) + ""));
                tv_shiftrecords_backupcash.setTag(backupcash + "");
            }
        });
    }

    /**
     * Type 21 CASH rows in the stored shift period.
     */
    public void getnonoperatingrevenueandexpenditurequery(final TextView tv_shiftrecords_nonoperatingrevenueandexpenditure, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Record_type.eq(21),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double nonoperatingrevenueandexpenditure = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            nonoperatingrevenueandexpenditure = CalculationUtils.add(nonoperatingrevenueandexpenditure, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure = nonoperatingrevenueandexpenditure + "";
                        return nonoperatingrevenueandexpenditure;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double nonoperatingrevenueandexpenditure) {
                tv_shiftrecords_nonoperatingrevenueandexpenditure.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_nonoperatingrevenueandexpenditure
                ), NumberUtils.round2half_up(nonoperatingrevenueandexpenditure) + ""));
                tv_shiftrecords_nonoperatingrevenueandexpenditure.setTag(nonoperatingrevenueandexpenditure + "");
            }
        });
    }

    /**
     * Type 0 CASH rows in the stored shift period.
     */
    public void getcashquery(final TextView tv_shiftrecords_cash, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Record_type.eq(0),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double cash = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            cash = CalculationUtils.add(cash, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.cash = cash + "";
                        return cash;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double cash) {
                tv_shiftrecords_cash.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_cash
                ), NumberUtils.round2half_up(cash) + ""));
                tv_shiftrecords_cash.setTag(cash + "");
            }
        });
    }

    /**
     * Every CARD row in the stored period, with no record type filter, so card rows of type 10 and
     * 100 are included.
     */
    public void getcardquery(final TextView tv_shiftrecords_card, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Payment.eq("CARD")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double card = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            card = CalculationUtils.add(card, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.card = card + "";
                        return card;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double card) {
                tv_shiftrecords_card.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_card
                ), NumberUtils.round2half_up(card) + ""));
                tv_shiftrecords_card.setTag(card + "");
            }
        });
    }

    /**
     * Every COUPON row in the stored period.
     */
    public void getcouponquery(final TextView tv_shiftrecords_coupon, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Payment.eq("COUPON")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double coupon = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            coupon = CalculationUtils.add(coupon, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.coupon = coupon + "";
                        return coupon;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double coupon) {
                tv_shiftrecords_coupon.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_coupon
                ), NumberUtils.round2half_up(coupon) + ""));
                tv_shiftrecords_coupon.setTag(coupon + "");
            }
        });
    }

    /**
     * Every BALANCE row in the stored period, type 1 rows included.
     */
    public void getcustomercardquery(final TextView tv_shiftrecords_customercard, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Payment.eq("BALANCE")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double customercard = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            customercard = CalculationUtils.add(customercard, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.customercard = customercard + "";
                        return customercard;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double customercard) {
                tv_shiftrecords_customercard.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_customercard
                ), NumberUtils.round2half_up(customercard) + ""));
                tv_shiftrecords_customercard.setTag(customercard + "");
            }
        });
    }

    /**
     * Rows in the stored period paid with ALIPAY or ALIPAY_1, of any record type.
     */
    public void getalipayquery(final TextView tv_shiftrecords_alipay, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time())
        ).whereOr(
                PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),
                PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double alipay = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            alipay = CalculationUtils.add(alipay, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.alipay = alipay + "";
                        return alipay;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double alipay) {
                tv_shiftrecords_alipay.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_alipay
                ), NumberUtils.round2half_up(alipay) + ""));
                tv_shiftrecords_alipay.setTag(alipay + "");
            }
        });
    }

    /**
     * Rows in the stored period paid with WEIXIN or WEIXIN_1, of any record type.
     */
    public void getwechatpayquery(final TextView tv_shiftrecords_wechatpay, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time())
        ).whereOr(
                PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),
                PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double wechatpay = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            wechatpay = CalculationUtils.add(wechatpay, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.wechatpay = wechatpay + "";
                        return wechatpay;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double wechatpay) {
                tv_shiftrecords_wechatpay.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_wechatpay
                ), NumberUtils.round2half_up(wechatpay) + ""));
                tv_shiftrecords_wechatpay.setTag(wechatpay + "");
            }
        });
    }

    /**
     * Forwarded to SALEORDERSDBUtils with the shift record.
     */
    public void getcashregistertotalquery(final TextView tv_shiftrecords_cashregistertotal, SHIFTRECORDS mSHIFTRECORDS) {
        SALEORDERSDBUtils.getInstance().getcashregistertotalquery(tv_shiftrecords_cashregistertotal, mSHIFTRECORDS);
    }

    /**
     * CASH rows of type 10 or 100 in the stored period.
     */
    public void getcashrechargequery(final TextView tv_shiftrecords_cashrecharge, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Payment.eq("CASH")
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(10),
                PAYRECORDSDao.Properties.Record_type.eq(100)
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double cashrecharge = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            cashrecharge = CalculationUtils.add(cashrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.cashrecharge = cashrecharge + "";
                        return cashrecharge;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double cashrecharge) {
                tv_shiftrecords_cashrecharge.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_cashrecharge
                ), NumberUtils.round2half_up(cashrecharge) + ""));
                tv_shiftrecords_cashrecharge.setTag(cashrecharge + "");
            }
        });
    }

    /**
     * CARD rows of type 10 or 100 in the stored period.
     */
    public void getcardrechargequery(final TextView tv_shiftrecords_cardrecharge, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Payment.eq("CARD")
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(10),
                PAYRECORDSDao.Properties.Record_type.eq(100)
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double cardrecharge = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            cardrecharge = CalculationUtils.add(cardrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.cardrecharge = cardrecharge + "";
                        return cardrecharge;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double cardrecharge) {
                tv_shiftrecords_cardrecharge.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_cardrecharge
                ), NumberUtils.round2half_up(cardrecharge) + ""));
                tv_shiftrecords_cardrecharge.setTag(cardrecharge + "");
            }
        });
    }

    /**
     * Rows in the stored period of type 10 or 100 paid with ALIPAY or ALIPAY_1; each whereOr group
     * is ANDed with the rest.
     */
    public void getalipayrechargequery(final TextView tv_shiftrecords_alipayrecharge, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time())
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(10),
                PAYRECORDSDao.Properties.Record_type.eq(100)
        ).whereOr(
                PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),
                PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double alipayrecharge = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            alipayrecharge = CalculationUtils.add(alipayrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.alipayrecharge = alipayrecharge + "";
                        return alipayrecharge;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double alipayrecharge) {
                tv_shiftrecords_alipayrecharge.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_alipayrecharge
                ), NumberUtils.round2half_up(alipayrecharge) + ""));
                tv_shiftrecords_alipayrecharge.setTag(alipayrecharge + "");
            }
        });
    }

    /**
     * Sums the type 10 or 100 WEIXIN and WEIXIN_1 rows of a stored shift into wechatpayrecharge
     * and shows the rounded value.
     */
    public void getwechatpayrechargequery(final TextView tv_shiftrecords_wechatpayrecharge, SHIFTRECORDS mSHIFTRECORDS) {
        // The two names and the two types sit in separate OR groups, each ANDed with the period
        // filter.
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time())
        ).whereOr(
                PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),
                PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")
        ).whereOr(
                PAYRECORDSDao.Properties.Record_type.eq(10),
                PAYRECORDSDao.Properties.Record_type.eq(100)
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, Double>() {
                    @Override
                    public Double call(List<PAYRECORDS> payrecords) {
                        Double wechatpayrecharge = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            wechatpayrecharge = CalculationUtils.add(wechatpayrecharge, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        ShiftRecordsPopupWindow.wechatpayrecharge = wechatpayrecharge + "";
                        return wechatpayrecharge;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double wechatpayrecharge) {
                tv_shiftrecords_wechatpayrecharge.setText(String.format(StringUtils.getString(
                        R.string.shiftrecords_wechatpayrecharge
                ), NumberUtils.round2half_up(wechatpayrecharge) + ""));
                tv_shiftrecords_wechatpayrecharge.setTag(wechatpayrecharge + "");
            }
        });
    }

    /**
     * Stored-period form of getcustomerrechargeamount: the three extra totals come from blocking
     * queries inside map bounded by the same shift start and end, so every part of the summary
     * uses one window.
     */
    public void getcustomerrechargeamountquery(final TextView tv_shiftrecords_customerrechargeamount, SHIFTRECORDS mSHIFTRECORDS) {
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                PAYRECORDSDao.Properties.Record_type.eq(10)
        ).rx().list()
                .map(new Func1<List<PAYRECORDS>, String>() {
                    @Override
                    public String call(List<PAYRECORDS> payrecords) {
                        // No try blocks here: any row that fails to parse ends the whole summary
                        // with an error.
                        Double rechargeamount = 0.0;
                        for (int i = 0; i < payrecords.size(); i++) {
                            rechargeamount = CalculationUtils.add(rechargeamount, Double.valueOf(payrecords.get(i).getAmount()));
                        }
                        List<PAYRECORDS> payrecords_gift = payrecordsDao.queryBuilder().where(
                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                                PAYRECORDSDao.Properties.Record_type.eq(11)
                        ).list();
                        Double rechargegift = 0.0;
                        for (int i = 0; i < payrecords_gift.size(); i++) {
                            rechargegift = CalculationUtils.add(rechargegift, Double.valueOf(payrecords_gift.get(i).getAmount()));
                        }

                        List<PAYRECORDS> payrecords_timecardrecharge = payrecordsDao.queryBuilder().where(
                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                                PAYRECORDSDao.Properties.Record_type.eq(100)
                        ).list();
                        Double timecardrechargeamount = 0.0;
                        for (int i = 0; i < payrecords_timecardrecharge.size(); i++) {
                            timecardrechargeamount = CalculationUtils.add(timecardrechargeamount, Double.valueOf(payrecords_timecardrecharge.get(i).getAmount()));
                        }
                        List<PAYRECORDS> payrecords_timecardgift = payrecordsDao.queryBuilder().where(
                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PAYRECORDSDao.Properties.Update_date.ge(mSHIFTRECORDS.getStart_time()),
                                PAYRECORDSDao.Properties.Update_date.le(mSHIFTRECORDS.getEnd_time()),
                                PAYRECORDSDao.Properties.Record_type.eq(101)
                        ).list();

                        Double timecardgift = 0.0;
                        for (int i = 0; i < payrecords_timecardgift.size(); i++) {
                            timecardgift = CalculationUtils.add(timecardgift, Double.valueOf(payrecords_timecardgift.get(i).getAmount()));
                        }
                        // The statics hold the unrounded sums, as in the other two recharge
                        // summaries.
                        ShiftRecordsPopupWindow.customerrechargeamount = CalculationUtils.add(rechargeamount, timecardrechargeamount) + "";
                        ShiftRecordsPopupWindow.normalcardamount = rechargeamount + "";
                        ShiftRecordsPopupWindow.timecardamount = timecardrechargeamount + "";
                        ShiftRecordsPopupWindow.customergift = CalculationUtils.add(rechargegift, timecardgift) + "";
                        ShiftRecordsPopupWindow.normalcardgift = rechargegift + "";
                        ShiftRecordsPopupWindow.timecardgift = timecardgift + "";
                        // Rounded arguments in the same order as the live summary.
                        return String.format(StringUtils.getString(
                                R.string.shiftrecords_customerrechargeamount
                        ), NumberUtils.round2half_up(CalculationUtils.add(rechargeamount, timecardrechargeamount)) + "",
                                NumberUtils.round2half_up(rechargeamount) + "",
                                NumberUtils.round2half_up(timecardrechargeamount) + "",
                                NumberUtils.round2half_up(CalculationUtils.add(rechargegift, timecardgift)) + "",
                                NumberUtils.round2half_up(rechargegift) + "",
                                NumberUtils.round2half_up(timecardgift) + "");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                // No count step here, matching the other query variants.
                tv_shiftrecords_customerrechargeamount.setText(result);
            }
        });
    }

    /**
     * Records a cash drawer entry with the given record type, amount and remark, then tells target
     * it is done. The insert runs on the io scheduler and the follow-up on the main thread. A
     * NonoperatingcashreceiptsandexpendituresActivity target reloads its list, a
     * SavenonoperatingcashreceiptsandexpendituresPopupWindow target is dismissed, and any other
     * object gets no follow-up.
     */
    public void savenonoperatingcashreceiptsandexpenditures(final int record_type, final String amount, final String remark, final Object target) {
        // subscribeOn(Schedulers.io()) keeps the database write off the main thread; onNext(true)
        // only signals success, and its value is ignored.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                PAYRECORDS payrecords = new PAYRECORDS();
                payrecords.setId(null);
                payrecords.setCompany_id(SettingsConstants.company_id);
                payrecords.setOutlet_id(SettingsConstants.outlet_id);
                payrecords.setRecord_type(record_type);
                // Not tied to a sale, so the order number is an empty string rather than null.
                payrecords.setSale_order_no("");
                payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                // Always CASH, so these entries count in totalcash, and when record_type is 20 or
                // 21 the backup cash and non-operating getters pick them out.
                payrecords.setPayment("CASH");
                // amount and remark are stored as given with no parsing here; the shift getters
                // later call Double.valueOf on amount, so it must be numeric text.
                payrecords.setAmount(amount);
                payrecords.setReal_amount(amount);
                Date date = new Date();
                // Create and update stamps come from one Date, which places the entry in the shift
                // window open at that moment.
                payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setSettle_status(null);
                payrecords.setShift_flag(0);
                payrecords.setShift_time(null);
                payrecords.setRemark(remark);
                // insertInTx wraps this single insert in its own transaction.
                payrecordsDao.insertInTx(payrecords);
                e.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Dispatch on the runtime type of target, tested in this order.
                        if (target instanceof NonoperatingcashreceiptsandexpendituresActivity) {
                            ((NonoperatingcashreceiptsandexpendituresActivity) target).getnonoperatingcashreceiptsandexpendituresafterregister();
                        } else if (target instanceof SavenonoperatingcashreceiptsandexpendituresPopupWindow) {
                            ((SavenonoperatingcashreceiptsandexpendituresPopupWindow) target).dismiss();
                        }
                    }

                    // An insert failure arrives here and is dropped, so the target is neither
                    // refreshed nor dismissed.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Marks the rows of the closing shift: every row of this company and outlet stamped between
     * login time and now gets shift_flag 1 and the given shift_time. Runs synchronously on the
     * caller's thread; errors are reported and logged, and rows saved before the error stay
     * updated.
     */
    public void updatePayrecordsaftershift(final String shift_time) {
        try {

            // Selects on Update_date over the same window the live getters use, so the rows marked
            // are the ones those totals counted.
            List<PAYRECORDS> payrecords = payrecordsDao.queryBuilder().where(
                    PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                    PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date()))
            ).list();
            // Every matched row is rewritten, including rows already flagged, so a second call
            // restamps them with the later shift_time.
            for (int i = 0; i < payrecords.size(); i++) {
                payrecords.get(i).setShift_flag(1);
                payrecords.get(i).setShift_time(shift_time);
                // save updates the existing row because its id is set; rows are written one at a
                // time with no transaction.
                payrecordsDao.save(payrecords.get(i));
            }
        } catch (Exception e) {
            // Errors stop here after reporting, so the caller cannot tell whether every row was
            // marked.
            CrashReport.postCatchedException(e);
            LogUtils.file("exception", e);
        }
    }

    /**
     * Records a member recharge made from a RechargeFragment and updates the customer. Inside one
     * session transaction it inserts the type 10 payment row, a type 11 gift row when the gift is
     * non-zero, and adds the recharge total and points to the customer. A main-thread step then
     * prints a ticket or pops the cash box, refreshes customeratctivity, shows a toast and
     * re-enables v.
     */
    public void saveRechargePayrecords(final RechargeFragment rechargeFragment, final CUSTOMERS customer,
                                       final CustomerActivity customeratctivity, final DepositAtSellModel depositatsell,
                                       final String sale_order_no, final Switch s_ifprint, final View v) {
        // The inserts in this Runnable share one session transaction; an exception inside it, such
        // as a failed number parse, ends the transaction without the success mark and reaches the
        // caller.
        payrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // final so the later main-thread step can read its normalized payment code.
                final PAYRECORDS payrecords = new PAYRECORDS();
                payrecords.setId(null);
                payrecords.setCompany_id(SettingsConstants.company_id);
                payrecords.setOutlet_id(SettingsConstants.outlet_id);
                // Type 10 is what getcustomerrechargeamount and the recharge-by-method getters
                // count.
                payrecords.setRecord_type(10);
                payrecords.setSale_order_no(sale_order_no);
                payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                // Same ALIPAY and WEIXIN normalization as the sale path, applied to the fragment's
                // payment code.
                if (rechargeFragment.getPayment().contains("ALIPAY")) {
                    if (App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1"))
                        payrecords.setPayment("ALIPAY_1");
                    else
                        payrecords.setPayment("ALIPAY");
                } else if (rechargeFragment.getPayment().contains("WEIXIN")) {
                    if (App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1"))
                        payrecords.setPayment("WEIXIN_1");
                    else
                        payrecords.setPayment("WEIXIN");
                } else {
                    payrecords.setPayment(rechargeFragment.getPayment());
                }
                // amount is the money paid, getPay; the credited total and the points go to the
                // customer below.
                payrecords.setAmount(rechargeFragment.getPay());
                payrecords.setReal_amount(rechargeFragment.getPay());
                // One Date is shared by the payment row and the gift row, so both carry the same
                // stamps.
                Date date = new Date();
                payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setSettle_status(null);
                payrecords.setShift_flag(0);
                payrecords.setShift_time(null);
                payrecords.setRemark("");
                payrecordsDao.insert(payrecords);
                // A gift that parses to exactly zero writes no gift row; any other value does.
                // Blank gift text makes Double.valueOf throw, which aborts the transaction.
                if (Double.doubleToLongBits(Double.valueOf(rechargeFragment.getGift())) != 0) {
                    PAYRECORDS payrecords_gift = new PAYRECORDS();
                    payrecords_gift.setId(null);
                    payrecords_gift.setCompany_id(SettingsConstants.company_id);
                    payrecords_gift.setOutlet_id(SettingsConstants.outlet_id);
                    // Type 11 marks the gift part; its payment is null, so no payment-code query
                    // counts it, only the type 11 sums.
                    payrecords_gift.setRecord_type(11);
                    payrecords_gift.setSale_order_no(sale_order_no);
                    payrecords_gift.setCashier_id(App.getInstance().getUser_2().getUser_id());
                    payrecords_gift.setCashier_name(App.getInstance().getUser_2().getUsername());
                    payrecords_gift.setPayment(null);
                    payrecords_gift.setAmount(rechargeFragment.getGift());
                    payrecords_gift.setReal_amount(rechargeFragment.getGift());
                    payrecords_gift.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords_gift.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords_gift.setSettle_status(null);
                    payrecords_gift.setShift_flag(0);
                    payrecords_gift.setShift_time(null);
                    payrecords_gift.setRemark("");
                    payrecordsDao.insert(payrecords_gift);
                }
                // Balance grows by getTotal and points by getPoint; both customer fields must hold
                // numeric text or Double.valueOf throws. Balance 100 with total 120 stores the
                // text of add(100, 120).
                customer.setBalance(CalculationUtils.add(Double.valueOf(customer.getBalance()), Double.valueOf(rechargeFragment.getTotal())) + "");
                customer.setPoint(CalculationUtils.add(Double.valueOf(customer.getPoint()), Double.valueOf(rechargeFragment.getPoint())) + "");
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                // Emits once, synchronously; observeOn queues the follow-up on the main thread, so
                // the UI work runs there whatever thread called this method.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // With printing on, a ticket is printed with the normalized
                                // payment code stored on the row.
                                if (s_ifprint.isChecked()) {
                                    MainActivity.getInstance().setRetrytimes(5, false);
                                    // A new RechargeFragment instance serves only as a holder for
                                    // the six values the printer reads.
                                    RechargeFragment rechargeFragment_ = new RechargeFragment();
                                    rechargeFragment_.setEmployee(rechargeFragment.getEmployee());
                                    rechargeFragment_.setGift(rechargeFragment.getGift());
                                    rechargeFragment_.setPay(rechargeFragment.getPay());
                                    rechargeFragment_.setPayment(rechargeFragment.getPayment());
                                    rechargeFragment_.setPoint(rechargeFragment.getPoint());
                                    rechargeFragment_.setTotal(rechargeFragment.getTotal());
                                    MainActivity.getInstance().printTicketCustomerRecharge(customer, rechargeFragment_, payrecords.getPayment());
                                } else {
                                    // With printing off, the cash box is popped only when the cash
                                    // box option is 1 and the payment is CASH.
                                    if (App.getInstance().getCashbox_optionBean().getCashbox() == 1
                                            && payrecords.getPayment().equals("CASH")) {
                                        MainActivity.getInstance().printTicketpopcashbox();
                                    }
                                }
                                // customeratctivity is refreshed with the customer object just
                                // updated above.
                                customeratctivity.initViews(customer);

                                ToastUtils.showToastShort(R.string.tip_rechargesuccessfully);
                                v.setEnabled(true);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Same recharge as the RechargeFragment overload, with the values read from a
     * CustomerRechargeActivity. After the print or cash box step it posts a
     * RefurbishCustomerActEvent, shows a toast, re-enables v and finishes the activity.
     */
    public void saveRechargePayrecords(final CustomerRechargeActivity depositatsell, final CUSTOMERS customer,
                                       final String sale_order_no, final Switch s_ifprint, final View v) {
        payrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // final for the same reason as in the fragment overload: the main-thread step
                // reads its payment code.
                final PAYRECORDS payrecords = new PAYRECORDS();
                payrecords.setId(null);
                payrecords.setCompany_id(SettingsConstants.company_id);
                payrecords.setOutlet_id(SettingsConstants.outlet_id);
                payrecords.setRecord_type(10);
                payrecords.setSale_order_no(sale_order_no);
                payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                // The payment code comes from the activity's getPayment, normalized the same way.
                if (depositatsell.getPayment().contains("ALIPAY")) {
                    if (App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1"))
                        payrecords.setPayment("ALIPAY_1");
                    else
                        payrecords.setPayment("ALIPAY");
                } else if (depositatsell.getPayment().contains("WEIXIN")) {
                    if (App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1"))
                        payrecords.setPayment("WEIXIN_1");
                    else
                        payrecords.setPayment("WEIXIN");
                } else {
                    payrecords.setPayment(depositatsell.getPayment());
                }
                // The activity's getPay is stored as both amount and real_amount.
                payrecords.setAmount(depositatsell.getPay());
                payrecords.setReal_amount(depositatsell.getPay());
                Date date = new Date();
                payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setSettle_status(null);
                payrecords.setShift_flag(0);
                payrecords.setShift_time(null);
                payrecords.setRemark("");
                payrecordsDao.insert(payrecords);
                // Gift row rule as in the other overload: written unless the gift parses to
                // exactly zero.
                if (Double.doubleToLongBits(Double.valueOf(depositatsell.getGift())) != 0) {
                    PAYRECORDS payrecords_gift = new PAYRECORDS();
                    payrecords_gift.setId(null);
                    payrecords_gift.setCompany_id(SettingsConstants.company_id);
                    payrecords_gift.setOutlet_id(SettingsConstants.outlet_id);
                    payrecords_gift.setRecord_type(11);
                    payrecords_gift.setSale_order_no(sale_order_no);
                    payrecords_gift.setCashier_id(App.getInstance().getUser_2().getUser_id());
                    payrecords_gift.setCashier_name(App.getInstance().getUser_2().getUsername());
                    payrecords_gift.setPayment(null);
                    payrecords_gift.setAmount(depositatsell.getGift());
                    payrecords_gift.setReal_amount(depositatsell.getGift());
                    payrecords_gift.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords_gift.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords_gift.setSettle_status(null);
                    payrecords_gift.setShift_flag(0);
                    payrecords_gift.setShift_time(null);
                    payrecords_gift.setRemark("");
                    payrecordsDao.insert(payrecords_gift);
                }
                // Balance and points rise by the activity's total and point values.
                customer.setBalance(CalculationUtils.add(Double.valueOf(customer.getBalance()), Double.valueOf(depositatsell.getTotal())) + "");
                customer.setPoint(CalculationUtils.add(Double.valueOf(customer.getPoint()), Double.valueOf(depositatsell.getPoint())) + "");
                // The customer is saved inside the same Runnable, before the UI step is queued.
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // Printing copies the six activity values into a new
                                // RechargeFragment for printTicketCustomerRecharge.
                                if (s_ifprint.isChecked()) {
                                    MainActivity.getInstance().setRetrytimes(5, false);
                                    RechargeFragment rechargeFragment_ = new RechargeFragment();
                                    rechargeFragment_.setEmployee(depositatsell.getEmployee());
                                    rechargeFragment_.setGift(depositatsell.getGift());
                                    rechargeFragment_.setPay(depositatsell.getPay());
                                    rechargeFragment_.setPayment(depositatsell.getPayment());
                                    rechargeFragment_.setPoint(depositatsell.getPoint());
                                    rechargeFragment_.setTotal(depositatsell.getTotal());
                                    MainActivity.getInstance().printTicketCustomerRecharge(customer, rechargeFragment_, payrecords.getPayment());
                                } else {
                                    if (App.getInstance().getCashbox_optionBean().getCashbox() == 1
                                            && payrecords.getPayment().equals("CASH")) {
                                        MainActivity.getInstance().printTicketpopcashbox();
                                    }
                                }
                                // Subscribers of RefurbishCustomerActEvent receive the activity
                                // and the updated customer before the activity finishes.
                                BusProvider.getBus().post(new RefurbishCustomerActEvent(depositatsell, customer));
                                ToastUtils.showToastShort(R.string.tip_rechargesuccessfully);
                                v.setEnabled(true);
                                // The activity finishes last, after the event, the toast and
                                // re-enabling v.
                                depositatsell.finish();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Records a time-card recharge: one type 100 row for pay, then pay is added to the customer's
     * time-card balance. Printing or the cash box pop happens inside the transaction; on the main
     * thread it refreshes the CustomerTimecardActivity tabs, dismisses dialog and posts a
     * RefundSuccessfromCustomerHistoryEvent. No gift row is written here.
     */
    public void saveRechargeTimecardPayrecords(final Context context, final String pay, final String payment, final DialogPlus dialog,
                                               final String sale_order_no, final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList,
                                               final Switch s_ifprint) {
        payrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final PAYRECORDS payrecords = new PAYRECORDS();
                payrecords.setId(null);
                payrecords.setCompany_id(SettingsConstants.company_id);
                payrecords.setOutlet_id(SettingsConstants.outlet_id);
                // Type 100 rows are counted by the recharge getters together with type 10.
                payrecords.setRecord_type(100);
                payrecords.setSale_order_no(sale_order_no);
                payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                // payment is a plain argument here, normalized like the other paths.
                if (payment.contains("ALIPAY")) {
                    if (App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1"))
                        payrecords.setPayment("ALIPAY_1");
                    else
                        payrecords.setPayment("ALIPAY");
                } else if (payment.contains("WEIXIN")) {
                    if (App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1"))
                        payrecords.setPayment("WEIXIN_1");
                    else
                        payrecords.setPayment("WEIXIN");
                } else {
                    payrecords.setPayment(payment);
                }
                // pay is both the recorded amount and the amount added to the time-card balance.
                payrecords.setAmount(pay);
                payrecords.setReal_amount(pay);
                Date date = new Date();
                payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setSettle_status(null);
                payrecords.setShift_flag(0);
                payrecords.setShift_time(null);
                payrecords.setRemark("");
                payrecordsDao.insert(payrecords);
                // An empty or null time-card balance counts as 0, so a first recharge of 30 stores
                // the text of add(0, 30).
                String timecard_balance = "0";
                if (!TextUtils.isEmpty(customer.getTc_balance()))
                    timecard_balance = customer.getTc_balance();
                // The new time-card balance is stored as text of the add result.
                customer.setTc_balance(CalculationUtils.add(Double.valueOf(timecard_balance), Double.valueOf(pay)) + "");
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                // Printing and the cash box pop run inside the transaction Runnable, before the
                // main-thread step is queued.
                if (s_ifprint.isChecked()) {
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicketCustomerRechargeTimecard(customer, selectedList, payrecords.getPayment());
                } else {
                    if (App.getInstance().getCashbox_optionBean().getCashbox() == 1
                            && payrecords.getPayment().equals("CASH")) {
                        MainActivity.getInstance().printTicketpopcashbox();
                    }
                }
                // Emits once so the screen refresh below runs on the main thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // context must be a CustomerTimecardActivity, or the casts throw.
                                // After the refresh it switches to the recharge tab, which comes
                                // after the consumption tab only when that one is permitted.
                                ToastUtils.showToastShort(R.string.tip_rechargesuccessfully);
                                ((CustomerTimecardActivity) context).getRecharge_timecardFragment().getRecharge_timecardAdapter().init();
                                ((CustomerTimecardActivity) context).getRecharge_timecardFragment().getRecharge_timecardAdapter().notifyDataSetChanged();
                                ((CustomerTimecardActivity) context).getRecharge_timecardFragment().rechargesuccessfully();
                                ((CustomerTimecardActivity) context).getRecharge_timecardFragment().initListeners();
                                ((CustomerTimecardActivity) context).getTimecardopratetypeAdapter().getTabAt(App.getInstance().getClientPermissionsBean().isTimecardConsumptionEnabled() ? 1 : 0).select();
                                ((CustomerTimecardActivity) context).getConsumption_timecardFragment().initViews();
                                ((CustomerTimecardActivity) context).getConsumption_timecardFragment().initListeners();
                                // The withdraw fragment reloads its products only when it is
                                // currently added to the activity.
                                if (((CustomerTimecardActivity) context).getWithdraw_timeCardFragment().isAdded()) {
                                    ((CustomerTimecardActivity) context).getWithdraw_timeCardFragment().getTimecardProducts();
                                }
                                // dialog may be null, in which case only the refresh and the event
                                // happen.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Posted after the screen refresh; the event carries no data.
                                BusProvider.getBus().post(new RefundSuccessfromCustomerHistoryEvent());
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Popup-window form of the time-card recharge, with the same row and balance update. With
     * printing off it does not pop the cash box. On the main thread it hides the soft keyboard,
     * always selects tab 0, skips initListeners on the recharge fragment and posts no event.
     */
    public void saveRechargeTimecardPayrecords(final Context context, final String pay, final String payment, final BasePopupWindow dialog,
                                               final String sale_order_no, final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList,
                                               final Switch s_ifprint) {
        payrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final PAYRECORDS payrecords = new PAYRECORDS();
                payrecords.setId(null);
                payrecords.setCompany_id(SettingsConstants.company_id);
                payrecords.setOutlet_id(SettingsConstants.outlet_id);
                payrecords.setRecord_type(100);
                payrecords.setSale_order_no(sale_order_no);
                payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                if (payment.contains("ALIPAY")) {
                    if (App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1"))
                        payrecords.setPayment("ALIPAY_1");
                    else
                        payrecords.setPayment("ALIPAY");
                } else if (payment.contains("WEIXIN")) {
                    if (App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1"))
                        payrecords.setPayment("WEIXIN_1");
                    else
                        payrecords.setPayment("WEIXIN");
                } else {
                    payrecords.setPayment(payment);
                }
                payrecords.setAmount(pay);
                payrecords.setReal_amount(pay);
                Date date = new Date();
                payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setSettle_status(null);
                payrecords.setShift_flag(0);
                payrecords.setShift_time(null);
                payrecords.setRemark("");
                payrecordsDao.insert(payrecords);
                String timecard_balance = "0";
                if (!TextUtils.isEmpty(customer.getTc_balance()))
                    timecard_balance = customer.getTc_balance();
                customer.setTc_balance(CalculationUtils.add(Double.valueOf(timecard_balance), Double.valueOf(pay)) + "");
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                // With printing off nothing else happens at this point.
                if (s_ifprint.isChecked()) {
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicketCustomerRechargeTimecard(customer, selectedList, payrecords.getPayment());
                }
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // context is cast to XActivity here and to
                                // CustomerTimecardActivity below, so it must be both.
                                KeyboardUtils.hideSoftInput((XActivity) context);
                                ToastUtils.showToastShort(R.string.tip_rechargesuccessfully);
                                ((CustomerTimecardActivity) context).getRecharge_timecardFragment().getRecharge_timecardAdapter().init();
                                ((CustomerTimecardActivity) context).getRecharge_timecardFragment().getRecharge_timecardAdapter().notifyDataSetChanged();
                                ((CustomerTimecardActivity) context).getRecharge_timecardFragment().rechargesuccessfully();
                                ((CustomerTimecardActivity) context).getTimecardopratetypeAdapter().getTabAt(0).select();
                                ((CustomerTimecardActivity) context).getConsumption_timecardFragment().initViews();
                                ((CustomerTimecardActivity) context).getConsumption_timecardFragment().initListeners();
                                // As in the other overload, the withdraw fragment reloads only
                                // when it is added.
                                if (((CustomerTimecardActivity) context).getWithdraw_timeCardFragment().isAdded()) {
                                    ((CustomerTimecardActivity) context).getWithdraw_timeCardFragment().getTimecardProducts();
                                }
                                // dialog may be null; then nothing is dismissed.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Blocking lookup of every row for one order number, limited to the current company and
     * outlet, unlike getPayrecordsSync, which filters on the order number alone.
     */
    public List<PAYRECORDS> getPayRecords(String orderNo) {
        List<PAYRECORDS> payrecordsList = payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Sale_order_no.eq(orderNo)
        ).list();
        return payrecordsList;
    }
}
