/*
 * Lets the operator edit the second-screen slide settings. initData copies the values held by App
 * into the switch and the three text fields. The save button checks that both second counts are
 * whole numbers and builds a changed copy of App's bean. It then pushes the idle time into BaseApp
 * at once and hands the copy, together with this fragment, to SETTINGSDBUtils.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.SECOND_SCREENBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

/**
 * 副屏广告设置: the second screen's slide show: on or off, the welcome words, the seconds each
 * slide shows and the idle seconds before the slides start. The logo and slide pictures stay as
 * the backend set them.
 */
public class Settings_ViceScreenAdFragment extends XFragment {
    @BindView(R.id.s_adenabled)
    Switch s_adenabled;
    @BindView(R.id.et_welcomeword)
    EditText et_welcomeword;
    @BindView(R.id.et_adtime)
    EditText et_adtime;
    @BindView(R.id.et_freetime)
    EditText et_freetime;
    @BindView(R.id.b_save)
    Button b_save;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_vicescreenad;
    }

    @Override
    public Object newP() {
        // No presenter is created; the fragment reads App and writes through SETTINGSDBUtils
        // directly.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SECOND_SCREENBean second_screenBean = App.getInstance().getSecond_screenBean();
        s_adenabled.setChecked(second_screenBean.isAdEnabled());
        et_welcomeword.setText(second_screenBean.getWelcomeWord());
        // setAdTime and setFreeTime below take the field text as a String, so the stored text goes
        // back into the fields unchanged.
        et_adtime.setText(second_screenBean.getAdTime());
        et_freetime.setText(second_screenBean.getFreeTime());

        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String adtime = et_adtime.getText().toString().trim();
                String freetime = et_freetime.getText().toString().trim();
                // The pattern needs at least one digit and nothing else, so an empty field, a
                // sign, a space inside or a decimal such as "1.5" is refused and nothing is saved
                // or changed.
                if (!adtime.matches("[0-9]+") || !freetime.matches("[0-9]+")) {
                    ToastUtils.showToastShort(R.string.settings_seconds_wholenumber);
                    return;
                }
                // The bean is copied through JSON so the edits below touch only the copy, and
                // every field not edited here passes through as App holds it.
                SECOND_SCREENBean bean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getSecond_screenBean()), SECOND_SCREENBean.class);
                bean.setAdEnabled(s_adenabled.isChecked());
                bean.setWelcomeWord(et_welcomeword.getText().toString());
                bean.setAdTime(adtime);
                // Both times are stored as the checked digit text; for example "30" for the idle
                // time is saved as "30" and set in BaseApp as 30 * 1000 = 30000.
                bean.setFreeTime(freetime);
                // The idle time counts in milliseconds in the base app, as App sets it at start.
                BaseApp.getBaseInstance().setFreetime(Long.valueOf(freetime) * 1000);
                // Only the copy is saved here; App's own bean object is not replaced by any shown
                // code.
                SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(bean, Settings_ViceScreenAdFragment.this);
            }
        });
    }
}
