/*
 * Shows a top-centred form for the backup cash amount and a remark. Confirm validates the amount
 * and passes it, rounded, with the remark to PAYRECORDSDBUtils, which stores it as a pay record of
 * type 20. The popup itself is handed over with the data, and the close icon dismisses it. Any
 * dismiss hides the soft keyboard.
 */
package cn.calsato.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 备用金：registers the cash put in the drawer at the start of a shift, as a cash pay record of
 * type 20 (which the shift records count as backup cash); the popup closes once it is stored.
 */
public class SavenonoperatingcashreceiptsandexpendituresPopupWindow extends BasePopupWindow {

    /**
     * Pay record type of backup cash.
     */
    private static final int RECORD_TYPE_BACKUPCASH = 20;

    /**
     * The context must be an Activity, because the dismiss listener casts it.
     */
    public SavenonoperatingcashreceiptsandexpendituresPopupWindow(final Context context) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        final EditText et_amount = findViewById(R.id.et_amount);
        final EditText et_remark = findViewById(R.id.et_remark);
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String amount = et_amount.getText().toString().trim();
                // NumberUtils.isNumber runs first, so Double.valueOf only parses text that check
                // accepts. An amount that parses to zero, such as "0.00", is refused with the same
                // toast as a non-number.
                if (!NumberUtils.isNumber(amount) || Double.valueOf(amount) == 0) {
                    ToastUtils.showToastShort(R.string.tip_pleaseinputamount);
                    return;
                }
                // The popup is not dismissed here. It is passed to the save call, together with
                // the rounded amount and the untrimmed remark.
                PAYRECORDSDBUtils.getInstance().savenonoperatingcashreceiptsandexpenditures(RECORD_TYPE_BACKUPCASH,
                        NumberUtils.round2half_up(amount), et_remark.getText().toString(),
                        SavenonoperatingcashreceiptsandexpendituresPopupWindow.this);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_savenonoperatingcashreceiptsandexpenditures);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }
}
