/*
 * Ties the till's state in App (cart, member, shopping guide, desk, settings) to the screen. The
 * presenter loads data and calls back into the public update methods, and adapters and dialogs
 * call them too. RxBus events refresh parts of the screen on the main thread. Startup has two
 * phases: initData(Bundle) reads the settings, then SETTINGSDBUtils calls initData() to build the
 * views, listeners and subscriptions. The second window holds one fragment at a time, either over
 * the goods or over a desk's menu, and the key handler, the back key and the events all find it
 * through getSecondWindowFragment. Printing goes through the service binder using the attempt
 * settings held in the volatile fields.
 */
package cn.calsato.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.event.NetworkStatusMainEvent;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.IntentConstants;
import cn.calsato.constants.PermissionConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.conndevices.EscCommandsUtils;
import cn.calsato.conndevices.GuestShow;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.event.ClearShoppingcartsEvent;
import cn.calsato.event.GetNoticeNumEvent;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.event.RefreshEmployeeEvent;
import cn.calsato.event.RoundChangedReopenSettleEvent;
import cn.calsato.event.SaletypechangedEvent;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.presentation.DefaultDisplay;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.presentation.SlideAdDisplay;
import cn.calsato.presenter.MainPresenter;
import cn.calsato.service.ConnDevicesService;
import cn.calsato.ui.adapter.Deskno_LightCatering3Adapter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.adapter.SecondWindowAdapter;
import cn.calsato.ui.adapter.ShopCartMenuAdapter;
import cn.calsato.ui.fragment.Customer_UserheadImage_MainActivityFragment;
import cn.calsato.ui.fragment.GoodsFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;
import cn.calsato.variables.DesknoVars;
import cn.calsato.variables.PrintVars;
import cn.calsato.widget.dialog.AllDiscountDialog;
import cn.calsato.widget.dialog.AllFunctionsDialog;
import cn.calsato.widget.dialog.Desk_noDialog;
import cn.calsato.widget.dialog.PayDialog;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.dialog.WithdrawalDialog;
import cn.calsato.widget.popupwindow.AliPayAfterCustomerCardPopupWindow;
import cn.calsato.widget.popupwindow.QuickkeysHelpPopupWindow;
import cn.calsato.widget.popupwindow.WechatPayAfterCustomerCardPopupWindow;

import com.blankj.rxbus.RxBus;
import com.king.zxing.CaptureActivity;
import com.king.zxing.manager.BeepManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The cashier screen: the cart on the left (member, shopping guide, barcode entry, totals, hold,
 * recall, whole-order discount and settle), the quick-key goods of the shop window on the right,
 * where the settlement and the cart line editor open as a second window. For outlets with desks
 * it also shows the desk list and the ordering of a desk. It prints every ticket through
 * ConnDevicesService, drives the customer display and the second screen, and shows the notice
 * counts and the online state.
 */
