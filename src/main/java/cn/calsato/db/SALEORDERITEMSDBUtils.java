/*
 * Stores sale-order line items through a greenDAO DAO and then runs the follow-up steps for each
 * point of sale flow. Most save_* variants insert every item, work out totals, print receipts,
 * kitchen tickets and food labels according to switch states, and clear the cart and App session
 * fields. Each variant that refreshes the screen posts one Rx emission to the Android main thread,
 * so screen updates and dialog dismissal happen after the database and print calls made on the
 * caller's thread. Printing reads the shared PrintVars.ifcontinuousprinting flag, the static
 * switches on RemarkDialog or the settle fragment's switches, and the App singleton's customer.
 * Because of that, printing must run before the session fields are cleared.
 */
package cn.calsato.db;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.PrinterUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.DesknoVars;
import cn.calsato.variables.PrintVars;
import cn.calsato.widget.dialog.RemarkDialog;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

/**
 * Process-wide holder for the SALEORDERITEMS DAO. Callers reach it through getInstance() rather
 * than by building their own.
 */
public class SALEORDERITEMSDBUtils {

    /**
     * Synchronous DAO. Every insert and delete in this class goes through it, one row per call.
     */
    private SALEORDERITEMSDao saleorderitemsDao;
    /**
     * Reactive wrapper over the same DAO, created from saleorderitemsDao in the constructor.
     */
    private RxDao<SALEORDERITEMS, Long> rxsaleorderitemsDao;
    /**
     * Lazily created shared instance that getInstance() returns.
     */
    private static SALEORDERITEMSDBUtils instance;

    /**
     * Takes the DAO from App's DaoSession, so App.getInstance() and its DaoSession must already be
     * set up before the first getInstance() call.
     */
    public SALEORDERITEMSDBUtils() {
        saleorderitemsDao = App.getInstance().getDaoSession().getSALEORDERITEMSDao();
        rxsaleorderitemsDao = saleorderitemsDao.rx();
    }

