/*
 * Reads two display flags from App and writes every change straight back to App. Initial state is
 * set before any listener is attached, so filling the page triggers no write. After each write the
 * host's updateSettings is called on getActivity cast to SettingsActivity, so the fragment works
 * only inside that activity.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.ui.activity.SettingsActivity;

/**
 * 底部状态栏: whether the cashier screen shows the bottom status bar, and whether the bar is in
 * colour. The colour choice shows only with the bar. Saved on every change.
 */
public class Settings_DisplayFragment extends XFragment {
    @BindView(R.id.s_show_status_bar)
    Switch s_show_status_bar;
    @BindView(R.id.rg_settings_shopwindow_enabledisable)
    RadioGroup rg_settings_shopwindow_enabledisable;
    @BindView(R.id.rb_shopwindow_enabled)
    RadioButton rb_shopwindow_enabled;
    @BindView(R.id.rb_shopwindow_disabled)
    RadioButton rb_shopwindow_disabled;
    @BindView(R.id.layout_color)
    LinearLayout layout_color;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_display;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        s_show_status_bar.setChecked(App.getInstance().isShowButtomStatusBar());
        // GONE rather than INVISIBLE, so the hidden colour row takes no space in the layout.
        layout_color.setVisibility(App.getInstance().isShowButtomStatusBar() ? View.VISIBLE : View.GONE);
        // Exactly one radio button is checked here, so the group starts with a selection. Which
        // one follows App's colour flag.
        if (App.getInstance().buttomColorBar()) {
            rb_shopwindow_enabled.setChecked(true);
        } else {
            rb_shopwindow_disabled.setChecked(true);
        }
        s_show_status_bar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getInstance().setShowButtomStatusBar(isChecked);
                layout_color.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                ((SettingsActivity) getActivity()).updateSettings();
            }
        });
        rg_settings_shopwindow_enabledisable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the enabled button maps to true. Any other checked id, including the
                // disabled button or -1 if the group is cleared, stores false.
                App.getInstance().setButtomColorBar(checkedId == R.id.rb_shopwindow_enabled);
                ((SettingsActivity) getActivity()).updateSettings();
            }
        });
    }
}
