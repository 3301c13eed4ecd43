/*
 * Builds the list of setting pages once, in initData, as two parallel lists. addPage puts each
 * title and its fragment at the same position, so one position indexes both, and the adapter,
 * showPage and the start-up lookup all rely on that. Printer pages exist only when the client
 * permissions allow them, so positions differ between clients, and the page to open is found by
 * title. The static dialogs are shared helpers that setting pages call to read a line of text or
 * choose a USB or Bluetooth printer; they report only through their listeners.
 */
package cn.calsato.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ClientPermissionsBean;
import cn.calsato.bean.constants.SettingsDictionaryConstants;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.ui.fragment.Settings_CashBoxFragment;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.ui.fragment.Settings_DisplayFragment;
import cn.calsato.ui.fragment.Settings_ElectronicScaleFragment;
import cn.calsato.ui.fragment.Settings_GuestDisplayFragment;
import cn.calsato.ui.fragment.Settings_KitchenPrintFragment;
import cn.calsato.ui.fragment.Settings_PettyCashFragment;
import cn.calsato.ui.fragment.Settings_PrintGoodsBarCodeFragment;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.ui.fragment.Settings_SmliePayFragment;
import cn.calsato.ui.fragment.Settings_ViceScreenAdFragment;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen: the pages named by SettingsDictionaryConstants in a list on the left, the
 * chosen page on the right. The extra "ActivityConstants_SETTINGS_INDEXTOFRAGMENT" names the page
 * to open with; the first page opens without it. The cashier screen starts it for a result, which
 * is RESULT_OK once a setting was saved.
 */
