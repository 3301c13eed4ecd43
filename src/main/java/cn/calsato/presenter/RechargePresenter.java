/*
 * Supplies the two recharge views with employee lists and submits a customer recharge to the
 * server. Employees come from the local greenDAO store: enabled, not-deleted staff of the current
 * company and outlet, plus enabled shared staff of the company's other outlets. They are delivered
 * on the main thread through EmployeesListerner. The spinner variant either hands the work to
 * EMPLOYEESDBUtils for the activity or builds the adapter itself for the fragment. recharge signs
 * a request built from the activity's entered amounts and, on success, passes the local pay-record
 * save to PAYRECORDSDBUtils.
 */
package cn.calsato.presenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.EMPLOYEESDBUtils;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.net.Api;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Serves both recharge views, CustomerRechargeActivity and the RechargeFragment of CustomerActivity.
 */
public class RechargePresenter extends XPresent<Object> {

    /**
     * Filters on Del_flag 0, Enabled 1 and the company and outlet held in SettingsConstants;
     * shared staff are appended afterwards, so the listener sees this outlet's own employees
     * first.
     */
    public void getEmployees(final EmployeesListerner listerner){
        final EMPLOYEESDao employeesDao=App.getInstance().getDaoSession().getEMPLOYEESDao();
        employeesDao.queryBuilder().where(
                EMPLOYEESDao.Properties.Del_flag.eq(0),EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),EMPLOYEESDao.Properties.Enabled.eq(1))
                .rx().list()
                .map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                    @Override
                    public List<EMPLOYEES> call(List<EMPLOYEES> employees) {
                        // shared employees of other outlets in the same company
                        List<EMPLOYEES> otherList=employeesDao.queryBuilder().where(
                                EMPLOYEESDao.Properties.Del_flag.eq(0),EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                                EMPLOYEESDao.Properties.Enabled.eq(1),
                                EMPLOYEESDao.Properties.Shared.eq(1)).list();
                        // The extra query runs synchronously inside map, on the thread the first
                        // query emits on, and its rows are added to that same list, so the
                        // listener gets one combined list.
                        if(otherList!=null){
                            employees.addAll(otherList);
                        }
                        return employees;
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<EMPLOYEES>>() {
                    @Override
                    public void call(List<EMPLOYEES> employees) {
                        listerner.onResult(employees);
                    }
                });
    }

    /**
     * Fills the employee spinner of the view this presenter serves; the chosen employee is set on
     * that view.
     */
    public void getEmployees(final Spinner spinner){
        // The activity is served by the shared database helper; any other view is treated as a
        // RechargeFragment, so a view of another type would fail the cast below.
        if (getV() instanceof CustomerRechargeActivity) {
            EMPLOYEESDBUtils.getInstance().getEmployeesforrecharge((CustomerRechargeActivity) getV(),spinner);
            return;
        }
        final RechargeFragment rechargeFragment = (RechargeFragment) getV();
        getEmployees(new EmployeesListerner() {
            @Override
            public void onResult(final List<EMPLOYEES> employees) {
                // Names are built in list order, so a spinner position maps straight back to
                // employees.get(position).
                List<String> names = new ArrayList<>();
                for (EMPLOYEES employee : employees) {
                    names.add(employee.getEmployee_name());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The fragment receives the full EMPLOYEES record, not just the displayed
                        // name.
                        rechargeFragment.setEmployee(employees.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }

    /**
     * Builds the deposit request from the activity's current fields and posts it. view is
     * re-enabled on failure and on every response code except 200; in that case it is passed to
     * saveRechargePayrecords with the customer, order number and print switch.
     */
    public void recharge(final CustomerRechargeActivity customerRechargeActivity, final CUSTOMERS customers, final String sale_order_no, final Switch sb_ifprint, final View view){
        Map<String,Object> requestMap=new HashMap<>();
        requestMap.put("token", App.getInstance().getLoginModel().getData().getToken());
        requestMap.put("customer_id",""+customers.getCustomer_id());
        requestMap.put("deposit_type","100");
        requestMap.put("ex_balance",customerRechargeActivity.getTotal());
        requestMap.put("ex_point",customerRechargeActivity.getPoint());
        requestMap.put("pay",customerRechargeActivity.getPay());
        requestMap.put("gift",customerRechargeActivity.getGift());
        requestMap.put("payment",customerRechargeActivity.getPayment());
        // With no employee chosen, employee_id is sent as an empty string rather than left out, so
        // the key is present when the sign is computed.
        requestMap.put("employee_id",customerRechargeActivity.getEmployee()==null?"":""+customerRechargeActivity.getEmployee().getEmployee_id());
        // The sign is computed over the map as it stands here, so remark, added next, is outside
        // it; moving any put across this line changes what is signed.
        requestMap.put("sign",SignUtil.getSign(requestMap));
        requestMap.put("remark",customerRechargeActivity.getEt_remark().getText().toString());
        Api.getCustomerService().depositAtSell(requestMap)
                .compose(XApi.<DepositAtSellModel>getApiTransformer())
                .compose(XApi.<DepositAtSellModel>getScheduler())
                .compose(customerRechargeActivity.<DepositAtSellModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DepositAtSellModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        customerRechargeActivity.showError(error);
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(DepositAtSellModel depositAtSellModel) {
                        // Code 104 shows the customer-not-exist message, 200 goes on to the local
                        // pay-record save, and any other code only re-enables the view, with no
                        // message.
                        if(depositAtSellModel.getCode()==104){
                            ToastUtils.showToastShort(R.string.customernotexist);
                            view.setEnabled(true);
                        }else if(depositAtSellModel.getCode()==200){
                            PAYRECORDSDBUtils.getInstance().saveRechargePayrecords(customerRechargeActivity,customers,sale_order_no,sb_ifprint,view);
                        }else {
                            view.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Callback for the asynchronous employee query; onResult is called on the main thread with the
     * combined list.
     */
    public interface EmployeesListerner{
        public void onResult(List<EMPLOYEES> employees);
    }
}
