/*
 * Settings page with a single switch that shows and updates the app-wide flag read by
 * isShowPettyCashDialog and written by setShowPettyCashDialog on the App instance.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;

import java.util.ArrayList;
import java.util.List;

public class Settings_PettyCashFragment extends XFragment
{

    public List<Fragment> fragments=new ArrayList<>();
    @BindView(R.id.s_show_dialog)
    Switch s_show_dialog;
    @Override
    public Object newP()
    {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        initData();
    }

    public void initData()
    {
        //(1)是否显示提币对话框
        s_show_dialog.setChecked(App.getInstance().isShowPettyCashDialog());
        // The listener is attached after setChecked, so loading the initial state does not fire it
        // and write the same value back. From then on, each toggle is passed to the App instance
        // at once.
        s_show_dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getInstance().setShowPettyCashDialog(isChecked);
            }
        });


    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_settings_pettycash;
    }
}