    /**
     * The first call creates the instance under a lock on the class, and the inner null check
     * stops two racing threads from both constructing it. Later calls skip the lock and return the
     * same object.
     */
    public static SALEORDERITEMSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SALEORDERITEMSDBUtils.class) {
                if (instance == null) {
                    instance = new SALEORDERITEMSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Checkout flow driven by a DialogPlus. It inserts the items, empties the cart, prints
     * according to the switches, resets the session, then refreshes the main screen and closes the
     * dialog on the main thread.
     */
    public void save(final SALEORDERS saleorders, final List<SALEORDERITEMS> saleorderitems, final MainActivity activity,
               final DialogPlus dialog, final Switch s_printreceiptatcheckout) {
        // Rows are inserted one at a time. If an insert throws, the method stops before the cart
        // is cleared or anything is printed, and earlier rows stay stored.
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.insert(saleorderitems.get(i));
        }

        //清空購物車
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
        //打印
        double original_price_total = 0;
        // Two running totals: the sum of item subtotals, and the sum of price × qty before any
        // discount.
        double subtotal_price_total = 0;
        for (int i = 0; i < saleorderitems.size(); i++) {
            // Accumulates each item's subtotal with CalculationUtils.add instead of plain + on
            // doubles. An empty list leaves both totals at 0, so printdiff becomes "0.00" (with a
            // dot decimal separator).
            subtotal_price_total = CalculationUtils.add(subtotal_price_total, Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
            // Example: items (price 12.50, qty 2) and (price 3, qty 1) give an original total of
            // 25.00 + 3.00 = 28.00.
            original_price_total = CalculationUtils.add(original_price_total, CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()), Double.valueOf(saleorderitems.get(i).getQty())));
        }
        // The subtotal sum goes through NumberUtils.round2half_up and is parsed back to a double,
        // so the difference below is taken against that value rather than the raw sum.
        double round2half_up = Double.valueOf(NumberUtils.round2half_up(subtotal_price_total));
        // Example: original 28.00 minus a rounded subtotal of 25.20 gives 2.80, which is passed to
        // printTicket as the printed difference.
        double diff = CalculationUtils.sub(original_price_total, round2half_up);
        // String.format without a Locale uses the device default, so some locales print a comma
        // instead of a dot.
        String printdiff = String.format("%.2f", diff);
        // Reset before any printing so a flag left from an earlier checkout does not carry over.
        // Only the same-printer branch below changes it.
        PrintVars.ifcontinuousprinting = 0;
        // With no receipt switch, neither receipt block runs, so only the label block further down
        // can print.
        if (s_printreceiptatcheckout == null) {
            //沒有
        } else {
            //有
            if (s_printreceiptatcheckout.isChecked()) {
                // Prints the receipt alone when the kitchen-ticket switch is missing, unchecked or
                // GONE.
                if (RemarkDialog.s_printreceiptekitchenaftersettle == null ||
                        (!RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()) ||
                        (RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.GONE)) {
                    // Retry count is set on MainActivity right before printTicket so the ticket
                    // print uses it.
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(), null,
                            null, printdiff, false);
                }
                // The kitchen path needs the switch checked and VISIBLE, and the industry setting
                // equal to "1003". This condition reads the same static RemarkDialog switch as the
                // one above.
                if (RemarkDialog.s_printreceiptekitchenaftersettle != null &&
                        RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                        (RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.VISIBLE)
                        && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//開啟制單功能
                    // On a shared printer, a single printTicket call with ifcontinuousprinting = 2
                    // covers the job. On separate printers, the receipt and the kitchen ticket are
                    // sent as two jobs.
                    if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {
                        //同一台打印機
                        PrintVars.ifcontinuousprinting = 2;
                        // Same retry setup as the receipt-only branch, now with the
                        // continuous-printing flag already set to 2.
                        MainActivity.getInstance().setRetrytimes(5, false);
                        MainActivity.getInstance().printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(), null,
                                null, printdiff, false);
                    } else {
                        //不是同一台打印機
                        MainActivity.getInstance().setRetrytimes(5, false);
                        MainActivity.getInstance().printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(),
                                null, null, printdiff, false);

                        // The kitchen printer gets its own retry count, passed true here unlike
                        // the receipt calls above.
                        PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                        PrintKitchenUtils.getInstance().printKitchenTicket(saleorders, saleorderitems);
                    }
                }
            }
        }
        // Receipt switch present but off: the kitchen ticket can still print by itself when the
        // kitchen conditions hold.
        if (s_printreceiptatcheckout!=null&&(!s_printreceiptatcheckout.isChecked())) {
            if (RemarkDialog.s_printreceiptekitchenaftersettle != null &&
                    RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                    (RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.VISIBLE)
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//開啟制單功能

                {
                    // Same kitchen-ticket call as the separate-printer branch, reached here
                    // without any receipt being printed.
                    PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorders, saleorderitems);
                }
            }
        }

        //標籤打印
        if (RemarkDialog.s_printlabelaftersettle != null &&
                RemarkDialog.s_printlabelaftersettle.isChecked() &&
                (RemarkDialog.s_printlabelaftersettle.getVisibility() == View.VISIBLE)
                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//開啟標簽功能

            {
                // Label printing does not depend on the receipt switch. It needs only the static
                // label switch checked and VISIBLE, plus industry "1003".
                PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
                PrintFoodLabelUtils.getInstance().printFoodLabel(saleorders, saleorderitems);
            }
        }
        //清空當前狀態
        App.getInstance().setEmployee(null);
        // Session fields are cleared only after the print calls, because printTicket reads
        // App.getInstance().getCustomer() as an argument. Clearing earlier would pass null.
        App.getInstance().setCustomer(null);
        App.getInstance().setDeskno(null);//值爲null，刷新一下table。
        App.getInstance().setSequence(null);
        App.getInstance().setDesk_status(null);

        //回到主頁面，刷新
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Emits once and never completes. observeOn moves onNext to the main thread, while
                // the emission itself happens synchronously on the caller's thread during
                // subscribe.
                e.onNext(true);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                // These UI reads happen after the cart was cleared and the App fields were nulled,
                // so the screen shows the empty post-checkout state.
                activity.updateShoppingcarts();
                activity.updateWithdrawalcount();
                activity.updateEmployeeName();
                activity.updateCustomerNameBalance();
                //关闭dialog
                if (dialog != null) {
                    // Dialog is dismissed last, after the views are refreshed. A null dialog is
                    // allowed.
                    dialog.dismiss();
                }
            }

            // Errors from the refresh chain are swallowed, so a failure in onNext produces no
            // visible signal here.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same totals and print logic as save, but nothing is inserted, the cart is not cleared and
     * App session fields stay set. The refresh updates desk status and switches to the menu
     * screen.
     */
    public void save_ordermenu(final SALEORDERS saleorders, final List<SALEORDERITEMS> saleorderitems, final MainActivity activity,
                    final DialogPlus dialog, final Switch s_printreceiptatcheckout) {

        //打印
        double original_price_total = 0;
        double subtotal_price_total = 0;
        for (int i = 0; i < saleorderitems.size(); i++) {
            subtotal_price_total = CalculationUtils.add(subtotal_price_total, Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
            original_price_total = CalculationUtils.add(original_price_total, CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()), Double.valueOf(saleorderitems.get(i).getQty())));
        }
        double round2half_up = Double.valueOf(NumberUtils.round2half_up(subtotal_price_total));
        double diff = CalculationUtils.sub(original_price_total, round2half_up);
        String printdiff = String.format("%.2f", diff);
        // Reset so an earlier run's value does not reach this order's printTicket calls.
        PrintVars.ifcontinuousprinting = 0;
        if (s_printreceiptatcheckout == null) {
            //沒有
        } else {
            //有
            if (s_printreceiptatcheckout.isChecked()) {
                if (RemarkDialog.s_printreceiptekitchenaftersettle == null ||
                        (!RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()) ||
                        (RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.GONE)) {
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(), null,
                            null, printdiff, false);
                }
                // Kitchen ticket path, with the same switch, visibility and industry "1003" checks
                // as in save.
                if (RemarkDialog.s_printreceiptekitchenaftersettle != null &&
                        RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                        (RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.VISIBLE)
                        && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//開啟制單功能
                    if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {
                        //同一台打印機
                        PrintVars.ifcontinuousprinting = 2;
                        MainActivity.getInstance().setRetrytimes(5, false);
                        MainActivity.getInstance().printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(), null,
                                null, printdiff, false);
                    } else {
                        //不是同一台打印機
                        MainActivity.getInstance().setRetrytimes(5, false);
                        MainActivity.getInstance().printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(),
                                null, null, printdiff, false);

                        // Separate kitchen printer: the ticket is sent after the receipt, with its
                        // own retry count.
                        PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                        PrintKitchenUtils.getInstance().printKitchenTicket(saleorders, saleorderitems);
                    }
                }
            }
        }
        if (s_printreceiptatcheckout!=null&&(!s_printreceiptatcheckout.isChecked())) {
            if (RemarkDialog.s_printreceiptekitchenaftersettle != null &&
                    RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                    (RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.VISIBLE)
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//開啟制單功能

                {
                    // Kitchen ticket alone, reached when the receipt switch exists but is
                    // unchecked.
                    PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorders, saleorderitems);
                }
            }
        }
        //標籤打印
        if (RemarkDialog.s_printlabelaftersettle != null &&
                RemarkDialog.s_printlabelaftersettle.isChecked() &&
                (RemarkDialog.s_printlabelaftersettle.getVisibility() == View.VISIBLE)
                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//開啟標簽功能

            {
                // Labels print whenever the static label switch is checked and VISIBLE and
                // industry is "1003", whatever the receipt switch says.
                PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
                PrintFoodLabelUtils.getInstance().printFoodLabel(saleorders, saleorderitems);
            }
        }

        //回到主頁面，刷新
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(true);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                // Desk status is updated on the main thread just before moving to the menu UI.
                SALEORDERSDBUtils.getInstance().updateDesk_status();
                activity.starttoMenuUi();

                if (dialog != null) {
                    // Closed after the menu screen is started; a null dialog is skipped.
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

    //爲開台的時候
    public void save_opendesk(final SALEORDERS saleorders, final List<SALEORDERITEMS> saleorderitems, final MainActivity activity,
                     final DialogPlus dialog, final Switch s_printreceiptatcheckout) {
        // Opening-desk flow: inserts the items and clears the cart, computes totals, but makes no
        // print call. The refresh marks that the menu was reached from opening a desk.
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.insert(saleorderitems.get(i));
        }

        //清空購物車
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
        //打印
        double original_price_total = 0;
        double subtotal_price_total = 0;
        for (int i = 0; i < saleorderitems.size(); i++) {
            subtotal_price_total = CalculationUtils.add(subtotal_price_total, Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
            original_price_total = CalculationUtils.add(original_price_total, CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()), Double.valueOf(saleorderitems.get(i).getQty())));
        }
        double round2half_up = Double.valueOf(NumberUtils.round2half_up(subtotal_price_total));
        double diff = CalculationUtils.sub(original_price_total, round2half_up);
        // Formatted the same way as the other flows, but nothing in this method prints it.
        String printdiff = String.format("%.2f", diff);

        //回到主頁面，刷新
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(true);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                // Set before starttoMenuUi so the menu screen can read it during its setup.
                DesknoVars.iffromopendesk=true;

                activity.starttoMenuUi();

                if (dialog != null) {
                    // Dismissed after the screen switch; null is allowed.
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

    public void save_menu(final SALEORDERS saleorders, final List<SALEORDERITEMS> saleorderitems, final MainActivity activity,
                                  final DialogPlus dialog, final Switch s_printreceiptatcheckout) {
        // Inserts and clears the cart like save, clears only the desk number from the session and
        // prints nothing. The refresh calls updateMenuUi(1012) and leaves the dialog open.
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.insert(saleorderitems.get(i));
        }

        //清空購物車
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
        //打印
        double original_price_total = 0;
        double subtotal_price_total = 0;
        for (int i = 0; i < saleorderitems.size(); i++) {
            subtotal_price_total = CalculationUtils.add(subtotal_price_total, Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
            original_price_total = CalculationUtils.add(original_price_total, CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()), Double.valueOf(saleorderitems.get(i).getQty())));
        }
        double round2half_up = Double.valueOf(NumberUtils.round2half_up(subtotal_price_total));
        double diff = CalculationUtils.sub(original_price_total, round2half_up);
        // Totals are derived as in the other flows; no print call uses them here.
        String printdiff = String.format("%.2f", diff);

        //回到主頁面，刷新
        App.getInstance().setDeskno(null);
        // The desk number was nulled on the caller's thread before this chain is built, so
        // updateMenuUi already sees the null value.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(true);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                // Only the menu UI is refreshed here; the dialog passed in is not dismissed.
                activity.updateMenuUi(1012);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
    //爲加菜的時候
    public void save_addgoods(final SALEORDERS saleorders, final List<SALEORDERITEMS> saleorderitems, final MainActivity activity,
                                      final DialogPlus dialog, final Switch s_printreceiptatcheckout) {
        // Adding dishes: items are inserted and totals computed, but the cart is not cleared,
        // nothing prints and no UI refresh is scheduled.
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.insert(saleorderitems.get(i));
        }

        //打印
        double original_price_total = 0;
        double subtotal_price_total = 0;
        for (int i = 0; i < saleorderitems.size(); i++) {
            subtotal_price_total = CalculationUtils.add(subtotal_price_total, Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
            original_price_total = CalculationUtils.add(original_price_total, CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()), Double.valueOf(saleorderitems.get(i).getQty())));
        }
        double round2half_up = Double.valueOf(NumberUtils.round2half_up(subtotal_price_total));
        double diff = CalculationUtils.sub(original_price_total, round2half_up);
        // printdiff is built as elsewhere, but no print call in this method takes it.
        String printdiff = String.format("%.2f", diff);

        //無需刷新
    }
    //爲转台的時候
    public void save_turndishes(final SALEORDERS saleorders, final List<SALEORDERITEMS> saleorderitems, final MainActivity activity,
                     final DialogPlus dialog, final Switch s_printreceiptatcheckout, final DialogPlus dialogdesk_no, final List<SHOPPINGCARTS> shoppingcarts) {
        // Turning dishes to another desk: inserts the items, then deletes only the given cart
        // entries instead of clearing the whole cart. It ends by closing the desk-number dialog
        // and opening the menu.
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.insert(saleorderitems.get(i));
        }

        double original_price_total = 0;
        double subtotal_price_total = 0;
        for (int i = 0; i < saleorderitems.size(); i++) {
            subtotal_price_total = CalculationUtils.add(subtotal_price_total, Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
            original_price_total = CalculationUtils.add(original_price_total, CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()), Double.valueOf(saleorderitems.get(i).getQty())));
        }
        double round2half_up = Double.valueOf(NumberUtils.round2half_up(subtotal_price_total));
        double diff = CalculationUtils.sub(original_price_total, round2half_up);
        // Totals are computed as in the other flows; this method prints nothing.
        String printdiff = String.format("%.2f", diff);

        //删除购物车商品
        for (int i = 0; i < shoppingcarts.size(); i++) {
            // Deleted one entry at a time after all inserts, so a failing insert leaves every cart
            // entry in place.
            SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcart(shoppingcarts.get(i));
        }

        //回到主頁面，刷新
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(true);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                // Closes dialogdesk_no, not the dialog parameter, which this method never
                // dismisses.
                if (dialogdesk_no != null) {
                    dialogdesk_no.dismiss();
                }
                // Menu UI opens after the desk-number dialog is dismissed.
                activity.starttoMenuUi();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //结账
    public void save_settle(final List<SALEORDERITEMS> saleorderitems, final MainActivity activity,
                     final EditText[] paybalance, final PaymentAdapter adapter, final SALEORDERS saleorders, final boolean s_printreceiptatcheckoutischecked) {
        // Settlement: inserts the items, then clears the cart and stores the payments. It prints
        // by the settle fragment's switches, resets the session and clears the guest display, then
        // confirms on the main thread and uploads when online.
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.insert(saleorderitems.get(i));
        }
        // Unlike the other flows, the printed difference is read from MainActivity.getSave()
        // instead of being computed from the items.
        String printdiff = MainActivity.getInstance().getSave();
        //清空購物車
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
        //保存支付
        PAYRECORDSDBUtils.getInstance().savePayrecords(saleorders, paybalance, adapter);
        //打印
        PrintVars.ifcontinuousprinting = 0;
        // Uses the passed boolean instead of a Switch. The settle fragment and its kitchen and
        // label switches are dereferenced without null checks, so they must exist when this runs.
        if (s_printreceiptatcheckoutischecked) {
            if (!MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() ||
                    (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.GONE)) {
                // Settlement receipts pass true to setRetrytimes, whereas save and save_ordermenu
                // pass false.
                MainActivity.getInstance().setRetrytimes(5, true);
                // Receipt includes the paybalance fields and the payment adapter, which the
                // non-settle flows pass as null.
                activity.printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(), paybalance, adapter, printdiff, false);
            }
            // Kitchen path checks the settle fragment's switch rather than RemarkDialog's static
            // one, and also requires industry "1003".
            if (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() &&
                    (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE)
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//开启制单功能
                if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {
                    //同一台打印機
                    PrintVars.ifcontinuousprinting = 1;
                    // Same-printer settlement sets ifcontinuousprinting to 1 before this call; the
                    // non-settle flows use 2.
                    MainActivity.getInstance().setRetrytimes(5, true);
                    activity.printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(), paybalance, adapter, printdiff, false);
                } else {
                    //不是同一台打印機
                    MainActivity.getInstance().setRetrytimes(5, true);
                    activity.printTicket(saleorders, saleorderitems, App.getInstance().getCustomer(), paybalance, adapter, printdiff, false);

                    // Separate kitchen printer gets its own job after the receipt.
                    PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorders, saleorderitems);
                }
            }
        } else {
            //检查钱箱
            if (App.getInstance().getCashbox_optionBean().getCashbox() == 1 && adapter.getCheckedrecords().contains(0)) {
                // Reached only with receipt printing off, the cashbox option equal to 1 and the
                // adapter's checked records containing 0.
                MainActivity.getInstance().printTicketpopcashbox();
            }
        }

        //没有打印小票的时候
        if (!s_printreceiptatcheckoutischecked) {
            // Without a receipt, the kitchen ticket can still print alone under the same switch,
            // visibility and industry checks.
            if (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() &&
                    (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE)
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//开启制单功能
                PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                PrintKitchenUtils.getInstance().printKitchenTicket(saleorders, saleorderitems);
            }
        }
        //標籤打印
        if (MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked() &&
                (MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE)
                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//開啟標簽功能
            {
                // Label printing depends only on the settle fragment's label switch and industry
                // "1003", not on the receipt choice.
                PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
                PrintFoodLabelUtils.getInstance().printFoodLabel(saleorders, saleorderitems);
            }
        }

        // Cleared after every print call has taken App.getInstance().getCustomer() as an argument.
        App.getInstance().setCustomer(null);
        App.getInstance().setEmployee(null);
        App.getInstance().setDeskno(null);//值爲null，刷新一下table。
        App.getInstance().setSequence(null);
        App.getInstance().setDesk_status(null);
        // The guest display is cleared with "0.00" only when the customer display option asks for
        // it.
        if (App.getInstance().getCustomer_displayBean().isIfclearguestshow()) {
            MainActivity.getInstance().getGuestShow().clear("0.00");
        }

        //回到主頁面，刷新
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(true);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                // isSettle is set on the main thread, before the toast and view updates.
                MainActivity.getInstance().isSettle = true;
                ToastUtils.showToastShort(R.string.checkoutsucceed);//结账成功
                activity.updateShoppingcarts();
                activity.updateCustomerNameBalance();
                activity.updateEmployeeName();

                // Second window is closed after the cart, customer and employee views refresh.
                activity.closeSecondWindow();
                // Upload runs last and only when the app reports being online. Offline settlements
                // are only stored locally here.
                if (App.getInstance().getIsOnline()) {
                    //上傳數據
                    UploadDBUtils.uploadData(activity);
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

    /**
     * Deletes row by row; an empty list does nothing, and a failing delete stops the loop with
     * earlier rows already removed.
     */
    public void delete(final List<SALEORDERITEMS> saleorderitems) {
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.delete(saleorderitems.get(i));
        }
    }

    //提现最後一步的下一步操作
    public void save_withdrawal(final List<SALEORDERITEMS> saleorderitems, final MainActivity activity, final SALEORDERS saleorders,
                  final DialogPlus dialog) {
        // Withdrawal: inserts the items, then clears the cart before the last step runs.
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.insert(saleorderitems.get(i));
        }

        //清空購物車
        SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();

        // The following step is handed to SHOPPINGCARTSDBUtils together with the dialog, so
        // closing it is left to that method.
        SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplastnext(activity, saleorders, dialog);
    }

    /**
     * Refund rows are only inserted; no cart change, printing or UI refresh happens here.
     */
    public void saveSaleorderitems_refund(final List<SALEORDERITEMS> saleorderitems) {
        for (int i = 0; i < saleorderitems.size(); i++) {
            saleorderitemsDao.insert(saleorderitems.get(i));
        }
    }


}
