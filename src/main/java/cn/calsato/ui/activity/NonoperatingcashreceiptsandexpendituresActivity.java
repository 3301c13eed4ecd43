/*
 * Works in three steps: initData puts today on both date buttons and loads the list; register
 * checks the typed amount and hands the entry to PAYRECORDSDBUtils; the after-save callback resets
 * the form and queries again. Every query reads the two date buttons, whose text is always kept in
 * yyyy-MM-dd form, together with the username of the user returned by getUser_2. The results fill
 * mAdapter.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.ui.adapter.NonoperatingcashreceiptsandexpendituresAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Non-operating cash receipts and expenditures: registers cash taken in or paid out outside
 * sales (a cash pay record of type 21, negative for an expenditure), and lists the current
 * cashier's petty cash and non-operating entries of the chosen days (today by default).
 */
public class NonoperatingcashreceiptsandexpendituresActivity extends XActivity {

    /**
     * Pay record type of a non-operating receipt or expenditure.
     */
    private static final int RECORD_TYPE_NONOPERATING = 21;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rb_receipt)
    RadioButton rb_receipt;
    @BindView(R.id.rb_expenditure)
    RadioButton rb_expenditure;
    @BindView(R.id.et_amount)
    EditText et_amount;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.b_register)
    Button b_register;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_records)
    RecyclerView rv_records;

    /**
     * Created once in initData with an empty list and handed to every query, which fills it; it
     * must exist before getRecords first runs.
     */
    private NonoperatingcashreceiptsandexpendituresAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both buttons start on today, so the first query covers only today's entries; the same
        // button text later becomes the query bounds.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        b_startdate.setText(today);
        b_enddate.setText(today);
        // Receipt is preselected, so an amount is stored positive unless expenditure is chosen.
        rb_receipt.setChecked(true);
        rv_records.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NonoperatingcashreceiptsandexpendituresAdapter(this, new ArrayList<PAYRECORDS>());
        rv_records.setAdapter(mAdapter);
        rv_records.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        initListeners();
        // The first query runs only after mAdapter is attached to the list, since the query fills
        // that adapter.
        getRecords();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                register();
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
                getRecords();
            }
        });
    }

    /**
     * Saves the entry; PAYRECORDSDBUtils calls back
     * getnonoperatingcashreceiptsandexpendituresafterregister once it is stored.
     */
    private void register() {
        String amount = et_amount.getText().toString().trim();
        // The isNumber check comes first, so Double.valueOf is reached only for text it accepted.
        // Input it rejects, and any amount that parses to zero such as "0.00", is refused with a
        // toast and nothing is saved.
        if (!NumberUtils.isNumber(amount) || Double.valueOf(amount) == 0) {
            ToastUtils.showToastShort(R.string.tip_pleaseinputamount);
            return;
        }
        // Rounding happens before the sign change, so a receipt and an expenditure of the same
        // typed amount are stored with the same magnitude.
        amount = NumberUtils.round2half_up(amount);
        if (rb_expenditure.isChecked()) {
            amount = NumberUtils.getContraryNumber(amount);
        }
        // The remark goes in as typed, untrimmed and possibly empty.
        PAYRECORDSDBUtils.getInstance().savenonoperatingcashreceiptsandexpenditures(RECORD_TYPE_NONOPERATING, amount,
                et_remark.getText().toString(), this);
    }

    /**
     * After an entry is stored: clears the form and lists the entries again.
     */
    public void getnonoperatingcashreceiptsandexpendituresafterregister() {
        ToastUtils.showToastShort(R.string.tip_save_success);
        // Only the amount and the remark are cleared; the receipt or expenditure choice is left as
        // it was.
        et_amount.setText("");
        et_remark.setText("");
        KeyboardUtils.hideSoftInput(this);
        // The list is queried again with whatever dates the buttons show now, which need not
        // include the entry just saved.
        getRecords();
    }

    /**
     * The stored times are "yyyy-MM-dd HH:mm:ss" text, so the days are widened to their first and
     * last second.
     */
    private void getRecords() {
        // With both buttons on the same day D, the range is D 00:00:00 to D 23:59:59, so that
        // whole day is listed.
        PAYRECORDSDBUtils.getInstance().getnonoperatingcashreceiptsandexpenditures_query(
                b_startdate.getText().toString() + " 00:00:00", b_enddate.getText().toString() + " 23:59:59",
                App.getInstance().getUser_2().getUsername(), mAdapter);
    }

    /**
     * Seeds the picker from the button's text through TimeUtils.string2SALEHISTORYDate and writes
     * the chosen day back into that same button. It does not query, so the list changes only when
     * search is tapped.
     */
    private void pickDate(final Button button) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.string2SALEHISTORYDate(button.getText().toString()));
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months count from 0, hence month + 1. %02d pads month and day, so
                // month 0 day 5 ends in -01-05, keeping the yyyy-MM-dd form that initData writes
                // and getRecords relies on.
                button.setText(String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DialogUtils.setkeyfordatepickerdialog(dialog);
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nonoperatingcashreceiptsandexpenditures;
    }

    @Override
    public Object newP() {
        // No presenter is created; this screen calls PAYRECORDSDBUtils directly.
        return null;
    }
}
