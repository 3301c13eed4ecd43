/*
 * Reads and writes the customer table of the local greenDAO database for the point-of-sale
 * screens, and hands the results straight to the views, adapters, dialogs and activities passed
 * in. Each customer query builds its own QueryBuilder from the shared CUSTOMERSDao and stacks AND
 * conditions, often a search OR-group, and ends with the same three-branch outlet scope. Some
 * methods return rows synchronously on the calling thread; others run an Rx query and update the
 * UI on the main thread. The writes stamp update_date and upload_id inside a session transaction,
 * then post a main-thread step that toasts, closes a dialog, redraws or opens a customer screen,
 * or posts a bus event. A separate path copies App's current customer onto a desk's sale order.
 */
package cn.calsato.db;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.CustomerPasswordActivity;
import cn.calsato.ui.activity.CustomerQueryActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.CustomerNewAdapter;
import cn.calsato.ui.adapter.CustomerQuery_customersAdapter;
import cn.calsato.ui.adapter.CustomerQuery_discountsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.LunarDate;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.Utils;
import cn.calsato.variables.CustomerVars;
import cn.calsato.widget.popupwindow.CustomerBirthdayPopupWindow;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton access point for customer table reads and writes. Every query here limits rows to the
 * current company (where applied), Del_flag 0 and Enabled 1, plus the outlet scope built by the
 * repeated whereOr block. A member the till adds or saves gets upload_id, which sends it with the
 * next upload (UploadDBUtils); a change of points and balance by a sale goes as its CUSTOMERCHANGES.
 */
public class CUSTOMERSDBUtils {

    /**
     * Lazily created single instance shared by all callers; getInstance is the only code that
     * assigns it.
     */
    private static CUSTOMERSDBUtils instance;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock keeps two threads that both saw null from building two
     * instances.
     */
    public static CUSTOMERSDBUtils getInstance() {
        if (instance == null) {
            synchronized (CUSTOMERSDBUtils.class) {
                if (instance == null) {
                    instance = new CUSTOMERSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Taken from App's DaoSession while the singleton is constructed, so App's session must
     * already exist before the first getInstance call; every customer read and write below goes
     * through this one DAO.
     */
    private CUSTOMERSDao customersDao = App.getInstance().getDaoSession().getCUSTOMERSDao();
    /**
     * Rx wrapper over the same DAO, built once together with the instance.
     */
    private RxDao<CUSTOMERS, Long> rxcustomersDao = customersDao.rx();

    /**
     * Synchronous free-text lookup on the calling thread. info must not be null, because it is
     * trimmed for each of the three patterns; the trimmed text may sit anywhere in the code, phone
     * number or name, so "138" finds a code "A1380" as well as a phone number beginning "138". Any
     * % or _ inside info also acts as a LIKE wildcard.
     */
    public List<CUSTOMERS> getCustomers(String info) {
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        // greenDAO ANDs the three fixed conditions together; the chained whereOr then adds one
        // more AND term whose three LIKE matches are alternatives.
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Enabled.eq(1)).whereOr(CUSTOMERSDao.Properties.Customer_code.like("%" + info.trim() + "%")
                , CUSTOMERSDao.Properties.Phone_number.like("%" + info.trim() + "%")
                , CUSTOMERSDao.Properties.Customer_name.like("%" + info.trim() + "%"));
        // Outlet scope, ANDed with everything above. The first two branches keep this outlet's
        // rows whose Shared is 0 or 1; the third keeps rows of other outlets whose Shared is 1.
        // With this outlet 5, a row of outlet 5 with Shared 0 passes, a row of outlet 7 with
        // Shared 1 passes, and a row of outlet 7 with Shared 0 does not. A null Outlet_id fails
        // all three branches, since SQL comparisons with NULL are never true.
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // All matches come back with no ordering or limit; an empty list when nothing matches.
        return qb.list();
    }

    /**
     * Same filter as getCustomers, but asynchronous: the method returns at once, the list is
     * loaded off the main thread, and the adapter is updated on the main thread when the query
     * answers.
     */
    public void getCustomerList(String info, CustomerNewAdapter customerNewAdapter) {
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Enabled.eq(1)).whereOr(CUSTOMERSDao.Properties.Customer_code.like("%" + info.trim() + "%")
                , CUSTOMERSDao.Properties.Phone_number.like("%" + info.trim() + "%")
                , CUSTOMERSDao.Properties.Customer_name.like("%" + info.trim() + "%"));
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        ).rx().list()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CUSTOMERS>>() {
                    @Override
                    public void call(List<CUSTOMERS> customers) {
                        // The whole result replaces the adapter's data, including an empty list
                        // when nothing matched.
                        customerNewAdapter.updateData(customers);
                    }
                });
    }

