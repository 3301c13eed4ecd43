/*
 * Shows a list of receipt templates for the printer settings, together with a preview of the
 * selected template. At start it builds the template labels for the paper width stored in the
 * parent Settings_PrintTicketFragment's printer_rcp (two labels for 58, three for 80) and binds
 * them to a SettingsInterfaceAdapter. It then wires the listeners, marks the stored template as
 * selected and shows its preview. Each label is turned into a stored template value through
 * DictionaryConstants.templatevaluemap, and picking a row writes that value back into the shared
 * printer_rcp and saves it. A preview is drawn by toggling nine layouts and filling TextViews from
 * sample data held by App, and a RefurbishTicketViewEvent on the bus redraws it too.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PrintTicketModelBean;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.event.RefurbishTicketViewEvent;
import cn.calsato.presenter.Settings_PrintTicket_TicketTemplatePresenter;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.dialog.PrintTicketTemplateDialog;

import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印小票-小票模板
 *
 */

public class Settings_PrintTicket_TicketTemplateFragment extends XFragment<Settings_PrintTicket_TicketTemplatePresenter>
        {

    /**
     * Back arrow; its click goes to the presenter's goback through a NoDoubleClickListener.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Shows the labels from tickettemplatelist; initViews gives it a LinearLayoutManager, which
     * lays rows out vertically by default.
     */
    @BindView(R.id.rv_tickettemplate)
    RecyclerView rv_tickettemplate;
    /**
     * Its click only opens PrintTicketTemplateDialog with the fragment's context; this fragment
     * reads no result from the dialog.
     */
    @BindView(R.id.b_zdy)
    Button b_zdy;

    //58mm单据模板1
    @BindView(R.id.layout_five_eight_mode_one)
    LinearLayout layout_five_eight_mode_one;

    /**
     * The header views from here through tv_employee are shared by all five previews; every show
     * method writes list entries 0 to 5 into them through the show_txt format string.
     */
    @BindView(R.id.tv_saleorder_number)
    TextView tv_saleorder_number;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_pay_type)
    TextView tv_pay_type;
    @BindView(R.id.tv_cashier)
    TextView tv_cashier;
    @BindView(R.id.tv_employee)
    TextView tv_employee;
    /**
     * tv_retailprice, tv_qty and tv_money are the item-line columns of the two 58mm previews and
     * get raw entries with no show_txt formatting: indices 6 to 8 for the first 58mm template and
     * 8 to 10 for the second.
     */
    @BindView(R.id.tv_retailprice)
    TextView tv_retailprice;
    @BindView(R.id.tv_qty)
    TextView tv_qty;
    @BindView(R.id.tv_money)
    TextView tv_money;
    /**
     * Total for the first 58mm template only, list entry 9; each template writes its total into
     * its own view.
     */
    @BindView(R.id.tv_total_five_eight1)
    TextView tv_total_five_eight1;
    /**
     * From here through tv_times_used are the 17 trailing fields shared by every preview; they
     * always take the last 17 entries of the sample list, formatted with show_txt.
     */
    @BindView(R.id.tv_original_price)
    TextView tv_original_price;
    @BindView(R.id.tv_preferential_amount)
    TextView tv_preferential_amount;
    @BindView(R.id.tv_cash)
    TextView tv_cash;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_customercard)
    TextView tv_customercard;
    @BindView(R.id.tv_alipay)
    TextView tv_alipay;
    @BindView(R.id.tv_wechatpay)
    TextView tv_wechatpay;
    @BindView(R.id.tv_cash_withdrawal)
    TextView tv_cash_withdrawal;
    @BindView(R.id.tv_oddchange)
    TextView tv_oddchange;
    @BindView(R.id.tv_customercode)
    TextView tv_customercode;
    @BindView(R.id.tv_customer_balance)
    TextView tv_customer_balance;
    @BindView(R.id.tv_point)
    TextView tv_point;
    @BindView(R.id.tv_this_deduction)
    TextView tv_this_deduction;
    @BindView(R.id.tv_this_integral)
    TextView tv_this_integral;
    @BindView(R.id.tv_this_timecard_withdraw_timesleft)
    TextView tv_this_timecard_withdraw_timesleft;
    @BindView(R.id.tv_times_used)
    TextView tv_times_used;

    //58mm单据模板2
    @BindView(R.id.layout_five_eight_mode_two)
    LinearLayout layout_five_eight_mode_two;
    /**
     * tv_sign and tv_discount are filled only by the second 58mm template, as raw entries 6 and 7
     * ahead of the shared 58mm item columns.
     */
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    /**
     * Total for the second 58mm template, list entry 11.
     */
    @BindView(R.id.tv_total_five_eight2)
    TextView tv_total_five_eight2;

    //80mm单据模板1
    @BindView(R.id.layout_eight_zero_mode_one)
    LinearLayout layout_eight_zero_mode_one;

    /**
     * Item columns of the model13 block, which both the first and the third 80mm templates fill
     * with raw entries 6 to 9.
     */
    @BindView(R.id.tv_retailprice_model13)
    TextView tv_retailprice_model13;
    @BindView(R.id.tv_discount_model13)
    TextView tv_discount_model13;
    @BindView(R.id.tv_qty_model13)
    TextView tv_qty_model13;
    @BindView(R.id.tv_money_model13)
    TextView tv_money_model13;
    /**
     * Total for the first 80mm template, list entry 10.
     */
    @BindView(R.id.tv_total_eight_zero1)
    TextView tv_total_eight_zero1;

    //80mm单据模板2
    @BindView(R.id.layout_eight_zero_mode_two)
    LinearLayout layout_eight_zero_mode_two;

    /**
     * Item columns used only by the second 80mm template, filled with raw entries 6 to 10 in the
     * order price, retail price, discount, quantity, money.
     */
    @BindView(R.id.tv_price_model2)
    TextView tv_price_model2;
    @BindView(R.id.tv_retailprice_model2)
    TextView tv_retailprice_model2;
    @BindView(R.id.tv_qty_model2)
    TextView tv_qty_model2;
    @BindView(R.id.tv_money_model2)
    TextView tv_money_model2;
    @BindView(R.id.tv_discount_model2)
    TextView tv_discount_model2;
    /**
     * Total for the second 80mm template, list entry 11.
     */
    @BindView(R.id.tv_total_eight_zero2)
    TextView tv_total_eight_zero2;

    //80mm单据模板3
    @BindView(R.id.layout_eight_zero_mode_three)
    LinearLayout layout_eight_zero_mode_three;
    /**
     * Total for the third 80mm template, list entry 10, the same position at which the first 80mm
     * template fills tv_total_eight_zero1.
     */
    @BindView(R.id.tv_total_eight_zero3)
    TextView tv_total_eight_zero3;

    //58mm单据模板12
    @BindView(R.id.layout_five_eight_model12)
    LinearLayout layout_five_eight_model12;
    //58mm单据模板2
    @BindView(R.id.layout_five_eight_model2)
    LinearLayout layout_five_eight_model2;
    //80mm单据模板2
    @BindView(R.id.layout_eight_zero_model2)
    LinearLayout layout_eight_zero_model2;
    //80mm单据模板13
    @BindView(R.id.layout_eight_zero_model13)
    LinearLayout layout_eight_zero_model13;

    /**
     * Created in initViews and null until then, so initListeners and updateSettings must run after
     * initViews.
     */
    private SettingsInterfaceAdapter settingstickettemplateAdapter;
    /**
     * Display labels for the current paper width, each one a key into
     * DictionaryConstants.templatevaluemap; updateSettings takes index i here to name the same
     * label as row i in the adapter.
     */
    private List<String> tickettemplatelist = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_tickettemplate;
    }

    @Override
    public Settings_PrintTicket_TicketTemplatePresenter newP() {
        return new Settings_PrintTicket_TicketTemplatePresenter();
    }

    /**
     * Matches the subscribe call in initListeners by using the same event class, and runs before
     * the superclass takes the view down.
     */
    @Override
    public void onDestroyView() {
        BusProvider.getBus().unregister(RefurbishTicketViewEvent.class);
        super.onDestroyView();
    }

            /**
             * The four steps depend on their order: initData fills tickettemplatelist, initViews
             * passes it to a new adapter, initListeners attaches a click listener to that adapter,
             * and updateSettings selects the stored template and draws its preview. If
             * initListeners or updateSettings ran before initViews, they would dereference a null
             * adapter.
             */
            @Override
            public void initData(Bundle savedInstanceState) {

                initData();
                initViews();
                initListeners();
                updateSettings();

            }

    private void initListeners() {

        // Any RefurbishTicketViewEvent redraws the preview for the row that is currently selected;
        // it does not read printer_rcp again, so the selection stays as it is.
        BusProvider.getBus().<RefurbishTicketViewEvent>subscribe(RefurbishTicketViewEvent.class, new RxBus.Callback<RefurbishTicketViewEvent>() {
            @Override
            public void onEvent(RefurbishTicketViewEvent refurbishTicketViewEvent) {

                updateView();
            }
        });

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                getP().goback();

            }
        });

        b_zdy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PrintTicketTemplateDialog.showPrintTicketTemplateDialog(context);
            }
        });

        // On a row click the label at the adapter's current selection, not the position argument,
        // is mapped to its template value and set on the parent's shared printer_rcp. The object
        // is then persisted and the parent refreshes its own settings before the preview is
        // redrawn, so this depends on the adapter having updated getSelected() before it calls
        // back.
        settingstickettemplateAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {

                ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp
                        .getReceipt_template()
                        .setTemplate(DictionaryConstants.templatevaluemap.get(settingstickettemplateAdapter.getList().get(settingstickettemplateAdapter.getSelected())));
                // The template is changed in place on printer_rcp, and the whole object is then
                // passed to savePrinter_RCP.
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp);

                ((Settings_PrintTicketFragment) getParentFragment()).updateSettings();

                //更新视图
                updateView();
            }
        });

    }

    /**
     * Chooses labels by the paper width in printer_rcp's receipt template: 58 adds the two 58mm
     * labels, 80 adds the three 80mm labels, and any other width leaves the list empty. The list
     * is only appended to and never cleared here.
     */
    private void initData(){
        if (((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getReceipt_template().getWidth() == 58) {//58
            tickettemplatelist.add(StringUtils.getString(R.string.tickettemplate58_1));
            tickettemplatelist.add(StringUtils.getString(R.string.tickettemplate58_2));

        } else if (((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getReceipt_template().getWidth() == 80) {//80
            tickettemplatelist.add(StringUtils.getString(R.string.tickettemplate80_1));
            tickettemplatelist.add(StringUtils.getString(R.string.tickettemplate80_2));
            tickettemplatelist.add(StringUtils.getString(R.string.tickettemplate80_3));
        }
    }

    /**
     * The adapter is attached first and then given tickettemplatelist, so the rows appear in the
     * order initData added them.
     */
    private void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_tickettemplate.setLayoutManager(mLayoutManager);
        settingstickettemplateAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_tickettemplate.setAdapter(settingstickettemplateAdapter);
        settingstickettemplateAdapter.updateData(tickettemplatelist);
    }

    /**
     * Syncs the adapter's selection with the template stored in printer_rcp, then draws the
     * matching preview. It reads the parent fragment, so this fragment must be hosted inside a
     * Settings_PrintTicketFragment or the cast fails.
     */
    public void updateSettings() {

        // Each label is mapped through templatevaluemap and compared with the stored template, and
        // a match makes that row selected. If two labels mapped to the same value, the later one
        // would win; if none matches, the adapter keeps the selection it already had.
        for (int i = 0; i < tickettemplatelist.size(); i++) {
            if (DictionaryConstants.templatevaluemap.get(tickettemplatelist.get(i)).equals(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp
                    .getReceipt_template()
                    .getTemplate())) {
                settingstickettemplateAdapter.setSelection(i);
            }
        }

        // Two-step dispatch: the selected template value is first turned into an index, and the
        // index then picks a preview. For example, a stored value of "80-4" gives layoutIndex 3,
        // which calls show80TwoLayout.
        int layoutIndex = -1;
        switch (DictionaryConstants.templatevaluemap.get(settingstickettemplateAdapter.getList().get(settingstickettemplateAdapter.getSelected()))) {
            case "58-2":
                layoutIndex = 0;
                break;
            case "58-5":
                layoutIndex = 1;
                break;
            case "80-2":
                layoutIndex = 2;
                break;
            case "80-4":
                layoutIndex = 3;
                break;
            case "80-5":
                layoutIndex = 4;
                break;
            case "58-food":
                layoutIndex = 5;
                break;
            case "80-food":
                layoutIndex = 6;
                break;
        }
        // Only indices 0 to 4 have a case. "58-food" and "80-food" give 5 and 6, and any unlisted
        // value stays at -1; in all these cases visibility and text are left as they were.
        switch (layoutIndex) {
            case 0:
                show58OneLayout();
                break;
            case 1:
                show58TwoLayout();
                break;
            case 2:
                show80OneLayout();
                break;
            case 3:
                show80TwoLayout();
                break;
            case 4:
                show80ThreeLayout();
                break;
        }
    }

    /**
     * Preview of the first 58mm template: its own mode layout plus the model12 block, which the
     * second 58mm template also shows. When the sample bean from App is null or its data string is
     * empty, visibility still changes but every TextView keeps the text it had before.
     */
    private void show58OneLayout() {
        //58mm单据模板1
        layout_five_eight_mode_one.setVisibility(View.VISIBLE);
        layout_five_eight_mode_two.setVisibility(View.GONE);
        layout_eight_zero_mode_one.setVisibility(View.GONE);
        layout_eight_zero_mode_two.setVisibility(View.GONE);
        layout_eight_zero_mode_three.setVisibility(View.GONE);
        layout_five_eight_model12.setVisibility(View.VISIBLE);
        layout_five_eight_model2.setVisibility(View.GONE);
        layout_eight_zero_model2.setVisibility(View.GONE);
        layout_eight_zero_model13.setVisibility(View.GONE);

        PrintTicketModelBean modelBean = App.getInstance().getPrintTicket58ModeOneData();
        if(modelBean!=null&&!TextUtils.isEmpty(modelBean.getData())){
            // The list must hold at least 27 entries: 6 header fields, 3 item columns at 6 to 8,
            // the total at 9 and 17 trailing fields at 10 to 26. A shorter list makes List.get
            // throw IndexOutOfBoundsException.
            List<String> list = modelBean.getDataList();
            tv_saleorder_number.setText(String.format(getString(R.string.show_txt),list.get(0)));
            tv_pay_time.setText(String.format(getString(R.string.show_txt),list.get(1)));
            tv_total_money.setText(String.format(getString(R.string.show_txt),list.get(2)));
            tv_pay_type.setText(String.format(getString(R.string.show_txt),list.get(3)));
            tv_cashier.setText(String.format(getString(R.string.show_txt),list.get(4)));
            tv_employee.setText(String.format(getString(R.string.show_txt),list.get(5)));
            // The item columns are set raw, while every other field goes through the show_txt
            // format string.
            tv_retailprice.setText(list.get(6));
            tv_qty.setText(list.get(7));
            tv_money.setText(list.get(8));
            tv_total_five_eight1.setText(String.format(getString(R.string.show_txt),list.get(9)));
            tv_original_price.setText(String.format(getString(R.string.show_txt),list.get(10)));
            tv_preferential_amount.setText(String.format(getString(R.string.show_txt),list.get(11)));
            tv_cash.setText(String.format(getString(R.string.show_txt),list.get(12)));
            tv_card.setText(String.format(getString(R.string.show_txt),list.get(13)));
            tv_coupon.setText(String.format(getString(R.string.show_txt),list.get(14)));
            tv_customercard.setText(String.format(getString(R.string.show_txt),list.get(15)));
            tv_alipay.setText(String.format(getString(R.string.show_txt),list.get(16)));
            tv_wechatpay.setText(String.format(getString(R.string.show_txt),list.get(17)));
            tv_cash_withdrawal.setText(String.format(getString(R.string.show_txt),list.get(18)));
            tv_oddchange.setText(String.format(getString(R.string.show_txt),list.get(19)));
            tv_customercode.setText(String.format(getString(R.string.show_txt),list.get(20)));
            tv_customer_balance.setText(String.format(getString(R.string.show_txt),list.get(21)));
            tv_point.setText(String.format(getString(R.string.show_txt),list.get(22)));
            tv_this_deduction.setText(String.format(getString(R.string.show_txt),list.get(23)));
            tv_this_integral.setText(String.format(getString(R.string.show_txt),list.get(24)));
            tv_this_timecard_withdraw_timesleft.setText(String.format(getString(R.string.show_txt),list.get(25)));
            tv_times_used.setText(String.format(getString(R.string.show_txt),list.get(26)));
        }
    }

    /**
     * Second 58mm template: it shows both the shared model12 block and the model2 block, which
     * adds the sign and discount columns.
     */
    private void show58TwoLayout() {
        //58mm单据模板2
        layout_five_eight_mode_one.setVisibility(View.GONE);
        layout_five_eight_mode_two.setVisibility(View.VISIBLE);
        layout_eight_zero_mode_one.setVisibility(View.GONE);
        layout_eight_zero_mode_two.setVisibility(View.GONE);
        layout_eight_zero_mode_three.setVisibility(View.GONE);
        layout_five_eight_model12.setVisibility(View.VISIBLE);
        layout_five_eight_model2.setVisibility(View.VISIBLE);
        layout_eight_zero_model2.setVisibility(View.GONE);
        layout_eight_zero_model13.setVisibility(View.GONE);

        PrintTicketModelBean modelBean = App.getInstance().getPrintTicket58ModeTwoData();
        if(modelBean!=null&&!TextUtils.isEmpty(modelBean.getData())){
            // Needs at least 29 entries: 6 header fields, 5 item columns at 6 to 10, the total at
            // 11 and trailing fields at 12 to 28. Compared with the first 58mm template, every
            // index after the header is shifted up by two.
            List<String> list = modelBean.getDataList();
            tv_saleorder_number.setText(String.format(getString(R.string.show_txt),list.get(0)));
            tv_pay_time.setText(String.format(getString(R.string.show_txt),list.get(1)));
            tv_total_money.setText(String.format(getString(R.string.show_txt),list.get(2)));
            tv_pay_type.setText(String.format(getString(R.string.show_txt),list.get(3)));
            tv_cashier.setText(String.format(getString(R.string.show_txt),list.get(4)));
            tv_employee.setText(String.format(getString(R.string.show_txt),list.get(5)));
            tv_sign.setText(list.get(6));
            tv_discount.setText(list.get(7));
            tv_retailprice.setText(list.get(8));
            tv_qty.setText(list.get(9));
            tv_money.setText(list.get(10));
            tv_total_five_eight2.setText(String.format(getString(R.string.show_txt),list.get(11)));
            tv_original_price.setText(String.format(getString(R.string.show_txt),list.get(12)));
            tv_preferential_amount.setText(String.format(getString(R.string.show_txt),list.get(13)));
            tv_cash.setText(String.format(getString(R.string.show_txt),list.get(14)));
            tv_card.setText(String.format(getString(R.string.show_txt),list.get(15)));
            tv_coupon.setText(String.format(getString(R.string.show_txt),list.get(16)));
            tv_customercard.setText(String.format(getString(R.string.show_txt),list.get(17)));
            tv_alipay.setText(String.format(getString(R.string.show_txt),list.get(18)));
            tv_wechatpay.setText(String.format(getString(R.string.show_txt),list.get(19)));
            tv_cash_withdrawal.setText(String.format(getString(R.string.show_txt),list.get(20)));
            tv_oddchange.setText(String.format(getString(R.string.show_txt),list.get(21)));
            tv_customercode.setText(String.format(getString(R.string.show_txt),list.get(22)));
            tv_customer_balance.setText(String.format(getString(R.string.show_txt),list.get(23)));
            tv_point.setText(String.format(getString(R.string.show_txt),list.get(24)));
            tv_this_deduction.setText(String.format(getString(R.string.show_txt),list.get(25)));
            tv_this_integral.setText(String.format(getString(R.string.show_txt),list.get(26)));
            tv_this_timecard_withdraw_timesleft.setText(String.format(getString(R.string.show_txt),list.get(27)));
            tv_times_used.setText(String.format(getString(R.string.show_txt),list.get(28)));
        }
    }

    /**
     * First 80mm template: its mode layout plus the model13 block, which the third 80mm template
     * also shows.
     */
    private void show80OneLayout() {
        //80mm单据模板1
        layout_five_eight_mode_one.setVisibility(View.GONE);
        layout_five_eight_mode_two.setVisibility(View.GONE);
        layout_eight_zero_mode_one.setVisibility(View.VISIBLE);
        layout_eight_zero_mode_two.setVisibility(View.GONE);
        layout_eight_zero_mode_three.setVisibility(View.GONE);
        layout_five_eight_model12.setVisibility(View.GONE);
        layout_five_eight_model2.setVisibility(View.GONE);
        layout_eight_zero_model2.setVisibility(View.GONE);
        layout_eight_zero_model13.setVisibility(View.VISIBLE);

        PrintTicketModelBean modelBean = App.getInstance().getPrintTicket80ModeOneData();
        if(modelBean!=null&&!TextUtils.isEmpty(modelBean.getData())){
            // Needs at least 28 entries: header at 0 to 5, four item columns at 6 to 9, the total
            // at 10 and trailing fields at 11 to 27.
            List<String> list = modelBean.getDataList();
            tv_saleorder_number.setText(String.format(getString(R.string.show_txt),list.get(0)));
            tv_pay_time.setText(String.format(getString(R.string.show_txt),list.get(1)));
            tv_total_money.setText(String.format(getString(R.string.show_txt),list.get(2)));
            tv_pay_type.setText(String.format(getString(R.string.show_txt),list.get(3)));
            tv_cashier.setText(String.format(getString(R.string.show_txt),list.get(4)));
            tv_employee.setText(String.format(getString(R.string.show_txt),list.get(5)));
            tv_retailprice_model13.setText(list.get(6));
            tv_discount_model13.setText(list.get(7));
            tv_qty_model13.setText(list.get(8));
            tv_money_model13.setText(list.get(9));
            tv_total_eight_zero1.setText(String.format(getString(R.string.show_txt),list.get(10)));
            tv_original_price.setText(String.format(getString(R.string.show_txt),list.get(11)));
            tv_preferential_amount.setText(String.format(getString(R.string.show_txt),list.get(12)));
            tv_cash.setText(String.format(getString(R.string.show_txt),list.get(13)));
            tv_card.setText(String.format(getString(R.string.show_txt),list.get(14)));
            tv_coupon.setText(String.format(getString(R.string.show_txt),list.get(15)));
            tv_customercard.setText(String.format(getString(R.string.show_txt),list.get(16)));
            tv_alipay.setText(String.format(getString(R.string.show_txt),list.get(17)));
            tv_wechatpay.setText(String.format(getString(R.string.show_txt),list.get(18)));
            tv_cash_withdrawal.setText(String.format(getString(R.string.show_txt),list.get(19)));
            tv_oddchange.setText(String.format(getString(R.string.show_txt),list.get(20)));
            tv_customercode.setText(String.format(getString(R.string.show_txt),list.get(21)));
            tv_customer_balance.setText(String.format(getString(R.string.show_txt),list.get(22)));
            tv_point.setText(String.format(getString(R.string.show_txt),list.get(23)));
            tv_this_deduction.setText(String.format(getString(R.string.show_txt),list.get(24)));
            tv_this_integral.setText(String.format(getString(R.string.show_txt),list.get(25)));
            tv_this_timecard_withdraw_timesleft.setText(String.format(getString(R.string.show_txt),list.get(26)));
            tv_times_used.setText(String.format(getString(R.string.show_txt),list.get(27)));
        }
    }

    /**
     * Second 80mm template: it uses its own model2 block, whose five item columns include a
     * separate price column.
     */
    private void show80TwoLayout() {
        //80mm单据模板2
        layout_five_eight_mode_one.setVisibility(View.GONE);
        layout_five_eight_mode_two.setVisibility(View.GONE);
        layout_eight_zero_mode_one.setVisibility(View.GONE);
        layout_eight_zero_mode_two.setVisibility(View.VISIBLE);
        layout_eight_zero_mode_three.setVisibility(View.GONE);
        layout_five_eight_model12.setVisibility(View.GONE);
        layout_five_eight_model2.setVisibility(View.GONE);
        layout_eight_zero_model2.setVisibility(View.VISIBLE);
        layout_eight_zero_model13.setVisibility(View.GONE);

        PrintTicketModelBean modelBean = App.getInstance().getPrintTicket80ModeTwoData();
        if(modelBean!=null&&!TextUtils.isEmpty(modelBean.getData())){
            // Needs at least 29 entries, with the same index layout as the second 58mm template
            // but written into the 80mm model2 views.
            List<String> list = modelBean.getDataList();
            tv_saleorder_number.setText(String.format(getString(R.string.show_txt),list.get(0)));
            tv_pay_time.setText(String.format(getString(R.string.show_txt),list.get(1)));
            tv_total_money.setText(String.format(getString(R.string.show_txt),list.get(2)));
            tv_pay_type.setText(String.format(getString(R.string.show_txt),list.get(3)));
            tv_cashier.setText(String.format(getString(R.string.show_txt),list.get(4)));
            tv_employee.setText(String.format(getString(R.string.show_txt),list.get(5)));
            tv_price_model2.setText(list.get(6));
            tv_retailprice_model2.setText(list.get(7));
            tv_discount_model2.setText(list.get(8));
            tv_qty_model2.setText(list.get(9));
            tv_money_model2.setText(list.get(10));
            tv_total_eight_zero2.setText(String.format(getString(R.string.show_txt),list.get(11)));
            tv_original_price.setText(String.format(getString(R.string.show_txt),list.get(12)));
            tv_preferential_amount.setText(String.format(getString(R.string.show_txt),list.get(13)));
            tv_cash.setText(String.format(getString(R.string.show_txt),list.get(14)));
            tv_card.setText(String.format(getString(R.string.show_txt),list.get(15)));
            tv_coupon.setText(String.format(getString(R.string.show_txt),list.get(16)));
            tv_customercard.setText(String.format(getString(R.string.show_txt),list.get(17)));
            tv_alipay.setText(String.format(getString(R.string.show_txt),list.get(18)));
            tv_wechatpay.setText(String.format(getString(R.string.show_txt),list.get(19)));
            tv_cash_withdrawal.setText(String.format(getString(R.string.show_txt),list.get(20)));
            tv_oddchange.setText(String.format(getString(R.string.show_txt),list.get(21)));
            tv_customercode.setText(String.format(getString(R.string.show_txt),list.get(22)));
            tv_customer_balance.setText(String.format(getString(R.string.show_txt),list.get(23)));
            tv_point.setText(String.format(getString(R.string.show_txt),list.get(24)));
            tv_this_deduction.setText(String.format(getString(R.string.show_txt),list.get(25)));
            tv_this_integral.setText(String.format(getString(R.string.show_txt),list.get(26)));
            tv_this_timecard_withdraw_timesleft.setText(String.format(getString(R.string.show_txt),list.get(27)));
            tv_times_used.setText(String.format(getString(R.string.show_txt),list.get(28)));
        }
    }

    /**
     * Third 80mm template: it reuses the model13 block and the same indices as the first 80mm
     * template. It differs only in its visible mode layout, its total view and its data source,
     * getPrintTicket80ModeThreeData.
     */
    private void show80ThreeLayout() {
        //80mm单据模板3
        layout_five_eight_mode_one.setVisibility(View.GONE);
        layout_five_eight_mode_two.setVisibility(View.GONE);
        layout_eight_zero_mode_one.setVisibility(View.GONE);
        layout_eight_zero_mode_two.setVisibility(View.GONE);
        layout_eight_zero_mode_three.setVisibility(View.VISIBLE);
        layout_five_eight_model12.setVisibility(View.GONE);
        layout_five_eight_model2.setVisibility(View.GONE);
        layout_eight_zero_model2.setVisibility(View.GONE);
        layout_eight_zero_model13.setVisibility(View.VISIBLE);

        PrintTicketModelBean modelBean = App.getInstance().getPrintTicket80ModeThreeData();
        if(modelBean!=null&&!TextUtils.isEmpty(modelBean.getData())){
            // Needs at least 28 entries, read in the same positions as in show80OneLayout.
            List<String> list = modelBean.getDataList();
            tv_saleorder_number.setText(String.format(getString(R.string.show_txt),list.get(0)));
            tv_pay_time.setText(String.format(getString(R.string.show_txt),list.get(1)));
            tv_total_money.setText(String.format(getString(R.string.show_txt),list.get(2)));
            tv_pay_type.setText(String.format(getString(R.string.show_txt),list.get(3)));
            tv_cashier.setText(String.format(getString(R.string.show_txt),list.get(4)));
            tv_employee.setText(String.format(getString(R.string.show_txt),list.get(5)));
            tv_retailprice_model13.setText(list.get(6));
            tv_discount_model13.setText(list.get(7));
            tv_qty_model13.setText(list.get(8));
            tv_money_model13.setText(list.get(9));
            tv_total_eight_zero3.setText(String.format(getString(R.string.show_txt),list.get(10)));
            tv_original_price.setText(String.format(getString(R.string.show_txt),list.get(11)));
            tv_preferential_amount.setText(String.format(getString(R.string.show_txt),list.get(12)));
            tv_cash.setText(String.format(getString(R.string.show_txt),list.get(13)));
            tv_card.setText(String.format(getString(R.string.show_txt),list.get(14)));
            tv_coupon.setText(String.format(getString(R.string.show_txt),list.get(15)));
            tv_customercard.setText(String.format(getString(R.string.show_txt),list.get(16)));
            tv_alipay.setText(String.format(getString(R.string.show_txt),list.get(17)));
            tv_wechatpay.setText(String.format(getString(R.string.show_txt),list.get(18)));
            tv_cash_withdrawal.setText(String.format(getString(R.string.show_txt),list.get(19)));
            tv_oddchange.setText(String.format(getString(R.string.show_txt),list.get(20)));
            tv_customercode.setText(String.format(getString(R.string.show_txt),list.get(21)));
            tv_customer_balance.setText(String.format(getString(R.string.show_txt),list.get(22)));
            tv_point.setText(String.format(getString(R.string.show_txt),list.get(23)));
            tv_this_deduction.setText(String.format(getString(R.string.show_txt),list.get(24)));
            tv_this_integral.setText(String.format(getString(R.string.show_txt),list.get(25)));
            tv_this_timecard_withdraw_timesleft.setText(String.format(getString(R.string.show_txt),list.get(26)));
            tv_times_used.setText(String.format(getString(R.string.show_txt),list.get(27)));
        }
    }

    /**
     * Redraws the preview for the adapter's current selection without touching printer_rcp or the
     * selection itself. It maps the five template values straight to show methods; "58-food",
     * "80-food" or any other value matches no case and leaves the preview as it was.
     */
    private void updateView() {
        switch (DictionaryConstants.templatevaluemap.get(settingstickettemplateAdapter.getList().get(settingstickettemplateAdapter.getSelected()))) {
            case "58-2":
                show58OneLayout();
                break;
            case "58-5":
                show58TwoLayout();
                break;
            case "80-2":
                show80OneLayout();
                break;
            case "80-4":
                show80TwoLayout();
                break;
            case "80-5":
                show80ThreeLayout();
                break;
        }
    }

}
