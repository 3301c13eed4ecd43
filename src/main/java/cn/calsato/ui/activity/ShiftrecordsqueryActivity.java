/*
 * Queries saved shifts for the days on the two date buttons and shows the figures of one chosen
 * shift. initData writes today into both buttons, builds the list, hides the detail and runs the
 * first query. Each later search hides the detail again, so the pane never shows a shift that the
 * new list may not hold. Choosing a row stores the shift and asks PAYRECORDSDBUtils for every
 * figure, each helper getting the shift and the TextView to fill. Reprint reads only the stored
 * shift, and it needs the static times of ShiftRecordsPopupWindow set before
 * getShiftrecordsthenreprint is called.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.db.SHIFTRECORDSDBUtils;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.ui.adapter.ShiftrecordsqueryAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.TimeUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shift records query: the current cashier's saved shifts that started and ended within the chosen
 * days (today by default). A selected shift shows its totals, recomputed over its start and end
 * time, and its shift receipt can be printed again.
 */
public class ShiftrecordsqueryActivity extends XActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_shiftrecords)
    RecyclerView rv_shiftrecords;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.tv_starttime)
    TextView tv_starttime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.tv_shiftrecords_totalcash)
    TextView tv_shiftrecords_totalcash;
    @BindView(R.id.tv_shiftrecords_saleamount)
    TextView tv_shiftrecords_saleamount;
    @BindView(R.id.tv_shiftrecords_vendition)
    TextView tv_shiftrecords_vendition;
    @BindView(R.id.tv_shiftrecords_cashregistertotal)
    TextView tv_shiftrecords_cashregistertotal;
    @BindView(R.id.tv_shiftrecords_backupcash)
    TextView tv_shiftrecords_backupcash;
    @BindView(R.id.tv_shiftrecords_nonoperatingrevenueandexpenditure)
    TextView tv_shiftrecords_nonoperatingrevenueandexpenditure;
    @BindView(R.id.tv_shiftrecords_cash)
    TextView tv_shiftrecords_cash;
    @BindView(R.id.tv_shiftrecords_card)
    TextView tv_shiftrecords_card;
    @BindView(R.id.tv_shiftrecords_coupon)
    TextView tv_shiftrecords_coupon;
    @BindView(R.id.tv_shiftrecords_customercard)
    TextView tv_shiftrecords_customercard;
    @BindView(R.id.tv_shiftrecords_alipay)
    TextView tv_shiftrecords_alipay;
    @BindView(R.id.tv_shiftrecords_wechatpay)
    TextView tv_shiftrecords_wechatpay;
    @BindView(R.id.tv_shiftrecords_cashrecharge)
    TextView tv_shiftrecords_cashrecharge;
    @BindView(R.id.tv_shiftrecords_cardrecharge)
    TextView tv_shiftrecords_cardrecharge;
    @BindView(R.id.tv_shiftrecords_alipayrecharge)
    TextView tv_shiftrecords_alipayrecharge;
    @BindView(R.id.tv_shiftrecords_wechatpayrecharge)
    TextView tv_shiftrecords_wechatpayrecharge;
    @BindView(R.id.tv_shiftrecords_customerrechargeamount)
    TextView tv_shiftrecords_customerrechargeamount;
    @BindView(R.id.b_reprint)
    Button b_reprint;

    /**
     * Created in initData before initListeners, which registers its item listener.
     */
    private ShiftrecordsqueryAdapter shiftrecordsqueryAdapter;
    /**
     * The shift shown in the detail.
     */
    private SHIFTRECORDS shiftrecord;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The same yyyy-MM-dd shape that pickDate writes; getShiftrecords adds a time of day to
        // it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        b_startdate.setText(today);
        b_enddate.setText(today);
        rv_shiftrecords.setLayoutManager(new LinearLayoutManager(this));
        shiftrecordsqueryAdapter = new ShiftrecordsqueryAdapter(this, new ArrayList<SHIFTRECORDS>());
        rv_shiftrecords.setAdapter(shiftrecordsqueryAdapter);
        rv_shiftrecords.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        // Hidden until a row is chosen.
        ll_detail.setVisibility(View.GONE);
        // Listeners are attached once the adapter exists, and the first query runs last, after the
        // dates are set.
        initListeners();
        getShiftrecords();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_startdate);
            }
        });
        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_enddate);
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getShiftrecords();
            }
        });
        shiftrecordsqueryAdapter.setOnItemClickListener(new ShiftrecordsqueryAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's current list.
                showShiftrecord(shiftrecordsqueryAdapter.getList().get(position));
            }
        });
        b_reprint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The shift receipt prints the times of ShiftRecordsPopupWindow.
                ShiftRecordsPopupWindow.start_time = shiftrecord.getStart_time();
                // Both times are set before the reprint request below.
                ShiftRecordsPopupWindow.end_time = shiftrecord.getEnd_time();
                // The times come from the stored shift, not from the detail's text views.
                PAYRECORDSDBUtils.getInstance().getShiftrecordsthenreprint(shiftrecord.getStart_time(), shiftrecord.getEnd_time());
            }
        });
    }

    /**
     * The stored times are "yyyy-MM-dd HH:mm:ss" text, so the days are widened to their first and
     * last second.
     */
    private void getShiftrecords() {
        // Hidden before every query, while shiftrecord keeps the previous shift until a new row is
        // chosen.
        ll_detail.setVisibility(View.GONE);
        // Example: with both buttons on the same day D, the range is D 00:00:00 to D 23:59:59, so
        // a shift ending in the last second of D still matches. The outlet id is passed as text.
        SHIFTRECORDSDBUtils.getInstance().getShiftrecords_query(b_startdate.getText().toString() + " 00:00:00",
                b_enddate.getText().toString() + " 23:59:59", "" + SettingsConstants.outlet_id, shiftrecordsqueryAdapter);
    }

    private void showShiftrecord(SHIFTRECORDS shiftrecord) {
        // Stored first so reprint uses the shift now shown.
        this.shiftrecord = shiftrecord;
        ll_detail.setVisibility(View.VISIBLE);
        // Times are shown as stored, without reformatting.
        tv_starttime.setText(shiftrecord.getStart_time());
        tv_endtime.setText(shiftrecord.getEnd_time());
        PAYRECORDSDBUtils payrecordsdbUtils = PAYRECORDSDBUtils.getInstance();
        // Each figure has its own call, which gets the whole shift and fills only the view passed
        // with it.
        payrecordsdbUtils.gettotalcashquery(tv_shiftrecords_totalcash, shiftrecord);
        payrecordsdbUtils.getsaleamountquery(tv_shiftrecords_saleamount, shiftrecord);
        payrecordsdbUtils.getvenditionquery(tv_shiftrecords_vendition, shiftrecord);
        payrecordsdbUtils.getcashregistertotalquery(tv_shiftrecords_cashregistertotal, shiftrecord);
        payrecordsdbUtils.getbackupcashquery(tv_shiftrecords_backupcash, shiftrecord);
        payrecordsdbUtils.getnonoperatingrevenueandexpenditurequery(tv_shiftrecords_nonoperatingrevenueandexpenditure, shiftrecord);
        payrecordsdbUtils.getcashquery(tv_shiftrecords_cash, shiftrecord);
        payrecordsdbUtils.getcardquery(tv_shiftrecords_card, shiftrecord);
        payrecordsdbUtils.getcouponquery(tv_shiftrecords_coupon, shiftrecord);
        payrecordsdbUtils.getcustomercardquery(tv_shiftrecords_customercard, shiftrecord);
        payrecordsdbUtils.getalipayquery(tv_shiftrecords_alipay, shiftrecord);
        payrecordsdbUtils.getwechatpayquery(tv_shiftrecords_wechatpay, shiftrecord);
        payrecordsdbUtils.getcashrechargequery(tv_shiftrecords_cashrecharge, shiftrecord);
        payrecordsdbUtils.getcardrechargequery(tv_shiftrecords_cardrecharge, shiftrecord);
        payrecordsdbUtils.getalipayrechargequery(tv_shiftrecords_alipayrecharge, shiftrecord);
        payrecordsdbUtils.getwechatpayrechargequery(tv_shiftrecords_wechatpayrecharge, shiftrecord);
        payrecordsdbUtils.getcustomerrechargeamountquery(tv_shiftrecords_customerrechargeamount, shiftrecord);
    }

    private void pickDate(final Button button) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the day the button shows.
        calendar.setTime(TimeUtils.string2SALEHISTORYDate(button.getText().toString()));
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months run 0 to 11, hence month + 1; %02d pads the month and day to
                // two digits.
                button.setText(String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DialogUtils.setkeyfordatepickerdialog(dialog);
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shiftrecordsquery;
    }

    @Override
    public Object newP() {
        // No presenter; the screen calls the database helpers directly.
        return null;
    }
}
