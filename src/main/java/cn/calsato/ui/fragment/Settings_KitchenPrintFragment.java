/*
 * Edits the kitchen printer on a private copy of App's bean. initData fills three choice grids,
 * paints the whole page from the copy through updateSettings, then attaches the listeners. Every
 * listener writes into the copy, and those that change what is shown call updateSettings again.
 * The test button prints with the copy, so unsaved choices can be tried. Save writes two Hawk
 * flags taken from print_mode, then passes the copy to SETTINGSDBUtils.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.conndevices.EscCommandsUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.USBUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 厨房打印设置: the kitchen printer (interface and device), paper width, when kitchen tickets are
 * printed (print_mode), whether kitchen printing is on, paper cut and printing at checkout.
 */
public class Settings_KitchenPrintFragment extends XFragment {
    @BindView(R.id.rv_interfacetype)
    RecyclerView rv_interfacetype;
    @BindView(R.id.rv_ticketspec)
    RecyclerView rv_ticketspec;
    @BindView(R.id.ll_usb)
    LinearLayout ll_usb;
    @BindView(R.id.ll_ethernet)
    LinearLayout ll_ethernet;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.s_enabled)
    Switch s_enabled;
    @BindView(R.id.s_settings_cutpaperafterprint)
    Switch s_settings_cutpaperafterprint;
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;
    @BindView(R.id.ll_tickettemplate)
    LinearLayout ll_tickettemplate;
    @BindView(R.id.tv_usbvalue)
    TextView tv_usbvalue;
    @BindView(R.id.tv_ethernetvalue)
    TextView tv_ethernetvalue;
    @BindView(R.id.tv_btvalue)
    TextView tv_btvalue;
    @BindView(R.id.b_printtest)
    Button b_printtest;
    @BindView(R.id.s_settings_printticket_printafterbalance)
    Switch s_settings_printticket_printafterbalance;
    @BindView(R.id.rv_printtime)
    RecyclerView rv_printtime;

    /**
     * Values of default_printer, in the order of the interface list.
     */
    private static final List<String> INTERFACES = Arrays.asList("usb", "wifi", "bt");

    /**
     * The setting being edited, a copy of App's until it is saved.
     */
    private PRINTER_KITCHENBean printer_kitchenBean;
    /**
     * Its positions match INTERFACES, so clicking position 1, the ethernet label, stores "wifi".
     */
    private SettingsInterfaceAdapter interfaceAdapter;
    /**
     * Two entries: position 0 is 58 mm and position 1 is 80 mm.
     */
    private SettingsInterfaceAdapter specAdapter;
    /**
     * Three entries, so its positions map onto print_mode 0 to 2.
     */
    private SettingsInterfaceAdapter printtimeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_kitchenprint;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The JSON round trip makes a separate copy, so edits on this page reach nothing outside
        // it until save.
        printer_kitchenBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_kitchenBean()), PRINTER_KITCHENBean.class);
        interfaceAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_interfacetype.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_interfacetype.setAdapter(interfaceAdapter);
        interfaceAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_interface_usb),
                StringUtils.getString(R.string.settings_interface_ethernet), StringUtils.getString(R.string.settings_interface_bt))));
        specAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_ticketspec.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_ticketspec.setAdapter(specAdapter);
        specAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_paperwidth_58),
                StringUtils.getString(R.string.settings_paperwidth_80))));
        // print_mode 0, 1 and 2, in this order.
        printtimeAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_printtime.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_printtime.setAdapter(printtimeAdapter);
        printtimeAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_printmode_none),
                StringUtils.getString(R.string.settings_printmode_afterregister), StringUtils.getString(R.string.settings_printmode_aftersettle))));
        // The page is painted from the copy before any listener exists, so filling it fires none
        // of them.
        updateSettings();
        initListeners();
    }

    /**
     * Called once, from initData, after the first updateSettings. Listeners that change the
     * interface or an address redraw the page, while the grids for width and print time and the
     * three switches only store.
     */
    private void initListeners() {
        interfaceAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The position indexes INTERFACES directly. The page is then redrawn so that only
                // the address row for that interface stays visible.
                printer_kitchenBean.getPrinter().setDefault_printer(INTERFACES.get(position));
                updateSettings();
            }
        });
        specAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Position 0 stores 58 and every other position stores 80, matching the two
                // entries of specAdapter.
                printer_kitchenBean.getReceipt_template().setWidth(position == 0 ? 58 : 80);
            }
        });
        printtimeAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The position is stored with no range check. The grid has three entries, so only
                // 0 to 2 can arrive here.
                printer_kitchenBean.setPrint_mode(position);
            }
        });
        ll_usb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showUsbPrinterDialog(getActivity(), new SettingsActivity.OnPrinterChosenListener() {
                    @Override
                    public void onPrinterChosen(String name, String address, int vendorId, int productId) {
                        // The chosen address goes into vid_pid, and the ids are kept as decimal
                        // strings, so vendor 1155 becomes "1155". The name is not stored.
                        printer_kitchenBean.getPrinter().setVid_pid(address);
                        printer_kitchenBean.getPrinter().setVendorId(String.valueOf(vendorId));
                        printer_kitchenBean.getPrinter().setProductId(String.valueOf(productId));
                        updateSettings();
                    }
                });
            }
        });
        ll_ethernet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showTextInputDialog(getActivity(), StringUtils.getString(R.string.settings_printer_ip), printer_kitchenBean.getPrinter().getIp(), new SettingsActivity.OnTextInputListener() {
                    @Override
                    public void onTextInput(String text) {
                        printer_kitchenBean.getPrinter().setIp(text);
                        // Entering an address always resets the port to "9100", replacing any
                        // other port held in the copy.
                        printer_kitchenBean.getPrinter().setPort("9100");
                        updateSettings();
                    }
                });
            }
        });
        ll_bt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showBtPrinterDialog(getActivity(), new SettingsActivity.OnPrinterChosenListener() {
                    @Override
                    public void onPrinterChosen(String name, String address, int vendorId, int productId) {
                        // For Bluetooth only the address is kept, and the name and ids are
                        // ignored.
                        printer_kitchenBean.getPrinter().setMac(address);
                        updateSettings();
                    }
                });
            }
        });
        s_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // These switches write straight into the copy and need no redraw, since nothing
                // else on the page depends on them.
                printer_kitchenBean.setPrint_enabled(isChecked);
            }
        });
        s_settings_cutpaperafterprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                printer_kitchenBean.getPrinter().setPaper_cut(isChecked);
            }
        });
        s_settings_printticket_printafterbalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                printer_kitchenBean.setCPrintEnabled(isChecked);
            }
        });
        b_printtest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PRINTER_KITCHENBean.PrinterBean printer = printer_kitchenBean.getPrinter();
                // Uses the copy, not App's bean, so an unsaved interface or address is what gets
                // tested. Only "usb" needs a device lookup, and the other interfaces pass null.
                App.getInstance().getConnDevicesBinder().send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                        "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(getActivity(), printer) : null,
                        EscCommandsUtils.getInstance().getTestData().getCommand(), 1, 1, false, null);
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The cashier's kitchen switches start from these flags: mode 1 prints after
                // register, mode 2 after settle, mode 0 neither, as App sets them at start.
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", printer_kitchenBean.getPrint_mode() == 1);
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", printer_kitchenBean.getPrint_mode() == 2);
                SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer_kitchenBean, Settings_KitchenPrintFragment.this);
            }
        });
    }

    /**
     * Shows the setting on the page.
     */
    private void updateSettings() {
        PRINTER_KITCHENBean.PrinterBean printer = printer_kitchenBean.getPrinter();
        // A default_printer outside INTERFACES gives -1. That hides all three address rows and
        // passes -1 as the interface selection.
        int interfaceindex = INTERFACES.indexOf(printer.getDefault_printer());
        interfaceAdapter.setSelection(interfaceindex);
        ll_usb.setVisibility(interfaceindex == 0 ? View.VISIBLE : View.GONE);
        ll_ethernet.setVisibility(interfaceindex == 1 ? View.VISIBLE : View.GONE);
        ll_bt.setVisibility(interfaceindex == 2 ? View.VISIBLE : View.GONE);
        tv_usbvalue.setText(printer.getVid_pid());
        tv_ethernetvalue.setText(printer.getIp());
        tv_btvalue.setText(printer.getMac());
        // Any width other than 58, for example 76, selects the 80 mm entry.
        specAdapter.setSelection(printer_kitchenBean.getReceipt_template().getWidth() == 58 ? 0 : 1);
        // print_mode is used directly as the position, so the stored value must lie in 0 to 2 to
        // match an entry.
        printtimeAdapter.setSelection(printer_kitchenBean.getPrint_mode());
        // By now the switches already match the copy, so these calls normally change nothing. If
        // one did, its listener would only store the same value back.
        s_enabled.setChecked(printer_kitchenBean.isPrint_enabled());
        s_settings_cutpaperafterprint.setChecked(printer.isPaper_cut());
        s_settings_printticket_printafterbalance.setChecked(printer_kitchenBean.isCPrintEnabled());
    }
}