public class SettingsActivity extends XActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_settings)
    RecyclerView rv_settings;

    /**
     * A title and a fragment at the same index belong together; change these lists only through
     * addPage.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private SettingsInterfaceAdapter settingsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each printer page needs its print permission.
        ClientPermissionsBean permissions = App.getInstance().getClientPermissionsBean();
        // The list order is fixed here. Each disabled permission drops its page and moves every
        // later page up one position.
        if (permissions.isPrintRCPEnabled()) {
            addPage(SettingsDictionaryConstants.settings_printticket, new Settings_PrintTicketFragment());
        }
        if (permissions.isPrintLBLEnabled()) {
            addPage(SettingsDictionaryConstants.settings_printgoodsbarcode, new Settings_PrintGoodsBarCodeFragment());
        }
        if (permissions.isPrintKitchenEnabled()) {
            addPage(SettingsDictionaryConstants.settings_kitchenprint, new Settings_KitchenPrintFragment());
        }
        if (permissions.isPrintTAGEnabled()) {
            addPage(SettingsDictionaryConstants.settings_printlabel, new Settings_PrintLabelFragment());
        }
        // From here on, pages are added whatever the permissions.
        addPage(SettingsDictionaryConstants.settings_cashbox, new Settings_CashBoxFragment());
        addPage(SettingsDictionaryConstants.settings_electronicscale, new Settings_ElectronicScaleFragment());
        addPage(SettingsDictionaryConstants.settings_guestdisplay, new Settings_GuestDisplayFragment());
        addPage(SettingsDictionaryConstants.settings_vicescreenad, new Settings_ViceScreenAdFragment());
        addPage(SettingsDictionaryConstants.settings_shopwindow, new Settings_ShopWindowFragment());
        addPage(SettingsDictionaryConstants.setting_display, new Settings_DisplayFragment());
        addPage(SettingsDictionaryConstants.setting_petty_cash, new Settings_PettyCashFragment());
        addPage(SettingsDictionaryConstants.settings_smlie_pay, new Settings_SmliePayFragment());
        addPage(SettingsDictionaryConstants.settings_datasync, new Settings_DataSyncFragment());

        rv_settings.setLayoutManager(new LinearLayoutManager(this));
        settingsAdapter = new SettingsInterfaceAdapter(this);
        rv_settings.setAdapter(settingsAdapter);
        // The adapter shows the same titles list, so a clicked position is also the fragment's
        // index.
        settingsAdapter.updateData(titles);
        settingsAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                showPage(position);
            }
        });
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // getStringExtra returns null when the extra is absent, and indexOf then returns -1, as it
        // does for an unknown title. Example: asking for settings_cashbox gives 4 with all four
        // printer permissions on and 0 with none of them.
        int index = titles.indexOf(getIntent().getStringExtra("ActivityConstants_SETTINGS_INDEXTOFRAGMENT"));
        // Falls back to the first page. The nine pages added unconditionally mean the list is
        // never empty.
        showPage(index < 0 ? 0 : index);
    }

    private void addPage(String title, Fragment fragment) {
        // Both lists are appended together to keep their indexes aligned.
        titles.add(title);
        fragments.add(fragment);
    }

    /**
     * Shows the page at position, adding its fragment on first use; the other pages are hidden
     * and keep their state.
     */
    private void showPage(int position) {
        // One transaction holds every show, hide and add, so the pane changes in a single step.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                // A fragment is added the first time it is shown and only shown after that, since
                // adding a fragment that is already added throws.
                if (fragments.get(i).isAdded()) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.add(R.id.fl_settings, fragments.get(i));
                }
            } else if (fragments.get(i).isAdded()) {
                // Pages that were never opened stay unadded and need no hiding.
                transaction.hide(fragments.get(i));
            }
        }
        // commitNow applies the change before returning. Nothing goes on the back stack, so Back
        // leaves the screen instead of stepping through pages.
        transaction.commitNow();
        // The highlight moves only after the pane has changed.
        settingsAdapter.setSelection(position);
    }

    /**
     * Called after a setting was saved: confirms it and lets the cashier screen know, through
     * the result, that it has to read the settings again.
     */
    public void updateSettings() {
        // RESULT_OK then remains the result for the rest of this screen, even if later edits are
        // abandoned; each further save sets it again.
        setResult(RESULT_OK);
        ToastUtils.showToastShort(R.string.tip_save_success);
    }

    public interface OnTextInputListener {
        /**
         * Receives the entered text, trimmed.
         */
        void onTextInput(String text);
    }

    /**
     * Asks for a line of text, showing text to start with; the listener gets it on confirm.
     */
    public static void showTextInputDialog(Context context, String title, String text, final OnTextInputListener listener) {
        final EditText editText = new EditText(context);
        // A single line, prefilled, with the cursor placed after the prefilled text.
        editText.setSingleLine(true);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton(R.string.button_cancel, null)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only surrounding spaces are trimmed, and an empty entry is still passed
                        // on. Cancel has no handler, so it never calls the listener.
                        listener.onTextInput(editText.getText().toString().trim());
                    }
                })
                .create()
                .show();
    }

    /**
     * A printer chosen from a device list: the USB device name with its vendor and product ids,
     * or the Bluetooth device name with its MAC address (ids 0).
     */
    public interface OnPrinterChosenListener {
        void onPrinterChosen(String name, String address, int vendorId, int productId);
    }

    /**
     * Lists the attached USB devices to choose the printer from. The ones the device setup leaves
     * out (product id 46880 or 1, vendor id 3034 or 8746) are left out here too. The address
     * passed on is the device name, which is what a USB printer setting keeps as vid_pid.
     */
    public static void showUsbPrinterDialog(Context context, final OnPrinterChosenListener listener) {
        // The list follows the order of getDeviceList's values.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        final List<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (!(usbDevice.getProductId() == 46880
                    || usbDevice.getVendorId() == 3034
                    || usbDevice.getProductId() == 1
                    || usbDevice.getVendorId() == 8746)) {
                devices.add(usbDevice);
            }
        }
        // When nothing is left after the filter, the user gets a toast and the listener is not
        // called.
        if (devices.size() == 0) {
            ToastUtils.showToastShort(R.string.none_usb_device);
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            // names is built in the same order as devices, so the picked index maps straight back
            // to its device.
            names[i] = devices.get(i).getDeviceName();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.select_add)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UsbDevice usbDevice = devices.get(which);
                        // The device name is passed twice, as the name and as the address.
                        listener.onPrinterChosen(usbDevice.getDeviceName(), usbDevice.getDeviceName(), usbDevice.getVendorId(), usbDevice.getProductId());
                    }
                })
                .create()
                .show();
    }

    /**
     * Lists the paired Bluetooth printers (device class 1664, as in the device setup) to choose
     * from; new printers are paired in the printer guide.
     */
    public static void showBtPrinterDialog(Context context, final OnPrinterChosenListener listener) {
        // getDefaultAdapter returns null on a device without Bluetooth. That case and a
        // switched-off adapter both end in the empty-list toast below.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        final List<BluetoothDevice> devices = new ArrayList<>();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                // Only bonded devices are listed; no discovery happens here.
                if (device.getBluetoothClass().getDeviceClass() == 1664) {
                    devices.add(device);
                }
            }
        }
        if (devices.size() == 0) {
            ToastUtils.showToastShort(R.string.none_paired);
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            // Each entry shows the device name with the address on a second line.
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.select_add)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BluetoothDevice device = devices.get(which);
                        listener.onPrinterChosen(device.getName(), device.getAddress(), 0, 0);
                    }
                })
                .create()
                .show();
    }
}
