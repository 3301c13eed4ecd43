/*
 * Walks the user through a three-step printer setup: choose receipt or label printing, then USB,
 * Bluetooth or Wi-Fi, then pick or enter a device, test it and save it as that print type's
 * default printer. The step field and the showOneStep, showTwoStep and showThreeStep methods swap
 * which layout groups are visible, while mPrintType and mConnectType record the choices that later
 * select the connection call and the printer bean to update. Device choices flow from list clicks
 * and list binding into address, name and mPidVid, or come from the IP field, and both the
 * connect-test and finish buttons read them. Bluetooth discovery feeds mFindBlueToothReceiver,
 * which appends printers to the new-device list, and cancleBlueToothData stops discovery and
 * unregisters that receiver. Connection tests are handed to the MainActivity instance, and saving
 * writes the changed printer bean through SETTINGSDBUtils before finishActivity decides whether to
 * offer setup of the other print type.
 */
package cn.calsato.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;
import cn.calsato.widget.dialog.TextMessageDialog;

import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InitSettingDeviceActivity extends Activity {

    /**
     * Request code passed to startActivityForResult when asking the user to turn Bluetooth on;
     * onActivityResult matches it before loading devices.
     */
    public static final int REQUEST_ENABLE_BT = 2;
    /**
     * Stays null until initBluetooth runs, and stays null on hardware without Bluetooth;
     * discoveryDevice and cancleBlueToothData check for that.
     */
    private BluetoothAdapter mBluetoothAdapter;
    // Member fields
    private SettingsInterfaceAdapter mPairedDevicesArrayAdapter;
    private SettingsInterfaceAdapter mNewDevicesArrayAdapter;
    private TextView tvPairedDevice = null;
    private TextView tvNewDevice = null;
    private Button mBtRefresh;
    private Button mBtConnectTest;
    private Button mBtFinish;
    private EditText mEtIp;
    private TextView mTvResult;
    private UsbManager usbManager;
    /**
     * MAC of the chosen Bluetooth printer, cut from the last 17 characters of a list row;
     * refreshBT resets it to null, and both connect test and finish refuse to proceed while it is
     * empty.
     */
    private String address;
    /**
     * Holds a row string taken from usblist, normally a UsbDevice.getDeviceName() value; set by a
     * USB row click or by the fallback in the new-device adapter's bind.
     */
    private String mPidVid;
    /**
     * Bluetooth display name, the row text before the newline; set together with address on click,
     * and again whenever the row whose address matches is bound.
     */
    private String name;
    private RecyclerView rv_NewDevices;
    private RecyclerView rv_PairedDevices;
    private LinearLayout mllButtom;
    private LinearLayout mllSelTicketOrLabel;
    private LinearLayout mllSelUsbOrBluetoothWifi;
    private LinearLayout mllSelView;
    private LinearLayout mllRefreshandconnecttest;
    private LinearLayout mllloading;
    private TextView tv_title;
    /**
     * 1 = print type, 2 = connection type, 3 = device selection; only the last-step button reads
     * it to decide where to go back to.
     */
    private int step = 1;
    /**
     * Values for mPrintType, which stays 0 until a print-type button succeeds.
     */
    private int PRINT_TICKET = 1;
    private int PRINT_LABEL = 2;
    /**
     * Values for mConnectType; connect test and finish treat any value other than USB or Bluetooth
     * as Wi-Fi.
     */
    private int CONNECT_USB = 1;
    private int CONNECT_BLUE_TOOTH = 2;
    private int CONNECT_WIFI = 3;
    private int mPrintType;
    private int mConnectType;
    /**
     * Read from the "isFrist" intent extra; finishActivity uses it to decide whether to offer
     * setting up the other printer.
     */
    private boolean mIsFrist;
    /**
     * Rows are either "name\naddress" or one of the placeholder strings; the receiver appends
     * found printers here.
     */
    private List<String> mNewDevicesArrayAdapterlist = new ArrayList();
    private List<String> mPairedDevicesArrayAdapterlist = new ArrayList();
    /**
     * USB rows; in USB mode the new-device adapter is fed this list instead of
     * mNewDevicesArrayAdapterlist.
     */
    private List<String> usblist = new ArrayList();

    /**
     * Wires every button to the step flow and builds the two list adapters; the screen starts on
     * step 1 with the print-type title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_setting_device);
        initView();
        //判断是否是第一次设置
        mIsFrist = getIntent().getBooleanExtra("isFrist", false);
        tv_title.setText(R.string.print_type);
        // Leaving through close clears the first-time flag, keyed per company and outlet id, and
        // finishes without saving any printer.
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //退出设备的添加
                Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                finish();
            }
        });
        findViewById(R.id.bt_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each print type is gated by the client permission bean; without permission the
                // step stays at 1 and only a toast is shown.
                if (App.getInstance().getClientPermissionsBean().isPrintRCPEnabled()) {
                    mPrintType = PRINT_TICKET;
                    step = 2;
                    showTwoStep();
                } else {
                    ToastUtils.showToastShort(R.string.no_permission);
                }
            }
        });
        findViewById(R.id.bt_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()) {
                    mPrintType = PRINT_LABEL;
                    step = 2;
                    showTwoStep();
                    // The label path also stops any Bluetooth scan and unregisters the receiver;
                    // the ticket path does not.
                    cancleBlueToothData();
                } else {
                    ToastUtils.showToastShort(R.string.no_permission);
                }
            }
        });
        findViewById(R.id.bt_usb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showThreeStep already reloads the USB list; cancleBlueToothData afterwards stops
                // a scan left from an earlier Bluetooth visit.
                mConnectType = CONNECT_USB;
                step = 3;
                showThreeStep();
                cancleBlueToothData();

            }
        });
        findViewById(R.id.bt_bluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showThreeStep calls refreshBT, which starts discovery; the same receiver
                // instance is then registered for both the found and discovery-finished actions.
                mConnectType = CONNECT_BLUE_TOOTH;
                step = 3;
                showThreeStep();
                // Register for broadcasts when a device is discovered
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                InitSettingDeviceActivity.this.registerReceiver(mFindBlueToothReceiver, filter);
                // Register for broadcasts when discovery has finished
                filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                InitSettingDeviceActivity.this.registerReceiver(mFindBlueToothReceiver, filter);
            }
        });
        findViewById(R.id.bt_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConnectType = CONNECT_WIFI;
                step = 3;
                showThreeStep();

            }
        });
        mBtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh only acts for Bluetooth and USB; showThreeStep hides the button in Wi-Fi
                // mode.
                if (mConnectType == CONNECT_BLUE_TOOTH) {
                    refreshBT();
                } else if (mConnectType == CONNECT_USB) {
                    refreshUsb();
                }
            }
        });
        mBtConnectTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConnectType == CONNECT_BLUE_TOOTH) {
                    if (TextUtils.isEmpty(address)) {
                        ToastUtils.showToastShort(R.string.pleasechoosebtdevice);
                    } else {
                        // Discovery is cancelled before connecting to the chosen address.
                        mBluetoothAdapter.cancelDiscovery();
                        String keyNumber = "";
                        String type = "";
                        // Ticket maps to keyNumber "1" with type "esc", label to "4" with "tsc";
                        // the USB and Wi-Fi branches repeat this mapping, and both stay empty if
                        // no print type was set.
                        if (PRINT_TICKET == mPrintType) {
                            keyNumber = "1";
                            type = "esc";
                        } else if (PRINT_LABEL == mPrintType) {
                            keyNumber = "4";
                            type = "tsc";
                        }
                        // The test flag and a retry count of 5 are set on the MainActivity
                        // singleton before the connect call, so the connection attempt runs as a
                        // print test.
                        MainActivity.getInstance().setIfprinttest(true);
                        MainActivity.getInstance().setRetrytimes(5, false);
                        MainActivity.getInstance().connbt(address, keyNumber, type);
                    }
                } else if (mConnectType == CONNECT_USB) {
                    String string = getResources().getText(R.string.none_usb_device).toString();
                    // Skipped when no USB row was chosen or the chosen row is the "no USB device"
                    // placeholder; otherwise the device is looked up by that name string.
                    if (!TextUtils.isEmpty(mPidVid) && !mPidVid.equals(string)) {
                        UsbDevice usbDeviceFromName = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), mPidVid);
                        String keyNumber = "";
                        String type = "";
                        if (mPrintType == PRINT_TICKET) {
                            keyNumber = "1";
                            type = "esc";
                        } else if (mPrintType == PRINT_LABEL) {
                            keyNumber = "4";
                            type = "tsc";
                        }
                        MainActivity.getInstance().setIfprinttest(true);
                        MainActivity.getInstance().setRetrytimes(5, false);
                        MainActivity.getInstance().usbConnfirststep(usbDeviceFromName, keyNumber, type);
                    }

                } else {
                    // Empty IP text only shows a toast; nothing is sent.
                    if (TextUtils.isEmpty(mEtIp.getText().toString())) {
                        // The Observable emits a single value and never completes; observeOn moves
                        // onNext to the main thread, where the toast is shown.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToastShort(R.string.pleaseselectwifiprinterfirst);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                    } else {
                        if (!TextUtils.isEmpty(mEtIp.getText().toString())) {
                            // Message code 9 carries the IP text, fixed port "9100", the test
                            // flag, keynumber and type in its Bundle, and is handed to
                            // MainActivity's handler rather than connecting here.
                            Message msg = Message.obtain();
                            msg.what = 9;
                            Bundle bundle = new Bundle();
                            bundle.putString("Ip", mEtIp.getText().toString());
                            bundle.putString("Port", "9100");
                            bundle.putBoolean("ifprinttest", true);
                            String keyNumber = "";
                            String type = "";
                            if (mPrintType == PRINT_TICKET) {
                                keyNumber = "1";
                                type = "esc";
                            } else if (mPrintType == PRINT_LABEL) {
                                keyNumber = "4";
                                type = "tsc";
                            }
                            bundle.putString("keynumber", keyNumber);
                            bundle.putString("type", type);
                            msg.setData(bundle);
                            MainActivity.getInstance().setIfprinttest(true);
                            MainActivity.getInstance().setRetrytimes(5, false);
                            MainActivity.getInstance().getmHandler().sendMessage(msg);
                        }
                    }
                }
            }
        });
        findViewById(R.id.b_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出设备的添加
                Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                finish();
            }
        });
        findViewById(R.id.b_laststep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From step 2 back goes to step 1; any other step, in practice 3, goes to step 2,
                // so two presses lead from device selection to print type.
                if (step == 2) {
                    step = 1;
                    showOneStep();

                } else {
                    step = 2;
                    showTwoStep();
                }
            }
        });
        mBtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //				将默认打印机设置打印机信息从数据库中读出修改再保存到数据库
                if (mPrintType == PRINT_TICKET) {
                    // The printer bean held by App is changed in place, and its whole parent bean
                    // is then saved.
                    PRINTER_RCPBean.PrinterBean printer_rcp = App.getInstance().getPrinter_rcp().getPrinter();
                    if (mConnectType == CONNECT_BLUE_TOOTH) {
                        // Both address and name must be set; name comes from a row click or from
                        // binding the row whose address matches.
                        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(name)) {
                            printer_rcp.setDefault_printer("bt");
                            printer_rcp.setMac(address);
                            printer_rcp.setName(name);
                            SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
                            finishActivity();
                        } else {
                            ToastUtils.showToastShort(getString(R.string.pleaseselectbtprinterfirst));
                        }
                    } else if (mConnectType == CONNECT_USB) {
                        // USB only requires a non-empty mPidVid before saving it as the vid_pid
                        // field.
                        if (!TextUtils.isEmpty(mPidVid)) {
                            printer_rcp.setDefault_printer("usb");
                            printer_rcp.setVid_pid(mPidVid);
                            SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
                            finishActivity();
                        } else {
                            ToastUtils.showToastShort(getString(R.string.pleaseselectusbprinterfirst));
                        }
                    } else {
                        // The IP text is stored as typed, together with the fixed port "9100".
                        if (!TextUtils.isEmpty(mEtIp.getText().toString())) {
                            printer_rcp.setDefault_printer("wifi");
                            printer_rcp.setIp(mEtIp.getText().toString());
                            printer_rcp.setPort("9100");
                            SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
                            finishActivity();
                        } else {
                            ToastUtils.showToastShort(getString(R.string.pleaseselectwifiprinterfirst));
                        }
                    }
                } else {
                    // Any print type other than ticket lands in this label branch.
                    PRINTER_LBLBean.PrinterBean printer_lbl = App.getInstance().getPrinter_lblBean().getPrinter();
                    if (mConnectType == CONNECT_BLUE_TOOTH) {
                        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(name)) {
                            printer_lbl.setDefault_printer("bt");
                            printer_lbl.setMac(address);
                            printer_lbl.setName(name);
                            SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
                            finishActivity();
                        } else {
                            ToastUtils.showToastShort(getString(R.string.pleaseselectbtprinterfirst));
                        }
                    } else if (mConnectType == CONNECT_USB) {
                        if (!TextUtils.isEmpty(mPidVid)) {
                            printer_lbl.setDefault_printer("usb");
                            printer_lbl.setVid_pid(mPidVid);
                            SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
                            finishActivity();
                        } else {
                            ToastUtils.showToastShort(getString(R.string.pleaseselectusbprinterfirst));
                        }
                    } else {
                        if (!TextUtils.isEmpty(mEtIp.getText().toString())) {
                            printer_lbl.setDefault_printer("wifi");
                            printer_lbl.setIp(mEtIp.getText().toString());
                            printer_lbl.setPort("9100");
                            SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
                            finishActivity();
                        } else {
                            ToastUtils.showToastShort(getString(R.string.pleaseselectwifiprinterfirst));
                        }
                    }
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Paired and new-device lists each need their own LinearLayoutManager instance.
        rv_PairedDevices.setLayoutManager(linearLayoutManager);

        // Binding also draws selection: placeholder rows are never selected, and any other row is
        // selected when its trailing MAC equals address.
        mPairedDevicesArrayAdapter = new SettingsInterfaceAdapter(this) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                SettingsInterfaceAdapter.SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder;
                String data = mPairedDevicesArrayAdapter.getList().get(position);
                String string = getResources().getText(R.string.none_paired).toString();
                String string1 = getResources().getText(R.string.none_bluetooth_device_found).toString();
                Log.i("tag", data);
                // The two placeholder strings carry no MAC, so they must be filtered out before
                // substring is applied.
                if (data.equals(string) || data.equals(string1)) {
                    settingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
                    holder.itemView.setSelected(false);
                    settingsInterfaceViewHolder.b_payment.setSelected(false);
                } else {

                    // Rows are "name\naddress" with a 17-character MAC; for
                    // "Printer\nAA:BB:CC:DD:EE:FF" (length 25) substring(8) gives the MAC and
                    // substring(0, 7) gives "Printer", dropping the newline at index 7.
                    String sub = data.substring(data.length() - 17);
                    if (sub.equals(address)) {
                        name = data.substring(0, data.length() - 18);
                        settingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
                        holder.itemView.setSelected(true);
                        settingsInterfaceViewHolder.b_payment.setSelected(true);
                        // Records which position is selected in the adapter so it stays in step
                        // with the highlighted row.
                        mPairedDevicesArrayAdapter.setSelectionposition(position);
                    } else {
                        settingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
                        holder.itemView.setSelected(false);
                        settingsInterfaceViewHolder.b_payment.setSelected(false);

                    }
                }
            }
        };
        rv_PairedDevices.setAdapter(mPairedDevicesArrayAdapter);
        mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rv_NewDevices.setLayoutManager(linearLayoutManager1);
        // One adapter serves both USB and Bluetooth modes; each bind checks mConnectType to pick
        // how to read and mark the row.
        mNewDevicesArrayAdapter = new SettingsInterfaceAdapter(this) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                SettingsInterfaceAdapter.SettingsInterfaceViewHolder SettingsInterfaceViewHolder = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder;
                if (CONNECT_USB == mConnectType) {
                    String none_devices = getResources().getText(R.string.none_usb_device).toString();
                    // Reads usblist directly by position, which matches only because refreshUsb
                    // and getUsbDeviceList hand usblist to this adapter in USB mode.
                    String s = usblist.get(position);
                    if (s.equals(none_devices)) {
                        SettingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
                        holder.itemView.setSelected(false);
                        SettingsInterfaceViewHolder.b_payment.setSelected(false);
                    } else {
                        // In USB mode the first device bound becomes the default when no listed
                        // device is chosen yet. Only the row matching mPidVid is drawn as selected.
                        if (TextUtils.isEmpty(mPidVid) || !usblist.contains(mPidVid)) {
                            mPidVid = s;
                        }
                        if (s.equals(mPidVid)) {
                            SettingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
                            holder.itemView.setSelected(true);
                            SettingsInterfaceViewHolder.b_payment.setSelected(true);
                            mNewDevicesArrayAdapter.setSelectionposition(position);
                        } else {
                            SettingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
                            holder.itemView.setSelected(false);
                            SettingsInterfaceViewHolder.b_payment.setSelected(false);
                        }
                    }
                } else {
                    // The Bluetooth branch uses the same placeholder check and trailing-MAC match
                    // as the paired list.
                    String data = mNewDevicesArrayAdapter.getList().get(position);
                    String string = getResources().getText(R.string.none_paired).toString();
                    String string1 = getResources().getText(R.string.none_bluetooth_device_found).toString();
                    Log.i("tag", data);
                    if (data.equals(string) || data.equals(string1)) {
                        SettingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
                        holder.itemView.setSelected(false);
                        SettingsInterfaceViewHolder.b_payment.setSelected(false);
                    } else {
                        String sub = data.substring(data.length() - 17);
                        if (sub.equals(address)) {
                            name = data.substring(0, data.length() - 18);
                            SettingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
                            holder.itemView.setSelected(true);
                            SettingsInterfaceViewHolder.b_payment.setSelected(true);
                            mNewDevicesArrayAdapter.setSelectionposition(position);
                        } else {
                            SettingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
                            holder.itemView.setSelected(false);
                            SettingsInterfaceViewHolder.b_payment.setSelected(false);

                        }
                    }
                }
            }
        };

        rv_NewDevices.setAdapter(mNewDevicesArrayAdapter);
        mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
        // Row clicks set address, name or mPidVid; binding alone also fills name and, in USB mode,
        // mPidVid.
        mPairedDevicesArrayAdapter.setOnItemClickListener(mPairedDevicesClickListener);
        mNewDevicesArrayAdapter.setOnItemClickListener(mNewDevicesClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when the user accepted the enable-Bluetooth prompt while still in Bluetooth mode
        // are the paired list loaded and discovery started.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK
                && mConnectType == CONNECT_BLUE_TOOTH) {
            getDeviceList();
            discoveryDevice();
        }
    }

    /**
     * With no adapter nothing happens and the lists stay empty; with Bluetooth off the system
     * prompt is shown and loading continues in onActivityResult; otherwise paired devices are
     * loaded at once.
     */
    private void initBluetooth() {
        //初始化蓝牙适配器  
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //判断是否支持蓝牙设备  
        //判断是否打开蓝牙设备  
        if (mBluetoothAdapter != null) {

            if (!mBluetoothAdapter.isEnabled()) {
                //未打开请求打开  
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                getDeviceList();
            }
        }
    }


    /**
     * 执行刷新·操作
     */
    public void refreshBT() {
        // Clearing address drops any prior selection, so a new row must be picked or bound with a
        // matching MAC before testing or saving; name is not cleared here.
        address = null;
        mPairedDevicesArrayAdapterlist.clear();
        mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
        // Selection -1 clears the highlighted position in each adapter along with its rows.
        mPairedDevicesArrayAdapter.setSelection(-1);
        //启动扫描
        mNewDevicesArrayAdapterlist.clear();
        mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
        mNewDevicesArrayAdapter.setSelection(-1);
        // The loading view shows until the receiver finds the first printer or discovery finishes
        // with an empty list.
        mllloading.setVisibility(View.VISIBLE);
        tvNewDevice.setVisibility(View.GONE);
        // initBluetooth must run first because it sets mBluetoothAdapter, which discoveryDevice
        // relies on.
        initBluetooth();
        discoveryDevice();
    }

    public void refreshUsb() {
        // Both lists are emptied, but only usblist is shown, since the new-device adapter displays
        // USB rows in this mode.
        mNewDevicesArrayAdapterlist.clear();
        usblist.clear();
        mNewDevicesArrayAdapter.updateData(usblist);
        mNewDevicesArrayAdapter.setSelection(-1);
        getUsbDeviceList();
    }

    /**
     * Builds usblist from the USB devices present now; when none remain after filtering it holds
     * the single "no USB device" placeholder.
     */
    public void getUsbDeviceList() {
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        if (deviceList.size() > 0) {
            while (iterator.hasNext()) {
                UsbDevice usbDevice = iterator.next();
                String deviceName = usbDevice.getDeviceName();
                // Devices matching any of these four product or vendor id values are left out; the
                // row text is the device name from getDeviceName.
                if (!(usbDevice.getProductId() == 46880
                        || usbDevice.getVendorId() == 3034
                        || usbDevice.getProductId() == 1
                        || usbDevice.getVendorId() == 8746)) {
                    usblist.add(deviceName);
                }
            }
            // The placeholder is added only when every attached device was filtered out; for
            // example two devices with one filtered leave one real row.
            if (usblist.size() > 0) {
            } else {
                String string1 = getResources().getText(R.string.none_usb_device).toString();
                usblist.add(string1);
            }
        } else {
            String string = getResources().getText(R.string.none_usb_device).toString();
            usblist.add(string);
        }
        // Selection is reset so the USB bind fallback can choose a default row again.
        mNewDevicesArrayAdapter.updateData(usblist);
        mNewDevicesArrayAdapter.setSelection(-1);
    }

    /**
     * Re-sets the row click listeners before loading; bonded devices are appended to the paired
     * list, not replacing what is already there.
     */
    protected void getDeviceList() {
        // Set up the onclick listener for the list  
        mPairedDevicesArrayAdapter.setOnItemClickListener(mPairedDevicesClickListener);
        mNewDevicesArrayAdapter.setOnItemClickListener(mNewDevicesClickListener);
        //获取配对设备  
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // If there are paired devices, add each one to the ArrayAdapter  
        //遍历一下，取到名字和地址，  
        if (pairedDevices.size() > 0) {
            // Only bonded devices whose class is 1664 are listed; the paired header becomes
            // visible at the first match.
            for (BluetoothDevice device : pairedDevices) {
                //过滤蓝牙设备
                // 1664 (0x0680): imaging device class with the printer bit set
                if (device.getBluetoothClass().getDeviceClass() == 1664) {
                    tvPairedDevice.setVisibility(View.VISIBLE);
                    // Name and address are joined with a newline so click and bind code can split
                    // them back by length.
                    String s = device.getName() + "\n" + device.getAddress();
                    mPairedDevicesArrayAdapterlist.add(s);
                    mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
                }
            }
        } else {
            // The placeholder is added only when there are no bonded devices at all; bonded
            // devices that fail the class check leave the list empty.
            String string = getResources().getText(R.string.none_paired).toString();
            mPairedDevicesArrayAdapterlist.add(string);
            mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
        }
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        mllSelTicketOrLabel = findViewById(R.id.ll_sel_ticket_or_label);
        mllSelUsbOrBluetoothWifi = findViewById(R.id.ll_sel_usb_or_bluetooth_wifi);
        mllSelView = findViewById(R.id.ll_sel_view);
        mEtIp = (EditText) findViewById(R.id.et_ip);
        mTvResult = (TextView) findViewById(R.id.tv_result);
        rv_NewDevices = (RecyclerView) findViewById(R.id.rv_NewDevices);
        mllRefreshandconnecttest = findViewById(R.id.ll_refreshandconnecttest);
        mllButtom = findViewById(R.id.ll_buttom);
        tvPairedDevice = (TextView) findViewById(R.id.tvPairedDevices);
        tvNewDevice = (TextView) findViewById(R.id.tvNewDevices);
        rv_PairedDevices = (RecyclerView) findViewById(R.id.rv_PairedDevices);
        mBtRefresh = (Button) findViewById(R.id.b_refresh);
        mBtConnectTest = (Button) findViewById(R.id.b_connecttest);
        mBtFinish = (Button) findViewById(R.id.b_finish);
        mllloading = (LinearLayout) findViewById(R.id.ll_loading);
    }

    /**
     * Step 1 shows only the print-type choices; the bottom bar stays INVISIBLE, keeping its space,
     * and Finish is hidden.
     */
    private void showOneStep() {
        tv_title.setText(R.string.print_type);
        mllSelTicketOrLabel.setVisibility(View.VISIBLE);
        mllSelUsbOrBluetoothWifi.setVisibility(View.GONE);
        mllSelView.setVisibility(View.GONE);
        mllButtom.setVisibility(View.INVISIBLE);
        mBtFinish.setVisibility(View.GONE);
        tv_title.setText(R.string.print_type);
    }

    /**
     * Step 2 shows the connection-type choices with the bottom bar, but Finish stays hidden until
     * a device can be chosen.
     */
    private void showTwoStep() {
        tv_title.setText(R.string.connie_type);
        mllSelTicketOrLabel.setVisibility(View.GONE);
        mllSelView.setVisibility(View.GONE);
        mllSelUsbOrBluetoothWifi.setVisibility(View.VISIBLE);
        mllButtom.setVisibility(View.VISIBLE);
        mBtFinish.setVisibility(View.GONE);
        tv_title.setText(R.string.connie_type);
    }

    /**
     * Step 3 shows the selection area with Finish; each connection type then chooses its own views
     * and reloads its device source.
     */
    private void showThreeStep() {
        tv_title.setText(R.string.select_add);
        mllSelUsbOrBluetoothWifi.setVisibility(View.GONE);
        mllSelTicketOrLabel.setVisibility(View.GONE);
        mllSelView.setVisibility(View.VISIBLE);
        mllButtom.setVisibility(View.VISIBLE);
        mBtFinish.setVisibility(View.VISIBLE);
        mllRefreshandconnecttest.setVisibility(View.VISIBLE);
        // USB mode uses only the new-device list, holding usblist, and reloads it right away.
        if (mConnectType == CONNECT_USB) {
            mTvResult.setVisibility(View.VISIBLE);
            rv_NewDevices.setVisibility(View.VISIBLE);
            mEtIp.setVisibility(View.GONE);
            rv_PairedDevices.setVisibility(View.GONE);
            tvPairedDevice.setVisibility(View.GONE);
            tvNewDevice.setVisibility(View.GONE);
            mBtRefresh.setVisibility(View.VISIBLE);
            mBtConnectTest.setVisibility(View.VISIBLE);
            mllloading.setVisibility(View.GONE);
            refreshUsb();
        } else if (mConnectType == CONNECT_BLUE_TOOTH) {
            // Bluetooth mode shows both lists; refreshBT handles the loading view and the headers.
            mTvResult.setVisibility(View.VISIBLE);
            rv_NewDevices.setVisibility(View.VISIBLE);
            mEtIp.setVisibility(View.GONE);
            rv_PairedDevices.setVisibility(View.VISIBLE);
            mBtRefresh.setVisibility(View.VISIBLE);
            mBtConnectTest.setVisibility(View.VISIBLE);
            refreshBT();
        } else {
            // Wi-Fi mode shows only the IP field and connect test; there is no device list to
            // refresh.
            mTvResult.setVisibility(View.GONE);
            rv_NewDevices.setVisibility(View.GONE);
            mEtIp.setVisibility(View.VISIBLE);
            rv_PairedDevices.setVisibility(View.GONE);
            tvPairedDevice.setVisibility(View.GONE);
            tvNewDevice.setVisibility(View.GONE);
            mBtRefresh.setVisibility(View.GONE);
            mBtConnectTest.setVisibility(View.VISIBLE);
            mllloading.setVisibility(View.GONE);
        }
    }


    //点击监听  
    private SettingsInterfaceAdapter.OnItemClickListener mPairedDevicesClickListener = new SettingsInterfaceAdapter.OnItemClickListener() {
        // Picking a paired row stops discovery and clears the new-device selection, so only one
        // list shows a selection.
        public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
            // mBluetoothAdapter服务搜附近蓝牙设备耗费电，一般系统在连接附近蓝牙设备迅速  
            //取得MAC地址，使用cancelDiscovery(）它将停止查找服务。  
            mBluetoothAdapter.cancelDiscovery();
            mNewDevicesArrayAdapter.setSelection(-1);
            // The row text is read from the view holder's b_payment view rather than from the
            // list.
            String data = ((SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder).b_payment.getText().toString();
            String string = getResources().getText(R.string.none_paired).toString();
            String string1 = getResources().getText(R.string.none_bluetooth_device_found).toString();
            Log.i("tag", data);
            // A placeholder row is ignored, leaving address and name unchanged.
            if (data.equals(string) || data.equals(string1)) {
            } else {
                //设备列表项文本，后17个字符是设备的MAC地址。  
                address = data.substring(data.length() - 17);
                name = data.substring(0, data.length() - 18);
            }
        }
    };
    private SettingsInterfaceAdapter.OnItemClickListener mNewDevicesClickListener = new SettingsInterfaceAdapter.OnItemClickListener() {
        // Handles both modes because the same adapter lists USB rows or found Bluetooth printers.
        public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
            // mBluetoothAdapter服务搜附近蓝牙设备耗费电，一般系统在连接附近蓝牙设备迅速  
            //取得MAC地址，使用cancelDiscovery(）它将停止查找服务。  
            if (mConnectType == CONNECT_USB) {
                // In USB mode the row text is taken as-is, placeholder included.
                mPidVid = usblist.get(position);
            } else {
                mBluetoothAdapter.cancelDiscovery();
                // Picking a found printer clears the paired-list selection so only one list shows
                // a selection.
                mPairedDevicesArrayAdapter.setSelection(-1);
                String data = ((SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder).b_payment.getText().toString();
                String string = getResources().getText(R.string.none_paired).toString();
                String string1 = getResources().getText(R.string.none_bluetooth_device_found).toString();
                Log.i("tag", data);
                if (data.equals(string) || data.equals(string1)) {
                } else {
                    //设备列表项文本，后17个字符是设备的MAC地址。  
                    address = data.substring(data.length() - 17);
                    name = data.substring(0, data.length() - 18);
                }
            }
        }
    };
    /**
     * Receives discovery broadcasts once registered by the Bluetooth button; rows it adds feed the
     * new-device list shown in step 3.
     */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device  
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent  
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed already  
                // 1664 (0x0680): imaging device class with the printer bit set
                if (device.getBondState() != BluetoothDevice.BOND_BONDED
                        && device.getBluetoothClass().getDeviceClass() == 1664) {
                    //扫描开始后，
                    mllloading.setVisibility(View.GONE);
                    // The first qualifying printer hides the loading view and shows the new-device
                    // header.
                    tvNewDevice.setVisibility(View.VISIBLE);
                    // The same device can be reported more than once during a scan; a row is added
                    // only if no existing non-placeholder row ends with this address.
                    boolean bool = false;
                    for (int i = 0; i < mNewDevicesArrayAdapterlist.size(); i++) {
                        String string = getResources().getText(R.string.none_paired).toString();
                        String string1 = getResources().getText(R.string.none_bluetooth_device_found).toString();
                        if (!(mNewDevicesArrayAdapterlist.get(i)).equals(string)
                                && !(mNewDevicesArrayAdapterlist.get(i)).equals(string1)
                                && mNewDevicesArrayAdapterlist.get(i).substring(mNewDevicesArrayAdapterlist.get(i).length() - 17).
                                equals(device.getAddress())) {
                            bool = true;
                        }

                    }
                    if (!bool) {
                        // New rows use the same "name\naddress" layout that the click and bind
                        // code split by length.
                        String s = device.getName() + "\n" + device.getAddress();
                        mNewDevicesArrayAdapterlist.add(s);
                        mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
                    }
                }
                // When discovery is finished
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Logs the list size seen when discovery finishes.
                String tt = "finish discovery" + mNewDevicesArrayAdapter.getList().size();
                Log.i("tag", tt);
                // The "none found" placeholder is added only when the list is still empty and no
                // new scan is running, and only then is the loading view hidden here.
                if (mNewDevicesArrayAdapter.getList().size() == 0) {
                    if (!mBluetoothAdapter.isDiscovering()) {
                        String string = getResources().getText(R.string.none_bluetooth_device_found).toString();
                        mNewDevicesArrayAdapterlist.add(string);
                        mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
                        mllloading.setVisibility(View.GONE);
                    }
                }
            }
        }
    };


    /**
     * Each call restarts the scan: a running discovery is cancelled before startDiscovery; with no
     * adapter it returns after only setting the progress indicator.
     */
    private void discoveryDevice() {
        //设置进度条  
        setProgressBarIndeterminateVisibility(true);
        if (mBluetoothAdapter == null) {
            return;
        }
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
            //重新开始  
        }
        mBluetoothAdapter.startDiscovery();
    }

    @Override
    protected void onDestroy() {
        // Stops any scan and unregisters the receiver when the activity goes away.
        super.onDestroy();
        cancleBlueToothData();
    }

    /**
     * Called from onDestroy and from the label and USB buttons, so it can run when the receiver
     * isn't registered; the catch keeps those calls from throwing.
     */
    private void cancleBlueToothData() {
        // Make sure we're not doing discovery anymore
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        if (mFindBlueToothReceiver != null) {
            try {
                unregisterReceiver(mFindBlueToothReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was never registered
            }
        }
    }

    /**
     * Runs after a printer bean has been saved; with the first-time flag it asks whether to set up
     * the other print type, otherwise it clears the flag and closes.
     */
    private void finishActivity() {
        //判断是否是第一次设置
        if (mIsFrist) {
            TextMessageDialog textMessageDialog = new TextMessageDialog(this, new TextMessageDialog.OnClickDialogListener() {
                @Override
                public void okBtn() {
                    // Continuing opens a fresh copy of this activity with "isFrist" false, so the
                    // following save closes without asking again.
                    Intent intent = new Intent(InitSettingDeviceActivity.this, InitSettingDeviceActivity.class);
                    intent.putExtra("isFrist", false);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void cancleBtn() {
                    // Declining ends setup the same way as skip: the first-time flag is cleared
                    // and the activity finishes.
                    Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                    finish();
                }
            });
            textMessageDialog.setButtonText(getString(R.string.button_cancel), getString(R.string.continues));
            // After saving a label printer the prompt offers ticket setup, and after a ticket
            // printer it offers label setup.
            if (mPrintType == PRINT_LABEL) {
                textMessageDialog.setContantText(getString(R.string.is_continue_setting_ticket_team));
            } else {
                textMessageDialog.setContantText(getString(R.string.is_continue_setting_label_team));

            }
            textMessageDialog.setButtonVisible(false);

            textMessageDialog.show();

        } else {
            //退出设备的添加
            Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
            finish();
        }
    }

    /**
     * The back key is ignored, so the activity ends only through close, skip, or a successful
     * save.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
