/*
 * Loads employees for the recharge screens and hands them to the UI on the main thread.
 * getEmployees queries this outlet's enabled, undeleted employees and, in the same stream, appends
 * the shared ones of the company's other outlets. The two public methods subscribe to it and
 * either fill a spinner or pass the list to a listener. Company and outlet come from
 * SettingsConstants at query time.
 */
package cn.calsato.db;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.ui.activity.CustomerRechargeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Singleton helper that loads the employees a recharge can be credited to: the enabled, undeleted
 * employees of this outlet followed by the shared ones of the company's other outlets.
 */
public class EMPLOYEESDBUtils {

    /**
     * Taken from App's session when the singleton is first built.
     */
    private EMPLOYEESDao employeesDao = App.getInstance().getDaoSession().getEMPLOYEESDao();
    private RxDao<EMPLOYEES, Long> rxemployeesDao = employeesDao.rx();


    private static EMPLOYEESDBUtils instance;

    public static EMPLOYEESDBUtils getInstance() {
        if (instance == null) {
            synchronized (EMPLOYEESDBUtils.class) {
                if (instance == null) {
                    instance = new EMPLOYEESDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the recharge screen's employee spinner with the employees' names; choosing one sets
     * it as the recharge employee of the activity.
     */
    public void getEmployeesforrecharge(final CustomerRechargeActivity customerRechargeActivity, final Spinner spinner) {
        getEmployees().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
            @Override
            public void call(final List<EMPLOYEES> employeesList) {
                // Names are added in list order, so a spinner position is also the index of its
                // employee in employeesList.
                List<String> names = new ArrayList<>();
                for (int i = 0; i < employeesList.size(); i++) {
                    names.add(employeesList.get(i).getEmployee_name());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(customerRechargeActivity, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // An empty list leaves an empty spinner, and this code sets no employee.
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The listener keeps the list the query delivered, so a later selection
                        // still maps to the same employees.
                        customerRechargeActivity.setEmployee(employeesList.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    /**
     * Hands the same employees to the time card recharge dialog's listener on the main thread.
     */
    public void getEmployeesforrechargetimecard(Context context, final GetEmployeesListener listener) {
        getEmployees().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
            @Override
            public void call(List<EMPLOYEES> employeesList) {
                listener.onEmployees(employeesList);
            }
        });
    }

    /**
     * This outlet's enabled, undeleted employees, then the shared ones of the other outlets.
     */
    private Observable<List<EMPLOYEES>> getEmployees() {
        // All four conditions must hold; company and outlet are read from SettingsConstants each
        // time the query is built.
        return employeesDao.queryBuilder()
                .where(EMPLOYEESDao.Properties.Del_flag.eq(0)
                        , EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id)
                        , EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , EMPLOYEESDao.Properties.Enabled.eq(1)
                ).rx().list().map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                    @Override
                    public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
                        // The second query runs synchronously inside map, on the thread that
                        // delivers the first result, and its rows go after this outlet's.
                        employeesList.addAll(employeesDao.queryBuilder()
                                .where(EMPLOYEESDao.Properties.Del_flag.eq(0)
                                        , EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id)
                                        , EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id)
                                        , EMPLOYEESDao.Properties.Enabled.eq(1)
                                        , EMPLOYEESDao.Properties.Shared.eq(1)
                                ).list());
                        return employeesList;
                    }
                });
    }

    /**
     * Receives the employee list of getEmployeesforrechargetimecard.
     */
    public interface GetEmployeesListener {

        /**
         * Called on the main thread with the combined list, once per
         * getEmployeesforrechargetimecard call; the list may be empty.
         */
        void onEmployees(List<EMPLOYEES> employeesList);
    }
}
