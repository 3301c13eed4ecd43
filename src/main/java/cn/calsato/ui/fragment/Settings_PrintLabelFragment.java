/*
 * Edits a working copy of the cup label printer setting: interface and device, the enabled switch,
 * the print mode, and label size and offsets typed in whole millimetres. initData copies the bean,
 * fills both choice lists and the four text fields, and calls updateSettings before attaching
 * listeners. Interface and device handlers redraw through updateSettings. The label text fields
 * are read only by readLabelSize, which runs first in both the test print and save and stops them
 * on bad input. Save also stores the print mode as two Hawk flags before writing the bean to the
 * settings database.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import com.gprinter.command.LabelCommand;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 杯贴打印设置: the cup label printer (interface and device), whether cup labels are printed and
 * when (print_mode), and the label size and offsets in millimetres.
 */
public class Settings_PrintLabelFragment extends XFragment {
    @BindView(R.id.rv_interfacetype)
    RecyclerView rv_interfacetype;
    @BindView(R.id.ll_usb)
    LinearLayout ll_usb;
    @BindView(R.id.ll_ethernet)
    LinearLayout ll_ethernet;
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;
    @BindView(R.id.tv_usbvalue)
    TextView tv_usbvalue;
    @BindView(R.id.tv_ethernetvalue)
    TextView tv_ethernetvalue;
    @BindView(R.id.tv_btvalue)
    TextView tv_btvalue;
    @BindView(R.id.s_enabled)
    Switch s_enabled;
    @BindView(R.id.rv_printtime)
    RecyclerView rv_printtime;
    @BindView(R.id.et_labelwidth)
    EditText et_labelwidth;
    @BindView(R.id.et_labelheight)
    EditText et_labelheight;
    @BindView(R.id.et_hoffset)
    EditText et_hoffset;
    @BindView(R.id.et_voffset)
    EditText et_voffset;
    @BindView(R.id.b_printtest)
    Button b_printtest;
    @BindView(R.id.b_save)
    Button b_save;

    /**
     * Values of default_printer, in the order of the interface list.
     */
    private static final List<String> INTERFACES = Arrays.asList("usb", "wifi", "bt");