public class MainActivity extends XActivity<MainPresenter> implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_outletname)
    TextView tv_outletname;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_networkstatus)
    TextView tv_networkstatus;
    @BindView(R.id.tv_deskno_value)
    TextView tv_deskno_value;
    @BindView(R.id.b_peopleamount)
    Button b_peopleamount;
    @BindView(R.id.b_desks)
    Button b_desks;
    @BindView(R.id.b_stockchanges)
    Button b_stockchanges;
    @BindView(R.id.tv_stockchangescount)
    TextView tv_stockchangescount;
    @BindView(R.id.fl_shoporder)
    FrameLayout fl_shoporder;
    @BindView(R.id.b_shoporder)
    Button b_shoporder;
    @BindView(R.id.tv_shopordercount)
    TextView tv_shopordercount;
    @BindView(R.id.b_help)
    Button b_help;
    @BindView(R.id.fl_customerheadimage)
    FrameLayout fl_customerheadimage;
    @BindView(R.id.tv_customername)
    TextView tv_customername;
    @BindView(R.id.tv_customerbalance)
    TextView tv_customerbalance;
    @BindView(R.id.b_clearcustomer)
    Button b_clearcustomer;
    @BindView(R.id.b_customer)
    Button b_customer;
    @BindView(R.id.b_addcustomer)
    Button b_addcustomer;
    @BindView(R.id.tv_employeename)
    TextView tv_employeename;
    @BindView(R.id.b_clearemployee)
    Button b_clearemployee;
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.iv_scanbarcode)
    ImageView iv_scanbarcode;
    @BindView(R.id.ll_menuinfo)
    LinearLayout ll_menuinfo;
    @BindView(R.id.iv_back_menu)
    ImageView iv_back_menu;
    @BindView(R.id.b_changedesk)
    Button b_changedesk;
    @BindView(R.id.b_combineorder)
    Button b_combineorder;
    @BindView(R.id.b_turndishes)
    Button b_turndishes;
    @BindView(R.id.rv_shopcart_Menu)
    RecyclerView rv_shopcart_Menu;
    @BindView(R.id.tv_totalqty)
    TextView tv_totalqty;
    @BindView(R.id.tv_savemoney)
    TextView tv_savemoney;
    @BindView(R.id.tv_subtotalamount)
    TextView tv_subtotalamount;
    @BindView(R.id.b_register)
    Button b_register;
    @BindView(R.id.b_withdrawal)
    Button b_withdrawal;
    @BindView(R.id.tv_withdrawalcount)
    TextView tv_withdrawalcount;
    @BindView(R.id.b_alldiscount)
    Button b_alldiscount;
    @BindView(R.id.b_clearshoppingcart)
    Button b_clearshoppingcart;
    @BindView(R.id.b_settle)
    Button b_settle;
    @BindView(R.id.ll_goods)
    LinearLayout ll_goods;
    @BindView(R.id.ll_categories)
    LinearLayout ll_categories;
    @BindView(R.id.ll_deskno)
    LinearLayout ll_deskno;
    @BindView(R.id.ll_areas)
    LinearLayout ll_areas;
    @BindView(R.id.b_addarea)
    Button b_addarea;
    @BindView(R.id.b_adddeskno)
    Button b_adddeskno;
    @BindView(R.id.rv_deskno)
    RecyclerView rv_deskno;
    @BindView(R.id.fl_secondwindow)
    FrameLayout fl_secondwindow;
    @BindView(R.id.fl_secondwindow_menu)
    FrameLayout fl_secondwindow_menu;
    @BindView(R.id.b_allfunctions)
    Button b_allfunctions;
    @BindView(R.id.b_history)
    Button b_history;
    @BindView(R.id.b_refund)
    Button b_refund;
    @BindView(R.id.b_settings)
    Button b_settings;
    @BindView(R.id.b_background)
    Button b_background;

    /**
     * True while the main screen is open: App keeps the message socket connected only then, and
     * UploadDBUtils clears it when the main screen is closed by a forced logout.
     */
    public static boolean ifenter = false;
    /**
     * The goods pages, one GoodsFragment per shop window category, in the category order.
     */
    public static List<Fragment> fragments = new ArrayList<>();
    /**
     * Set in initData(Bundle) and cleared in onDestroy only while it still points at this object.
     * A newer main screen therefore stays reachable through getInstance when an older one is
     * destroyed after it.
     */
    private static MainActivity instance;

    /**
     * Kept by the settlement while the cashier picks a member for a balance payment: the checked
     * payment to tap again (lastclick), whether it was a combined payment (ifcombine), and that
     * the settlement must open again once a member is chosen (ifclickcustomer).
     */
    public int lastclick;
    public boolean ifcombine;
    public boolean ifclickcustomer;
    /**
     * Set once a sale is settled: the customer display keeps the change shown until goods are
     * added again.
     */
    public boolean isSettle;
    /**
     * The current member as the server returned it last (its id names the member's photo).
     */
    public GetCustomerModel.DataBean.CustomerBean customerBean;

    private ShopCartMenuAdapter shopCartAdapter;
    private Deskno_LightCatering3Adapter desknoAdapter;
    private SettleFragment settleFragment;
    private Customer_UserheadImage_MainActivityFragment customerHeadImageFragment;
    private GuestShow guestShow;
    /**
     * Plays the beep and vibration after a camera scan returns a non-empty code; it is closed in
     * onDestroy.
     */
    private BeepManager beepManager;
    /**
     * The amount saved on the cart (list price minus sale price), or the settlement's discount.
     */
    private String save = "0.00";
    /**
     * The areas built by the last loadDesknos, in the iteration order of the desk setting.
     * DesknoVars.areaposition indexes this list.
     */
    private List<AreaBean> areaBeans = new ArrayList<>();
    /**
     * Parallel to fragments: button i selects page i.
     */
    private List<Button> categoryButtons = new ArrayList<>();
    /**
     * True while a desk is being ordered (the menu of a desk), false on the desk list or in plain
     * retail.
     */
    private boolean ifmenu;
    /**
     * The cart line picked while ordering a desk, the one b_turndishes moves. Cleared when the
     * desk list is shown again.
     */
    private SHOPPINGCARTS selectedShoppingcart;

    /**
     * Attempts and pause for the next ticket (setRetrytimes), and whether the next connection of
     * the printer guide prints a test page (setIfprinttest).
     */
    private volatile int retrytimes = 1;
    private volatile boolean ifdelay;
    private volatile boolean ifprinttest;

    /**
     * Message 9: the printer guide connects a Wi-Fi printer; its data holds Ip, Port, keynumber
     * and type.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other what is ignored. The same handler carries slideAdRunnable, and onDestroy
            // removes both.
            if (msg.what == 9) {
                Bundle bundle = msg.getData();
                // The test flag is optional in the message. Without it, the value set earlier
                // through setIfprinttest stays.
                if (bundle.containsKey("ifprinttest")) {
                    ifprinttest = bundle.getBoolean("ifprinttest");
                }
                // The four strings are passed on as they are; a key missing from the bundle yields
                // null.
                connwifi(bundle.getString("Ip"), bundle.getString("Port"), bundle.getString("keynumber"), bundle.getString("type"));
            }
        }
    };

    /**
     * After the idle time of the second screen setting the second screen switches from the cart
     * to the slide ads.
     */
    private final Runnable slideAdRunnable = new Runnable() {
        @Override
        public void run() {
            // Switches only while the ad setting is on and the cart display is up. A disabled ad
            // setting or a hidden cart display leaves the second screen alone.
            if (App.getInstance().getSecond_screenBean().isAdEnabled() && ShoppingcartDisplay.ifshowing()) {
                ShoppingcartDisplay.dismissDisplay();
                // The ads then stay until a touch reaches resetIdle or the screen resumes.
                SlideAdDisplay.showDisplay();
            }
        }
    };

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * The open main screen as a Context, or null when none is open.
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        ifenter = true;
        // Opened again by App after low memory: the session comes back from what setUser stored.
        if (getIntent().getBooleanExtra("INTENTKEY_IS_EXCTPTION", false)) {
            App.getInstance().setUser(App.getInstance().getUser_2());
        }
        // updateSubtotal sends each new total to this display object unless a sale has just been
        // settled.
        guestShow = new GuestShow();
        beepManager = new BeepManager(this);

        shopCartAdapter = new ShopCartMenuAdapter(this);
        rv_shopcart_Menu.setLayoutManager(new LinearLayoutManager(this));
        rv_shopcart_Menu.setAdapter(shopCartAdapter);
        // Whoever refreshes the cart, the totals follow it.
        shopCartAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateSubtotal();
            }
        });

        desknoAdapter = new Deskno_LightCatering3Adapter(this, new ArrayList<String>());
        // Four desks per row.
        rv_deskno.setLayoutManager(new GridLayoutManager(this, 4));
        rv_deskno.setAdapter(desknoAdapter);

        customerHeadImageFragment = new Customer_UserheadImage_MainActivityFragment();
        // The member photo fragment is added once. initViews(CUSTOMERS, …) later asks it to load
        // the image and shows its frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_customerheadimage, customerHeadImageFragment).commit();

        // The quick keys are read first; SETTINGSDBUtils then calls initData() to build the screen.
        SETTINGSDBUtils.getInstance().readSettings(this);

        // The first time at this outlet the printer guide opens, until it is finished or skipped.
        if (Hawk.get("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, true)) {
            Intent intent = new Intent(this, InitSettingDeviceActivity.class);
            intent.putExtra("isFrist", true);
            startActivity(intent);
        }

        // Without a login model, neither the notices nor the sync start. The sync also needs App
        // to report online.
        if (App.getInstance().getLoginModel() != null) {
            App.getInstance().getNotify();
            if (App.getInstance().getIsOnline()) {
                App.getInstance().sync();
            }
        }
    }

    /**
     * Builds the screen once the quick keys are in App, then shows today's member birthdays.
     */
    public void initData() {
        // Each run replaces the views' click listeners and the subscriptions (initEvents drops the
        // old ones first), so repeating it adds no second handler.
        initViews();
        initListeners();
        initEvents();
        // Today's date as yyyy-MM-dd in the device's time zone.
        CUSTOMERSDBUtils.getInstance().getbirthdaycustomer(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /**
     * Fills the screen from the session: header, shop window categories, cart, member, shopping
     * guide, held orders, desk and notice counts.
     */
    public void initViews() {
        if (App.getInstance().getLoginModel() != null) {
            // The outlet name comes from the login model; without one the label keeps its layout
            // text.
            tv_outletname.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
        }
        tv_username.setText(App.getInstance().getUser_2().getUsername());
        updateNetworkstatus();
        // The desk button shows only for industry code "1003". The GetSettingEvent handler repeats
        // this check when the settings change.
        b_desks.setVisibility(App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003") ? View.VISIBLE : View.GONE);
        getP().getCategories();
        updateShoppingcarts();
        updateCustomerNameBalance();
        updateEmployeeName();
        updateWithdrawalcount();
        // Restores the desk label and people count when the screen is rebuilt with a desk already
        // set.
        updateDeskno(App.getInstance().getDeskno());
        setShopOrderDetail();
        getNoticeCounts();
    }

    public void initListeners() {
        shopCartAdapter.setOnItemClickListener(new ShopCartMenuAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // A cart line opens the cart editor.
                showSecondWindow(new SecondWindowFragment());
            }
        });
        desknoAdapter.setOnItemClickListener(new Deskno_LightCatering3Adapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder itemView, int position) {
                // A desk with an open order goes straight to its menu, a free desk is opened first.
                String deskno = desknoAdapter.getList().get(position);
                App.getInstance().setDeskno(deskno);
                SALEORDERSDBUtils.getInstance().judgeifopen(deskno);
            }
        });
        desknoAdapter.setOnItemLongClickListener(new Deskno_LightCatering3Adapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(RecyclerView.ViewHolder itemView, int position) {
                // Without a selected area, the long press does nothing.
                if (getSelectedArea() != null) {
                    Desk_noDialog.showModifyDeleteDesknoDialog(MainActivity.this, getSelectedArea(), desknoAdapter.getList().get(position), position);
                }
            }
        });
        et_barcode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A scan gun types the code into the field and ends it with Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Trimmed so that spaces or line ends around a scanned code are not part
                        // of it. An empty result is ignored by addGoodbybarcode.
                        addGoodbybarcode(et_barcode.getText().toString().trim());
                        // Cleared right away, so the next scan starts in an empty field.
                        et_barcode.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        iv_scanbarcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startScan(IntentConstants.REQUESTCODE_SCANCODE);
            }
        });
        tv_deskno_value.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getDesknomodel holds the desk setting. Without it, the desk label and the desk
                // button only warn.
                if (App.getInstance().getDesknomodel() == null) {
                    ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
                    return;
                }
                // While a desk is being ordered, the label opens the change-desk dialog; otherwise
                // it opens the desk dialog.
                if (ifmenu) {
                    Desk_noDialog.showchangedeskDialog(MainActivity.this);
                } else {
                    Desk_noDialog.showDesk_noDialog(MainActivity.this);
                }
            }
        });
        b_peopleamount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Desk_noDialog.showChangePeopleamountDialog(MainActivity.this);
            }
        });
        b_desks.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (App.getInstance().getDesknomodel() == null) {
                    ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
                    return;
                }
                // The button toggles. From the desk list it goes back to the goods; from anywhere
                // else it goes to the desk list through updateMenuUi, which first saves an open
                // desk order.
                if (ll_deskno.getVisibility() == View.VISIBLE) {
                    ll_deskno.setVisibility(View.GONE);
                    ll_goods.setVisibility(View.VISIBLE);
                } else {
                    updateMenuUi(IntentConstants.RESULT_CODE_BACKTODESKNO);
                }
            }
        });
        iv_back_menu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                updateMenuUi(IntentConstants.RESULT_CODE_BACKTODESKNO);
            }
        });
        b_changedesk.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Desk_noDialog.showchangedeskDialog(MainActivity.this);
            }
        });
        b_combineorder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Desk_noDialog.showcombineorderDialog(MainActivity.this);
            }
        });
        b_turndishes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button stays disabled until a line is picked; the null check covers a tap
                // before that.
                if (selectedShoppingcart != null) {
                    Desk_noDialog.showturndishesDialog(MainActivity.this, selectedShoppingcart);
                }
            }
        });
        b_addarea.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Desk_noDialog.showAddAreaDialog(MainActivity.this);
            }
        });
        b_adddeskno.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Desks belong to an area, so an area must exist first.
                if (getSelectedArea() == null) {
                    ToastUtils.showToastShort(R.string.pleaseaddareafirst);
                    return;
                }
                Desk_noDialog.showAddDesknoDialog(MainActivity.this, getSelectedArea());
            }
        });
        b_stockchanges.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().starttoCargoflowmanagementActivity();
            }
        });
        b_shoporder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().starttoShoporderActivity();
            }
        });
        b_help.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().gotohelpcenter();
            }
        });
        tv_customername.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().gotoCustomerActivity();
            }
        });
        b_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCustomerQueryDialog();
            }
        });
        b_addcustomer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().showAddCustomerDialog();
            }
        });
        b_clearcustomer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clears both the session member and the server copy kept here for the photo, then
                // hides the member's name, balance and photo.
                App.getInstance().setCustomer(null);
                customerBean = null;
                updateCustomerNameBalance();
            }
        });
        tv_employeename.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().showSearchEmployeeDialog();
            }
        });
        b_clearemployee.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                App.getInstance().setEmployee(null);
                updateEmployeeName();
            }
        });
        b_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                RemarkDialog.showRemarkDialog(MainActivity.this);
            }
        });
        b_withdrawal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WithdrawalDialog.showWithdrawalDialog(MainActivity.this);
            }
        });
        b_alldiscount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A discount needs cart lines. An empty cart shows a toast instead of the dialog.
                if (ifcartempty()) {
                    return;
                }
                AllDiscountDialog.showNewAllDiscountDialog(MainActivity.this);
            }
        });
        b_clearshoppingcart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The same empty-cart guard applies before asking to clear.
                if (ifcartempty()) {
                    return;
                }
                // Only asks for confirmation; the cart is not touched here.
                DialogUtils.showConfirmDialog(MainActivity.this, StringUtils.getString(R.string.tip), StringUtils.getString(R.string.ifclearshoppingcart));
            }
        });
        b_settle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showSettle();
            }
        });
        b_allfunctions.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().showAllFunctionsDialog();
            }
        });
        b_history.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().tohistoryactivity();
            }
        });
        b_refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().showRefundDialog();
            }
        });
        b_settings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().gotosettingsactivity();
            }
        });
        b_background.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().gotobackground();
            }
        });
    }

    /**
     * Subscribes this screen to the events it follows; called again after the shop window is set
     * up anew, so the earlier subscriptions are dropped first. The events may come from worker
     * threads (the sockets), so each is handled on the main thread.
     */
    public void initEvents() {
        RxBus.getDefault().unregister(this);
        RxBus.getDefault().subscribe(this, new RxBus.Callback<NetworkStatusMainEvent>() {
            @Override
            public void onEvent(NetworkStatusMainEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A change of network state also refreshes the notice counts, which are
                        // fetched only while online.
                        updateNetworkstatus();
                        getNoticeCounts();
                    }
                });
            }
        });
        RxBus.getDefault().subscribe(this, new RxBus.Callback<GetNoticeNumEvent>() {
            @Override
            public void onEvent(GetNoticeNumEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getNoticeCounts();
                    }
                });
            }
        });
        RxBus.getDefault().subscribe(this, new RxBus.Callback<GetSettingEvent>() {
            @Override
            public void onEvent(GetSettingEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setShopOrderDetail();
                        // Same industry check as initViews, since new settings may switch the
                        // desks on or off.
                        b_desks.setVisibility(App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003") ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        RxBus.getDefault().subscribe(this, new RxBus.Callback<ClearShoppingcartsEvent>() {
            @Override
            public void onEvent(ClearShoppingcartsEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Deletes the lines of the cart as it is currently shown. An empty or
                        // unloaded cart leaves the database alone.
                        if (shopCartAdapter.getShoppingcarts() != null && shopCartAdapter.getShoppingcarts().size() != 0) {
                            SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcarts(shopCartAdapter.getShoppingcarts(), MainActivity.this);
                        }
                    }
                });
            }
        });
        RxBus.getDefault().subscribe(this, new RxBus.Callback<RoundChangedReopenSettleEvent>() {
            @Override
            public void onEvent(RoundChangedReopenSettleEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An open settlement computed its amounts with the old rounding.
                        if (getSecondWindowFragment() instanceof SettleFragment) {
                            // Reopening builds a new SettleFragment, which computes its amounts
                            // with the new rounding. A closed settlement is left closed.
                            showSettle();
                        }
                    }
                });
            }
        });
        RxBus.getDefault().subscribe(this, new RxBus.Callback<SaletypechangedEvent>() {
            @Override
            public void onEvent(SaletypechangedEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A change of sale type re-prices the cart through the database helper.
                        SHOPPINGCARTSDBUtils.getInstance().refreshbySaleMode(MainActivity.this);
                    }
                });
            }
        });
        RxBus.getDefault().subscribe(this, new RxBus.Callback<RefreshEmployeeEvent>() {
            @Override
            public void onEvent(RefreshEmployeeEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateEmployeeName();
                    }
                });
            }
        });
    }

    @Override
    public MainPresenter newP() {
        return new MainPresenter();
    }

    /*--------------------------------- goods and cart ---------------------------------*/

    /**
     * One tab and one goods page for each shop window category; the first is shown.
     */
    public void updateCategories(List<ShopWindowSettingBean.QuickkeysBean> categories) {
        // Old pages are removed only when this screen's fragment manager holds them. fragments is
        // static, so it may list pages never attached to this screen.
        if (fragments.size() != 0) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getFragmentManager() == getSupportFragmentManager()) {
                    transaction.remove(fragments.get(i));
                }
            }
            // Allowing state loss lets the rebuild run even after the state was saved; the removal
            // is then not part of the saved state.
            transaction.commitAllowingStateLoss();
        }
        fragments.clear();
        categoryButtons.clear();
        ll_categories.removeAllViews();
        // A null list leaves no tabs and adds no page.
        for (int i = 0; categories != null && i < categories.size(); i++) {
            // Each category holds a single entry: its name and its goods.
            Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> category = categories.get(i).getCategoryBeanMap().entrySet().iterator().next();
            // i is the page's index, the same as its tab's position.
            fragments.add(GoodsFragment.newInstance(category.getValue(), 0, i));
            Button button = new Button(this);
            button.setText(category.getKey());
            // Copied into a final variable so that each button's listener keeps its own index.
            final int position = i;
            button.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    selectCategory(position);
                }
            });
            categoryButtons.add(button);
            ll_categories.addView(button);
        }
        if (fragments.size() != 0) {
            // All pages go into fl_goods in one call, with 0 passed for the first page.
            // selectCategory(0) then marks its tab.
            FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_goods, 0);
            selectCategory(0);
        }
    }

    private void selectCategory(int position) {
        for (int i = 0; i < categoryButtons.size(); i++) {
            categoryButtons.get(i).setSelected(i == position);
            categoryButtons.get(i).setTextColor(getResources().getColor(i == position ? R.color.colorPrimary : R.color.black));
        }
        // A page not yet added is neither shown nor hidden; only the tab highlight changes.
        if (fragments.get(position).isAdded()) {
            FragmentUtils.showHide(position, fragments);
        }
    }

    /**
     * A quick key of the shop window was tapped.
     */
    public void addGoodtoShoppingcart(String product_id) {
        getP().addGoodtoShoppingcart(product_id);
    }

    private void addGoodbybarcode(String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        // Adding goods by code needs the settle permission, the same permission settling needs.
        if (!App.getInstance().getClientPermissionsBean().isSettleEnabled()) {
            ToastUtils.showToastShort(R.string.no_permission);
            return;
        }
        getP().addGoodtoShoppingcartbybarcode(barcode);
    }

    public void updateShoppingcarts() {
        getP().getShoppingcarts();
    }

    /**
     * The cart of the desk being ordered.
     */
    public void updateShoppingcarts_Menu() {
        getP().getShoppingcarts();
    }

    /**
     * Totals of the cart, worked out from its lines whenever the cart changes: the quantity, the
     * amount saved (list price times quantity minus the line subtotals) and the subtotal, whose
     * number the label also carries as its tag for the settlement.
     */
    private void updateSubtotal() {
        List<SHOPPINGCARTS> shoppingcarts = shopCartAdapter.getShoppingcarts();
        double subtotal = 0;
        double original = 0;
        double qty = 0;
        for (int i = 0; shoppingcarts != null && i < shoppingcarts.size(); i++) {
            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);
            subtotal = CalculationUtils.add(subtotal, toDouble(shoppingcart.getSubtotal()));
            original = CalculationUtils.add(original, CalculationUtils.mul(toDouble(shoppingcart.getPrice()), toDouble(shoppingcart.getQty())));
            qty = CalculationUtils.add(qty, toDouble(shoppingcart.getQty()));
        }
        // Worked example with two lines: 2 × 5.00 with subtotal 9.00, and 1 × 3.00 with subtotal
        // 3.00. The original is 13.00, the subtotal 12.00, the saving 1.00 and the quantity 3.
        save = NumberUtils.round2half_up(CalculationUtils.sub(original, subtotal));
        tv_subtotalamount.setText(formatMoney(NumberUtils.round2half_up(subtotal)));
        // The tag keeps the unrounded double, while the text shows the rounded figure with its
        // currency.
        tv_subtotalamount.setTag(subtotal);
        tv_savemoney.setText(formatMoney(save));
        tv_totalqty.setText(NumberUtils.formatTotalqty(qty));
        if (shoppingcarts != null && shoppingcarts.size() != 0) {
            // A non-empty cart clears isSettle. An empty cart after a sale keeps it set, so the
            // customer display keeps the change instead of showing a zero total.
            isSettle = false;
        }
        if (!isSettle) {
            guestShow.total(NumberUtils.round2half_up(subtotal));
        }
    }

    /**
     * The amount with the currency of the settings, or with "￥" when none is set.
     */
    private String formatMoney(String amount) {
        String currency = App.getInstance().getGetSettingModel().getData().getCurrency();
        // For example, currency "$" and amount "12.00" give "$12.00". With no currency, the string
        // resource's format supplies the symbol.
        return TextUtils.isEmpty(currency) ? String.format(getString(R.string.subtotal_all), amount) : currency + amount;
    }

    private static double toDouble(String number) {
        // Only null or empty text maps to 0; any other text goes to Double.valueOf unchanged.
        return TextUtils.isEmpty(number) ? 0 : Double.valueOf(number);
    }

    private boolean ifcartempty() {
        if (shopCartAdapter.getShoppingcarts() == null || shopCartAdapter.getShoppingcarts().size() == 0) {
            ToastUtils.showToastShort(R.string.shoppingcartisempty);
            return true;
        }
        return false;
    }

    /**
     * The most that may be taken off the whole order directly: the list price of the lines that
     * allow a discount, times (100 - min_discount) / 100, as the whole-order discount counts it.
     */
    public double getMaxdirectlydicount() {
        // Example: a discountable list price of 200.00 and min_discount 80 give 200 × (100 − 80) /
        // 100 = 40.00 that may be taken off the whole order.
        return CalculationUtils.div(CalculationUtils.mul(getDiscountableprice(), CalculationUtils.sub(100, Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))), 100);
    }

    /**
     * The list price (price × quantity) of the lines that allow a discount: the part of the order
     * a percent discount applies to.
     */
    public double getDiscountableprice() {
        double priceALL = 0;
        List<SHOPPINGCARTS> shoppingcarts = shopCartAdapter.getShoppingcarts();
        for (int i = 0; shoppingcarts != null && i < shoppingcarts.size(); i++) {
            // A null flag counts as not discountable; only the value 1 includes a line.
            if (shoppingcarts.get(i).getDiscount_enabled() != null && shoppingcarts.get(i).getDiscount_enabled() == 1) {
                priceALL = CalculationUtils.add(priceALL, CalculationUtils.mul(toDouble(shoppingcarts.get(i).getPrice()), toDouble(shoppingcarts.get(i).getQty())));
            }
        }
        return priceALL;
    }

    public void updateWithdrawalcount() {
        // The presenter writes the held-order count into the label it is given.
        getP().updateWithdrawalcount(tv_withdrawalcount);
    }

    /*--------------------------------- second window ---------------------------------*/

    /**
     * Opens the settlement of the cart over the goods.
     */
    private void showSettle() {
        if (ifcartempty()) {
            return;
        }
        if (!App.getInstance().getClientPermissionsBean().isSettleEnabled()) {
            ToastUtils.showToastShort(R.string.no_permission);
            return;
        }
        // A fresh fragment each time, so reopening recomputes the amounts, which the rounding
        // event relies on. getSettleFragment returns the latest one.
        settleFragment = new SettleFragment();
        showSecondWindow(settleFragment);
    }

    /**
     * The second window lies over the goods; while a desk is ordered it is the menu's one.
     */
    private void showSecondWindow(Fragment fragment) {
        // The container is chosen by ifmenu at the moment of opening. getSecondWindowFragment and
        // closeSecondWindow check both containers.
        FrameLayout container = ifmenu ? fl_secondwindow_menu : fl_secondwindow;
        container.setVisibility(View.VISIBLE);
        FragmentUtils.replace(getSupportFragmentManager(), fragment, container.getId());
    }

    private Fragment getSecondWindowFragment() {
        // Container visibility decides: fl_secondwindow is checked first. With both containers
        // hidden there is no second window, even if a fragment is still attached.
        if (fl_secondwindow.getVisibility() == View.VISIBLE) {
            return getSupportFragmentManager().findFragmentById(R.id.fl_secondwindow);
        } else if (fl_secondwindow_menu.getVisibility() == View.VISIBLE) {
            return getSupportFragmentManager().findFragmentById(R.id.fl_secondwindow_menu);
        }
        return null;
    }

    public void closeSecondWindow() {
        // Both containers are emptied in one transaction, whichever was used, so switching between
        // a desk's menu and retail leaves nothing behind.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_secondwindow);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        fragment = getSupportFragmentManager().findFragmentById(R.id.fl_secondwindow_menu);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        fl_secondwindow.setVisibility(View.GONE);
        fl_secondwindow_menu.setVisibility(View.GONE);
    }

    public SettleFragment getSettleFragment() {
        return settleFragment;
    }

    public FrameLayout getFl_secondwindow_menu() {
        return fl_secondwindow_menu;
    }

    /*--------------------------------- member and shopping guide ---------------------------------*/

    /**
     * Opens the member search. From the settlement (ifclickcustomer) the settlement closes and
     * opens again once a member is chosen.
     */
    public void showCustomerQueryDialog() {
        // The settlement is removed here. getCustomer opens a new one once a member is set,
        // because ifclickcustomer stays true.
        if (ifclickcustomer) {
            closeSecondWindow();
        }
        getP().showCustomerQueryDialog();
    }

    /**
     * A member was chosen or changed: shows it, lets the sale give it member prices and points,
     * refreshes it from the server when online, and opens the settlement again when it sent the
     * cashier to choose one.
     */
    public void getCustomer() {
        updateCustomerNameBalance();
        if (App.getInstance().getCustomer() != null) {
            // A chosen member turns both on. Clearing the member does not turn them off in this
            // method.
            App.getInstance().setIfallowdiscount(true);
            App.getInstance().setIfallowpoint(true);
        }
        if (App.getInstance().getCustomer() != null && App.getInstance().getIsOnline()) {
            // Offline, the stored member is shown as it is.
            getP().getCustomer(App.getInstance().getCustomer());
        }
        // Without a member, the settlement stays closed and ifclickcustomer keeps its value.
        if (ifclickcustomer && App.getInstance().getCustomer() != null) {
            showSettle();
        }
    }

    /**
     * The member as the server has it now (the presenter checked its signature): saved, shown
     * with its photo.
     */
    public void initViews(CUSTOMERS customers, GetCustomerModel.DataBean.CustomerBean customerBean) {
        this.customerBean = customerBean;
        // Saved locally first, then made current, so the display below reads the refreshed balance
        // and points.
        CUSTOMERSDBUtils.getInstance().saveCustomersync(customers);
        App.getInstance().setCustomer(customers);
        updateCustomerNameBalance();
        // The photo frame shows only once the server copy is in. updateCustomerNameBalance hides
        // it when no member is set.
        fl_customerheadimage.setVisibility(View.VISIBLE);
        customerHeadImageFragment.loadimage();
    }

    public void updateCustomerNameBalance() {
        CUSTOMERS customer = App.getInstance().getCustomer();
        if (customer == null) {
            tv_customername.setText(R.string.nocustomer);
            tv_customerbalance.setText("");
            b_clearcustomer.setVisibility(View.GONE);
            fl_customerheadimage.setVisibility(View.GONE);
        } else {
            // Shown as name（code）, e.g. name X with code 0012 gives X（0012）.
            tv_customername.setText(customer.getCustomer_name() + "（" + customer.getCustomer_code() + "）");
            // The balance is rounded half up to two decimals; the points use their own rounding
            // helper.
            tv_customerbalance.setText(StringUtils.getString(R.string.customerbalance_simple) + " " + NumberUtils.round2half_up(toDouble(customer.getBalance()))
                    + "  " + StringUtils.getString(R.string.customerpoint_simple) + " " + NumberUtils.roundCustomerPointhalf_up(toDouble(customer.getPoint())));
            b_clearcustomer.setVisibility(View.VISIBLE);
        }
    }

    public void updateEmployeeName() {
        if (App.getInstance().getEmployee() == null) {
            tv_employeename.setText(R.string.noemployee);
            b_clearemployee.setVisibility(View.GONE);
        } else {
            tv_employeename.setText(StringUtils.getString(R.string.employee) + "：" + App.getInstance().getEmployee().getEmployee_name());
            b_clearemployee.setVisibility(View.VISIBLE);
        }
    }

    /*--------------------------------- desks ---------------------------------*/

    /**
     * App.setDeskno calls it, also from the database threads that save orders, so the screen is
     * changed on the main thread.
     */
    public void updateDeskno(final String deskno) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null desk shows the plain desk label and hides the people count.
                if (TextUtils.isEmpty(deskno)) {
                    tv_deskno_value.setText(R.string.deskno);
                    b_peopleamount.setVisibility(View.GONE);
                } else {
                    tv_deskno_value.setText(deskno + StringUtils.getString(R.string.desk));
                    b_peopleamount.setText(App.getInstance().getPeopleamount() + StringUtils.getString(R.string.people));
                    b_peopleamount.setVisibility(View.VISIBLE);
                }
                // The grid is reloaded only while it is visible, so the busy marks follow each
                // desk change.
                if (ll_deskno.getVisibility() == View.VISIBLE) {
                    loadDesknos();
                }
            }
        });
    }

    public TextView getTv_deskno_value() {
        return tv_deskno_value;
    }

    public Button getB_peopleamount() {
        return b_peopleamount;
    }

    public Deskno_LightCatering3Adapter getDesknoAdapter() {
        return desknoAdapter;
    }

    /**
     * Back from a desk's ordering or a desk edit: resultcode RESULT_CODE_BACKTODESKNO (1012) shows
     * the desk list again, any other code the ordering of the current desk.
     */
    public void updateMenuUi(int resultcode) {
        if (resultcode == IntentConstants.RESULT_CODE_BACKTODESKNO) {
            // The second pass, made once the desk is cleared, falls through and shows the list.
            if (ifmenu && !TextUtils.isEmpty(App.getInstance().getDeskno())) {
                // Leaving a desk's ordering stores the cart as its order; saving comes back here
                // with the desk cleared.
                SHOPPINGCARTSDBUtils.getInstance().savedesk(this);
                return;
            }
            closeSecondWindow();
            ifmenu = false;
            selectedShoppingcart = null;
            ll_menuinfo.setVisibility(View.GONE);
            ll_goods.setVisibility(View.GONE);
            ll_deskno.setVisibility(View.VISIBLE);
            // The desk's order is stored; the cart is left empty for the next desk.
            if (shopCartAdapter.getShoppingcarts() != null && shopCartAdapter.getShoppingcarts().size() != 0) {
                SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
                updateShoppingcarts();
            }
            // Cleared after the list is visible, so the updateDeskno that App triggers reloads the
            // grid.
            App.getInstance().setDeskno(null);
        } else {
            starttoMenuUi();
        }
    }

    /**
     * Orders the current desk: the goods come back and the desk's open order is loaded into the
     * cart.
     */
    public void starttoMenuUi() {
        closeSecondWindow();
        ifmenu = true;
        ll_deskno.setVisibility(View.GONE);
        ll_goods.setVisibility(View.VISIBLE);
        ll_menuinfo.setVisibility(View.VISIBLE);
        // No line is picked on entering, so the move button starts disabled.
        b_turndishes.setEnabled(false);
        updateDeskno(App.getInstance().getDeskno());
        SALEORDERSDBUtils.getInstance().getDesknoSaleorder(this, iv_back_menu);
    }

    /**
     * The cart line selected while ordering a desk may be moved to another desk.
     */
    public void updateMenuinfoButtons(SHOPPINGCARTS shoppingcart) {
        selectedShoppingcart = shoppingcart;
        b_turndishes.setEnabled(ifmenu && shoppingcart != null);
    }

    /**
     * Areas of the desk setting as tabs and the desks of the selected one (DesknoVars.areaposition)
     * in the grid, marking the desks with an open order.
     */
    private void loadDesknos() {
        areaBeans.clear();
        ll_areas.removeAllViews();
        // The desk setting is JSON inside the desk model. A null model means there is no setting
        // at all, and the grid stays empty.
        Desk_noBean desk_noBean = App.getInstance().getDesknomodel() == null ? null
                : (Desk_noBean) GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
        if (desk_noBean != null && desk_noBean.getDesk_nos() != null) {
            // The tabs follow the map's iteration order; each area's desks keep their list order.
            Iterator<Map.Entry<String, List<Desk_noBean.ABean>>> iterator = desk_noBean.getDesk_nos().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<Desk_noBean.ABean>> entry = iterator.next();
                AreaBean areaBean = new AreaBean();
                areaBean.setArea(entry.getKey());
                List<String> desks = new ArrayList<>();
                for (int i = 0; i < entry.getValue().size(); i++) {
                    desks.add(entry.getValue().get(i).getName());
                }
                areaBean.setDesk_nolist(desks);
                areaBeans.add(areaBean);
            }
        } else if (App.getInstance().getDesknomodel() != null) {
            // No desk set yet: an empty setting, so the area and desk dialogs can add to it.
            desk_noBean = new Desk_noBean();
            // The outlet id is stored as text, e.g. outlet 12 becomes "12".
            desk_noBean.setOutlet_id(SettingsConstants.outlet_id + "");
            desk_noBean.setDesk_nos(new java.util.LinkedHashMap<String, List<Desk_noBean.ABean>>());
            App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(desk_noBean));
        }
        // An index left over from a longer area list, e.g. 3 after the areas dropped to 2, falls
        // back to the first area.
        if (DesknoVars.areaposition < 0 || DesknoVars.areaposition >= areaBeans.size()) {
            DesknoVars.areaposition = 0;
        }
        for (int i = 0; i < areaBeans.size(); i++) {
            Button button = new Button(this);
            button.setText(areaBeans.get(i).getArea());
            // The selected area's tab is coloured. Tapping another tab sets the index and rebuilds
            // the tabs and the grid.
            button.setTextColor(getResources().getColor(i == DesknoVars.areaposition ? R.color.colorPrimary : R.color.black));
            final int position = i;
            button.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    DesknoVars.areaposition = position;
                    loadDesknos();
                }
            });
            button.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // position is the tab index captured above, read against areaBeans as it
                    // stands at the time of the long press.
                    Desk_noDialog.showModifyDeleteAreaDialog(MainActivity.this, areaBeans.get(position).getArea());
                    return true;
                }
            });
            ll_areas.addView(button);
        }
        // With no areas, the grid is empty.
        desknoAdapter.updateView(getSelectedArea() == null ? new ArrayList<String>() : getSelectedArea().getDesk_nolist());
        // Open orders (status 0) of this company and outlet that carry a desk number mark the busy
        // desks.
        desknoAdapter.updateSaleOrder(App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.isNotNull())
                .list());
    }

    private AreaBean getSelectedArea() {
        // Null when the index falls outside the current areas, e.g. when there are no areas at
        // all.
        return DesknoVars.areaposition >= 0 && DesknoVars.areaposition < areaBeans.size() ? areaBeans.get(DesknoVars.areaposition) : null;
    }

    /*--------------------------------- notices and state ---------------------------------*/

    private void updateNetworkstatus() {
        // Reads XApi's flag, not App.getIsOnline, which gates the notice counts.
        tv_networkstatus.setText(XApi.ifusenetwork ? R.string.online : R.string.offline);
    }

    /**
     * The counts of stock changes and net shop orders, which need the server.
     */
    private void getNoticeCounts() {
        if (App.getInstance().getIsOnline()) {
            getP().getStockChanges();
            getP().getShoporderCount();
        }
    }

    public void setgetStockChangesCount(String count) {
        tv_stockchangescount.setText(count);
        // An empty string hides the badge; any other text, even "0", shows it.
        tv_stockchangescount.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
    }

    public void setShoporderCount(String count) {
        tv_shopordercount.setText(count);
        // Same rule for the shop order badge.
        tv_shopordercount.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
    }

    /**
     * The net shop orders are offered only while the net shop is enabled.
     */
    public void setShopOrderDetail() {
        // Only the value 1 shows the shop order button; any other value hides it.
        fl_shoporder.setVisibility(App.getInstance().getGetSettingModel().getData().getNet_shop_enabled() == 1 ? View.VISIBLE : View.GONE);
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    public ShopCartMenuAdapter getShopCartAdapter() {
        return shopCartAdapter;
    }

    public RecyclerView getRv_shopcart_Menu() {
        return rv_shopcart_Menu;
    }

    public TextView getSubTotalAmount() {
        return tv_subtotalamount;
    }

    public TextView getSaveMoney() {
        return tv_savemoney;
    }

    /**
     * The cart's saved amount from updateSubtotal, unless setSave has replaced it since.
     */
    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        // The next updateSubtotal overwrites it again.
        this.save = save;
    }

    public GuestShow getGuestShow() {
        return guestShow;
    }

    public BeepManager getBeepManager() {
        return beepManager;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /*--------------------------------- camera ---------------------------------*/

    /**
     * Scans a payment code for the open Alipay or WeChat payment.
     */
    public void checkCameraPermissions_Pay() {
        startScan(IntentConstants.REQUESTCODE_SCANCODE_PAY);
    }

    private void startScan(int requestCode) {
        // The presenter decides first whether the camera may be used at all. Only then is the
        // permission checked.
        if (!getP().checkCameraEnable()) {
            ToastUtils.showToastShort(R.string.mainactivity_camera_is_disabled);
            return;
        }
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The request code travels to onActivityResult, which uses it to tell a goods scan
            // from a payment scan.
            startActivityForResult(new Intent(this, CaptureActivity.class), requestCode);
        } else {
            // Without the permission, the scan is not started. onPermissionsGranted is empty, so
            // the scan needs a new tap after the grant.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera), PermissionConstants.RC_CAMERA, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is checked before resultCode, so these reloads happen whatever result
        // came back.
        if (requestCode == 1) {
            // Back from the settings: the shop window, the printers or the settings may have changed.
            getP().getCategories();
            updateShoppingcarts();
            setShopOrderDetail();
        } else if (requestCode == IntentConstants.REQUESTCODE_CUSTOMERACTIVITY) {
            // Any return from the member screen re-reads the session member.
            getCustomer();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            // The scanner returns its text under SCAN_RESULT. An empty result plays no beep and is
            // dropped.
            String code = data.getStringExtra("SCAN_RESULT");
            if (TextUtils.isEmpty(code)) {
                return;
            }
            beepManager.playBeepSoundAndVibrate();
            if (requestCode == IntentConstants.REQUESTCODE_SCANCODE) {
                addGoodbybarcode(code);
            } else if (requestCode == IntentConstants.REQUESTCODE_SCANCODE_PAY) {
                // The code goes to the first open payment window, in this order: the sale's Alipay
                // dialog, the sale's WeChat dialog, then the time-card Alipay and WeChat windows.
                // With none open, it is dropped.
                if (PayDialog.dialog_alipay != null && PayDialog.dialog_alipay.isShowing()) {
                    PayDialog.doalipay(code);
                } else if (PayDialog.dialog_wechat != null && PayDialog.dialog_wechat.isShowing()) {
                    PayDialog.dowechatpay(code);
                } else if (AliPayAfterCustomerCardPopupWindow.dialog_alipay != null && AliPayAfterCustomerCardPopupWindow.dialog_alipay.isShowing()) {
                    AliPayAfterCustomerCardPopupWindow.alipayrechargetimecard_fromoutside(code);
                } else if (WechatPayAfterCustomerCardPopupWindow.dialog_wechat != null && WechatPayAfterCustomerCardPopupWindow.dialog_wechat.isShowing()) {
                    WechatPayAfterCustomerCardPopupWindow.wechatpayrechargetimecard_fromoutside(code);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showToastShort(R.string.getpermissions);
    }

    /*--------------------------------- printing ---------------------------------*/

    /**
     * Attempts for the next ticket and whether they wait a second between them (the printer may
     * still be busy with the ticket before).
     */
    public void setRetrytimes(int retrytimes, boolean ifdelay) {
        this.retrytimes = retrytimes;
        this.ifdelay = ifdelay;
    }

    /**
     * Whether the next connection of the printer guide (connbt, usbConnfirststep, message 9)
     * prints a test page; without it the connection is only tried.
     */
    public void setIfprinttest(boolean ifprinttest) {
        this.ifprinttest = ifprinttest;
    }

    /**
     * Sale receipt. When the kitchen printer is this printer (PrintVars.ifcontinuousprinting) the
     * kitchen ticket follows on it.
     */
    public void printTicket(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer, EditText[] editTexts, PaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        Vector<Byte> data;
        // The builder is a shared instance. Holding its lock from building to getCommand keeps
        // another caller from replacing the command in between.
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc(saleorders, saleorderitems, customer, editTexts, paymentAdapter, save, ifreprint).getCommand();
        }
        // The number of copies comes from the receipt printer setting.
        sendToReceiptPrinter(data, App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(), null);
        // A nonzero value acts as a one-time flag. It is reset before the kitchen ticket, so the
        // next receipt prints alone unless the flag is set again.
        if (PrintVars.ifcontinuousprinting != 0) {
            PrintVars.ifcontinuousprinting = 0;
            // The kitchen printer gets the same attempt settings as this receipt.
            PrintKitchenUtils.getInstance().setRetrytimes(retrytimes, ifdelay);
            PrintKitchenUtils.getInstance().printKitchenTicket(saleorders, saleorderitems);
        }
    }

    public void printTicketrefund(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer, EditText[] editTexts, RefundPaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        Vector<Byte> data;
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc_refund(saleorders, saleorderitems, customer, editTexts, paymentAdapter, save, ifreprint).getCommand();
        }
        sendToReceiptPrinter(data, App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(), null);
    }

    /**
     * Opens the cash box of the receipt printer.
     */
    public void printTicketpopcashbox() {
        // One copy only, whatever the print copy setting.
        sendToReceiptPrinter(EscCommandsUtils.getInstance().getEsc_popcashbox().getCommand(), 1, null);
    }

    public void printShiftRecords(boolean ifreprint) {
        Vector<Byte> data;
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc_shiftrecords(ifreprint).getCommand();
        }
        sendToReceiptPrinter(data, App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(), null);
    }

    public void printTicketCustomerRecharge(CUSTOMERS customer, RechargeFragment rechargeFragment, String payment) {
        Vector<Byte> data;
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc_customerrecharge(customer, rechargeFragment, payment).getCommand();
        }
        sendToReceiptPrinter(data, App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(), null);
    }

    public void printTicketCustomerRechargeTimecard(CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, String payment) {
        Vector<Byte> data;
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc_customerrechargetimecard(customer, selectedList, payment).getCommand();
        }
        sendToReceiptPrinter(data, App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(), null);
    }

    public void printTicketCustomerTimecardConsumption(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        Vector<Byte> data;
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc_CustomerTimecardConsumption(saleorders, saleorderitems, customer, timeCardProductsBean).getCommand();
        }
        sendToReceiptPrinter(data, App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(), null);
    }

    public void printticketCustomerRefundTimecard(CUSTOMERS customer, String refundamount, String payment) {
        Vector<Byte> data;
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc_CustomerRefundTimecard(customer, refundamount, payment).getCommand();
        }
        sendToReceiptPrinter(data, App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(), null);
    }

    /**
     * The goods a member deposits with the shop (寄存), with the quantity of each.
     */
    public void printTicketCustomerMail(CUSTOMERS customer, List<PRODUCTS> products, List<Integer> mailingnumberslist) {
        Vector<Byte> data;
        synchronized (EscCommandsUtils.getInstance()) {
            data = EscCommandsUtils.getInstance().getEsc_customermail(products, customer, mailingnumberslist).getCommand();
        }
        sendToReceiptPrinter(data, App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(), null);
    }

    /**
     * Sends to the receipt printer of the PRINTER_RCP setting, with the attempts set by
     * setRetrytimes.
     */
    private void sendToReceiptPrinter(Vector<Byte> data, int copies, ConnDevicesService.OnSendListener listener) {
        ConnDevicesService.ConnDevicesBinder binder = App.getInstance().getConnDevicesBinder();
        // No binder means the ticket is dropped with a toast; it is not queued for later.
        if (binder == null) {
            ToastUtils.showToastShort(R.string.printservicenotready);
            return;
        }
        PRINTER_RCPBean.PrinterBean printer = App.getInstance().getPrinter_rcp().getPrinter();
        // A USB device is looked up by name only when the default printer type is "usb". Other
        // types get null and are reached by ip, port or mac.
        binder.send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(this, printer) : null,
                data, copies, retrytimes, ifdelay, listener);
    }

    /**
     * Printer guide, Bluetooth printer at this address. keynumber is the guide's printer slot (1
     * receipt, 4 label); type "esc" or "tsc" is the command set of the test page.
     */
    public void connbt(String address, String keynumber, String type) {
        ConnDevicesService.ConnDevicesBinder binder = App.getInstance().getConnDevicesBinder();
        if (binder == null) {
            ToastUtils.showToastShort(R.string.printservicenotready);
            return;
        }
        // One copy. The guide's connection uses the same attempt settings as the tickets.
        binder.sendToBluetooth(address, getGuideData(type), 1, retrytimes, ifdelay, getGuideListener());
    }

    /**
     * Printer guide, USB printer; keynumber and type as for connbt.
     */
    public void usbConnfirststep(UsbDevice usbDevice, String keynumber, String type) {
        ConnDevicesService.ConnDevicesBinder binder = App.getInstance().getConnDevicesBinder();
        if (binder == null) {
            ToastUtils.showToastShort(R.string.printservicenotready);
            return;
        }
        binder.sendToUsb(usbDevice, getGuideData(type), 1, retrytimes, ifdelay, getGuideListener());
    }

    /**
     * Printer guide, network printer at ip:port; keynumber and type as for connbt.
     */
    private void connwifi(String ip, String port, String keynumber, String type) {
        ConnDevicesService.ConnDevicesBinder binder = App.getInstance().getConnDevicesBinder();
        if (binder == null) {
            ToastUtils.showToastShort(R.string.printservicenotready);
            return;
        }
        binder.sendToWifi(ip, port, getGuideData(type), 1, retrytimes, ifdelay, getGuideListener());
    }

    /**
     * The test page in the printer's command set when a test print was asked for, else nothing,
     * so only the connection is tried.
     */
    private Vector<Byte> getGuideData(String type) {
        if (!ifprinttest) {
            return new Vector<>();
        }
        if ("tsc".equals(type)) {
            // "tsc" gets a label; any other type gets the ESC test page.
            return PrintFoodLabelUtils.getInstance().getTestLabel();
        }
        synchronized (EscCommandsUtils.getInstance()) {
            return EscCommandsUtils.getInstance().getTestData().getCommand();
        }
    }

    private ConnDevicesService.OnSendListener getGuideListener() {
        // The flag is read and reset while the send is set up, so one test request covers one
        // connection. The listener keeps its own copy for the toast.
        final boolean iftest = ifprinttest;
        ifprinttest = false;
        return new ConnDevicesService.OnSendListener() {
            @Override
            public void onSendFinished(boolean ifsuccess) {
                // A failed send shows nothing here.
                if (ifsuccess) {
                    ToastUtils.showToastShort(iftest ? R.string.testprintsuccess : R.string.printerconnected);
                }
            }
        };
    }

    /*--------------------------------- second screen and lifecycle ---------------------------------*/

    /**
     * The cart on the second screen; it needs the overlay permission from Android 6 on.
     */
    private void showSecondDisplay() {
        // Without the grant, nothing is shown and the cart is not sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            ShoppingcartDisplay.showDisplay();
            // The display gets the current lines right after it opens.
            ShoppingcartDisplay.updateshoppingcarts(shopCartAdapter.getShoppingcarts());
        }
    }

    /**
     * A touch: the second screen goes back from the ads to the cart and the idle time starts
     * again.
     */
    private void resetIdle() {
        // Removing first keeps at most one pending switch, so each touch restarts the count.
        mHandler.removeCallbacks(slideAdRunnable);
        if (SlideAdDisplay.ifshowing()) {
            SlideAdDisplay.dismissDisplay();
            showSecondDisplay();
        }
        String freetime = App.getInstance().getSecond_screenBean().getFreeTime();
        // FreeTime is in seconds: e.g. "30" gives 30000 ms. Empty or 0 disables the switch to ads.
        long freetimemillis = Long.valueOf(TextUtils.isEmpty(freetime) ? "0" : freetime) * 1000;
        if (freetimemillis > 0) {
            mHandler.postDelayed(slideAdRunnable, freetimemillis);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch restarts the timer; moves and lifts do not.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            resetIdle();
        }
        // The touch is never consumed here.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The keys of 快捷键说明 (DictionaryConstants.quickkeyshelpmap) on an integrated machine, from
     * its keyboard (device id not -1), each as the tap it stands for. The letters, DEL, HOME and
     * END stay the focused text field's, so the scan field takes codes and item numbers as
     * before; while a dialog lies over the screen the keys are the dialog's, but Esc closes the
     * 挂单, 取单, 整单优惠 and 全部功能 windows on top as their close buttons do.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-ups and events with device id -1 are never treated as shortcuts.
        boolean keyboard = event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()
                && event.getAction() == KeyEvent.ACTION_DOWN;
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (keyboard && event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            // The last child of the content view is the one drawn on top. The close icon found in
            // it is compared with each dialog's own icon.
            View close = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.iv_close);
            for (DialogPlus dialog : new DialogPlus[]{RemarkDialog.dialogremark, WithdrawalDialog.dialogwithdrawal,
                    AllDiscountDialog.dialogalldiscount, AllFunctionsDialog.dialogallfunctions}) {
                // A dialog matches only when its close icon is that very view, so a dialog lying
                // under another one is not closed.
                if (dialog != null && dialog.findViewById(R.id.iv_close) == close) {
                    dialog.dismiss();
                    return true;
                }
            }
        }
        // One child means only the screen's own layout is in the content view.
        if (keyboard && content.getChildCount() == 1) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_F1:
                    new QuickkeysHelpPopupWindow(this).showPopupWindow();
                    return true;
                case KeyEvent.KEYCODE_F2:
                    b_customer.performClick();
                    return true;
                case KeyEvent.KEYCODE_F3:
                    // 0 opens the editor without pressing any button.
                    editSelectedLine(0);
                    return true;
                case KeyEvent.KEYCODE_F5:
                    b_history.performClick();
                    return true;
                case KeyEvent.KEYCODE_F6:
                    b_register.performClick();
                    return true;
                case KeyEvent.KEYCODE_F7:
                    b_withdrawal.performClick();
                    return true;
                case KeyEvent.KEYCODE_F8:
                    b_alldiscount.performClick();
                    return true;
                case KeyEvent.KEYCODE_F9:
                    AllFunctionsDialog.changeShifts(this);
                    return true;
                case KeyEvent.KEYCODE_ESCAPE:
                    // With no second window open, Esc falls through to the normal handling.
                    if (getSecondWindowFragment() != null) {
                        closeSecondWindow();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    selectLine(shopCartAdapter.getSelected() - 1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    selectLine(shopCartAdapter.getSelected() + 1);
                    return true;
            }
            if (!(getWindow().getCurrentFocus() instanceof EditText)) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        selectLine(0);
                        return true;
                    case KeyEvent.KEYCODE_MOVE_END:
                        selectLine(shopCartAdapter.getItemCount() - 1);
                        return true;
                    case KeyEvent.KEYCODE_S:
                        b_settle.performClick();
                        return true;
                    case KeyEvent.KEYCODE_C:
                        b_clearshoppingcart.performClick();
                        return true;
                    case KeyEvent.KEYCODE_K:
                        KeyboardUtils.showSoftInput(et_barcode);
                        return true;
                    case KeyEvent.KEYCODE_FORWARD_DEL:
                        editSelectedLine(R.id.b_delete);
                        return true;
                    case KeyEvent.KEYCODE_A:
                        b_allfunctions.performClick();
                        return true;
                    case KeyEvent.KEYCODE_R:
                        startActivity(new Intent(this, ProductsandStockActivity.class));
                        return true;
                    case KeyEvent.KEYCODE_T:
                        b_refund.performClick();
                        return true;
                    case KeyEvent.KEYCODE_Q:
                        editSelectedLine(R.id.b_plus);
                        return true;
                    case KeyEvent.KEYCODE_V:
                        AllFunctionsDialog.switchPrice_type(this);
                        return true;
                    case KeyEvent.KEYCODE_Z:
                        editSelectedLine(R.id.b_minus);
                        return true;
                }
            }
        }
        // Keys not handled above reach the focused view as usual.
        return super.dispatchKeyEvent(event);
    }

    /**
     * UP, DOWN, HOME and END: selects the cart line at the position (kept inside the cart), as a
     * tap on the line selects it.
     */
    private void selectLine(int position) {
        if (shopCartAdapter.getItemCount() != 0) {
            shopCartAdapter.setSelection(Math.max(0, Math.min(position, shopCartAdapter.getItemCount() - 1)));
        }
    }

    /**
     * F3, Q, Z and DEL: the line editor opens over the goods, as a tap on a cart line opens it,
     * with the line selected in the cart selected in it; then its button (b_plus, b_minus,
     * b_delete, none for F3) is tapped.
     */
    private void editSelectedLine(int buttonId) {
        int selected = shopCartAdapter.getSelected();
        // Nothing happens when no line is selected or the selection lies outside the cart.
        if (selected < 0 || selected >= shopCartAdapter.getItemCount()) {
            return;
        }
        showSecondWindow(new SecondWindowFragment());
        // Runs the replace now, so the new fragment has its view before it is used below.
        getSupportFragmentManager().executePendingTransactions();
        View editor = getSecondWindowFragment().getView();
        ((SecondWindowAdapter) ((RecyclerView) editor.findViewById(R.id.rv_shoppingcarts)).getAdapter()).setSelection(selected);
        if (buttonId != 0) {
            // Clicked after the selection is set, so plus, minus and delete act on that line.
            editor.findViewById(buttonId).performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen brings the cart back to the second screen and restarts the
        // idle count.
        showSecondDisplay();
        resetIdle();
    }

    @Override
    public void onBackPressed() {
        // Back works outward: first the second window, then a desk's menu (saving its order), then
        // the task goes to the background.
        if (getSecondWindowFragment() != null) {
            closeSecondWindow();
        } else if (ifmenu) {
            updateMenuUi(IntentConstants.RESULT_CODE_BACKTODESKNO);
        } else {
            // The cashier stays logged in; logging out goes through the shift handover.
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ifenter = false;
        // Only the current screen empties the static pages, so an older instance destroyed late
        // leaves a newer screen's pages alone.
        if (instance == this) {
            instance = null;
            fragments.clear();
        }
        RxBus.getDefault().unregister(this);
        // Drops the pending ad switch and any guide message, so neither runs after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        App.getInstance().close();
        beepManager.close();
        ShoppingcartDisplay.dismissDisplay();
        SlideAdDisplay.dismissDisplay();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            // The default display replaces the cart and the ads on the second screen, under the
            // same overlay check as showSecondDisplay.
            DefaultDisplay.showDisplay();
        }
    }
}
