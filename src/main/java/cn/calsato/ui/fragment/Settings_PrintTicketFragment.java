/*
 * Edits the receipt printer settings on a private copy of App's PRINTER_RCPBean, so nothing the
 * user changes takes effect until b_save is pressed. initData makes the copy, fills three
 * selection grids, paints the page from the copy, and only then attaches listeners. Every edit
 * follows the same path: a listener or dialog callback writes into printer_rcp, then calls
 * updateSettings() to repaint the page from it. Pictures come back through onActivityResult and
 * follow the same path. Sub-pages are stacked in this fragment's child back stack, and a
 * back-stack listener hides the main scroll view while any of them is open.
 */
package cn.calsato.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.constants.PRINTER_RCPConstants;
import cn.calsato.conndevices.EscCommandsUtils;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.ConvertUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 小票打印设置: the receipt printer (interface and device), copies, paper width and template,
 * currency symbol, shop name, header, footer, top and bottom pictures, paper cut and printing
 * after checkout. The ticket template and currency symbol open as sub-pages over this page and
 * edit printer_rcp through getParentFragment().
 */
public class Settings_PrintTicketFragment extends XFragment {
    @BindView(R.id.rv_interfacetype)
    RecyclerView rv_interfacetype;
    @BindView(R.id.rv_printquantity)
    RecyclerView rv_printquantity;
    @BindView(R.id.rv_ticketspec)
    RecyclerView rv_ticketspec;
    @BindView(R.id.ll_currencysymbol)
    LinearLayout ll_currencysymbol;
    @BindView(R.id.ll_shopname)
    LinearLayout ll_shopname;
    @BindView(R.id.ll_imagetop)
    LinearLayout ll_imagetop;
    @BindView(R.id.ll_header)
    LinearLayout ll_header;
    @BindView(R.id.ll_footer)
    LinearLayout ll_footer;
    @BindView(R.id.ll_imagebottom)
    LinearLayout ll_imagebottom;
    @BindView(R.id.ll_usb)
    LinearLayout ll_usb;
    @BindView(R.id.ll_ethernet)
    LinearLayout ll_ethernet;
    @BindView(R.id.b_reset)
    Button b_reset;
    @BindView(R.id.s_settings_printticket_cutpaperafterprint)
    Switch s_settings_printticket_cutpaperafterprint;
    @BindView(R.id.s_settings_printticket_printafterbalance)
    Switch s_settings_printticket_printafterbalance;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;
    @BindView(R.id.ll_tickettemplate)
    LinearLayout ll_tickettemplate;
    @BindView(R.id.b_printtest)
    Button b_printtest;
    @BindView(R.id.tv_usbvalue)
    TextView tv_usbvalue;
    @BindView(R.id.tv_ethernetvalue)
    TextView tv_ethernetvalue;
    @BindView(R.id.tv_btvalue)
    TextView tv_btvalue;
    @BindView(R.id.tv_tickettemplatevalue)
    TextView tv_tickettemplatevalue;
    @BindView(R.id.tv_currencysymbolvalue)
    TextView tv_currencysymbolvalue;
    @BindView(R.id.tv_shopnamevalue)
    TextView tv_shopnamevalue;
    @BindView(R.id.tv_headervalue)
    TextView tv_headervalue;
    @BindView(R.id.tv_footervalue)
    TextView tv_footervalue;
    @BindView(R.id.iv_imagetop)
    ImageView iv_imagetop;
    @BindView(R.id.iv_imagebottom)
    ImageView iv_imagebottom;

    /**
     * The setting being edited: a copy of App's, until saving hands it to App.
     */
    public PRINTER_RCPBean printer_rcp;

    /**
     * Values of default_printer, in the order of the interface list.
     */
    private static final List<String> INTERFACES = Arrays.asList("usb", "wifi", "bt");
    /**
     * Request codes used when picking a picture, so onActivityResult knows whether to store it as
     * the top or the bottom picture.
     */
    private static final int REQUEST_CODE_IMAGETOP = 1;
    private static final int REQUEST_CODE_IMAGEBOTTOM = 2;
    /**
     * Width in dots the pictures are scaled to, the width they are printed at.
     */
    private static final int IMAGE_WIDTH = 352;

