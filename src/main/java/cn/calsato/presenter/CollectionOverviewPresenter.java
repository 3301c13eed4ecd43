/*
 * Totals one day's sales for the current company, outlet and user, reading SALEORDERS through
 * greenDAO and reporting the sum as text through a listener. The date title is parsed to a Date,
 * extended to a window ending 23 hours 59 minutes 59 seconds later, queried reactively, and summed
 * once the rows reach the main thread.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.fragment.CollectionOverviewFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.TimeUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CollectionOverviewPresenter extends XPresent<CollectionOverviewFragment> {

    /**
     * Taken from App's DaoSession when the presenter is constructed, so App must have its session
     * ready before then.
     */
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    public void getSaleorderAllMoney(String dateTitle, final SaleOrderAllMoneyListener listener) {
        Date date = TimeUtils.string2SALEHISTORYDate(dateTitle);
        // last second of the same day
        Date enddate = TimeUtils.millis2Date(TimeUtils.date2Millis(date) + 86400000L - 1000L);
        // Both date bounds are inclusive (ge and le) and compared as strings formatted by
        // date2SALEORDERSString; only orders with Status 1 that belong to the current user count.
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(date)),
                        SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(enddate)), SALEORDERSDao.Properties.Status.eq(1),
                        SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> SALEORDERSes) {
                        double sumtotalforall = 0;
                        for (int i = 0; i < SALEORDERSes.size(); i++) {
                            // Each total_amount goes through Double.valueOf and
                            // CalculationUtils.add; an empty result leaves 0, so the listener gets
                            // "0.0".
                            sumtotalforall = CalculationUtils.add(sumtotalforall, Double.valueOf(SALEORDERSes.get(i).getTotal_amount()));
                        }
                        listener.onSaleOrderAllMoneyResult(String.valueOf(sumtotalforall));
                    }
                });
    }

    public interface SaleOrderAllMoneyListener {
        void onSaleOrderAllMoneyResult(String sumamount);
    }

    /**
     * The receiver gets string-keyed values in LinkedHashMap insertion order.
     */
    public interface SaleOrderTimeMoneyListener {
        void onSaleOrderTimeMoneyResult(LinkedHashMap<String, Double> dataValue);
    }

}
