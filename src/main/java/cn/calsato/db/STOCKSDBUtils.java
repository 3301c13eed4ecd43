/*
 * Keeps local stock in step with sales. For a product in the current company and outlet, it
 * subtracts the sold quantity from the matching stock row with the highest stock_id and stamps the
 * transaction time, all inside one session transaction.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.TimeUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

public class STOCKSDBUtils {

    /**
     * Read from App's DaoSession when the singleton is first built.
     */
    private STOCKSDao stocksDao= App.getInstance().getDaoSession().getSTOCKSDao();
    private RxDao<STOCKS, Long> rxstocksDao = stocksDao.rx();
    private static STOCKSDBUtils instance;

    public static STOCKSDBUtils getInstance(){

        if (instance==null) {
            synchronized (STOCKSDBUtils.class) {
                if (instance == null) {
                    instance = new STOCKSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Both qty_sellout and the stored qty must parse with Double.valueOf; e.g. a stored 10 with 3
     * sold leaves 7, saved back as text.
     */
    public void updateStockSellout(final Long product_id, final String qty_sellout){

        rxstocksDao.getDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<STOCKS> stocksList = stocksDao.queryBuilder().where(STOCKSDao.Properties.Company_id.eq(SettingsConstants.company_id)
                        , STOCKSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , STOCKSDao.Properties.Product_id.eq(product_id)
                ).orderDesc(STOCKSDao.Properties.Stock_id).list();
                // If no stock row matches, nothing changes and no row is created.
                if(stocksList!=null&&stocksList.size()>=1){
                    STOCKS stocks=stocksList.get(0);//only the record with the highest stock_id is updated
                    stocks.setQty(CalculationUtils.sub(Double.valueOf(stocks.getQty()),Double.valueOf(qty_sellout))+"");
                    // The transaction time uses the date2PROMOTIONSString format.
                    stocks.setTrans_date(TimeUtils.date2PROMOTIONSString(new Date()));
                    stocksDao.update(stocks);
                }
            }
        });
    }
}
