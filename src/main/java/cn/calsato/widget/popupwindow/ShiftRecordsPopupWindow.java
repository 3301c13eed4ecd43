/*
 * Opens a shift handover screen as an activity, showing totals from the cashier's login time to
 * the moment the screen opens. initData fixes that time range, resets count, and asks
 * PAYRECORDSDBUtils to fill 17 TextViews. Each loader reports through the static count, and the
 * handover button is refused until count reaches TOTALS. Handing over optionally prints from the
 * static fields, then saves the views' tags through SHIFTRECORDSDBUtils, passing this activity and
 * the online flag.
 */
package cn.calsato.widget.popupwindow;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.db.SHIFTRECORDSDBUtils;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import java.util.Date;

/**
 * Shift handover (an activity shown as a window): the totals of the shift from login until now,
 * computed by PAYRECORDSDBUtils and SALEORDERSDBUtils into the views and into the static fields
 * below, which the shift receipt prints. Handing over optionally prints the receipt, saves the
 * shift record and returns to the cashier login.
 */
public class ShiftRecordsPopupWindow extends XActivity {

    /**
     * Number of totals that report back when they are loaded; handing over waits for all of them.
     */
    private static final int TOTALS = 17;

    /**
     * start_time and end_time are set in initData and shown in the two time views. Because they
     * are static, the printout can read them without a reference to this activity.
     */
    public static String start_time = "";
    public static String end_time = "";
    /**
     * Only count and the two times are reset when the screen opens. These totals keep their
     * previous values until the loaders overwrite them.
     */
    public static String totalcash = "0";
    public static String saleamount = "0";
    public static String vendition = "0";
    public static String cashregistertotal = "0";
    public static String refundquantity = "0";
    public static String refundamount = "0";
    public static String backupcash = "0";
    public static String nonoperatingrevenueandexpenditure = "0";
    public static String cash = "0";
    public static String card = "0";
    public static String coupon = "0";
    public static String customercard = "0";
    public static String alipay = "0";
    public static String wechatpay = "0";
    public static String cashrecharge = "0";
    public static String cardrecharge = "0";
    public static String alipayrecharge = "0";
    public static String wechatpayrecharge = "0";
    public static String customerrechargeamount = "0";
    public static String normalcardamount = "0";
    public static String timecardamount = "0";
    public static String customergift = "0";
    public static String normalcardgift = "0";
    public static String timecardgift = "0";
    /**
     * How many totals have been loaded since this screen opened.
     */
    public static int count = 0;

    /**
     * The bound fields are package-private so that ShiftRecordsPopupWindow_ViewBinding can assign
     * them and clear them again.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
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
    @BindView(R.id.s_ifprint)
    Switch s_ifprint;
    @BindView(R.id.b_shift)
    Button b_shift;

    @Override
    public void initData(Bundle savedInstanceState) {
        // count is reset before getTotals starts. The count < TOTALS check then only passes once
        // this screen's own loads have reported, and not on a count left from an earlier opening.
        count = 0;
        // The end time is taken once, when the screen opens, so a handover later on still uses
        // this fixed range.
        start_time = App.getInstance().getLogintime();
        end_time = TimeUtils.date2SALEORDERSString(new Date());
        tv_starttime.setText(start_time);
        tv_endtime.setText(end_time);
        getTotals();
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_shift.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                shift(v);
            }
        });
    }

    /**
     * Each loader receives the TextView it fills. The 17 calls here must match TOTALS: adding a
     * loader without raising TOTALS lets handover start before the new total arrives, and removing
     * one without lowering TOTALS keeps handover blocked for good.
     */
    private void getTotals() {
        PAYRECORDSDBUtils payrecordsdbUtils = PAYRECORDSDBUtils.getInstance();
        payrecordsdbUtils.gettotalcash(tv_shiftrecords_totalcash);
        payrecordsdbUtils.getsaleamount(tv_shiftrecords_saleamount);
        payrecordsdbUtils.getvendition(tv_shiftrecords_vendition);
        payrecordsdbUtils.getcashregistertotal(tv_shiftrecords_cashregistertotal);
        payrecordsdbUtils.getbackupcash(tv_shiftrecords_backupcash);
        payrecordsdbUtils.getnonoperatingrevenueandexpenditure(tv_shiftrecords_nonoperatingrevenueandexpenditure);
        payrecordsdbUtils.getcash(tv_shiftrecords_cash);
        payrecordsdbUtils.getcard(tv_shiftrecords_card);
        payrecordsdbUtils.getcoupon(tv_shiftrecords_coupon);
        payrecordsdbUtils.getcustomercard(tv_shiftrecords_customercard);
        payrecordsdbUtils.getalipay(tv_shiftrecords_alipay);
        payrecordsdbUtils.getwechatpay(tv_shiftrecords_wechatpay);
        payrecordsdbUtils.getcashrecharge(tv_shiftrecords_cashrecharge);
        payrecordsdbUtils.getcardrecharge(tv_shiftrecords_cardrecharge);
        payrecordsdbUtils.getalipayrecharge(tv_shiftrecords_alipayrecharge);
        payrecordsdbUtils.getwechatpayrecharge(tv_shiftrecords_wechatpayrecharge);
        payrecordsdbUtils.getcustomerrechargeamount(tv_shiftrecords_customerrechargeamount);
    }

    /**
     * Prints the shift receipt when asked, then saves the shift record from the views' tags (the
     * unrounded totals); SHIFTRECORDSDBUtils uploads it when online and goes back to the login.
     */
    private void shift(View v) {
        // Pressing the button early only shows a loading toast. Nothing is printed or saved.
        if (count < TOTALS) {
            ToastUtils.showToastShort(R.string.shiftrecords_loading);
            return;
        }
        // Printing comes before saving, and it reads the static fields filled during loading.
        if (s_ifprint.isChecked()) {
            MainActivity.getInstance().setRetrytimes(5, false);
            MainActivity.getInstance().printShiftRecords(false);
        }
        // The progress dialog opens before the save. This method never closes it; the save call
        // receives this activity twice along with the clicked view.
        ProgressDialogUtils.showProgressDialog(this);
        // The tags are cast to String and could be null if a loader had not set one. Vendition,
        // cash register total and customer recharge amount are shown but are not among the saved
        // values.
        SHIFTRECORDSDBUtils.getInstance().saveshiftrecords((String) tv_shiftrecords_totalcash.getTag(),
                (String) tv_shiftrecords_saleamount.getTag(), (String) tv_shiftrecords_cash.getTag(),
                (String) tv_shiftrecords_card.getTag(), (String) tv_shiftrecords_coupon.getTag(),
                (String) tv_shiftrecords_customercard.getTag(), (String) tv_shiftrecords_alipay.getTag(),
                (String) tv_shiftrecords_wechatpay.getTag(), (String) tv_shiftrecords_backupcash.getTag(),
                (String) tv_shiftrecords_nonoperatingrevenueandexpenditure.getTag(),
                (String) tv_shiftrecords_cashrecharge.getTag(), (String) tv_shiftrecords_cardrecharge.getTag(),
                (String) tv_shiftrecords_alipayrecharge.getTag(), (String) tv_shiftrecords_wechatpayrecharge.getTag(),
                this, this, App.getInstance().getIsOnline(), v);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id bound in ShiftRecordsPopupWindow_ViewBinding, or
        // binding fails.
        return R.layout.activity_shiftrecords;
    }

    @Override
    public Object newP() {
        // No presenter is created for this screen.
        return null;
    }
}
