/*
 * Edits the scale setting without touching App's bean until save. The port and baud rate lists
 * come from string arrays and are shown in three-column grids, each starting at the stored value,
 * and both switches start from the bean. Save copies App's current bean, lays the page's choices
 * over it and hands it to SETTINGSDBUtils.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 电子秤设置: the electronic scale on a serial port: on or off, its port and baud rate, and
 * whether a weight is taken into the sale by itself. The scale type stays as it is.
 */
public class Settings_ElectronicScaleFragment extends XFragment {
    @BindView(R.id.s_isopen)
    Switch s_isopen;
    @BindView(R.id.rv_port)
    RecyclerView rv_port;
    @BindView(R.id.rv_baudrate)
    RecyclerView rv_baudrate;
    @BindView(R.id.s_autoscale)
    Switch s_autoscale;
    @BindView(R.id.b_save)
    Button b_save;

    /**
     * ArrayList copies of the arrays. Adapter positions index into these lists, so they must keep
     * the same order as the entries the adapters show.
     */
    private List<String> ports;
    private List<String> baudrates;
    private SettingsInterfaceAdapter portAdapter;
    private SettingsInterfaceAdapter baudrateAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_electronicscale;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ELECTRONIC_SCALEBean electronic_scaleBean = App.getInstance().getElectronic_scaleBean();
        ports = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.settings_serialports)));
        baudrates = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.settings_baudrates)));
        portAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_port.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_port.setAdapter(portAdapter);
        portAdapter.updateData(ports);
        // indexOf gives -1 when the stored port is not in the array, and the selection then starts
        // at -1.
        portAdapter.setSelection(ports.indexOf(electronic_scaleBean.getPort()));
        baudrateAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_baudrate.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_baudrate.setAdapter(baudrateAdapter);
        baudrateAdapter.updateData(baudrates);
        // The stored rate is an int, so it is turned into text before the lookup. A stored 9600
        // matches only an entry written exactly "9600".
        baudrateAdapter.setSelection(baudrates.indexOf(String.valueOf(electronic_scaleBean.getOption().getBaudrate())));
        s_isopen.setChecked(electronic_scaleBean.isIsOpen());
        s_autoscale.setChecked(electronic_scaleBean.isAutoScale());

        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The JSON round trip gives a separate copy, so the setters below never change
                // App's cached bean before the save, and fields this page does not edit carry
                // over.
                ELECTRONIC_SCALEBean bean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getElectronic_scaleBean()), ELECTRONIC_SCALEBean.class);
                bean.setIsOpen(s_isopen.isChecked());
                bean.setAutoScale(s_autoscale.isChecked());
                // A port or rate not in the lists stays as it was.
                if (portAdapter.getSelected() >= 0) {
                    bean.setPort(ports.get(portAdapter.getSelected()));
                }
                if (baudrateAdapter.getSelected() >= 0) {
                    // The baud rate array entries must be plain decimal numbers, since
                    // Integer.valueOf throws on anything else.
                    bean.getOption().setBaudrate(Integer.valueOf(baudrates.get(baudrateAdapter.getSelected())));
                }
                SETTINGSDBUtils.getInstance().saveELECTRONIC_SCALE(bean, Settings_ElectronicScaleFragment.this);
            }
        });
    }
}
