/*
 * Builds a day's sales report from local greenDAO tables: order totals, hourly takings, category
 * shares, payment-method shares, top products and per-employee totals. Each report method takes a
 * day string and turns it into a window from the parsed date to 86,399 seconds later. It runs the
 * query as an Rx observable, moves delivery to the Android main thread with observeOn, and hands
 * the aggregated result to the small listener interface declared beside it. Order and item queries
 * are limited to the configured company and outlet and to paid (status 1) orders of the logged-in
 * user. Payment-record queries filter only by company, outlet, update date and payment type. The
 * static helpers sortedMap, max5 and getCatogeryRank turn name-to-amount maps into ranked
 * CommodityRankingBean lists.
 */
package cn.calsato.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.CommodityRankingBean;
import cn.calsato.bean.PayPercentBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.ui.activity.ReportFormActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter typed to ReportFormActivity, but no method here calls the view; every result reaches
 * the caller only through the listener passed into each method, always on the main thread.
 */
public class SalesSummaryPresenter extends XPresent<ReportFormActivity>
{
    /**
     * The DAO fields are resolved from the application's shared DaoSession when the presenter is
     * constructed, so App.getInstance().getDaoSession() must already return a session by then.
     */
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();
    private PAYRECORDSDao payrecordsDao = App.getInstance().getDaoSession().getPAYRECORDSDao();
    private SALEORDERITEMSDao saleorderitemsDao = App.getInstance().getDaoSession().getSALEORDERITEMSDao();
    private SETTINGSDao settingsDao = App.getInstance().getDaoSession().getSETTINGSDao();   //全局设置表
    private EMPLOYEESDao employeesDao = App.getInstance().getDaoSession().getEMPLOYEESDao();

    /**
     * 业绩统计
     */

    //总业绩
    public void getSaleorderAllMoney(final String time, final SaleOrderAllMoneyListener listener){
        // The window runs from the parsed date through 86,400,000 − 1,000 ms later with inclusive
        // ge/le bounds, so a date parsed as 00:00:00 covers up to 23:59:59. The same window
        // expression is repeated in every query below. The descending sort does not affect the
        // sum.
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                SALEORDERSDao.Properties.Status.eq(1),
                (SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>()
        {
            @Override
            public void call(List<SALEORDERS> saleorderses)
            {
                // The running sum is rounded to two places after every order rather than once at
                // the end. A day with no matching orders passes "0.0", the String.valueOf of 0.0.
                double mount = 0.0 ;
                for(int i=0;i<saleorderses.size();i++)
                {
                    mount = CalculationUtils.round(CalculationUtils.add(mount,saleorderses.get(i).getTotal_amount()),2) ;
                }
                listener.onSaleOrderAllMoneyResult(String.valueOf(mount));
            }
        });
    }

    /**
     * Items of the orders the totals count: paid (status 1) and made by the current user, so the
     * parts add up to the day's sales and held orders are left out.
     */
    private WhereCondition paidOrdersOfUser() {
        // The raw SQL names the SALEORDERS table and its _id, STATUS and USER_ID columns, plus the
        // item column SALE_ORDER_ID, as literal text, so renaming any of them in the entity schema
        // will not update this string. The two ? placeholders bind status 1 and the current user
        // id in that order.
        return new WhereCondition.StringCondition("SALE_ORDER_ID IN (SELECT _id FROM SALEORDERS WHERE STATUS = ? AND USER_ID = ?)",
                1, App.getInstance().getUser_2().getUser_id());
    }

    /**
     * Receives the day's paid total for the current user as a decimal string.
     */
    public interface SaleOrderAllMoneyListener{
        void onSaleOrderAllMoneyResult(String money) ;
    }