    /**
     * Finds one customer by id within the company, enabled, not deleted and in outlet scope, on
     * the calling thread; a null id returns null without querying.
     */
    public CUSTOMERS getCustomerIdSync(Long customerid) {
        if (customerid == null){
            return null;
        }
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Customer_id.eq(customerid),
                CUSTOMERSDao.Properties.Enabled.eq(1));
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // greenDAO's unique gives null when no row passes the filters, for example a customer of
        // another outlet that is not shared, and throws when more than one row does.
        return qb.unique();
    }

    /**
     * Fills the refund screen's member line from an exact customer code match. Nothing is
     * returned; the three TextViews are written later, on the main thread, when the query answers.
     */
    public void getCustomerAsync_refund(String key, TextView txtCustomerNameAndCode, TextView txtCustomerBalance, TextView txtCustomerPoint) {
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Customer_code.eq(key),
                CUSTOMERSDao.Properties.Enabled.eq(1));
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // The callback is moved to the main thread because it writes to views.
        qb.rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CUSTOMERS>() {
            @Override
            public void call(CUSTOMERS customer) {
                // An unknown or out-of-scope code leaves whatever the three TextViews already
                // show.
                if (customer == null) {
                    return;
                }
                // Name and code joined by a slash, so a customer "Lee" with code "C001" reads
                // "Lee/C001".
                txtCustomerNameAndCode.setText(customer.getCustomer_name() + "/" + customer.getCustomer_code());
                // The balance label from resources is followed by the balance rounded to two
                // places half up.
                txtCustomerBalance.setText(StringUtils.getString(R.string.customerbalance) + NumberUtils.round2half_up(customer.getBalance()));
                // The point string is parsed to a double before the point rounding, so a
                // non-numeric point throws NumberFormatException inside the callback.
                txtCustomerPoint.setText(StringUtils.getString(R.string.customerpoint) + NumberUtils.roundCustomerPointhalf_up(Double.valueOf(customer.getPoint()).doubleValue()));
            }
        });
    }

    /**
     * Applies one change record to the stored customer. This lookup has no company filter, only
     * the id (the code for a member the server has not numbered yet), deletion, enabled and
     * outlet-scope conditions.
     */
    public void updateCustomerPointandBalanceSync(CUSTOMERCHANGES customerchanges) {
        // The match key is chosen once, while the query is built: customer_id when the change
        // carries one, otherwise customer_code.
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                customerchanges.getCustomer_id() == null ? CUSTOMERSDao.Properties.Customer_code.eq(customerchanges.getCustomer_code())
                        : CUSTOMERSDao.Properties.Customer_id.eq(customerchanges.getCustomer_id()),
                CUSTOMERSDao.Properties.Enabled.eq(1));
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // When no row matches, the change is not applied and the method returns quietly; more than
        // one match makes unique throw.
        CUSTOMERS customers = qb.unique();
        if (customers != null) {
            // Logs the same new point and balance values computed below, without changing
            // anything.
            Log.e("lzp","updateCustomerPointandBalanceSync2::"+customerchanges.getCustomer_id()+":::"+CalculationUtils.add(Double.valueOf(customers.getPoint()).doubleValue(), Double.valueOf(customerchanges.getIncrement_point()).doubleValue()) + "::::"+ CalculationUtils.sub(Double.valueOf(customers.getBalance()).doubleValue(), Double.valueOf(customerchanges.getIncrement_balance()).doubleValue()));
            // Points rise by increment_point while the balance falls by increment_balance: a
            // stored 120 points and balance 50, with increments 15 and 20, become 135 and 30. Both
            // stored values and both increments are strings that must parse as doubles, or
            // Double.valueOf throws NumberFormatException.
            customers.setPoint("" + CalculationUtils.add(Double.valueOf(customers.getPoint()), Double.valueOf(customerchanges.getIncrement_point())));
            customers.setBalance("" + CalculationUtils.sub(Double.valueOf(customers.getBalance()), Double.valueOf(customerchanges.getIncrement_balance())));
            // Only update_date is stamped here; upload_id keeps the value it had.
            customers.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
            // update writes the loaded row back by its primary key.
            customersDao.update(customers);
            // The updated object becomes CustomerVars.customer_consumption and App's current
            // customer, so screens reading either see the new points and balance without another
            // query.
            CustomerVars.customer_consumption =customers;
            Log.e("lzp","updateCustomerPointandBalanceSync3::"+customers.getPoint()+":::"+customers.getBalance() );
            App.getInstance().setCustomer(customers);
        }
    }

    /**
     * Exact match, not LIKE, on customer code or phone number, run on the calling thread; info is
     * compared as given, without trimming.
     */
    public List<CUSTOMERS> getCustomers_RefundQuerySync(String info) {
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        // This extra Outlet_id equality, ANDed with the scope block below, leaves only this
        // outlet's rows with Shared 0 or 1, so shared members of other outlets are not returned.
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                CUSTOMERSDao.Properties.Enabled.eq(1)).whereOr(CUSTOMERSDao.Properties.Customer_code.eq(info)
                , CUSTOMERSDao.Properties.Phone_number.eq(info)
                );
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // A code and a phone number can each match a different row, so the list may hold more than
        // one customer.
        return qb.list();
    }

    /**
     * Shows the number of in-scope customers in a TextView and in one row of the discounts
     * adapter. An empty customerlist returns at once and leaves both untouched; the list's
     * contents are not otherwise read.
     */
    public void getCustomerQuantityAll(final List<CUSTOMERS> customerlist, final TextView tv_customerquantity, final CustomerQuery_discountsAdapter customerQuery_discountsAdapter, final int discountposition) {

        if (customerlist.size() == 0){
            return;
        }
        // The query is built and run inside a session transaction on the calling thread.
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final QueryBuilder<CUSTOMERS> customersQueryBuilder = customersDao.queryBuilder();
                customersQueryBuilder.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                        CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        CUSTOMERSDao.Properties.Enabled.eq(1)
                        );
                customersQueryBuilder.whereOr(
                        customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                        ,customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                        ,customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                );
                // No subscribeOn is set, so subscribing calls subscribe right here: list() runs
                // synchronously on the calling thread inside the transaction, and only onNext is
                // handed to the main thread by observeOn.
                Observable.create(new ObservableOnSubscribe<List<CUSTOMERS>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CUSTOMERS>> emitter) throws Exception {
                        emitter.onNext(customersQueryBuilder.list());//开始查询
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<List<CUSTOMERS>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<CUSTOMERS> customers) {
                                // The count is the size of the fully loaded list, placed into the
                                // string resource's format placeholder; the same text goes to the
                                // adapter row at discountposition.
                                tv_customerquantity.setText(String.format(StringUtils.getString(R.string.customerquery_totalcustomerquantity), customers.size()));
                                customerQuery_discountsAdapter.setCustomerquantity(String.format(StringUtils.getString(R.string.customerquery_totalcustomerquantity), customers.size()),discountposition);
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
     * Counts in-scope customers whose Discount_rate equals the given customer's, through the same
     * transaction and thread path as getCustomerQuantityAll; customer must not be null.
     */
    public void getCustomerQuantity(final CUSTOMERS customer, final TextView tv_customerquantity, final CustomerQuery_discountsAdapter customerQuery_discountsAdapter, final int discountposition) {

        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final QueryBuilder<CUSTOMERS> customersQueryBuilder = customersDao.queryBuilder();
                customersQueryBuilder.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                        CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        CUSTOMERSDao.Properties.Discount_rate.eq(customer.getDiscount_rate()),
                        CUSTOMERSDao.Properties.Enabled.eq(1)
                        );
                customersQueryBuilder.whereOr(
                        customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                        ,customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                        ,customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                );
                Observable.create(new ObservableOnSubscribe<List<CUSTOMERS>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CUSTOMERS>> emitter) throws Exception {
                        emitter.onNext(customersQueryBuilder.list());//开始查询
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<List<CUSTOMERS>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<CUSTOMERS> customers) {
                                // Unlike the all-customers count, the bare number is shown, for
                                // example "12", with no format string.
                                tv_customerquantity.setText(customers.size() + "");
                                customerQuery_discountsAdapter.setCustomerquantity(customers.size() + "",discountposition);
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
     * Loads one representative row per distinct discount rate to fill the discount list, then lets
     * the activity run its default load.
     */
    public void getCustomersDiscounts(final CustomerQuery_discountsAdapter customerQuery_discountsAdapter, final CustomerQueryActivity customerQueryActivity) {
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Enabled.eq(1));
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // The GROUP BY goes after every condition, or it would swallow the outlet scope.
        qb.where(new WhereCondition.StringCondition("1=1 GROUP BY discount_rate"));
        // Grouped rows are ordered by rate ascending: rows with rates "0.8", "0.9", "0.8" come
        // back as two rows, "0.8" then "0.9". SQLite chooses which row of each group supplies the
        // other columns.
        qb.orderAsc(CUSTOMERSDao.Properties.Discount_rate).rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CUSTOMERS>>() {
                    @Override
                    public void call(List<CUSTOMERS> customers) {
                        // The adapter is filled before defaultload runs, so the activity's default
                        // load sees the discount list already in place.
                        customerQuery_discountsAdapter.updateView(customers);
                        customerQueryActivity.defaultload();
                    }
                });
    }

    /**
     * One page of in-scope customers with the given discount rate. pageindex picks the page and
     * index says how it is used: 0 replaces the adapter's list and ends a pull-to-refresh, 1
     * appends to it and ends a load-more.
     */
    public void getCustomerQuery_customers(String discount_rate, final CustomerQuery_customersAdapter customerQuery_customersAdapter, int pageindex, final int index, final TwinklingRefreshLayout trl_customers) {
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Discount_rate.eq(discount_rate),
                CUSTOMERSDao.Properties.Enabled.eq(1));
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // Pages hold 100 rows: pageindex 0 reads rows 0 to 99, pageindex 2 reads rows 200 to 299.
        qb.offset(pageindex * 100).limit(100);
        // The list is read on the io scheduler and handled on the main thread, where adapter and
        // refresh layout may be touched.
        qb.rx().list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CUSTOMERS>>() {
                    @Override
                    public void call(List<CUSTOMERS> customers) {
                        if (index == 0) {//第一页刷新
                            customerQuery_customersAdapter.updateView(customers);
                            trl_customers.finishRefreshing();//完成刷新
                        } else if (index == 1) {//第二页开始加载更多
                            if (customers == null | customers.size() == 0) {
                                CustomerQueryActivity.page--;//没有更多数据 恢复页码
                                trl_customers.finishLoadmore();//完成加载更多
                                return;
                            }
                            // The new rows are added to the adapter's own list object and that
                            // same list is passed back to updateView, so earlier pages stay and
                            // the new page follows them.
                            List<CUSTOMERS> customerlist1 = customerQuery_customersAdapter.getList();
                            customerlist1.addAll(customers);
                            customerQuery_customersAdapter.updateView(customerQuery_customersAdapter.getList());
                            trl_customers.finishLoadmore();//完成加载更多
                        }
                        // Reached after a refresh, after a non-empty load-more and for any other
                        // index; the empty load-more path returns first and leaves the progress
                        // dialog open.
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Same paging and refresh or load-more handling as getCustomerQuery_customers, without the
     * discount-rate filter.
     */
    public void getCustomerQuery_customersAll(final CustomerQuery_customersAdapter customerQuery_customersAdapter, int pageindex, final int index, final TwinklingRefreshLayout trl_customers) {
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Enabled.eq(1)
                );
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // Offset and limit give 100-row pages counted from pageindex 0.
        qb.offset(pageindex * 100).limit(100);
        qb.rx().list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CUSTOMERS>>() {
                    @Override
                    public void call(List<CUSTOMERS> customers) {
                        if (index == 0) {//第一页刷新
                            customerQuery_customersAdapter.updateView(customers);
                            trl_customers.finishRefreshing();//完成刷新
                        } else if (index == 1) {//第二页开始加载更多
                            if (customers == null | customers.size() == 0) {
                                CustomerQueryActivity.page--;//没有更多数据 恢复页码
                                trl_customers.finishLoadmore();//完成加载更多
                                return;
                            }
                            // Appends to the adapter's own list, as in the discount-rate listing,
                            // so the adapter keeps every loaded page.
                            List<CUSTOMERS> customerlist1 = customerQuery_customersAdapter.getList();
                            customerlist1.addAll(customers);
                            customerQuery_customersAdapter.updateView(customerQuery_customersAdapter.getList());
                            trl_customers.finishLoadmore();//完成加载更多
                        }
                        // Skipped only by the empty load-more return above.
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Paged LIKE search over code, name or phone number, handled like the other paged listings.
     * key is used as given, not trimmed, and must not be null; its % or _ act as wildcards.
     */
    public void getCustomers_search_codenamephonenumber(String key, final CustomerQuery_customersAdapter customerQuery_customersAdapter, int pageindex, final int index, final TwinklingRefreshLayout trl_customers) {
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Enabled.eq(1)
                ).whereOr(
                CUSTOMERSDao.Properties.Customer_code.like("%" + key + "%"),
                CUSTOMERSDao.Properties.Customer_name.like("%" + key + "%"),
                CUSTOMERSDao.Properties.Phone_number.like("%" + key + "%")
        );
        qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // Paging is applied in SQL after all search and scope conditions, so each page holds up to
        // 100 matches.
        qb.offset(pageindex * 100).limit(100);
        qb.rx().list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CUSTOMERS>>() {
                    @Override
                    public void call(List<CUSTOMERS> customers) {
                        if (index == 0) {//第一页刷新
                            customerQuery_customersAdapter.updateView(customers);
                            trl_customers.finishRefreshing();//完成刷新
                        } else if (index == 1) {//第二页开始加载更多
                            if (customers == null | customers.size() == 0) {
                                CustomerQueryActivity.page--;//没有更多数据 恢复页码
                                trl_customers.finishLoadmore();//完成加载更多
                                return;
                            }
                            // Load-more keeps the earlier pages and adds this one to the adapter's
                            // list.
                            List<CUSTOMERS> customerlist1 = customerQuery_customersAdapter.getList();
                            customerlist1.addAll(customers);
                            customerQuery_customersAdapter.updateView(customerQuery_customersAdapter.getList());
                            trl_customers.finishLoadmore();//完成加载更多
                        }
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Paged birthday search: key is a month and day as "MM-dd", and a customer matches when the
     * month-day part of the stored birthday equals key or the value LunarDate.oneDay gives for the
     * current year.
     */
    public void getCustomers_search_birthdate(String key, final CustomerQuery_customersAdapter customerQuery_customersAdapter, int pos, final DialogPlus advancesdialog, int pageindex, final int index, final TwinklingRefreshLayout trl_customers) {
        Log.e("lzp","getCustomers_search_birthdate"+key);
        // key is split on "-", month first and day second: "03-07" gives month 3 and day 7. A key
        // without a dash or with a non-numeric part throws before any query is built.
        String[] arr = key.split("-");
        int md1=0,day=0;
        for (int x = 0; x < arr.length; x++) {
            md1= Integer.parseInt(arr[0]);
            day= Integer.parseInt(arr[1]);
        }
        // The current calendar year goes to LunarDate.oneDay together with the parsed month and
        // day.
        Calendar cal = Calendar.getInstance();//获取当前日期
        int year = cal.get(Calendar.YEAR);
        String othervalue1 =   LunarDate.oneDay(year,md1,day);
        String othervalue = othervalue1;
        // Pads a one-digit month so the value can equal a birthday's MM-dd slice: "3-07" becomes
        // "03-07". Only the part before the first dash is checked.
        if (othervalue1.split("-")[0].length()!=2){
            othervalue = "0"+othervalue1;
        }
        Log.e("lzp","getCustomers_search_birthdate test"+year+":::"+othervalue);
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Enabled.eq(1));
                qb.whereOr(
                qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                );
        // Paging happens in SQL before the in-memory birthday filter, so a page reads at most 100
        // rows and usually delivers fewer.
        qb.offset(pageindex * 100).limit(100);
        // othervalue is reassigned above, so it is not effectively final; this final copy is what
        // the anonymous Func1 may capture.
        String finalOthervalue1 = othervalue;
        // 按公历或农历生日（MM-dd）在内存中过滤
        qb.rx().list().map(new Func1<List<CUSTOMERS>, List<CUSTOMERS>>(){
            @Override
            public List<CUSTOMERS> call(List<CUSTOMERS> list) {
                // Removing through the iterator drops rows while walking the list, which a
                // for-each loop with list.remove would not allow.
                Iterator it  = list.iterator();
                while(it.hasNext()){
                    CUSTOMERS customer = (CUSTOMERS)it.next();
                    // Drops rows of other outlets that are not shared, the same rule as the SQL
                    // outlet scope.
                    if (!SettingsConstants.outlet_id.equals(customer.getOutlet_id()) && customer.getShared() == 0){
                        it.remove();
                        continue;
                    }
                    Log.e("lzp","customer.getBirthday()"+customer.getBirthday());
                    // Empty birthdays and the literal text "null" are dropped before the substring
                    // below reads the value.
                    if (TextUtils.isEmpty(customer.getBirthday())){
                        it.remove();
                        continue;
                    }else if (customer.getBirthday().equals("null")){
                        it.remove();
                        continue;
                    }
                    else {
                        // substring(5, 10) takes the MM-dd part of a birthday stored as yyyy-MM-dd
                        // followed by a time, so "1990-03-07T00:00:00" gives "03-07". A row stays
                        // when that slice equals key or the converted value, whatever its
                        // Birthday_type.
                        if (!customer.getBirthday().substring(5, 10).equals(key) && !customer.getBirthday().substring(5, 10).equals(finalOthervalue1)){
                            it.remove();
                        }
                    }
                }
                // The same list object comes back, with non-matching rows removed.
                return list;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CUSTOMERS>>() {
                    @Override
                    public void call(List<CUSTOMERS> list) {
                        if (index == 0) {//第一页刷新
                            customerQuery_customersAdapter.updateView(list);
                            trl_customers.finishRefreshing();//完成刷新
                        } else if (index == 1) {//第二页开始加载更多
                            if (list == null | list.size() == 0) {
                                CustomerQueryActivity.page--;//没有更多数据 恢复页码
                                trl_customers.finishLoadmore();//完成加载更多
                                return;
                            }
                            // Load-more adds the filtered rows to the adapter's list and redraws
                            // with it.
                            customerQuery_customersAdapter.getList().addAll(list);
                            customerQuery_customersAdapter.updateView(customerQuery_customersAdapter.getList());
                            trl_customers.finishLoadmore();//完成加载更多
                        }
                        // The advanced-search dialog closes after a refresh or a non-empty append,
                        // never on the empty load-more path; this method leaves the progress
                        // dialog alone.
                        if (advancesdialog != null) {
                            advancesdialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Updates an existing customer inside a transaction, then on the main thread toasts, closes
     * the settings dialog and shows the customer.
     */
    public void saveCustomer(final Context context, final CUSTOMERS customer, final DialogPlus customeraddsettingsdialog, final GetCustomerModel.DataBean.CustomerBean customerBean) {
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customer.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                // A new millisecond value on each save, so each edit carries a later upload_id
                // than the one before it.
                customer.setUpload_id(System.currentTimeMillis());
                // update, not save: the customer must already have a row under its key.
                customersDao.update(customer);
                // Emits one item when subscribed, which happens at once in the transaction body;
                // observeOn moves the UI step to the main thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToastShort(R.string.tip_save_success);
                                customeraddsettingsdialog.dismiss();
                                // The next screen depends on the context: a CustomerActivity
                                // redraws with the customer, a MainActivity re-reads its customer,
                                // and any other context starts CustomerActivity with the customer
                                // under "INTENTKEY_CUSTOMER".
                                if (context instanceof CustomerActivity) {
                                    ((CustomerActivity) context).initViews(customer);
                                } else if (context instanceof MainActivity) {
                                    ((MainActivity) context).getCustomer();
                                } else {
                                    Intent intent = new Intent(context, CustomerActivity.class);
                                    intent.putExtra("INTENTKEY_CUSTOMER", customer);
                                    context.startActivity(intent);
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
     * Inserts a new row with insert, not save, so a customer whose key already exists is not
     * replaced. The UI step runs on the main thread once the transaction body has finished; online,
     * the member's screen opens once the upload has answered.
     */
    public void insertCustomer(final Context context, final CUSTOMERS customer, final DialogPlus customeraddsettingsdialog) {
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // update_date and upload_id are stamped before the insert, so the new row is
                // stored with both.
                customer.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customer.setUpload_id(System.currentTimeMillis());
                customersDao.insert(customer);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToastShort(R.string.tip_save_success);
                                customeraddsettingsdialog.dismiss();
                                // MainActivity's ifclickcustomer is cleared here, so
                                // MainActivity.getInstance() must not be null when this runs.
                                MainActivity.getInstance().ifclickcustomer = false;
                                if (context instanceof CustomerActivity) {
                                    // The static refresh flag is set before the screen is redrawn
                                    // with the new customer.
                                    CustomerActivity.ifrefreshsettings = true;
                                    ((CustomerActivity) context).initViews(customer);
                                } else {
                                    // Online the member goes up first, as an edit does: its screen
                                    // reads it from the server by the customer_id the answer gives.
                                    Runnable open = new Runnable() {
                                        @Override
                                        public void run() {
                                            // The started screen gets the inserted customer as
                                            // "INTENTKEY_CUSTOMER"; context must be an XActivity
                                            // for startActivityForResult, with request code 1007.
                                            Intent intent = new Intent(context, CustomerActivity.class);
                                            intent.putExtra("INTENTKEY_CUSTOMER", customer);
                                            ((XActivity)context).startActivityForResult(intent, 1007);
                                        }
                                    };
                                    if (App.getInstance().getIsOnline()) {
                                        UploadDBUtils.upload(open);
                                    } else {
                                        // Offline the screen opens right away, with no upload
                                        // first.
                                        open.run();
                                    }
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
     * Insert variant for the new-customer screen with a loading view; flag chooses between
     * refreshing the current customer screen and opening a detail screen.
     */
    public void insertCustomer(final XActivity context, final CUSTOMERS customer, final DialogLoadingView customeraddsettingsdialog, int flag) {
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customer.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customer.setUpload_id(System.currentTimeMillis());
                customersDao.insert(customer);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToastShort(R.string.tip_save_success);
                                customeraddsettingsdialog.dismiss();
                                MainActivity.getInstance().ifclickcustomer = false;
                                // flag 1 raises the refresh flag and posts a
                                // RefurbishCustomerActEvent with the activity and customer; any
                                // other value opens a detail screen instead.
                                if (flag == 1) {
                                    CustomerActivity.ifrefreshsettings = true;
                                    BusProvider.getBus().post(new RefurbishCustomerActEvent(context, customer));
                                } else {
                                    // Every CustomerNewActivity in the activity list is finished
                                    // first, so the new detail screen does not stack above an
                                    // older one.
                                    for (int i = 0; i < Utils.getActivityList().size(); i++) {
                                        if (Utils.getActivityList().get(i) instanceof CustomerNewActivity) {
                                            ((Activity) Utils.getActivityList().get(i)).finish();
                                        }
                                    }
                                    Intent intent = new Intent(context, CustomerNewActivity.class);
                                    intent.putExtra("INTENTKEY_CUSTOMER", customer);
                                    // INTENTKEY_IS_DETAIL true opens CustomerNewActivity in its
                                    // detail mode for the inserted customer.
                                    intent.putExtra("INTENTKEY_IS_DETAIL", true);
                                    context.startActivity(intent);
                                }
                                // The calling activity is finished in both branches, after the new
                                // screen has been started or the event posted.
                                context.finish();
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
     * Same insert and main-thread step as the DialogPlus variant, with a loading view and no
     * upload step: any context other than CustomerActivity starts CustomerActivity for result 1007
     * at once.
     */
    public void insertCustomer(final Context context, final CUSTOMERS customer, final DialogLoadingView customeraddsettingsdialog) {
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customer.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customer.setUpload_id(System.currentTimeMillis());
                customersDao.insert(customer);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToastShort(R.string.tip_save_success);
                                customeraddsettingsdialog.dismiss();
                                MainActivity.getInstance().ifclickcustomer = false;
                                if (context instanceof CustomerActivity) {
                                    CustomerActivity.ifrefreshsettings = true;
                                    ((CustomerActivity) context).initViews(customer);
                                } else {
                                    Intent intent = new Intent(context, CustomerActivity.class);
                                    // context must be an XActivity for the cast below.
                                    intent.putExtra("INTENTKEY_CUSTOMER", customer);
                                    ((XActivity)context).startActivityForResult(intent, 1007);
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
     * Stamps and stores the customer with save, which inserts when the key is null and updates
     * otherwise, then redraws the given CustomerActivity on the main thread.
     */
    public void saveCustomer(final CustomerActivity customerActivity, final CUSTOMERS customer) {
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customer.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customer.setUpload_id(System.currentTimeMillis());
                customersDao.save(customer);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                customerActivity.initViews(customer);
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
     * Same save as above, then posts a RefurbishCustomerActEvent on the main thread for one of the
     * two activities.
     */
    public void saveCustomer(final CustomerExchangeActivity customerExchangeActivity, final CustomerPasswordActivity customerPasswordActivity, final CUSTOMERS customer) {
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customer.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customer.setUpload_id(System.currentTimeMillis());
                customersDao.save(customer);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                XActivity xActivity;
                                // The exchange activity wins when both are given; when both are
                                // null the event carries a null activity.
                                if (customerExchangeActivity != null) {
                                    xActivity = customerExchangeActivity;
                                } else {
                                    xActivity = customerPasswordActivity;
                                }
                                BusProvider.getBus().post(new RefurbishCustomerActEvent(xActivity, customer));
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
     * Links App's current customer to the sale order of a desk. The guard tests App's own desk
     * number, while the query uses the deskno parameter.
     */
    public void saveCustomer(String deskno) {
        if (App.getInstance().getDeskno() != null) {
            final QueryBuilder<SALEORDERS> qb = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Desk_no.eq(deskno));
            // Reads the desk's orders on the io scheduler; the map step writes on that thread, and
            // the final subscriber does nothing.
            qb.rx().list()
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<List<SALEORDERS>, Object>() {
                        @Override
                        public Object call(List<SALEORDERS> saleorders) {
                            // Only the first matching order is updated; with no matching order
                            // nothing is written.
                            if (saleorders != null && saleorders.size() > 0) {
                                SALEORDERS saleorder = saleorders.get(0);
                                // With no current customer in App, both code and id are set to
                                // null, which detaches any customer from the order.
                                saleorder.setCustomer_code(App.getInstance().getCustomer() != null ? App.getInstance().getCustomer().getCustomer_code() : null);
                                saleorder.setCustomer_id(App.getInstance().getCustomer() != null ? App.getInstance().getCustomer().getCustomer_id() : null);
                                App.getInstance().getDaoSession().getSALEORDERSDao().update(saleorder);
                            }
                            return null;
                        }
                    }).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {

                }
            });
        }
    }

    /**
     * Synchronous save on the calling thread. It stamps update_date and upload_id, then inserts or
     * updates by key.
     */
    public void saveCustomersync(CUSTOMERS customers1) {
        customers1.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
        customers1.setUpload_id(System.currentTimeMillis());
        customersDao.save(customers1);
    }

    /**
     * date_today must be "yyyy-MM-dd". Opens the birthday popup for customers whose solar birthday
     * (Birthday_type 0) matches today's month and day, or whose lunar birthday (Birthday_type 1)
     * matches today's lunar month and day.
     */
    public void getbirthdaycustomer(String date_today) {
        // The three parts go through Integer.valueOf, so "03" becomes 3 before the lunar-java
        // Solar date is built and converted with getLunar.
        Solar solar = Solar.fromYmd(Integer.valueOf(date_today.split("-")[0]), Integer.valueOf(date_today.split("-")[1]), Integer.valueOf(date_today.split("-")[2]));
        Lunar lunar1 = solar.getLunar();
        // Zero-pads the lunar month and day to MM-dd. For example lunar month 3, day 7 gives
        // "03-07".
        // A leap month comes negative and counts as its month number.
        String lunardate = (Math.abs(lunar1.getMonth())<10?"0"+Math.abs(lunar1.getMonth()):Math.abs(lunar1.getMonth())) + "-" + (lunar1.getDay()<10?"0"+lunar1.getDay():lunar1.getDay());
        QueryBuilder customersQueryBuilder1 = customersDao.queryBuilder();
        customersQueryBuilder1.where(CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                CUSTOMERSDao.Properties.Del_flag.eq(0),
                CUSTOMERSDao.Properties.Enabled.eq(1));
        // The leading % ignores the year, and the birthday must end exactly in "MM-ddT00:00:00": a
        // date_today ending in "-03-07" gives the solar pattern "%03-07T00:00:00".
        customersQueryBuilder1.whereOr(
                customersQueryBuilder1.and(CUSTOMERSDao.Properties.Birthday.like("%" + date_today.split("-")[1] + "-" + date_today.split("-")[2] + "T00:00:00"),
                        CUSTOMERSDao.Properties.Birthday_type.eq(0))
                , customersQueryBuilder1.and(CUSTOMERSDao.Properties.Birthday.like("%" + lunardate + "T00:00:00"),
                        CUSTOMERSDao.Properties.Birthday_type.eq(1))
        );
        // The usual outlet scope, ANDed with the birthday alternatives above.
        customersQueryBuilder1.whereOr(
                customersQueryBuilder1.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0))
                ,customersQueryBuilder1.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
                ,customersQueryBuilder1.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1))
        );
        // The popup is built in the main-thread callback, which receives the full matching list.
        customersQueryBuilder1.rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CUSTOMERS>>() {
                    @Override
                    public void call(List<CUSTOMERS> customers) {
                        // The popup is created only when at least one customer matches, with
                        // MainActivity's context, the date and the list.
                        if (customers.size() > 0) {
                            new CustomerBirthdayPopupWindow(MainActivity.getContext(), date_today, customers);
                        }
                    }
                });
    }

}