    /**
     * Three selection grids: the interface type (indexes into INTERFACES), the number of copies
     * (index + 1) and the paper width (0 is 58, 1 is 80).
     */
    private SettingsInterfaceAdapter interfaceAdapter;
    private SettingsInterfaceAdapter quantityAdapter;
    private SettingsInterfaceAdapter specAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The JSON round trip builds a separate object, nested PrinterBean included, so edits here
        // do not reach App's instance before saving.
        printer_rcp = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_rcp()), PRINTER_RCPBean.class);
        // The order matters. updateSettings() selects items in the adapters that initViews()
        // creates, and the listeners are attached last, so the setChecked calls of the first paint
        // do not run them.
        initViews();
        updateSettings();
        initListeners();
    }

    private void initViews() {
        interfaceAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_interfacetype.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_interfacetype.setAdapter(interfaceAdapter);
        // These labels must stay in the same order as INTERFACES, because a tapped position is
        // used directly as an index into that list.
        interfaceAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_interface_usb),
                StringUtils.getString(R.string.settings_interface_ethernet), StringUtils.getString(R.string.settings_interface_bt))));

        quantityAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_printquantity.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_printquantity.setAdapter(quantityAdapter);
        quantityAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_printcopy_1),
                StringUtils.getString(R.string.settings_printcopy_2), StringUtils.getString(R.string.settings_printcopy_3))));

        specAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_ticketspec.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_ticketspec.setAdapter(specAdapter);
        // Only two widths are offered. Position 0 means 58 and position 1 means 80, the mapping
        // the spec listener and updateSettings() both use.
        specAdapter.updateData(new ArrayList<>(Arrays.asList(StringUtils.getString(R.string.settings_paperwidth_58),
                StringUtils.getString(R.string.settings_paperwidth_80))));
    }

    private void initListeners() {
        // The page itself is hidden while a sub-page is open over it.
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Each added sub-page increases the back-stack count. With one sub-page open, the
                // count is 1 and the scroll view is GONE; popping it back to 0 makes the view
                // VISIBLE again.
                getView().findViewById(R.id.sv_printticket).setVisibility(getChildFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        interfaceAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The position picks the default_printer value: 0 is "usb", 1 is "wifi" (shown as
                // Ethernet), 2 is "bt". The repaint then shows only the matching connection row.
                printer_rcp.getPrinter().setDefault_printer(INTERFACES.get(position));
                updateSettings();
            }
        });
        quantityAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Positions 0 to 2 stand for 1 to 3 copies, and updateSettings() subtracts 1 to
                // select the item again. No repaint is done here.
                printer_rcp.getPrinter().setPrint_copy(position + 1);
            }
        });
        specAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // For example, tapping the second item while the width is 58 sets the width to 80
                // and the template to "80-2". Tapping the width that is already set keeps the
                // chosen template.
                int width = position == 0 ? 58 : 80;
                // Each width has its own templates, so another width starts with its first one.
                if (printer_rcp.getReceipt_template().getWidth() != width) {
                    printer_rcp.getReceipt_template().setWidth(width);
                    printer_rcp.getReceipt_template().setTemplate(width == 58 ? "58-2" : "80-2");
                }
                updateSettings();
            }
        });
        ll_usb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showUsbPrinterDialog(getActivity(), new SettingsActivity.OnPrinterChosenListener() {
                    @Override
                    public void onPrinterChosen(String name, String address, int vendorId, int productId) {
                        // A USB printer is kept as the chosen address in vid_pid, plus its vendor
                        // and product ids as strings. The test print passes this PrinterBean to
                        // USBUtils.getUsbDeviceFromName to find the device again.
                        printer_rcp.getPrinter().setVid_pid(address);
                        printer_rcp.getPrinter().setVendorId(String.valueOf(vendorId));
                        printer_rcp.getPrinter().setProductId(String.valueOf(productId));
                        updateSettings();
                    }
                });
            }
        });
        ll_ethernet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showTextInputDialog(getActivity(), StringUtils.getString(R.string.settings_printer_ip), printer_rcp.getPrinter().getIp(), new SettingsActivity.OnTextInputListener() {
                    @Override
                    public void onTextInput(String text) {
                        printer_rcp.getPrinter().setIp(text);
                        // Entering an IP always resets the port to 9100, because this page offers
                        // no way to edit the port.
                        printer_rcp.getPrinter().setPort("9100");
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
                        // The Bluetooth printer is stored by name and MAC. updateSettings() shows
                        // "name mac", or only the MAC when the name is empty.
                        printer_rcp.getPrinter().setName(name);
                        printer_rcp.getPrinter().setMac(address);
                        updateSettings();
                    }
                });
            }
        });
        ll_tickettemplate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both sub-pages read and change printer_rcp themselves and then call
                // updateSettings() on this page.
                showSubPage(new Settings_PrintTicket_TicketTemplateFragment());
            }
        });
        ll_currencysymbol.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showSubPage(new Settings_PrintTicket_CurrencySymbolFragment());
            }
        });
        ll_shopname.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showTextInputDialog(getActivity(), StringUtils.getString(R.string.settings_shopname), printer_rcp.getOutlet_name(), new SettingsActivity.OnTextInputListener() {
                    @Override
                    public void onTextInput(String text) {
                        printer_rcp.setOutlet_name(text);
                        updateSettings();
                    }
                });
            }
        });
        ll_header.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showTextInputDialog(getActivity(), StringUtils.getString(R.string.settings_header), printer_rcp.getHeader_text(), new SettingsActivity.OnTextInputListener() {
                    @Override
                    public void onTextInput(String text) {
                        printer_rcp.setHeader_text(text);
                        updateSettings();
                    }
                });
            }
        });
        ll_footer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingsActivity.showTextInputDialog(getActivity(), StringUtils.getString(R.string.settings_footer), printer_rcp.getFooter_text(), new SettingsActivity.OnTextInputListener() {
                    @Override
                    public void onTextInput(String text) {
                        printer_rcp.setFooter_text(text);
                        updateSettings();
                    }
                });
            }
        });
        // A tap picks a picture from the gallery, a long press removes the picture.
        ll_imagetop.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickImage(REQUEST_CODE_IMAGETOP);
            }
        });
        ll_imagetop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An empty string means no picture, and showImage() then clears the image view.
                printer_rcp.setHeader_logo("");
                updateSettings();
                return true;
            }
        });
        ll_imagebottom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickImage(REQUEST_CODE_IMAGEBOTTOM);
            }
        });
        ll_imagebottom.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The bottom picture is stored in the qr_code field.
                printer_rcp.setQr_code("");
                updateSettings();
                return true;
            }
        });
        s_settings_printticket_cutpaperafterprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two switches write straight into the copy and need no repaint, since the
                // switch already shows the new state.
                printer_rcp.getPrinter().setPaper_cut(isChecked);
            }
        });
        s_settings_printticket_printafterbalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                printer_rcp.setCPrintEnabled(isChecked);
            }
        });
        // Back to the defaults of the ticket; the printer connection stays. Saved with b_save.
        b_reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The printer is taken out first and put back after the defaults are loaded, so
                // the connection survives the reset. printer_rcp becomes a new object, so anything
                // holding the old reference no longer sees the edits.
                PRINTER_RCPBean.PrinterBean printer = printer_rcp.getPrinter();
                printer_rcp = GsonUtils.fromJsonString(PRINTER_RCPConstants.defaultPRINTER_RCPjson, PRINTER_RCPBean.class);
                printer_rcp.setPrinter(printer);
                updateSettings();
            }
        });
        b_printtest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PRINTER_RCPBean.PrinterBean printer = printer_rcp.getPrinter();
                // The test uses the unsaved connection settings, so a printer can be tried before
                // saving. A UsbDevice is looked up only for "usb"; the other interfaces pass null
                // and are reached by IP, port or MAC.
                App.getInstance().getConnDevicesBinder().send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                        "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(getActivity(), printer) : null,
                        EscCommandsUtils.getInstance().getTestData().getCommand(), 1, 1, false, null);
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only this press writes the edited copy to the settings database; all earlier
                // changes lived in printer_rcp alone.
                SETTINGSDBUtils.getInstance().savePrinter_RCP(printer_rcp);
                // The checkout switch of the cashier starts from this flag.
                Hawk.put("HAWK_KEY_SETTLE", printer_rcp.isCPrintEnabled());
                ((SettingsActivity) getActivity()).updateSettings();
            }
        });
    }

    /**
     * Shows printer_rcp on the page; the sub-pages call it after they change it.
     */
    public void updateSettings() {
        PRINTER_RCPBean.PrinterBean printer = printer_rcp.getPrinter();
        // indexOf gives -1 for a null or unknown default_printer. In that case no interface is
        // selected and all three connection rows are hidden.
        int interfaceindex = INTERFACES.indexOf(printer.getDefault_printer());
        interfaceAdapter.setSelection(interfaceindex);
        ll_usb.setVisibility(interfaceindex == 0 ? View.VISIBLE : View.GONE);
        ll_ethernet.setVisibility(interfaceindex == 1 ? View.VISIBLE : View.GONE);
        ll_bt.setVisibility(interfaceindex == 2 ? View.VISIBLE : View.GONE);
        tv_usbvalue.setText(printer.getVid_pid());
        tv_ethernetvalue.setText(printer.getIp());
        tv_btvalue.setText(TextUtils.isEmpty(printer.getName()) ? printer.getMac() : printer.getName() + " " + printer.getMac());

        // print_copy runs from 1 to 3, while selections run from 0 to 2.
        quantityAdapter.setSelection(printer.getPrint_copy() - 1);
        // Any width other than 58 selects the 80 item.
        specAdapter.setSelection(printer_rcp.getReceipt_template().getWidth() == 58 ? 0 : 1);
        // The template key, such as "58-2", is looked up for its display name. A key missing from
        // the map gives null, which shows as empty text.
        tv_tickettemplatevalue.setText(DictionaryConstants.templatenamemap.get(printer_rcp.getReceipt_template().getTemplate()));
        // When the currency symbol is switched off, the "none" text is shown even if a symbol is
        // stored.
        tv_currencysymbolvalue.setText(printer_rcp.isShow_currency_symbol() ? printer_rcp.getCurrency_symbol() : StringUtils.getString(R.string.currencysymbol_none));
        tv_shopnamevalue.setText(printer_rcp.getOutlet_name());
        tv_headervalue.setText(printer_rcp.getHeader_text());
        tv_footervalue.setText(printer_rcp.getFooter_text());
        showImage(iv_imagetop, printer_rcp.getHeader_logo());
        showImage(iv_imagebottom, printer_rcp.getQr_code());
        s_settings_printticket_cutpaperafterprint.setChecked(printer.isPaper_cut());
        s_settings_printticket_printafterbalance.setChecked(printer_rcp.isCPrintEnabled());
    }

    /**
     * Opens a sub-page over this page; its back button closes it again.
     */
    private void showSubPage(Fragment fragment) {
        // add() keeps this page underneath instead of replacing it, and addToBackStack(null) lets
        // Back pop the sub-page. Each push and pop triggers the visibility listener in
        // initListeners().
        getChildFragmentManager().beginTransaction().add(R.id.fl_printticket_subpage, fragment).addToBackStack(null).commit();
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * A picked picture is scaled to the printed width and kept as Base64 PNG, the form the receipt
     * printing decodes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves the settings unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null when the content is not a decodable image, and the user
            // gets the same failure toast as for a read error.
            if (bitmap == null) {
                ToastUtils.showToastShort(R.string.imagetakefail);
                return;
            }
            // The height keeps the aspect ratio. For example, 800×600 becomes 352 × (600·352/800)
            // = 352×264. The multiplication runs before the integer division, so precision is lost
            // only in the final step.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, bitmap.getHeight() * IMAGE_WIDTH / bitmap.getWidth(), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Base64.DEFAULT breaks the text into lines, and showImage() decodes it with the same
            // flag.
            String image = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            // Any other request code stores nothing, but the page is still repainted.
            if (requestCode == REQUEST_CODE_IMAGETOP) {
                printer_rcp.setHeader_logo(image);
            } else if (requestCode == REQUEST_CODE_IMAGEBOTTOM) {
                printer_rcp.setQr_code(image);
            }
            updateSettings();
        } catch (IOException e) {
            ToastUtils.showToastShort(R.string.imagetakefail);
        }
    }

    /**
     * Decodes a stored Base64 picture into the view, or clears the view when none is stored.
     */
    private void showImage(ImageView imageView, String image) {
        if (TextUtils.isEmpty(image)) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageBitmap(ConvertUtils.bytes2Bitmap(Base64.decode(image, Base64.DEFAULT)));
        }
    }
}
