/*
 * Edits the customer display setting. The port and baud rate grids use the same string arrays as
 * the scale page and start selected at the stored values, and both switches start from App's bean.
 * Save builds a new bean from the page and passes it to SETTINGSDBUtils. When nothing in a list is
 * selected, it falls back to the port and rate App already holds.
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
import cn.calsato.bean.CUSTOMER_DISPLAYBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 客显设置: the customer display on a serial port: on or off, its port and baud rate, and whether
 * it is cleared once a sale is finished.
 */
public class Settings_GuestDisplayFragment extends XFragment {
    @BindView(R.id.s_cdenabled)
    Switch s_cdenabled;
    @BindView(R.id.rv_portname)
    RecyclerView rv_portname;
    @BindView(R.id.rv_baudrate)
    RecyclerView rv_baudrate;
    @BindView(R.id.s_ifclearguestshow)
    Switch s_ifclearguestshow;
    @BindView(R.id.b_save)
    Button b_save;

    /**
     * Kept so save can map a selected position back to its text. They hold the same order as the
     * adapters.
     */
    private List<String> portnames;
    private List<String> baudrates;
    private SettingsInterfaceAdapter portnameAdapter;
    private SettingsInterfaceAdapter baudrateAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_guestdisplay;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        CUSTOMER_DISPLAYBean customer_displayBean = App.getInstance().getCustomer_displayBean();
        portnames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.settings_serialports)));
        baudrates = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.settings_baudrates)));
        portnameAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_portname.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_portname.setAdapter(portnameAdapter);
        portnameAdapter.updateData(portnames);
        portnameAdapter.setSelection(portnames.indexOf(customer_displayBean.getPortName()));
        baudrateAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_baudrate.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_baudrate.setAdapter(baudrateAdapter);
        baudrateAdapter.updateData(baudrates);
        // Here the rate is stored as text, so it is looked up as is, unlike the int on the scale
        // page. A stored value missing from the list gives -1.
        baudrateAdapter.setSelection(baudrates.indexOf(customer_displayBean.getBaudRate()));
        s_cdenabled.setChecked(customer_displayBean.isCdEnabled());
        s_ifclearguestshow.setChecked(customer_displayBean.isIfclearguestshow());

        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new bean rather than a copy of App's, so only the four fields set below are
                // filled. Any other field keeps the default of a fresh instance.
                CUSTOMER_DISPLAYBean bean = new CUSTOMER_DISPLAYBean();
                bean.setCdEnabled(s_cdenabled.isChecked());
                bean.setIfclearguestshow(s_ifclearguestshow.isChecked());
                // A port or rate not in the lists stays as it was.
                bean.setPortName(portnameAdapter.getSelected() < 0 ? App.getInstance().getCustomer_displayBean().getPortName() : portnames.get(portnameAdapter.getSelected()));
                // If App holds "4800" and nothing is selected, "4800" is saved again. If position
                // 2 is selected, baudrates.get(2) is saved instead.
                bean.setBaudRate(baudrateAdapter.getSelected() < 0 ? App.getInstance().getCustomer_displayBean().getBaudRate() : baudrates.get(baudrateAdapter.getSelected()));
                SETTINGSDBUtils.getInstance().saveCUSTOMER_DISPLAY(bean, Settings_GuestDisplayFragment.this);
            }
        });
    }
}
