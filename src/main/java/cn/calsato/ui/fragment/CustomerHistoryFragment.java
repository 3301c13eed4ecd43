/*
 * Shows a customer's past sale orders and totals them. Results can be filtered by an optional
 * order number and by start and end dates, and the screen shows the order count, total quantity
 * and total amount. initData reads the customer from CustomerActivity, wires the date and search
 * buttons, then takes one of two paths based on App's online flag. Online uses a paged adapter
 * with pull-to-refresh and load-more, sending page and type to the presenter; offline uses a local
 * adapter and one unpaged query by customer code. Results come back through updateSaleorders or
 * updateSaleordersOnline, setislastpage and loadmorefailed, and a refund event registered in
 * initEvents closes the online detail dialog and triggers a refresh.
 */
package cn.calsato.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.presenter.CustomerHistoryPresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.adapter.Saleorders_CustomerHistoryAdapter;
import cn.calsato.ui.adapter.Saleorders_CustomerHistory_OnlineAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerDialog;

import com.blankj.rxbus.RxBus;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CustomerHistoryFragment extends XFragment<CustomerHistoryPresenter> {
    @BindView(R.id.b_enddate)
    Button b_enddate;

    @BindView(R.id.b_search)
    Button b_search;

    @BindView(R.id.b_startdate)
    Button b_startdate;

    @BindView(R.id.et_saleorderno)
    EditText et_saleorderno;

    @BindView(R.id.rv_saleorders)
    RecyclerView rv_saleorders;

    @BindView(R.id.trl_saleorders)
    TwinklingRefreshLayout trl_saleorders;

    @BindView(R.id.tv_salequantity)
    TextView tv_salequantity;

    @BindView(R.id.tv_strokecount)
    TextView tv_strokecount;

    @BindView(R.id.tv_total_saleamount)
    TextView tv_total_saleamount;

    // 是否已加载到最后一页
    private boolean islastpage;

    /**
     * Created by initViews only in offline mode; in online mode it stays null.
     */
    private Saleorders_CustomerHistoryAdapter saleorders_customerHistoryAdapter;

    /**
     * Created by initViews_online only in online mode; in offline mode it stays null.
     */
    private Saleorders_CustomerHistory_OnlineAdapter saleorders_customerHistory_onlineAdapter;

    /**
     * Picker state for the end date, with the month stored 1-based; all three fields are 0 until a
     * date is picked.
     */
    private int day_enddate;

    /**
     * Picker state for the start date, with the month stored 1-based; all three fields are 0 until
     * a date is picked.
     */
    private int day_startdate;

    private int month_enddate;

    private int month_startdate;

    private int year_enddate;

    private int year_startdate;

    /**
     * Empty until the end date is picked, then in year-MM-dd form; both queries send it exactly as
     * stored.
     */
    private String date_end = "";

    private String date_start = "";

    /**
     * Current online page, counted from 1; refresh and search reset it to 1, load-more advances
     * it, and loadmorefailed steps it back.
     */
    private int page = 1;

    /**
     * Sent with the online query: 1 for a first-page request from refresh or search, 2 for a
     * load-more request.
     */
    private int type = 1;

    /**
     * Taken from CustomerActivity's static field in initData; both queries read from it, so it
     * must be set before either one runs.
     */
    private CUSTOMERS customer;

    /**
     * Order-number filter copied from the text field when search is pressed; it stays empty until
     * then.
     */
    private String key = "";

    @Override
    public void initData(Bundle bundle) {
        // Must run before doP_online or doP below, because they read the customer's id or code.
        initData();
        initListeners();
        // Online mode turns on auto load-more, refresh and load-more, then asks for page 1 with
        // type 1; offline mode turns refresh and load-more off and loads the whole history in one
        // call.
        if(App.getInstance().getIsOnline()){
            trl_saleorders.setAutoLoadMore(true);
            trl_saleorders.setEnableRefresh(true);
            trl_saleorders.setEnableLoadmore(true);
            initViews_online();
            doP_online(trl_saleorders,type);
        }else{
            trl_saleorders.setEnableRefresh(false);
            trl_saleorders.setEnableLoadmore(false);
            initViews();
            doP();
        }
        // Subscribed here and unregistered in onDestroyView, so the callback only acts while this
        // view exists.
        initEvents();
    }

    // 注册事件
    private void initEvents() {
        // The callback does not rely on the thread it is called on: it emits a single item and
        // observes it on the main thread before it touches the dialog and the refresh layout.
        BusProvider.getBus().subscribe(RefundSuccessfromCustomerHistoryEvent.class, new RxBus.Callback<RefundSuccessfromCustomerHistoryEvent>() {
            @Override
            public void onEvent(RefundSuccessfromCustomerHistoryEvent refundSuccessfromCustomerHistoryEvent) {
                // 以下操作切到主线程执行
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // 关闭ONLINE的销售单明细dialog
                        if(CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online!=null&&CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.isShowing()){
                            CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.dismiss();
                        }
                        // 下拉刷新销售记录
                        trl_saleorders.startRefresh();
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

    // 显示网络错误
    public void showError(NetError e) {
        // Every network error gives the same short toast; the details of the error are not shown.
        ToastUtils.showToastShort(R.string.neterror);
    }

    @Override
    public CustomerHistoryPresenter newP() {
        return new CustomerHistoryPresenter();
    }

    private void doP_online(TwinklingRefreshLayout t,int type){
        // The online query uses the customer id while the offline one uses the code; t is
        // whichever layout started the request, and it is passed along with the current page and
        // type.
        getP().getSaleorders_salehistory_online(date_start,date_end,saleorders_customerHistory_onlineAdapter,key,customer.getCustomer_id(),page,t,type);
    }

    private void initViews_online(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_saleorders.setLayoutManager(manager);
        List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> pager_local_saleorders = new ArrayList<>();
        saleorders_customerHistory_onlineAdapter = new Saleorders_CustomerHistory_OnlineAdapter(getActivity(), pager_local_saleorders);
        rv_saleorders.setAdapter(saleorders_customerHistory_onlineAdapter);
        // Draws a 1px divider under each row, the last row included.
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        saleorders_customerHistory_onlineAdapter.setOnItemClickListener(new Saleorders_CustomerHistory_OnlineAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's current list, so the dialog opens for the tapped
                // order.
                GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean saleorders = saleorders_customerHistory_onlineAdapter.getList().get(position);
                CustomerDialog.showCustomerHistorySaleorderitems_OnlineDialog(getActivity(), saleorders);
            }
        });

        trl_saleorders.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always goes back to page 1 with type 1, whatever page load-more had
                // reached.
                page = 1;
                type = 1;
                doP_online(refreshLayout,type);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Once setislastpage(true) has been called, load-more only shows a toast and ends
                // the footer with finishLoadmore, without sending a request.
                if(islastpage){
                    ToastUtils.showToastShort(R.string.isalreadylastpage);
                    refreshLayout.finishLoadmore();
                }else{
                    // page is advanced before the request; loadmorefailed steps it back, so a
                    // retry asks for the same page again.
                    page++;
                    type = 2;
                    doP_online(refreshLayout,type);
                }
            }
        });
    }

    private void doP(){
        // The offline query is keyed by customer code and has no page or type, so the whole
        // filtered history comes back at once.
        getP().getSaleorders_salehistory(date_start,date_end,saleorders_customerHistoryAdapter,key,customer.getCustomer_code());
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_saleorders.setLayoutManager(manager);
        List<SALEORDERS> pager_local_saleorders = new ArrayList<>();
        saleorders_customerHistoryAdapter = new Saleorders_CustomerHistoryAdapter(getActivity(), pager_local_saleorders);
        rv_saleorders.setAdapter(saleorders_customerHistoryAdapter);
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        saleorders_customerHistoryAdapter.setOnItemClickListener(new Saleorders_CustomerHistoryAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes the offline adapter's list, so the dialog shows the tapped
                // local order.
                SALEORDERS saleorders = saleorders_customerHistoryAdapter.getList().get(position);
                CustomerDialog.showCustomerHistorySaleorderitemsDialog(getActivity(), saleorders);
            }
        });
    }

    private void initData() {
        customer = CustomerActivity.customer;
    }

    private void initListeners() {
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens at the last picked start date, turning the stored 1-based month back into
                // the picker's 0-based month.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        year_startdate = year;
                        // DatePicker months are 0-based, so 1 is added before the month is stored
                        // and formatted.
                        month_startdate = month + 1;
                        day_startdate = day;
                        String m = "";

                        // Month and day are zero-padded to two digits: a picked month index 2 and
                        // day 5 become "03" and "05", giving year-03-05.
                        if (month_startdate < 10) {
                            m = "0" + month_startdate;
                        } else {
                            m = "" + month_startdate;
                        }

                        String d = "";
                        if (day_startdate < 10) {
                            d = "0" + day_startdate;
                        } else {
                            d = "" + day_startdate;
                        }

                        // Only the button text and date_start change here; no query runs until
                        // search is pressed.
                        date_start = year_startdate + "-" + m + "-" + d;
                        b_startdate.setText(date_start);
                    }
                }, year_startdate, month_startdate - 1, day_startdate);
                DialogUtils.setkeyfordatepickerdialog(dialog);
                dialog.show();
            }
        });

        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Same steps as the start picker, but it writes the end fields and date_end.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        year_enddate = year;
                        month_enddate = month + 1;
                        day_enddate = day;
                        String m = "";

                        if (month_enddate < 10) {
                            m = "0" + month_enddate;
                        } else {
                            m = "" + month_enddate;
                        }

                        String d = "";
                        if (day_enddate < 10) {
                            d = "0" + day_enddate;
                        } else {
                            d = "" + day_enddate;
                        }

                        date_end = year_enddate + "-" + m + "-" + d;
                        b_enddate.setText(date_end);
                    }
                }, year_enddate, month_enddate - 1, day_enddate);
                DialogUtils.setkeyfordatepickerdialog(dialog);
                dialog.show();
            }
        });

        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // Both searches take the order number from the text field, together with the
                // date range; the online search restarts at page 1.
                key = et_saleorderno.getText().toString();
                // The offline search keeps no page state and simply reruns the single unpaged
                // query with the new key.
                if(App.getInstance().getIsOnline()){
                    page = 1;
                    type = 1;
                    doP_online(trl_saleorders,type);
                }else{
                    doP();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the subscription made in initEvents, so refund events no longer reach this
        // fragment's views.
        BusProvider.getBus().unregister(RefundSuccessfromCustomerHistoryEvent.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customerhistory;
    }

    /**
     * Takes the offline results: the count is the list size, and quantity and amount are summed
     * order by order through CalculationUtils.add; an empty list gives a count of 0 and both sums
     * stay 0 before NumberUtils formats them.
     */
    public void updateSaleorders(List<SALEORDERS> salelistModels) {
        tv_strokecount.setText("" + salelistModels.size());
        double amount = 0;
        double quantity = 0;
        for (int i = 0; i < salelistModels.size(); i++) {
            quantity = CalculationUtils.add(quantity, Double.valueOf(salelistModels.get(i).getTotal_qty()));
            amount = CalculationUtils.add(amount, Double.valueOf(salelistModels.get(i).getTotal_amount()));
        }

        tv_salequantity.setText("" + NumberUtils.round2half_up(quantity));
        tv_total_saleamount.setText("" + NumberUtils.round2half_up(amount));
    }

    /**
     * Same totals for the online list, except that quantity is formatted with formatTotalqty
     * instead of round2half_up.
     */
    public void updateSaleordersOnline(List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> salelistModels) {
        tv_strokecount.setText("" + salelistModels.size());
        double amount = 0;
        double quantity = 0;
        for (int i = 0; i < salelistModels.size(); i++) {
            quantity = CalculationUtils.add(quantity, Double.valueOf(salelistModels.get(i).getTotal_qty()));
            amount = CalculationUtils.add(amount, Double.valueOf(salelistModels.get(i).getTotal_amount()));
        }

        tv_salequantity.setText("" + NumberUtils.formatTotalqty(quantity));
        tv_total_saleamount.setText("" + NumberUtils.round2half_up(amount));
    }

    public void loadmorefailed(){
        // Reverses the page++ from onLoadMore, so the next load-more asks for the same page.
        page--;
    }

    public void setislastpage(boolean islastpage) {
        // onLoadMore reads this flag to decide whether to send another page request.
        this.islastpage = islastpage;
    }
}
