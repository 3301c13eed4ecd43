/*
 * Edits the goods barcode label printer setting on a copy of the one App holds, and writes it to
 * the settings database only when save is pressed. initData makes the copy, picks the template in
 * use, fills the interface list and shows the values before any listener is set. Every listener
 * then changes printer_lblBean or template and calls updateSettings, which redraws all the views
 * from those two fields. setH_offset and setV_offset clamp offsets to ±80 dots, and the test print
 * sends a label built from the unsaved copy.
 */
package cn.calsato.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.USBUtils;

import com.gprinter.command.LabelCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品条码打印设置: the goods barcode label printer (interface and device), the label template in
 * use and its offsets, in dots (8 a millimetre), moved left/right and up/down, and whether labels
 * print turned round (反向打印).
 */
public class Settings_PrintGoodsBarCodeFragment extends XFragment {
    /**
     * Three-column list of interfaces; positions 0, 1 and 2 line up with the entries of
     * INTERFACES.
     */
    @BindView(R.id.rv_interfacetype)
    RecyclerView rv_interfacetype;
    /**
     * Row shown only for the usb interface; tapping it picks a USB printer into vid_pid, vendorId
     * and productId.
     */
    @BindView(R.id.ll_usb)
    LinearLayout ll_usb;
    /**
     * Row shown only for the "wifi" interface, which is the ethernet item; tapping it asks for the
     * printer's IP.
     */
    @BindView(R.id.ll_ethernet)
    LinearLayout ll_ethernet;
    @BindView(R.id.b_save)
    Button b_save;
    /**
     * Row shown only for the bt interface; tapping it picks a Bluetooth printer's name and MAC.
     */
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;
    /**
     * Tapping this row lists every template by temp_name and makes the chosen one the default.
     */
    @BindView(R.id.ll_template)
    LinearLayout ll_template;
    @BindView(R.id.b_settings_printgoodsbarcode_leftmove)
    Button b_settings_printgoodsbarcode_leftmove;
    /**
     * Progress runs from 0 to 160 and equals h_offset + 80, so progress 75 means 5 dots to the
     * left.
     */
    @BindView(R.id.sb_settings_printgoodsbarcode_leftrightmove)
    SeekBar sb_settings_printgoodsbarcode_leftrightmove;
    @BindView(R.id.b_settings_printgoodsbarcode_rightmove)
    Button b_settings_printgoodsbarcode_rightmove;
    @BindView(R.id.b_settings_printgoodsbarcode_upmove)
    Button b_settings_printgoodsbarcode_upmove;
    /**
     * Progress equals v_offset + 80, so progress 80 means no vertical offset.
     */
    @BindView(R.id.sb_settings_printgoodsbarcode_updownmove)
    SeekBar sb_settings_printgoodsbarcode_updownmove;
    @BindView(R.id.b_settings_printgoodsbarcode_downmove)
    Button b_settings_printgoodsbarcode_downmove;
    /**
     * Shows the offset itself, not the seek bar's progress: -5 rather than 75.
     */
    @BindView(R.id.tv_progress_leftrightmove)
    TextView tv_progress_leftrightmove;
    @BindView(R.id.tv_progress_updownmove)
    TextView tv_progress_updownmove;
    @BindView(R.id.b_printtest)
    Button b_printtest;
    @BindView(R.id.tv_usbvalue)
    TextView tv_usbvalue;
    @BindView(R.id.tv_ethernetvalue)
    TextView tv_ethernetvalue;
    @BindView(R.id.tv_btvalue)
    TextView tv_btvalue;
    @BindView(R.id.tv_templatevalue)
    TextView tv_templatevalue;
    /**
     * Bound to the printer's reverse_printing flag, which also turns the test label's direction.
     */
    @BindView(R.id.s_reverse_printing)
    Switch s_reverse_printing;

    /**
     * Values of default_printer, in the order of the interface list.
     */
    private static final List<String> INTERFACES = Arrays.asList("usb", "wifi", "bt");
    /**
     * Offsets go from -80 to 80 dots (10 mm either way); a seek bar shows offset + 80.
     */
    private static final int MAX_OFFSET = 80;

