/*
 * Writes a CUSTOMERCHANGES row for one sale or refund and then applies it to the customer. The two
 * short overloads only find the customer, the App's current one or a given one, and pass its code
 * and id to the full one. That one fills the row, inserts it and hands it to CUSTOMERSDBUtils, all
 * on the calling thread.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.CUSTOMERCHANGESDao;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.TimeUtils;

import java.util.Date;

import org.greenrobot.greendao.rx.RxDao;

/**
 * Singleton helper that records how a sale or refund moves a customer's points and balance, and
 * applies the change to the stored customer.
 */
public class CUSTOMERCHANGESDBUtils {

    /**
     * Taken from App's session when the singleton is first made, so the database must be open by
     * then.
     */
    private CUSTOMERCHANGESDao customerchangesDao = App.getInstance().getDaoSession().getCUSTOMERCHANGESDao();
    private RxDao<CUSTOMERCHANGES, Long> rxcustomerchangesDao = customerchangesDao.rx();


    private static CUSTOMERCHANGESDBUtils instance;

    public static CUSTOMERCHANGESDBUtils getInstance() {
        if (instance == null) {
            synchronized (CUSTOMERCHANGESDBUtils.class) {
                if (instance == null) {
                    instance = new CUSTOMERCHANGESDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Change for the customer attached to the current sale in App.
     */
    public void saveCustomerchanges(String sale_order_no, String increment_point, String increment_balance) {
        saveCustomerchanges(sale_order_no, increment_point, increment_balance, App.getInstance().getCustomer());
    }

    /**
     * Change for the given customer.
     */
    public void saveCustomerchanges(String sale_order_no, String increment_point, String increment_balance, CUSTOMERS customers) {
        saveCustomerchanges(sale_order_no, increment_point, increment_balance, customers.getCustomer_code(), customers.getCustomer_id());
    }

    /**
     * Inserts the change row and applies it to the customer: increment_point is added to the
     * points and increment_balance, the amount paid from the balance, is taken off the balance.
     */
    public void saveCustomerchanges(String sale_order_no, String increment_point, String increment_balance, String customer_code, Long customer_id) {
        CUSTOMERCHANGES customerchanges = new CUSTOMERCHANGES();
        // A null id lets the DAO assign a new key on insert.
        customerchanges.setId(null);
        customerchanges.setCompany_id(SettingsConstants.company_id);
        customerchanges.setOutlet_id(SettingsConstants.outlet_id);
        customerchanges.setCustomer_id(customer_id);
        customerchanges.setCustomer_code(customer_code);
        customerchanges.setSale_order_no(sale_order_no);
        customerchanges.setIncrement_point(increment_point);
        customerchanges.setIncrement_balance(increment_balance);
        // Both dates get the same time string, taken once.
        String date = TimeUtils.date2SALEORDERSString(new Date());
        customerchanges.setCreate_date(date);
        customerchanges.setUpdate_date(date);
        customerchangesDao.insert(customerchanges);
        // Runs after the insert, on the same thread, with the stored row, so the customer is
        // changed only once the row exists; an insert that throws leaves the customer untouched.
        CUSTOMERSDBUtils.getInstance().updateCustomerPointandBalanceSync(customerchanges);
    }
}
