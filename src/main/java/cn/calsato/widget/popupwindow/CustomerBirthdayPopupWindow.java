/*
 * Constructing the popup shows it at once in the centre of the screen: the constructor converts
 * the given solar date to a lunar one for the header, formats one line per customer, and lists
 * them with a plain ArrayAdapter. Callers only construct it; the close icon is its single control.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.NoDoubleClickListener;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Birthday reminder: shows itself with today's solar and lunar date and the customers whose
 * birthday is today, by the calendar each of them keeps (birthday_type 1 is lunar).
 */
public class CustomerBirthdayPopupWindow extends BasePopupWindow {

    /**
     * date_today is "yyyy-MM-dd".
     */
    public CustomerBirthdayPopupWindow(Context context, String date_today, List<CUSTOMERS> customers) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        // The date must be three dash-separated integers; for "2024-04-15" this gives 2024, 4 and
        // 15, and any other shape throws from the array indexing or Integer.valueOf.
        String[] ymd = date_today.split("-");
        Lunar lunar = Solar.fromYmd(Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1]), Integer.valueOf(ymd[2])).getLunar();
        // For example "2024-04-15（农历三月初七）".
        ((TextView) findViewById(R.id.tv_today)).setText(context.getString(R.string.customerbirthday_today, date_today, lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()));
        List<String> lines = new ArrayList<>();
        for (CUSTOMERS customer : customers) {
            // A null birthday_type is checked first to avoid unboxing a null; null and any value
            // other than 1 use the solar line format.
            lines.add(context.getString(customer.getBirthday_type() != null && customer.getBirthday_type() == 1 ? R.string.customerbirthday_item_lunar : R.string.customerbirthday_item,
                    customer.getCustomer_name(), customer.getCustomer_code(), customer.getPhone_number()));
        }
        ((ListView) findViewById(R.id.lv_customers)).setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        showPopupWindow();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_customerbirthday);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Null means no dismiss animation, so the popup closes at once.
        return null;
    }
}