    /**
     * The setting being edited, a copy of App's until it is saved.
     */
    private PRINTER_LBLBean printer_lblBean;
    /**
     * The template in use: the one marked default, else the first.
     */
    private PRINTER_LBLBean.TemplatesBean template;
    /**
     * Turns a tapped position into a default_printer value through INTERFACES and shows which one
     * is selected.
     */
    private SettingsInterfaceAdapter interfaceAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printgoodsbarcode;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The JSON round trip gives a separate object, so edits leave App's setting as it was
        // until save writes this copy.
        printer_lblBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_lblBean()), PRINTER_LBLBean.class);
        // get(0) throws on an empty template list. The loop keeps the last template with defaultX
        // 1, so with two marked default the later one wins, and with none marked the first stays.
        template = printer_lblBean.getTemplates().get(0);
        for (int i = 0; i < printer_lblBean.getTemplates().size(); i++) {
            if (printer_lblBean.getTemplates().get(i).getDefaultX() == 1) {
                template = printer_lblBean.getTemplates().get(i);
            }
        }
        interfaceAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_interfacetype.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_interfacetype.setAdapter(interfaceAdapter);
        interfaceAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_interface_usb),
                StringUtils.getString(R.string.settings_interface_ethernet), StringUtils.getString(R.string.settings_interface_bt))));
        // A range of 0 to 160 lets progress = offset + 80 cover offsets from -80 to 80.
        sb_settings_printgoodsbarcode_leftrightmove.setMax(2 * MAX_OFFSET);
        sb_settings_printgoodsbarcode_updownmove.setMax(2 * MAX_OFFSET);
        // Runs before initListeners, so setting the switch and seek bars here reaches none of the
        // handlers.
        updateSettings();
        initListeners();
    }

    private void initListeners() {
        interfaceAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Position 1, the ethernet item, stores "wifi".
                printer_lblBean.getPrinter().setDefault_printer(INTERFACES.get(position));
                updateSettings();
            }
        });
        ll_usb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showUsbPrinterDialog(getActivity(), new SettingsActivity.OnPrinterChosenListener() {
                    @Override
                    public void onPrinterChosen(String name, String address, int vendorId, int productId) {
                        // The device's address goes into vid_pid, which is what the usb row shows;
                        // vendor and product ids are stored as strings.
                        printer_lblBean.getPrinter().setVid_pid(address);
                        printer_lblBean.getPrinter().setVendorId(String.valueOf(vendorId));
                        printer_lblBean.getPrinter().setProductId(String.valueOf(productId));
                        updateSettings();
                    }
                });
            }
        });
        ll_ethernet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showTextInputDialog(getActivity(), StringUtils.getString(R.string.settings_printer_ip), printer_lblBean.getPrinter().getIp(), new SettingsActivity.OnTextInputListener() {
                    @Override
                    public void onTextInput(String text) {
                        printer_lblBean.getPrinter().setIp(text);
                        // Each new IP resets the port to 9100, whatever was stored before.
                        printer_lblBean.getPrinter().setPort("9100");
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
                        printer_lblBean.getPrinter().setName(name);
                        printer_lblBean.getPrinter().setMac(address);
                        updateSettings();
                    }
                });
            }
        });
        // The chosen template becomes the only one marked default.
        ll_template.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This is the copy's own list, so the defaultX flags set here and later offset
                // changes all go into what save writes.
                final List<PRINTER_LBLBean.TemplatesBean> templates = printer_lblBean.getTemplates();
                String[] names = new String[templates.size()];
                for (int i = 0; i < templates.size(); i++) {
                    names[i] = templates.get(i).getTemp_name();
                }
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.settings_labeltemplate)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < templates.size(); i++) {
                                    // Clears the flag on every other template, so the next
                                    // initData finds only this one marked.
                                    templates.get(i).setDefaultX(i == which ? 1 : 0);
                                }
                                // template now points at the chosen entry; the offset buttons,
                                // seek bars and test print follow it.
                                template = templates.get(which);
                                updateSettings();
                            }
                        })
                        .create()
                        .show();
            }
        });
        b_settings_printgoodsbarcode_leftmove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dot per tap; at -80 a further tap asks for -81 and setH_offset keeps -80.
                setH_offset(template.getH_offset() - 1);
            }
        });
        b_settings_printgoodsbarcode_rightmove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setH_offset(template.getH_offset() + 1);
            }
        });
        b_settings_printgoodsbarcode_upmove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up lowers v_offset by one dot, down raises it.
                setV_offset(template.getV_offset() - 1);
            }
        });
        b_settings_printgoodsbarcode_downmove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setV_offset(template.getV_offset() + 1);
            }
        });
        sb_settings_printgoodsbarcode_leftrightmove.setOnSeekBarChangeListener(new OffsetSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateSettings calls setProgress, which also reaches this callback with fromUser
                // false; acting only on user moves stops that redraw from feeding back. Dragging
                // to 0 gives offset -80.
                if (fromUser) {
                    setH_offset(progress - MAX_OFFSET);
                }
            }
        });
        sb_settings_printgoodsbarcode_updownmove.setOnSeekBarChangeListener(new OffsetSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setV_offset(progress - MAX_OFFSET);
                }
            }
        });
        s_reverse_printing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag changes; there is no redraw, as the switch already shows the new
                // state.
                printer_lblBean.getPrinter().setReverse_printing(isChecked);
            }
        });
        // A label of the template's size with a line of text at its offsets.
        b_printtest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LabelCommand tsc = new LabelCommand();
                // Direction 1 when labels print reversed, else 0.
                tsc.addDirection(printer_lblBean.getPrinter().isReverse_printing() ? 1 : 0);
                // Width and height are stored as strings; a non-numeric one makes Integer.valueOf
                // throw.
                tsc.addSize(Integer.valueOf(template.getLabel_width()), Integer.valueOf(template.getLabel_height()));
                tsc.addGap(2);
                tsc.addCls();
                // x = 8 + h_offset, y = 8 + v_offset + label_margin_top × 8, the margin turned to
                // dots at 8 a millimetre. With h_offset 3, v_offset -2 and margin 2, x is 11 and y
                // is 8 - 2 + 16 = 22.
                tsc.addText(8 + template.getH_offset(), 8 + template.getV_offset() + template.getLabel_margin_top() * 8, "TSS24.BF2", 0, 1, 1, StringUtils.getString(R.string.settings_testprint_text));
                tsc.addPrint(1, 1);
                PRINTER_LBLBean.PrinterBean printer = printer_lblBean.getPrinter();
                // The USB device is looked up only for usb; the other interfaces pass null and
                // rely on ip and port or on the MAC. The unsaved copy is used, so a setting can be
                // tried before saving.
                App.getInstance().getConnDevicesBinder().send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                        "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(getActivity(), printer) : null,
                        tsc.getCommand(), 1, 1, false, null);
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Persists the copy, then asks the host activity to refresh; the cast needs the
                // host to be a SettingsActivity.
                SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                ((SettingsActivity) getActivity()).updateSettings();
            }
        });
    }

    private void setH_offset(int h_offset) {
        // Clamps to -80..80: a request for 95 stores 80 and -81 stores -80, then the views are
        // redrawn.
        template.setH_offset(Math.max(-MAX_OFFSET, Math.min(MAX_OFFSET, h_offset)));
        updateSettings();
    }

    private void setV_offset(int v_offset) {
        template.setV_offset(Math.max(-MAX_OFFSET, Math.min(MAX_OFFSET, v_offset)));
        updateSettings();
    }

    /**
     * Shows the setting on the page.
     */
    private void updateSettings() {
        PRINTER_LBLBean.PrinterBean printer = printer_lblBean.getPrinter();
        // indexOf gives -1 when default_printer is none of the three values, and then all three
        // rows below are hidden.
        int interfaceindex = INTERFACES.indexOf(printer.getDefault_printer());
        interfaceAdapter.setSelection(interfaceindex);
        ll_usb.setVisibility(interfaceindex == 0 ? View.VISIBLE : View.GONE);
        ll_ethernet.setVisibility(interfaceindex == 1 ? View.VISIBLE : View.GONE);
        ll_bt.setVisibility(interfaceindex == 2 ? View.VISIBLE : View.GONE);
        tv_usbvalue.setText(printer.getVid_pid());
        tv_ethernetvalue.setText(printer.getIp());
        // Shows the name followed by the MAC, or the MAC alone when there is no name.
        tv_btvalue.setText(TextUtils.isEmpty(printer.getName()) ? printer.getMac() : printer.getName() + " " + printer.getMac());
        tv_templatevalue.setText(template.getTemp_name());
        s_reverse_printing.setChecked(printer.isReverse_printing());
        // An offset of -12 sets progress 68.
        sb_settings_printgoodsbarcode_leftrightmove.setProgress(template.getH_offset() + MAX_OFFSET);
        sb_settings_printgoodsbarcode_updownmove.setProgress(template.getV_offset() + MAX_OFFSET);
        tv_progress_leftrightmove.setText(String.valueOf(template.getH_offset()));
        tv_progress_updownmove.setText(String.valueOf(template.getV_offset()));
    }

    /**
     * Offset seek bars only act on progress changes.
     */
    private abstract static class OffsetSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Touch start and stop are ignored, so subclasses only have to supply onProgressChanged.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