    /**
     * The setting being edited, a copy of App's until it is saved.
     */
    private PRINTER_TAGBean printer_tagBean;
    /**
     * Its three items follow INTERFACES, so a tapped position indexes INTERFACES.
     */
    private SettingsInterfaceAdapter interfaceAdapter;
    /**
     * Its item positions are used directly as print_mode values.
     */
    private SettingsInterfaceAdapter printtimeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printlabel;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bean is serialized and parsed back into a separate object, which all handlers below
        // edit instead of App's bean.
        printer_tagBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_tagBean()), PRINTER_TAGBean.class);
        interfaceAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_interfacetype.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_interfacetype.setAdapter(interfaceAdapter);
        interfaceAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_interface_usb),
                StringUtils.getString(R.string.settings_interface_ethernet), StringUtils.getString(R.string.settings_interface_bt))));
        // print_mode 0, 1 and 2, in this order.
        printtimeAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_printtime.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_printtime.setAdapter(printtimeAdapter);
        printtimeAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_printmode_none),
                StringUtils.getString(R.string.settings_printmode_afterregister), StringUtils.getString(R.string.settings_printmode_aftersettle))));
        // The size and offsets are strings shown as stored. Edits to these fields reach the bean
        // only through readLabelSize.
        et_labelwidth.setText(printer_tagBean.getLabel_width());
        et_labelheight.setText(printer_tagBean.getLabel_height());
        et_hoffset.setText(printer_tagBean.getH_offset());
        et_voffset.setText(printer_tagBean.getV_offset());
        // s_enabled is checked before its listener exists, so loading the page does not count as
        // toggling it.
        updateSettings();
        initListeners();
    }

    private void initListeners() {
        interfaceAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                printer_tagBean.getPrinter().setDefault_printer(INTERFACES.get(position));
                updateSettings();
            }
        });
        printtimeAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The tapped position, 0 to 2, becomes print_mode. The page is not redrawn here.
                printer_tagBean.setPrint_mode(position);
            }
        });
        ll_usb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showUsbPrinterDialog(getActivity(), new SettingsActivity.OnPrinterChosenListener() {
                    @Override
                    public void onPrinterChosen(String name, String address, int vendorId, int productId) {
                        printer_tagBean.getPrinter().setVid_pid(address);
                        printer_tagBean.getPrinter().setVendorId(String.valueOf(vendorId));
                        printer_tagBean.getPrinter().setProductId(String.valueOf(productId));
                        updateSettings();
                    }
                });
            }
        });
        ll_ethernet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showTextInputDialog(getActivity(), StringUtils.getString(R.string.settings_printer_ip), printer_tagBean.getPrinter().getIp(), new SettingsActivity.OnTextInputListener() {
                    @Override
                    public void onTextInput(String text) {
                        printer_tagBean.getPrinter().setIp(text);
                        // Entering an IP always resets the port to 9100.
                        printer_tagBean.getPrinter().setPort("9100");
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
                        // Only the address is kept, and tv_btvalue shows just the MAC.
                        printer_tagBean.getPrinter().setMac(address);
                        updateSettings();
                    }
                });
            }
        });
        s_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag changes only the working copy and takes effect when saved.
                printer_tagBean.setPrint_enabled(isChecked);
            }
        });
        // A label of the typed size with a line of text at the typed offsets.
        b_printtest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Bad input stops the test before anything is sent. Good input is already written
                // into the working copy, even if it is never saved.
                if (!readLabelSize()) {
                    return;
                }
                LabelCommand tsc = new LabelCommand();
                // readLabelSize accepts only signed digit strings, but a value beyond int range
                // still throws NumberFormatException here.
                tsc.addSize(Integer.valueOf(printer_tagBean.getLabel_width()), Integer.valueOf(printer_tagBean.getLabel_height()));
                tsc.addGap(2);
                tsc.addCls();
                // Offsets in millimetres are multiplied by 8 to get dots, then added to an 8-dot
                // margin. For example, h_offset 2 and v_offset -1 give x 24 and y 0.
                tsc.addText(8 + Integer.valueOf(printer_tagBean.getH_offset()) * 8, 8 + Integer.valueOf(printer_tagBean.getV_offset()) * 8, "TSS24.BF2", 0, 1, 1, StringUtils.getString(R.string.settings_testprint_text));
                tsc.addPrint(1, 1);
                PRINTER_TAGBean.PrinterBean printer = printer_tagBean.getPrinter();
                // The route comes from default_printer. A USB device is resolved only for "usb",
                // and null is passed otherwise.
                App.getInstance().getConnDevicesBinder().send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                        "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(getActivity(), printer) : null,
                        tsc.getCommand(), 1, 1, false, null);
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!readLabelSize()) {
                    return;
                }
                // The cashier's label switches start from these flags, as App sets them at start.
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", printer_tagBean.getPrint_mode() == 1);
                Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", printer_tagBean.getPrint_mode() == 2);
                SETTINGSDBUtils.getInstance().savePrinter_TAG(printer_tagBean, Settings_PrintLabelFragment.this);
            }
        });
    }

    /**
     * Takes the typed label size and offsets, whole millimetres, into the setting; false, with a
     * message, when one is not a whole number.
     */
    private boolean readLabelSize() {
        // The order is width, height, h offset, v offset, matching the setters at indices 0 to 3.
        String[] values = {et_labelwidth.getText().toString().trim(), et_labelheight.getText().toString().trim(),
                et_hoffset.getText().toString().trim(), et_voffset.getText().toString().trim()};
        for (String value : values) {
            // One optional minus sign then digits, so "-3" and "40" pass while "2.5", "+3" and ""
            // fail. Negative widths also pass.
            if (TextUtils.isEmpty(value) || !value.matches("-?[0-9]+")) {
                ToastUtils.showToastShort(R.string.settings_labelsize_wholenumber);
                // Nothing is written unless all four values pass, so one bad field leaves every
                // label value as it was.
                return false;
            }
        }
        printer_tagBean.setLabel_width(values[0]);
        printer_tagBean.setLabel_height(values[1]);
        printer_tagBean.setH_offset(values[2]);
        printer_tagBean.setV_offset(values[3]);
        return true;
    }

    /**
     * Shows the setting on the page.
     */
    private void updateSettings() {
        PRINTER_TAGBean.PrinterBean printer = printer_tagBean.getPrinter();
        // An unknown default_printer gives -1, so every panel is hidden.
        int interfaceindex = INTERFACES.indexOf(printer.getDefault_printer());
        interfaceAdapter.setSelection(interfaceindex);
        ll_usb.setVisibility(interfaceindex == 0 ? View.VISIBLE : View.GONE);
        ll_ethernet.setVisibility(interfaceindex == 1 ? View.VISIBLE : View.GONE);
        ll_bt.setVisibility(interfaceindex == 2 ? View.VISIBLE : View.GONE);
        tv_usbvalue.setText(printer.getVid_pid());
        tv_ethernetvalue.setText(printer.getIp());
        tv_btvalue.setText(printer.getMac());
        // print_mode is used as the item position as it stands.
        printtimeAdapter.setSelection(printer_tagBean.getPrint_mode());
        s_enabled.setChecked(printer_tagBean.isPrint_enabled());
    }
}