    //24小时内的营业额
    public void getSaleorderMoneyForTime(final String time, final SaleOrderTimeMoneyListener listener)
    {
        // Parallel lists: time1.get(h) and time2.get(h) hold the start and end strings of hour h,
        // for h from 0 to 23.
        final List<String> time1 = new ArrayList<>() ;
        final List<String> time2 = new ArrayList<>() ;
        for(int i=0 ; i<24 ; i++)
        {
            // Both bounds are recomputed from the same day string on every pass, so only the hour
            // digits differ between iterations.
            String timeStart = TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time));
            String timeEnd = TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000));
            // The two characters at indexes 11 and 12 of the formatted start string are treated as
            // its hour.
            String timeStartHour = timeStart.substring(11,13) ; //00
            if(i<10)//00 - 09
            {
                // Hours below 10 are zero-padded to two digits so the string keeps its length. The
                // end bound is spliced at the same indexes, keeping its minutes and seconds, so an
                // end of ...23:59:59 becomes ...07:59:59 for i = 7.
                timeStart = timeStart.replaceFirst(timeStartHour,"0"+i) ;
                // 只替换小时部分(第11-13位)
                timeEnd = timeEnd.substring(0,11) + "0" + i + timeEnd.substring(13) ;
                time1.add(timeStart) ;
                time2.add(timeEnd) ;
            }else//10 - 23
            {
                // Two-digit hours need no padding. For i = 15 under the same end value, the window
                // becomes 15:00:00 to 15:59:59.
                timeStart = timeStart.replaceFirst(timeStartHour,""+i) ;
                timeEnd = timeEnd.substring(0,11) + i + timeEnd.substring(13) ;
                time1.add(timeStart) ;
                time2.add(timeEnd) ;
            }
        }

        // Each hour's total is put at its own index, whatever order the queries complete in.
        final ArrayList<Integer> list = new ArrayList<>(Collections.<Integer>nCopies(24, null)) ;
        // All 24 queries are started at once without waiting. Their callbacks run on the main
        // thread, so updates to the shared list never overlap.
        for(int i=0 ; i<time1.size(); i++)
        {
            // A final copy of the loop index lets the callback know which slot of the shared list
            // it fills.
            final int hour = i ;
            saleordersDao.queryBuilder().where(
                    SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Sale_date.ge(time1.get(i)),
                    SALEORDERSDao.Properties.Sale_date.le(time2.get(i)),
                    SALEORDERSDao.Properties.Status.eq(1),
                    (SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>()
            {
                @Override
                public void call(List<SALEORDERS> saleorderses)
                {
                    double mount = 0.0;
                    for(int i=0;i<saleorderses.size();i++)
                    {
                        mount = CalculationUtils.add(mount,saleorderses.get(i).getTotal_amount());
                    }
                    // The hour total is truncated, not rounded, to an int; for example, 123.75
                    // becomes 123.
                    list.set(hour, Double.valueOf(mount).intValue()) ;

                    // Slots start as null, so the listener fires exactly once, after the last of
                    // the 24 callbacks. If any query errors, its slot stays null and the listener
                    // is never called, since no error action is subscribed.
                    if(!list.contains(null))
                    {
                        listener.onSaleOrderTimeMoneyResult(list);
                    }
                }
            });
        }
    }


    /**
     * Receives 24 truncated hourly totals, indexed by hour from 0 to 23.
     */
    public interface SaleOrderTimeMoneyListener{
        void onSaleOrderTimeMoneyResult(ArrayList<Integer> list) ;
    }


    //商品构成（商品分类）- 得到返回商品分类名称category_name并计算每个分类占比
    public void getClassifySaleorderMoneyForTime(final String time, final ClassifySaleOrderTimeMoneyListener listener)
    {
        // Items of the day's orders that the totals count, grouped by category.
        saleorderitemsDao.queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERITEMSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                SALEORDERITEMSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                paidOrdersOfUser()).orderDesc(SALEORDERITEMSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERITEMS>>()
        {
            @Override
            public void call(List<SALEORDERITEMS> saleorderitemses)
            {
                // The LinkedHashMap keeps categories in first-seen order. Because items arrive
                // newest first, that order decides which of two equal totals ranks first after
                // sortedMap's stable sort.
                LinkedHashMap<String,Double> cls = new LinkedHashMap<>() ;
                for(int i=0;i<saleorderitemses.size();i++)
                {
                    if(!cls.containsKey(saleorderitemses.get(i).getCategory_name()))
                    {
                        // The first item of a category seeds its total; later items are added to
                        // it with CalculationUtils.add.
                        cls.put(saleorderitemses.get(i).getCategory_name(),Double.valueOf(saleorderitemses.get(i).getSubtotal_price())) ;
                    }else{
                        double mount = cls.get(saleorderitemses.get(i).getCategory_name()) ;
                        mount = CalculationUtils.add(mount,saleorderitemses.get(i).getSubtotal_price());
                        cls.put(saleorderitemses.get(i).getCategory_name(),mount) ;
                    }
                }
                // getCatogeryRank sorts the category totals and caps the result at five named
                // categories plus an "其它" entry.
                List<CommodityRankingBean> list = getCatogeryRank(cls) ;
                listener.onClassifySaleOrderTimeMoneyResult(list);
            }
        });
    }

    /**
     * Receives the ranked category list with whole-number percentages of the day's item total.
     */
    public interface ClassifySaleOrderTimeMoneyListener{
        void onClassifySaleOrderTimeMoneyResult(List<CommodityRankingBean> list) ;
    }




    /**
     * 流水统计
     */

    //总流水
    public void getTotalRunningAmountForTime(final String time, final TotalRunningAmountListener listener)
    {
        // Unlike the order queries, this sums every payment record updated in the window, with no
        // status or user filter. It rounds to two places after each record, as
        // getSaleorderAllMoney does.
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000)))).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>()
        {
            @Override
            public void call(List<PAYRECORDS> payrecordses)
            {
                double mount = 0.0 ;
                for(int i=0;i<payrecordses.size();i++)
                {
                    mount = CalculationUtils.round(CalculationUtils.add(mount, payrecordses.get(i).getAmount()), 2) ;
                }
                listener.onTotalRunningAmountResult(mount + "") ;
            }
        });
    }

    /**
     * Receives the rounded sum of the day's payment records as a string, such as "0.0" when there
     * are none.
     */
    public interface TotalRunningAmountListener{
        void onTotalRunningAmountResult(String amount) ;
    }


    //支付类型统计
    public void getAllPayTypePercentForTime(Context context,final String time, String totalPrice,final AllPayTypePercentListener listener)
    {
        // An empty or zero total returns placeholder data at once, which keeps the later divisions
        // by totalPrice from dividing by zero. A non-empty value must parse as a number, or
        // Double.valueOf throws.
        if(TextUtils.isEmpty(totalPrice) || Double.valueOf(totalPrice) == 0)
        {
            List<PayPercentBean> list = new ArrayList<>() ;
            // Six beans match the six payment groups of the other branch. The first holds 100 and
            // the rest 0, all share one label, and none has a price set.
            for(int j=0;j<6;j++)
            {
                PayPercentBean payPercentBean = new PayPercentBean() ;
                if(j == 0)
                {
                    payPercentBean.setPercent("100") ;
                    payPercentBean.setName(context.getString(R.string.currencysymbol_none));
                }else
                {
                    payPercentBean.setPercent("0") ;
                    payPercentBean.setName(context.getString(R.string.currencysymbol_none));
                }
                list.add(payPercentBean) ;
            }
            listener.onAllPayTypePercentResult(list);
        }else
        {
            // These final copies are captured by the nested anonymous callbacks. list1 is the
            // single list that all six stages append to.
            final String totalPrice1 = totalPrice ;
            final Context context1 = context ;
            final List<PayPercentBean> list1 = new ArrayList<PayPercentBean>() ;

            // Each of the six queries is started inside the previous one's callback. The list
            // order is therefore always cash, card, coupon, balance, Alipay, WeChat, and no stage
            // runs until the one before has finished.
            payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PAYRECORDSDao.Properties.Update_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                    PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                    PAYRECORDSDao.Properties.Payment.eq("CASH")//现金
                    ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>()
            {
                @Override
                public void call(List<PAYRECORDS> payrecordses)
                {
                    double price = 0.0;
                    for (int i = 0; i < payrecordses.size(); i++)
                    {
                        price = CalculationUtils.add(price, payrecordses.get(i).getAmount()) ;
                    }

                    PayPercentBean payPercentBean = new PayPercentBean() ;
                    // The share is relative to the caller's totalPrice, not to the sum of these
                    // six groups, and it is left unrounded while the price is rounded. For
                    // example, a total of "200" with 50 in cash gives a share of 25.
                    String percent = String.valueOf(CalculationUtils.mul(CalculationUtils.div(price,Double.valueOf(totalPrice1)),100));
                    payPercentBean.setPercent(percent);
                    payPercentBean.setPrice(String.valueOf(CalculationUtils.round(price,2)));
                    payPercentBean.setName(context1.getString(R.string.cash_settle));
                    list1.add(payPercentBean) ;
                    Log.e("salesreport","现金"+price+"::: Percent" + String.valueOf(CalculationUtils.mul(CalculationUtils.div(price,Double.valueOf(totalPrice1)),100)));

                    // Card payments use the same window and the same share calculation as cash.
                    payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PAYRECORDSDao.Properties.Update_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                            PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                            PAYRECORDSDao.Properties.Payment.eq("CARD")//刷卡
                            ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>()
                    {
                        @Override
                        public void call(List<PAYRECORDS> payrecordses)
                        {
                            double price1 = 0.0;
                            for (int i = 0; i < payrecordses.size(); i++)
                            {
                                price1 = CalculationUtils.add(price1, payrecordses.get(i).getAmount()) ;
                            }

                            PayPercentBean payPercentBean1 = new PayPercentBean() ;
                            String percent1 = String.valueOf(CalculationUtils.mul(CalculationUtils.div(price1,Double.valueOf(totalPrice1)),100));
                            payPercentBean1.setPercent(percent1);
                            payPercentBean1.setPrice(String.valueOf(CalculationUtils.round(price1,2)));
                            payPercentBean1.setName(context1.getString(R.string.card_settle));
                            list1.add(payPercentBean1) ;
                            Log.e("salesreport","刷卡"+price1+"::: Percent" + String.valueOf(CalculationUtils.mul(CalculationUtils.div(price1,Double.valueOf(totalPrice1)),100)));

                            // Coupon stage: its price and share are computed exactly as for cash,
                            // before the balance query is started.
                            payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    PAYRECORDSDao.Properties.Update_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                                    PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                                    PAYRECORDSDao.Properties.Payment.eq("COUPON")//优惠券
                                    ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>()
                            {
                                @Override
                                public void call(List<PAYRECORDS> payrecordses)
                                {
                                    double price2 = 0.0;
                                    for (int i = 0; i < payrecordses.size(); i++)
                                    {
                                        price2 = CalculationUtils.add(price2, payrecordses.get(i).getAmount()) ;
                                    }

                                    PayPercentBean payPercentBean2 = new PayPercentBean() ;
                                    payPercentBean2.setPrice(String.valueOf(CalculationUtils.round(price2,2)));
                                    String percent2 = String.valueOf(CalculationUtils.mul(CalculationUtils.div(price2,Double.valueOf(totalPrice1)),100));
                                    payPercentBean2.setPercent(percent2);
                                    payPercentBean2.setName(context1.getString(R.string.coupon_settle_trim));
                                    list1.add(payPercentBean2) ;

                                    // Records with payment "BALANCE" form the fourth entry,
                                    // labelled with the customer-card string.
                                    payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                            PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                            PAYRECORDSDao.Properties.Update_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                                            PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                                            PAYRECORDSDao.Properties.Payment.eq("BALANCE")//vip会员卡
                                            ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>()
                                    {
                                        @Override
                                        public void call(List<PAYRECORDS> payrecordses)
                                        {
                                            double price3 = 0.0;
                                            for (int i = 0; i < payrecordses.size(); i++)
                                            {
                                                price3 = CalculationUtils.add(price3, payrecordses.get(i).getAmount()) ;
                                            }

                                            PayPercentBean payPercentBean3 = new PayPercentBean() ;
                                            payPercentBean3.setPrice(String.valueOf(CalculationUtils.round(price3,2)));
                                            String percent3 = String.valueOf(CalculationUtils.mul(CalculationUtils.div(price3,Double.valueOf(totalPrice1)),100));
                                            payPercentBean3.setPercent(percent3);
                                            payPercentBean3.setName(context1.getString(R.string.customercard_settle));
                                            list1.add(payPercentBean3) ;

                                            payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                    PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                    PAYRECORDSDao.Properties.Update_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                                                    PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))))
                                                    .whereOr(PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),
                                                            PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")//支付宝
                                            ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>()
                                            {
                                                @Override
                                                public void call(List<PAYRECORDS> payrecordses)
                                                {
                                                    double price4 = 0.0;
                                                    for (int i = 0; i < payrecordses.size(); i++)
                                                    {
                                                        price4 = CalculationUtils.add(price4, payrecordses.get(i).getAmount()) ;
                                                    }

                                                    PayPercentBean payPercentBean4 = new PayPercentBean() ;
                                                    payPercentBean4.setPrice(String.valueOf(CalculationUtils.round(price4,2)));
                                                    String percent4 = String.valueOf(CalculationUtils.mul(CalculationUtils.div(price4,Double.valueOf(totalPrice1)),100));
                                                    payPercentBean4.setPercent(percent4);
                                                    payPercentBean4.setName(context1.getString(R.string.alipay_settle));
                                                    list1.add(payPercentBean4) ;

                                                    payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                            PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                            PAYRECORDSDao.Properties.Update_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                                                            PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))))
                                                            .whereOr(PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),
                                                                    PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")//微信
                                                    ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>()
                                                    {
                                                        @Override
                                                        public void call(List<PAYRECORDS> payrecordses)
                                                        {
                                                            double price5 = 0.0;
                                                            for (int i = 0; i < payrecordses.size(); i++)
                                                            {
                                                                price5 = CalculationUtils.add(price5, payrecordses.get(i).getAmount()) ;
                                                            }

                                                            PayPercentBean payPercentBean5 = new PayPercentBean() ;
                                                            payPercentBean5.setPrice(String.valueOf(CalculationUtils.round(price5,2)));
                                                            String percent5 = String.valueOf(CalculationUtils.mul(CalculationUtils.div(price5,Double.valueOf(totalPrice1)),100));
                                                            payPercentBean5.setPercent(percent5);
                                                            payPercentBean5.setName(context1.getString(R.string.wechatpay_settle));
                                                            list1.add(payPercentBean5) ;

                                                            // The listener is reached only at the end of the
                                                            // chain, so it receives all six entries at once, or
                                                            // nothing if any stage fails.
                                                            listener.onAllPayTypePercentResult(list1);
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
    }

    /**
     * Receives six payment-type entries, either real shares or the placeholder set.
     */
    public interface AllPayTypePercentListener{
        void onAllPayTypePercentResult(List<PayPercentBean> list) ;
    }

    //前5商品业绩排行榜
    public void getTotalTopFiveShopForTime(final String time, final TotalTopFiveShopListener listener)
    {
        // Items come from the same filter as the category report: same day window, and only items
        // whose order is paid and belongs to the current user.
        saleorderitemsDao.queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERITEMSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                SALEORDERITEMSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                paidOrdersOfUser()).orderDesc(SALEORDERITEMSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERITEMS>>()
        {
            @Override
            public void call(List<SALEORDERITEMS> saleorderitemses)
            {
                // Two maps keyed by product name hold summed subtotal and summed quantity. HashMap
                // order is unspecified, so products with equal totals rank in no fixed order even
                // though the later sort is stable.
                Map<String,Double> map = new HashMap<>() ;
                Map<String,Double> mapQty = new HashMap<>() ;
                for(int i=0 ; i < saleorderitemses.size() ; i++)
                {
                    if(!map.containsKey(saleorderitemses.get(i).getProduct_name()))
                    {
                        map.put(saleorderitemses.get(i).getProduct_name() , Double.valueOf(saleorderitemses.get(i).getSubtotal_price())) ;
                        mapQty.put(saleorderitemses.get(i).getProduct_name() , Double.valueOf(saleorderitemses.get(i).getQty())) ;
                    }else
                    {
                        Double price = map.get(saleorderitemses.get(i).getProduct_name()) ;
                        // A name present with a null total restarts its sum from this item's
                        // subtotal instead of adding to it.
                        if(price != null)
                        {
                            price = CalculationUtils.add(price,saleorderitemses.get(i).getSubtotal_price()) ;
                            map.put(saleorderitemses.get(i).getProduct_name(),price) ;
                        }else
                        {
                            map.put(saleorderitemses.get(i).getProduct_name() , Double.valueOf(saleorderitemses.get(i).getSubtotal_price())) ;
                        }
                        // Quantities are summed for repeat products just as prices are, so a
                        // product sold as 2 and then 3 units totals 5.
                        mapQty.put(saleorderitemses.get(i).getProduct_name(),CalculationUtils.add(mapQty.get(saleorderitemses.get(i).getProduct_name()),saleorderitemses.get(i).getQty())) ;
                    }
                }
                Log.e("salesreport","map.size"+map.size());
                // Tag 1 ranks products by money; max5 also attaches each product's summed
                // quantity.
                List<CommodityRankingBean> list = max5(map,mapQty,1) ;
                listener.onTotalTopFiveShopResult(list);
            }
        });
    }

    /**
     * Receives up to five products ranked by sales amount.
     */
    public interface TotalTopFiveShopListener{
        void onTotalTopFiveShopResult(List<CommodityRankingBean> list) ;
    }

    //前5商品销量排行榜
    public void getTotalTopFiveShopNumForTime(final String time, final TotalQtyTopFiveShopListener listener)
    {
        // This is the same query and aggregation as the revenue ranking; only the tag passed to
        // max5 differs.
        saleorderitemsDao.queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERITEMSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                SALEORDERITEMSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                paidOrdersOfUser()).orderDesc(SALEORDERITEMSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERITEMS>>()
        {
            @Override
            public void call(List<SALEORDERITEMS> saleorderitemses)
            {
                Map<String,Double> map = new HashMap<>() ;
                Map<String,Double> mapQty = new HashMap<>() ;
                for(int i=0 ; i < saleorderitemses.size() ; i++)
                {
                    if(!map.containsKey(saleorderitemses.get(i).getProduct_name()))
                    {
                        map.put(saleorderitemses.get(i).getProduct_name() , Double.valueOf(saleorderitemses.get(i).getSubtotal_price())) ;
                        mapQty.put(saleorderitemses.get(i).getProduct_name() , Double.valueOf(saleorderitemses.get(i).getQty())) ;
                    }else
                    {
                        Double price = map.get(saleorderitemses.get(i).getProduct_name()) ;
                        if(price != null)
                        {
                            price = CalculationUtils.add(price,saleorderitemses.get(i).getSubtotal_price()) ;
                            map.put(saleorderitemses.get(i).getProduct_name(),price) ;
                        }else
                        {
                            map.put(saleorderitemses.get(i).getProduct_name() , Double.valueOf(saleorderitemses.get(i).getSubtotal_price())) ;
                        }
                        mapQty.put(saleorderitemses.get(i).getProduct_name(),CalculationUtils.add(mapQty.get(saleorderitemses.get(i).getProduct_name()),saleorderitemses.get(i).getQty())) ;
                    }
                }
                // Tag 2 ranks the same aggregates by quantity instead of money.
                List<CommodityRankingBean> list = max5(map,mapQty,2) ;
                listener.onTotalQtyTopFiveShopResult(list);

            }
        });
    }

    /**
     * 求数据中的前五
     */
    public static List<CommodityRankingBean> max5(Map<String, Double> paramMap, Map<String,Double> paramMapQty, int tag)
    {
        List<CommodityRankingBean> list = new ArrayList<>() ;

        // Only paramMap is tested for emptiness, even when tag 2 sorts paramMapQty. Callers fill
        // both maps together, so both hold the same keys.
        if(paramMap.size() == 0)
        {
            return list ;
        }

        Map<String, Double> sortMap = null ;
        // Tag 1 sorts by money; any other tag sorts by quantity.
        if(tag == 1)
        {
            sortMap = sortedMap(paramMap);
        }else
        {
            sortMap = sortedMap(paramMapQty);
        }

        int count = 0;
        for (Map.Entry<String, Double> hashMap : sortMap.entrySet())
        {
            // count is incremented before the test, so entries 1 to 5 are kept and the loop exits
            // on the sixth. Fewer than five entries are all returned.
            ++count;
            if(count > 5)
            {
                break;
            }else {

                String key = hashMap.getKey();
                Double value = hashMap.getValue();

                CommodityRankingBean commodityRankingBean = new CommodityRankingBean() ;
                commodityRankingBean.setName(key);
                // The sorted value goes to the field that was ranked, and the other field is
                // looked up by name. A tag other than 1 or 2 sorts by quantity but sets neither
                // field.
                if(tag == 1)
                {
                    commodityRankingBean.setMoney(value);
                    commodityRankingBean.setQty(paramMapQty.get(key));
                }else if(tag == 2)
                {
                    commodityRankingBean.setQty(value);
                    commodityRankingBean.setMoney(paramMap.get(key));
                }

                list.add(commodityRankingBean) ;
            }
        }
        return list;
    }

    /**
     * Receives up to five products ranked by quantity sold.
     */
    public interface TotalQtyTopFiveShopListener{
        void onTotalQtyTopFiveShopResult(List<CommodityRankingBean> list) ;
    }


    /**
     * 求商品分类旁边,最多5个数据,后面为其他
     */
    public static List<CommodityRankingBean> getCatogeryRank(Map<String, Double> paramMap)
    {
        List<CommodityRankingBean> list = new ArrayList<>() ;

        if(paramMap.size() == 0)
        {
            return list ;
        }

        // The grand total below is the plain double sum of all categories, used as the denominator
        // for every percentage.
        Map<String, Double> sortMap = sortedMap(paramMap);  //排序好的Map
        double sumOtherClassify = 0.0 ;  //其它分类的销售总额
        double sumClssifyAll = 0.0 ;  //得到所有分类的销售总额

        //取所有分类的销售总额
        for(Map.Entry<String, Double> hashMap : sortMap.entrySet())
        {
            sumClssifyAll = sumClssifyAll + hashMap.getValue() ;
        }

        //处理<=5个分类的情况
        if(sortMap.size() > 0 && sortMap.size() <= 5)
        {
            for (Map.Entry<String, Double> hashMap : sortMap.entrySet())
            {
                String key = hashMap.getKey();
                Double value = hashMap.getValue();
                // Percentages are truncated by the int cast. For totals 1, 1 and 1, each becomes
                // 33.0, so the shares can add up to less than 100.
                double percent = value/sumClssifyAll ;

                CommodityRankingBean commodityRankingBean = new CommodityRankingBean() ;
                commodityRankingBean.setName(key);
                commodityRankingBean.setMoney(value);
                commodityRankingBean.setPercent((double) (int) (percent*100));

                list.add(commodityRankingBean) ;
            }
        }

        //处理>5个分类的情况
        if(sortMap.size() > 0 && sortMap.size() > 5)
        {
            // With more than five categories, the first five sorted entries are listed and the
            // rest are summed. For totals 40, 20, 15, 10, 6, 5 and 4 (sum 100), the top five are
            // listed and the remaining 9 become 9%.
            int count = 0 ;

            for (Map.Entry<String, Double> hashMap : sortMap.entrySet())
            {
                if(count < 5)
                {
                    String key = hashMap.getKey();
                    Double value = hashMap.getValue();
                    double percent = value/sumClssifyAll ;

                    CommodityRankingBean commodityRankingBean = new CommodityRankingBean() ;
                    commodityRankingBean.setName(key);
                    commodityRankingBean.setMoney(value);
                    commodityRankingBean.setPercent((double) (int) (percent*100));

                    list.add(commodityRankingBean) ;
                }else{
                    sumOtherClassify = sumOtherClassify + hashMap.getValue() ;
                }
                ++count ;
            }

            CommodityRankingBean commodityRankingBean = new CommodityRankingBean() ;
            // The remainder entry is always appended last, with a fixed "其它" label rather than a
            // string resource.
            commodityRankingBean.setName("其它");
            commodityRankingBean.setMoney(sumOtherClassify);
            commodityRankingBean.setPercent((double) (int) (sumOtherClassify/sumClssifyAll*100));

            list.add(commodityRankingBean) ;
        }

        return list;
    }


    /**
     * 员工统计模块
     */

    public void getEmpAllMoney(final String time, final EmpAllMoneyListener listener)
    {
        // Uses the same paid, current-user order filter as the total-sales query; the amounts here
        // are grouped by employee name.
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(time))),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(time)) + 86400000 - 1000))),
                SALEORDERSDao.Properties.Status.eq(1),
                (SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>()
        {
            @Override
            public void call(List<SALEORDERS> saleorderses)
            {
                // Insertion order keeps employees in first-seen order. Since orders arrive newest
                // first, the employee with the latest sale comes first, and amounts are not
                // sorted.
                LinkedHashMap<String,Double> empMap = new LinkedHashMap<>() ;
                for(int i=0;i<saleorderses.size();i++)
                {
                    // Orders with a null or empty employee name are left out of the per-employee
                    // totals.
                    if(!TextUtils.isEmpty(saleorderses.get(i).getEmployee_name()))
                    {
                        if(!empMap.containsKey(saleorderses.get(i).getEmployee_name()))
                        {
                            empMap.put(saleorderses.get(i).getEmployee_name(), Double.valueOf(saleorderses.get(i).getTotal_amount()));
                        }else {
                            Double employee_mount = empMap.get(saleorderses.get(i).getEmployee_name());
                            // An existing name with a null total is not updated, so its later
                            // orders are not added.
                            if(employee_mount != null)
                            {
                                employee_mount = CalculationUtils.add(employee_mount,saleorderses.get(i).getTotal_amount()) ;
                                empMap.put(saleorderses.get(i).getEmployee_name(),employee_mount) ;
                            }
                        }
                    }
                }

                // Beans are built in the map's order, with money holding the summed total_amount
                // of each employee.
                List<CommodityRankingBean> commodityRankingBeans = new ArrayList<>() ;
                for (Map.Entry<String, Double> entry : empMap.entrySet())
                {
                    String employee_name = entry.getKey() ;
                    double employee_mount = empMap.get(employee_name);
                    CommodityRankingBean commodityRankingBean = new CommodityRankingBean() ;
                    commodityRankingBean.setName(employee_name);
                    commodityRankingBean.setMoney(employee_mount);
                    commodityRankingBeans.add(commodityRankingBean) ;
                }

                // With no named sales for the day, the method lists the employees instead, each
                // with zero money.
                if(commodityRankingBeans.size() == 0)
                {
                    // The first list holds enabled, not-deleted employees of this outlet.
                    employeesDao.queryBuilder().where(
                            EMPLOYEESDao.Properties.Del_flag.eq(0),  //0=正常
                            EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            EMPLOYEESDao.Properties.Enabled.eq(1))  //1=启用
                            .rx()
                            .list()
                            .map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                                @Override
                                public List<EMPLOYEES> call(List<EMPLOYEES> empList1) {
                                    List<EMPLOYEES> empList2 = null ;
                                    // Inside map, before observeOn moves work to the main thread,
                                    // a second synchronous query appends enabled, shared,
                                    // not-deleted employees from other outlets of the same
                                    // company. This outlet's employees come first.
                                    empList2 = employeesDao.queryBuilder().where(
                                            EMPLOYEESDao.Properties.Del_flag.eq(0),  //0=正常
                                            EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                            EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                                            EMPLOYEESDao.Properties.Enabled.eq(1),
                                            EMPLOYEESDao.Properties.Shared.eq(1) //1=共享
                                    ).list();
                                    if (empList2 != null) {
                                        empList1.addAll(empList2);
                                    }
                                    return empList1 ;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<EMPLOYEES>>() {
                                @Override
                                public void call(List<EMPLOYEES> employeses)
                                {
                                    // Every employee, from either list, gets money 0.0 and no
                                    // quantity or percentage.
                                    for(int i=0,len=employeses.size();i<len;i++)
                                    {
                                        CommodityRankingBean commodityRankingBean = new CommodityRankingBean() ;
                                        commodityRankingBean.setName(employeses.get(i).getEmployee_name());
                                        commodityRankingBean.setMoney(0.0);

                                        commodityRankingBeans.add(commodityRankingBean);
                                    }
                                    listener.onEmpAllMoneyResult(commodityRankingBeans);
                                }
                            });
                }else{
                    // When named sales exist, only employees with sales appear; employees without
                    // sales for the day are not added.
                    listener.onEmpAllMoneyResult(commodityRankingBeans);
                }
            }
        });
    }

    /**
     * Receives employee rows holding summed sales, or all eligible employees at zero when the day
     * has no named sales.
     */
    public interface EmpAllMoneyListener{
        void onEmpAllMoneyResult(List<CommodityRankingBean> list) ;
    }

    /**
     * 对Map的value按降序排列
     */
    private static Map<String, Double> sortedMap(Map<String, Double> paramMap)
    {
        // Entries are copied into a list, sorted by value in descending order, then rebuilt into a
        // LinkedHashMap so the order survives iteration. Values must be non-null, or compareTo
        // throws.
        List<Map.Entry<String, Double>> list = new ArrayList<Map.Entry<String, Double>>(paramMap.entrySet());

        // Collections.sort is stable, so entries with equal values keep the iteration order of the
        // source map.
        Collections.sort(list, new Comparator<Map.Entry<String, Double>>()
        {
            @Override
            public int compare(Map.Entry<String, Double> o1,
                               Map.Entry<String, Double> o2) {
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        Map<String, Double> sortedMap = new LinkedHashMap<String, Double>();
        for (Map.Entry<String, Double> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }


    /**
     * 将Map中的每一项转换为排行数据
     */
    private List<CommodityRankingBean> topFive(LinkedHashMap<String,Double> paramMap)
    {
        // Converts every entry, in the map's iteration order and with no cap on count, into a bean
        // whose money holds the entry's value.
        List<CommodityRankingBean> beans = new ArrayList<>();
        for (Map.Entry<String, Double> mapEntry : paramMap.entrySet())
        {
            String name = mapEntry.getKey();
            Double qty = mapEntry.getValue();

            CommodityRankingBean commodityRankingBean = new CommodityRankingBean() ;
            commodityRankingBean.setName(name);
            commodityRankingBean.setMoney(qty);

            beans.add(commodityRankingBean) ;
        }

        return beans ;
    }

}
