/*
 * Reads and writes SALEORDERS rows through greenDAO for a point-of-sale app: it turns
 * shopping-cart lines into stored orders with numbered item rows, records refund and time-card
 * orders, deletes held orders, answers history, refund and shift-summary queries, and reports
 * per-desk state for table service. Most save paths insert the order, read it back by
 * sale_order_no to get its row id, copy each cart line into a SALEORDERITEMS with a 1-based seq,
 * and hand the list to a matching SALEORDERITEMSDBUtils method. Status 0 rows are the ones held
 * per desk or per user and withdrawn later, while status 1 rows feed history, refund lookup and
 * shift totals. Queries mostly run through greenDAO's Rx wrappers and deliver on the main thread
 * to adapters, views and static fields of ShiftRecordsPopupWindow. Apart from the lazily set
 * instance, waitingtobepayedamount is the only field written after construction.
 */
package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefreshEmployeeEvent;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.activity.RefundQueryFromCustomerActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.ui.activity.RefundQueryFromSaleHistoryActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.adapter.Area_LightCatering3Adapter;
import cn.calsato.ui.adapter.DesknoAdapter;
import cn.calsato.ui.adapter.Deskno_LightCatering3Adapter;
import cn.calsato.ui.adapter.Deskno_changedeskAdapter;
import cn.calsato.ui.adapter.Deskno_combineorderAdapter;
import cn.calsato.ui.adapter.Deskno_turndishesAdapter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.ui.adapter.SaleordersAdapter;
import cn.calsato.ui.adapter.Saleorders_CustomerHistoryAdapter;
import cn.calsato.ui.adapter.WithdrawalAdapter;
import cn.calsato.ui.fragment.CustomerHistoryFragment;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.CustomerVars;
import cn.calsato.widget.dialog.Desk_noDialog;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 售货单
 */

public class SALEORDERSDBUtils {
    /**
     * Singleton slot filled on the first getInstance call; every caller then shares the same DAO
     * handles through this one object.
     */
    private static SALEORDERSDBUtils instance;
    /**
     * DAO taken from the application's greenDAO session; all synchronous queries, inserts, updates
     * and deletes here go through it or through its session's runInTx transactions.
     */
    private SALEORDERSDao saleordersDao;
    /**
     * Rx wrapper over the same DAO, built once in the constructor from saleordersDao.
     */
    private RxDao<SALEORDERS, Long> rxsaleordersDao;
    /**
     * Running sum of total_amount over opened desks; updatedesknumber resets and rebuilds it on a
     * background thread and then reads it on the main thread to fill the pending-payment label, so
     * overlapping calls share this one value.
     */
    private double waitingtobepayedamount;

    /**
     * Pulls the DAO from App's DaoSession, so the application must have built its session before
     * the first instance is created.
     */
    public SALEORDERSDBUtils() {
        saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();
        rxsaleordersDao = saleordersDao.rx();
    }

    /**
     * Lazy creation checked outside and inside the class lock: the outer test skips locking once
     * the instance exists, and the inner test stops a thread that waited on the lock from building
     * a second instance.
     */
    public static SALEORDERSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SALEORDERSDBUtils.class) {
                if (instance == null) {
                    instance = new SALEORDERSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Stores a finished cart as a new order with one item row per cart line, then hands the stored
     * order and the items to SALEORDERITEMSDBUtils.save together with the dialog and print switch.
     * The order is inserted first because each item needs the order's row id; cart order becomes
     * item order, so list position i becomes seq i + 1. An empty cart list still inserts the order
     * and passes an empty item list on.
     */
    public void saveSaleorder(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts,
                              final MainActivity mContext, final DialogPlus dialogPlus, final Switch s_ifprint) {
        // The insert has to come before the item loop, because every item takes its sale_order_id
        // from the stored row.
        saleordersDao.insert(saleorders);
        // Reads the row back by its order number to get the stored copy with its assigned id;
        // greenDAO's unique() yields null when nothing matches and throws when more than one row
        // shares the number, so sale_order_no has to be unique in the table.
        final SALEORDERS saleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            item.setId(null);//to do 将来id需要判断?
            // Company and outlet come from the global settings rather than the cart, so every item
            // is tagged with the current outlet whatever the cart row says.
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(saleorders1.getId());
            item.setSale_order_no(saleorders1.getSale_order_no());
            item.setCategory_id(cart.getCategory_id());
            item.setCategory_name(cart.getCategory_name());
            item.setBrand_id(cart.getBrand_id());
            item.setBrand_name(cart.getBrand_name());
            item.setSupplier_id(cart.getSupplier_id());
            item.setSupplier_name(cart.getSupplier_name());
            item.setProduct_id(cart.getProduct_id());
            item.setProduct_name(cart.getProduct_name());
            item.setBarcode(cart.getBarcode());
            item.setSize(cart.getSize());
            item.setCust_props(cart.getCust_props());
            item.setUnit(cart.getUnit());
            item.setSupply_price(cart.getSupply_price());
            item.setPrice(cart.getPrice());
            item.setWholesale_price(cart.getWholesale_price());
            item.setVip_price(cart.getVip_price());
            item.setSale_price(cart.getSale_price());
            // Quantity is stored as text, built by string concatenation of the cart's value.
            item.setQty(cart.getQty() + "");
            item.setDiscount_enabled(cart.getDiscount_enabled());
            item.setVip_discount_type(cart.getVip_discount_type());
            item.setCommission_type(cart.getCommission_type());
            item.setCommission_rate(cart.getCommission_rate());
            item.setCommission_amount(cart.getCommission_amount());
            item.setDiscount(cart.getDiscount());
            item.setPoint_enabled(cart.getPoint_enabled());
            item.setPoint_rate(cart.getPoint_rate());
            item.setSubtotal_price(cart.getSubtotal());
            item.setSubtotal_points(cart.getSubtotal_points());
            item.setSubtotal_commission(cart.getSubtotal_commission());
            item.setRefund_flag(cart.getRefund_flag());
            item.setScale_flag(cart.getScale_flag());
            item.setTastes(cart.getTastes());
            item.setRemark(cart.getRemark());
            item.setRefund_qty("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setEmployee_id(cart.getEmployee_id());
            item.setEmployee_name(cart.getEmployee_name());
            item.setItem_no(cart.getItem_no());
            // Sequence numbers are 1-based positions in the cart list; the parent links computed
            // just below point at these same numbers.
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setRelated_seq(cart.getRelated_seq());
            // Default 0 means no parent; it stays 0 when the cart's parent_seq is null or names no
            // cart in this list.
            item.setParent_seq((long) 0);
            // Translates the cart's parent_seq, which holds the id of another cart row, into that
            // row's 1-based seq. Example: carts with ids 7, 9 and 12, where cart 12 has parent_seq
            // 9, match at j = 1 and give the item parent_seq 2. When a parent_seq is set, every
            // cart in the list needs a non-null id, since each id is unboxed in the comparison.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (cart.getParent_seq() != null) {
                    if (cart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                        item.setParent_seq((long) (j + 1));
                    }
                }
            }
            item.setGift_flag(cart.getGift_flag());
            item.setGift_enabled(cart.getGift_enabled());
            // The sale date comes from the order passed in, so all items share the order's
            // timestamp rather than any time kept on the cart.
            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(cart.getImg_url());
            item.setUpdate_time(cart.getUpdate_time());
            item.setServedishes_time(cart.getServedishes_time());
            item.setServedishes_status(cart.getServedishes_status());
            item.setOrigin_id(cart.getOrigin_id());
            saleorderitems.add(item);
        }
        // Passes the re-read stored order rather than the argument, so the next layer sees the
        // generated id; saving the items, printing and the dialog are left to
        // SALEORDERITEMSDBUtils.save.
        SALEORDERITEMSDBUtils.getInstance().save(saleorders1, saleorderitems, mContext, dialogPlus, s_ifprint);
    }

    /**
     * Same cart-to-item copy as saveSaleorder, but nothing is inserted or read back here: the
     * items take the id and number of the order passed in, so that order must already carry its
     * stored row id. The finished list goes to SALEORDERITEMSDBUtils.save_ordermenu.
     */
    public void saveSaleorder_ordermenu(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts,
                                        final MainActivity mContext, final DialogPlus dialogPlus, final Switch s_ifprint) {
        final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            item.setId(null);//to do 将来id需要判断?
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            // The argument's own id is used directly; with a null id every item would carry a null
            // sale_order_id.
            item.setSale_order_id(saleorders.getId());
            item.setSale_order_no(saleorders.getSale_order_no());
            item.setCategory_id(cart.getCategory_id());
            item.setCategory_name(cart.getCategory_name());
            item.setBrand_id(cart.getBrand_id());
            item.setBrand_name(cart.getBrand_name());
            item.setSupplier_id(cart.getSupplier_id());
            item.setSupplier_name(cart.getSupplier_name());
            item.setProduct_id(cart.getProduct_id());
            item.setProduct_name(cart.getProduct_name());
            item.setBarcode(cart.getBarcode());
            item.setSize(cart.getSize());
            item.setCust_props(cart.getCust_props());
            item.setUnit(cart.getUnit());
            item.setSupply_price(cart.getSupply_price());
            item.setPrice(cart.getPrice());
            item.setWholesale_price(cart.getWholesale_price());
            item.setVip_price(cart.getVip_price());
            item.setSale_price(cart.getSale_price());
            item.setQty(cart.getQty() + "");
            item.setDiscount_enabled(cart.getDiscount_enabled());
            item.setVip_discount_type(cart.getVip_discount_type());
            item.setCommission_type(cart.getCommission_type());
            item.setCommission_rate(cart.getCommission_rate());
            item.setCommission_amount(cart.getCommission_amount());
            item.setDiscount(cart.getDiscount());
            item.setPoint_enabled(cart.getPoint_enabled());
            item.setPoint_rate(cart.getPoint_rate());
            item.setSubtotal_price(cart.getSubtotal());
            item.setSubtotal_points(cart.getSubtotal_points());
            item.setSubtotal_commission(cart.getSubtotal_commission());
            item.setRefund_flag(cart.getRefund_flag());
            item.setScale_flag(cart.getScale_flag());
            item.setTastes(cart.getTastes());
            item.setRemark(cart.getRemark());
            item.setRefund_qty("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setEmployee_id(cart.getEmployee_id());
            item.setEmployee_name(cart.getEmployee_name());
            item.setItem_no(cart.getItem_no());
            // seq again follows cart order starting at 1, matching the numbering the other save
            // paths produce.
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setRelated_seq(cart.getRelated_seq());
            item.setParent_seq((long) 0);
            // Same parent mapping as in saveSaleorder: a cart id named in parent_seq becomes that
            // cart's 1-based position, and 0 remains when no cart matches.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (cart.getParent_seq() != null) {
                    if (cart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                        item.setParent_seq((long) (j + 1));
                    }
                }
            }
            item.setGift_flag(cart.getGift_flag());
            item.setGift_enabled(cart.getGift_enabled());

            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(cart.getImg_url());
            item.setUpdate_time(cart.getUpdate_time());
            item.setServedishes_time(cart.getServedishes_time());
            item.setServedishes_status(cart.getServedishes_status());
            item.setOrigin_id(cart.getOrigin_id());
            saleorderitems.add(item);
        }
        // The original argument is forwarded, since no stored copy was read back on this path.
        SALEORDERITEMSDBUtils.getInstance().save_ordermenu(saleorders, saleorderitems, mContext, dialogPlus, s_ifprint);
    }

    /**
     * Insert-then-read-back variant used when a desk is opened; it builds the items exactly as
     * saveSaleorder does and passes the stored order and items to
     * SALEORDERITEMSDBUtils.save_opendesk.
     */
    public void saveSaleorder_opendesk(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts,
                                       final MainActivity mContext, final DialogPlus dialogPlus, final Switch s_ifprint) {
        saleordersDao.insert(saleorders);
        // The read-back by sale_order_no supplies the row id that all of this order's items link
        // to.
        final SALEORDERS saleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            item.setId(null);//to do 将来id需要判断?
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(saleorders1.getId());
            item.setSale_order_no(saleorders1.getSale_order_no());
            item.setCategory_id(cart.getCategory_id());
            item.setCategory_name(cart.getCategory_name());
            item.setBrand_id(cart.getBrand_id());
            item.setBrand_name(cart.getBrand_name());
            item.setSupplier_id(cart.getSupplier_id());
            item.setSupplier_name(cart.getSupplier_name());
            item.setProduct_id(cart.getProduct_id());
            item.setProduct_name(cart.getProduct_name());
            item.setBarcode(cart.getBarcode());
            item.setSize(cart.getSize());
            item.setCust_props(cart.getCust_props());
            item.setUnit(cart.getUnit());
            item.setSupply_price(cart.getSupply_price());
            item.setPrice(cart.getPrice());
            item.setWholesale_price(cart.getWholesale_price());
            item.setVip_price(cart.getVip_price());
            item.setSale_price(cart.getSale_price());
            item.setQty(cart.getQty() + "");
            item.setDiscount_enabled(cart.getDiscount_enabled());
            item.setVip_discount_type(cart.getVip_discount_type());
            item.setCommission_type(cart.getCommission_type());
            item.setCommission_rate(cart.getCommission_rate());
            item.setCommission_amount(cart.getCommission_amount());
            item.setDiscount(cart.getDiscount());
            item.setPoint_enabled(cart.getPoint_enabled());
            item.setPoint_rate(cart.getPoint_rate());
            item.setSubtotal_price(cart.getSubtotal());
            item.setSubtotal_points(cart.getSubtotal_points());
            item.setSubtotal_commission(cart.getSubtotal_commission());
            item.setRefund_flag(cart.getRefund_flag());
            item.setScale_flag(cart.getScale_flag());
            item.setTastes(cart.getTastes());
            item.setRemark(cart.getRemark());
            item.setRefund_qty("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setEmployee_id(cart.getEmployee_id());
            item.setEmployee_name(cart.getEmployee_name());
            item.setItem_no(cart.getItem_no());
            // Items are numbered 1, 2, 3 in cart order; parent_seq values below refer to these
            // positions.
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setRelated_seq(cart.getRelated_seq());
            item.setParent_seq((long) 0);
            // Parent mapping matches the other save paths: a cart whose parent_seq equals another
            // cart's id gets that cart's 1-based position, else 0.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (cart.getParent_seq() != null) {
                    if (cart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                        item.setParent_seq((long) (j + 1));
                    }
                }
            }
            item.setGift_flag(cart.getGift_flag());
            item.setGift_enabled(cart.getGift_enabled());
            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(cart.getImg_url());
            item.setUpdate_time(cart.getUpdate_time());
            item.setServedishes_time(cart.getServedishes_time());
            item.setServedishes_status(cart.getServedishes_status());
            item.setOrigin_id(cart.getOrigin_id());
            saleorderitems.add(item);
        }
        // Forwards the stored copy so save_opendesk works with the generated id.
        SALEORDERITEMSDBUtils.getInstance().save_opendesk(saleorders1, saleorderitems, mContext, dialogPlus, s_ifprint);
    }

    /**
     * Insert-then-read-back variant whose items go to SALEORDERITEMSDBUtils.save_menu; the copied
     * fields and the seq and parent_seq numbering are the same as in saveSaleorder.
     */
    public void saveSaleorder_menu(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts,
                                   final MainActivity mContext, final DialogPlus dialogPlus, final Switch s_ifprint) {
        saleordersDao.insert(saleorders);
        // Needed for the row id: items built below point at the re-read order, not at the unsaved
        // argument.
        final SALEORDERS saleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            item.setId(null);//to do 将来id需要判断?
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(saleorders1.getId());
            item.setSale_order_no(saleorders1.getSale_order_no());
            item.setCategory_id(cart.getCategory_id());
            item.setCategory_name(cart.getCategory_name());
            item.setBrand_id(cart.getBrand_id());
            item.setBrand_name(cart.getBrand_name());
            item.setSupplier_id(cart.getSupplier_id());
            item.setSupplier_name(cart.getSupplier_name());
            item.setProduct_id(cart.getProduct_id());
            item.setProduct_name(cart.getProduct_name());
            item.setBarcode(cart.getBarcode());
            item.setSize(cart.getSize());
            item.setCust_props(cart.getCust_props());
            item.setUnit(cart.getUnit());
            item.setSupply_price(cart.getSupply_price());
            item.setPrice(cart.getPrice());
            item.setWholesale_price(cart.getWholesale_price());
            item.setVip_price(cart.getVip_price());
            item.setSale_price(cart.getSale_price());
            item.setQty(cart.getQty() + "");
            item.setDiscount_enabled(cart.getDiscount_enabled());
            item.setVip_discount_type(cart.getVip_discount_type());
            item.setCommission_type(cart.getCommission_type());
            item.setCommission_rate(cart.getCommission_rate());
            item.setCommission_amount(cart.getCommission_amount());
            item.setDiscount(cart.getDiscount());
            item.setPoint_enabled(cart.getPoint_enabled());
            item.setPoint_rate(cart.getPoint_rate());
            item.setSubtotal_price(cart.getSubtotal());
            item.setSubtotal_points(cart.getSubtotal_points());
            item.setSubtotal_commission(cart.getSubtotal_commission());
            item.setRefund_flag(cart.getRefund_flag());
            item.setScale_flag(cart.getScale_flag());
            item.setTastes(cart.getTastes());
            item.setRemark(cart.getRemark());
            item.setRefund_qty("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setEmployee_id(cart.getEmployee_id());
            item.setEmployee_name(cart.getEmployee_name());
            item.setItem_no(cart.getItem_no());
            // seq follows cart order starting at 1, so the first cart line is always seq 1.
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setRelated_seq(cart.getRelated_seq());
            item.setParent_seq((long) 0);
            // Cart ids in parent_seq become list positions; e.g. a cart pointing at the cart
            // stored first in the list gets parent_seq 1.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (cart.getParent_seq() != null) {
                    if (cart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                        item.setParent_seq((long) (j + 1));
                    }
                }
            }
            item.setGift_flag(cart.getGift_flag());
            item.setGift_enabled(cart.getGift_enabled());

            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(cart.getImg_url());
            item.setUpdate_time(cart.getUpdate_time());
            item.setServedishes_time(cart.getServedishes_time());
            item.setServedishes_status(cart.getServedishes_status());
            item.setOrigin_id(cart.getOrigin_id());
            saleorderitems.add(item);
        }
        // The stored order and its items are handed to save_menu, which takes over persisting the
        // items and the dialog and print steps.
        SALEORDERITEMSDBUtils.getInstance().save_menu(saleorders1, saleorderitems, mContext, dialogPlus, s_ifprint);
    }


    /**
     * Insert-then-read-back variant used when goods are added; field copying and numbering match
     * saveSaleorder, and the result goes to SALEORDERITEMSDBUtils.save_addgoods.
     */
    public void saveSaleorder_addgoods(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts,
                                       final MainActivity mContext, final DialogPlus dialogPlus, final Switch s_ifprint) {
        saleordersDao.insert(saleorders);
        // Re-reading by order number gives the row id; a second row with the same number would
        // make unique() throw here.
        final SALEORDERS saleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            item.setId(null);//to do 将来id需要判断?
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(saleorders1.getId());
            item.setSale_order_no(saleorders1.getSale_order_no());
            item.setCategory_id(cart.getCategory_id());
            item.setCategory_name(cart.getCategory_name());
            item.setBrand_id(cart.getBrand_id());
            item.setBrand_name(cart.getBrand_name());
            item.setSupplier_id(cart.getSupplier_id());
            item.setSupplier_name(cart.getSupplier_name());
            item.setProduct_id(cart.getProduct_id());
            item.setProduct_name(cart.getProduct_name());
            item.setBarcode(cart.getBarcode());
            item.setSize(cart.getSize());
            item.setCust_props(cart.getCust_props());
            item.setUnit(cart.getUnit());
            item.setSupply_price(cart.getSupply_price());
            item.setPrice(cart.getPrice());
            item.setWholesale_price(cart.getWholesale_price());
            item.setVip_price(cart.getVip_price());
            item.setSale_price(cart.getSale_price());
            item.setQty(cart.getQty() + "");
            item.setDiscount_enabled(cart.getDiscount_enabled());
            item.setVip_discount_type(cart.getVip_discount_type());
            item.setCommission_type(cart.getCommission_type());
            item.setCommission_rate(cart.getCommission_rate());
            item.setCommission_amount(cart.getCommission_amount());
            item.setDiscount(cart.getDiscount());
            item.setPoint_enabled(cart.getPoint_enabled());
            item.setPoint_rate(cart.getPoint_rate());
            item.setSubtotal_price(cart.getSubtotal());
            item.setSubtotal_points(cart.getSubtotal_points());
            item.setSubtotal_commission(cart.getSubtotal_commission());
            item.setRefund_flag(cart.getRefund_flag());
            item.setScale_flag(cart.getScale_flag());
            item.setTastes(cart.getTastes());
            item.setRemark(cart.getRemark());
            item.setRefund_qty("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setEmployee_id(cart.getEmployee_id());
            item.setEmployee_name(cart.getEmployee_name());
            item.setItem_no(cart.getItem_no());
            // seq numbering restarts at 1 for this new order, independent of any earlier order's
            // items.
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setRelated_seq(cart.getRelated_seq());
            item.setParent_seq((long) 0);
            // Same parent translation as the other paths: cart id in parent_seq becomes the
            // matching cart's 1-based position, 0 when none matches.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (cart.getParent_seq() != null) {
                    if (cart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                        item.setParent_seq((long) (j + 1));
                    }
                }
            }
            item.setGift_flag(cart.getGift_flag());
            item.setGift_enabled(cart.getGift_enabled());

            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(cart.getImg_url());
            item.setUpdate_time(cart.getUpdate_time());
            item.setServedishes_time(cart.getServedishes_time());
            item.setServedishes_status(cart.getServedishes_status());
            item.setOrigin_id(cart.getOrigin_id());
            saleorderitems.add(item);
        }
        // Hands the stored order and its new items to save_addgoods.
        SALEORDERITEMSDBUtils.getInstance().save_addgoods(saleorders1, saleorderitems, mContext, dialogPlus, s_ifprint);
    }

    /**
     * Moves a desk's contents to a new order: when olddesk is given, its items and then its order
     * row are deleted first; the new order is then inserted and read back, and the cart lines
     * become items as in saveSaleorder. The new items, both dialogs and the original cart list go
     * to SALEORDERITEMSDBUtils.save_turndishes.
     */
    public void saveSaleorder_turndishes(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts,
                                         final MainActivity mContext,
                                         final DialogPlus dialogPlus, final Switch s_ifprint,
                                         final SALEORDERS olddesk, final DialogPlus dialogPlus_old_desk_no,
                                         final SHOPPINGCARTS lastShoppingCart_LightCatering) {
        // Items are deleted before the order row because deleteSync removes only the order itself;
        // a null olddesk skips the whole cleanup.
        if(olddesk!=null){
            SALEORDERITEMSDBUtils.getInstance().delete(olddesk.getSaleorderitems());
            deleteSync(olddesk);
        }
        saleordersDao.insert(saleorders);
        // Read-back after the insert gives the new order's row id for the items.
        final SALEORDERS saleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            item.setId(null);//to do 将来id需要判断?
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(saleorders1.getId());
            item.setSale_order_no(saleorders1.getSale_order_no());
            item.setCategory_id(cart.getCategory_id());
            item.setCategory_name(cart.getCategory_name());
            item.setBrand_id(cart.getBrand_id());
            item.setBrand_name(cart.getBrand_name());
            item.setSupplier_id(cart.getSupplier_id());
            item.setSupplier_name(cart.getSupplier_name());
            item.setProduct_id(cart.getProduct_id());
            item.setProduct_name(cart.getProduct_name());
            item.setBarcode(cart.getBarcode());
            item.setSize(cart.getSize());
            item.setCust_props(cart.getCust_props());
            item.setUnit(cart.getUnit());
            item.setSupply_price(cart.getSupply_price());
            item.setPrice(cart.getPrice());
            item.setWholesale_price(cart.getWholesale_price());
            item.setVip_price(cart.getVip_price());
            item.setSale_price(cart.getSale_price());
            item.setQty(cart.getQty() + "");
            item.setDiscount_enabled(cart.getDiscount_enabled());
            item.setVip_discount_type(cart.getVip_discount_type());
            item.setCommission_type(cart.getCommission_type());
            item.setCommission_rate(cart.getCommission_rate());
            item.setCommission_amount(cart.getCommission_amount());
            item.setDiscount(cart.getDiscount());
            item.setPoint_enabled(cart.getPoint_enabled());
            item.setPoint_rate(cart.getPoint_rate());
            item.setSubtotal_price(cart.getSubtotal());
            item.setSubtotal_points(cart.getSubtotal_points());
            item.setSubtotal_commission(cart.getSubtotal_commission());
            item.setRefund_flag(cart.getRefund_flag());
            item.setScale_flag(cart.getScale_flag());
            item.setTastes(cart.getTastes());
            item.setRemark(cart.getRemark());
            item.setRefund_qty("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setEmployee_id(cart.getEmployee_id());
            item.setEmployee_name(cart.getEmployee_name());
            item.setItem_no(cart.getItem_no());
            // Positions restart at 1 for the new order, so a moved line may get a different seq
            // than it had on the old desk.
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setRelated_seq(cart.getRelated_seq());
            item.setParent_seq((long) 0);
            // Parent links are rebuilt from cart ids, so they point at the new seq numbers rather
            // than the old order's.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (cart.getParent_seq() != null) {
                    if (cart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                        item.setParent_seq((long) (j + 1));
                    }
                }
            }
            item.setGift_flag(cart.getGift_flag());
            item.setGift_enabled(cart.getGift_enabled());

            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(cart.getImg_url());
            item.setUpdate_time(cart.getUpdate_time());
            item.setServedishes_time(cart.getServedishes_time());
            item.setServedishes_status(cart.getServedishes_status());
            item.setOrigin_id(cart.getOrigin_id());
            saleorderitems.add(item);
        }
        // The cart list itself is also passed on, alongside the stored order, the built items and
        // the old-desk dialog.
        SALEORDERITEMSDBUtils.getInstance().save_turndishes(saleorders1,saleorderitems,mContext,dialogPlus,s_ifprint,dialogPlus_old_desk_no,shoppingcarts);
    }

    /**
     * Stores a paid order: insert and read-back as in saveSaleorder, then per cart line an item
     * plus a stock call, and finally SALEORDERITEMSDBUtils.save_settle with the payment fields,
     * payment adapter and online flag. Unlike the other save paths, related_seq is forced to 0
     * instead of copied from the cart.
     */
    public void saveSaleorder_settle(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts,
                                     final MainActivity mContext, final EditText[] datagather, final PaymentAdapter paymentAdapter, final boolean isonlinedata) {
        saleordersDao.insert(saleorders);
        // The stored copy provides the id used by every item's sale_order_id.
        final SALEORDERS saleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            item.setId(null);//to do 将来id需要判断?
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(saleorders1.getId());
            item.setSale_order_no(saleorders1.getSale_order_no());
            item.setCategory_id(cart.getCategory_id());
            item.setCategory_name(cart.getCategory_name());
            item.setBrand_id(cart.getBrand_id());
            item.setBrand_name(cart.getBrand_name());
            item.setSupplier_id(cart.getSupplier_id());
            item.setSupplier_name(cart.getSupplier_name());
            item.setProduct_id(cart.getProduct_id());
            item.setProduct_name(cart.getProduct_name());
            item.setBarcode(cart.getBarcode());
            item.setSize(cart.getSize());
            item.setCust_props(cart.getCust_props());
            item.setUnit(cart.getUnit());
            item.setSupply_price(cart.getSupply_price());
            item.setPrice(cart.getPrice());
            item.setWholesale_price(cart.getWholesale_price());
            item.setVip_price(cart.getVip_price());
            item.setSale_price(cart.getSale_price());
            item.setQty(cart.getQty() + "");
            item.setDiscount_enabled(cart.getDiscount_enabled());
            item.setVip_discount_type(cart.getVip_discount_type());
            item.setCommission_type(cart.getCommission_type());
            item.setCommission_rate(cart.getCommission_rate());
            item.setCommission_amount(cart.getCommission_amount());
            item.setDiscount(cart.getDiscount());
            item.setPoint_enabled(cart.getPoint_enabled());
            item.setPoint_rate(cart.getPoint_rate());
            item.setSubtotal_price(cart.getSubtotal());
            item.setSubtotal_points(cart.getSubtotal_points());
            item.setSubtotal_commission(cart.getSubtotal_commission());
            item.setRefund_flag(cart.getRefund_flag());
            item.setScale_flag(cart.getScale_flag());
            item.setTastes(cart.getTastes());
            item.setRemark(cart.getRemark());
            item.setRefund_qty("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setEmployee_id(cart.getEmployee_id());
            item.setEmployee_name(cart.getEmployee_name());
            item.setItem_no(cart.getItem_no());
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            // Settled items never keep the cart's related_seq; it is always 0 on this path.
            item.setRelated_seq((long) 0);
            item.setParent_seq((long) 0);
            // Parent translation as elsewhere: the cart id held in parent_seq becomes the 1-based
            // position of that cart.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (cart.getParent_seq() != null) {
                    if (cart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                        item.setParent_seq((long) (j + 1));
                    }
                }
            }
            item.setGift_flag(cart.getGift_flag());
            item.setGift_enabled(cart.getGift_enabled());

            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(cart.getImg_url());
            item.setUpdate_time(cart.getUpdate_time());
            item.setServedishes_time(cart.getServedishes_time());
            item.setServedishes_status(cart.getServedishes_status());
            item.setOrigin_id(cart.getOrigin_id());
            saleorderitems.add(item);

            // Stock is updated per line while the items are built, passing the product id and the
            // quantity text already copied to the item.
            STOCKSDBUtils.getInstance().updateStockSellout(item.getProduct_id(),item.getQty());
        }
        // Passes the original argument rather than the read-back copy, together with the items,
        // the payment inputs and the online flag.
        SALEORDERITEMSDBUtils.getInstance().save_settle(saleorderitems, mContext, datagather, paymentAdapter, saleorders, isonlinedata);
    }

    /**
     * Loads the current user's status-0 orders for this company and outlet and shows them in the
     * withdrawal adapter on the main thread, then asks MainActivity to refresh its count; context
     * must be a MainActivity or the cast fails.
     */
    public void getSaleOrders(final WithdrawalAdapter adapter, final DialogPlus mDialogPlus,final Context context) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorders) {
                        // The adapter is refreshed first so the count update sees the same list
                        // that is now on screen.
                        adapter.updateView(saleorders);
                        ((MainActivity) context).updateWithdrawalcount();
                    }
                });
    }

    /**
     * Runs the same status-0 query as getSaleOrders but only shows its size.
     */
    public void getSaleOrdersCount(final TextView tv_withdrawalCount) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorders) {
                        // An empty list hides the badge and clears its text; otherwise it is shown
                        // with the count, e.g. three held orders display 3.
                        if (saleorders.size() == 0) {
                            tv_withdrawalCount.setVisibility(View.GONE);
                            tv_withdrawalCount.setText("");
                        } else {
                            tv_withdrawalCount.setVisibility(View.VISIBLE);
                            tv_withdrawalCount.setText(saleorders.size() + "");
                        }
                    }
                });
    }

    /**
     * Deletes every status-0 order of the current user, with their items, inside one session
     * transaction, so the rows removed are exactly the ones just read.
     */
    public void deleteSaleOrders(final DialogPlus mDialogPlus,final WithdrawalAdapter adapter,final Context context) {
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SALEORDERS> saleorders = saleordersDao.queryBuilder()
                        .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Status.eq(0),
                                SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))
                        .list();
                // delete also refreshes the count and dismisses the dialog, still inside the
                // transaction.
                delete(saleorders,mDialogPlus,adapter,context);
            }
        });
    }

    /**
     * Deletes one held order and its items in a transaction, then reruns getSaleOrders so the
     * adapter and count show what remains.
     */
    public void deleteSaleOrders(final SALEORDERS saleorder, final DialogPlus mDialogPlus,final WithdrawalAdapter adapter,final Context context) {
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Items go first; deleteSync removes only the order row.
                SALEORDERITEMSDBUtils.getInstance().delete(saleorder.getSaleorderitems());
                deleteSync(saleorder);
                // The refresh query goes through Rx and delivers on the main thread, so the
                // adapter updates after this method has returned.
                getSaleOrders(adapter,mDialogPlus,context);
            }
        });

    }


    /**
     * Removes each given order's items and then the order itself, one row at a time, then
     * refreshes the withdrawal count and closes the dialog. An empty list deletes nothing but
     * still refreshes and dismisses.
     */
    public void delete(List<SALEORDERS> saleorders,final DialogPlus mDialogPlus,final WithdrawalAdapter adapter,final Context context) {
        for (int i = 0; i < saleorders.size(); i++) {
            SALEORDERITEMSDBUtils.getInstance().delete(saleorders.get(i).getSaleorderitems());
            saleordersDao.delete(saleorders.get(i));
        }

        // No scheduler is applied to this Observable, so onNext runs at once on the calling
        // thread, inside any transaction the caller holds; context must be a MainActivity for the
        // cast in onNext.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                e.onNext(true);
            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Object o) {
                ((MainActivity) context).updateWithdrawalcount();
                mDialogPlus.dismiss();
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes only the given order row; callers in this class clear its item rows through
     * SALEORDERITEMSDBUtils before calling.
     */
    public void deleteSync(final SALEORDERS saleorder) {
        //to do 删除子表saleorderitems

        saleordersDao.delete(saleorder);

    }


    /**
     * Stores the cart as a new order and builds its items as saveSaleorder does, then calls
     * SALEORDERITEMSDBUtils.save_withdrawal with the items, the existing order saleorderDB and the
     * preview dialog; the new order is reached afterwards only through the items' sale_order_id
     * and sale_order_no.
     */
    public void saveSaleorder_withdrawal(final SALEORDERS saleorders,
                                         final List<SHOPPINGCARTS> shoppingcarts,
                                         final MainActivity mContext, final SALEORDERS saleorderDB,
                                         final DialogPlus mDialogPlus_Preview) {
        saleordersDao.insert(saleorders);
        // Read-back by number gives the row id written into every item.
        final SALEORDERS saleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            item.setId(null);//to do 将来id需要判断?
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(saleorders1.getId());
            item.setSale_order_no(saleorders1.getSale_order_no());
            item.setCategory_id(cart.getCategory_id());
            item.setCategory_name(cart.getCategory_name());
            item.setBrand_id(cart.getBrand_id());
            item.setBrand_name(cart.getBrand_name());
            item.setSupplier_id(cart.getSupplier_id());
            item.setSupplier_name(cart.getSupplier_name());
            item.setProduct_id(cart.getProduct_id());
            item.setProduct_name(cart.getProduct_name());
            item.setBarcode(cart.getBarcode());
            item.setSize(cart.getSize());
            item.setCust_props(cart.getCust_props());
            item.setUnit(cart.getUnit());
            item.setSupply_price(cart.getSupply_price());
            item.setPrice(cart.getPrice());
            item.setWholesale_price(cart.getWholesale_price());
            item.setVip_price(cart.getVip_price());
            item.setSale_price(cart.getSale_price());
            item.setQty(cart.getQty() + "");
            item.setDiscount_enabled(cart.getDiscount_enabled());
            item.setVip_discount_type(cart.getVip_discount_type());
            item.setCommission_type(cart.getCommission_type());
            item.setCommission_rate(cart.getCommission_rate());
            item.setCommission_amount(cart.getCommission_amount());
            item.setDiscount(cart.getDiscount());
            item.setPoint_enabled(cart.getPoint_enabled());
            item.setPoint_rate(cart.getPoint_rate());
            item.setSubtotal_price(cart.getSubtotal());
            item.setSubtotal_points(cart.getSubtotal_points());
            item.setSubtotal_commission(cart.getSubtotal_commission());
            item.setRefund_flag(cart.getRefund_flag());
            item.setScale_flag(cart.getScale_flag());
            item.setTastes(cart.getTastes());
            item.setRemark(cart.getRemark());
            item.setRefund_qty("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setEmployee_id(cart.getEmployee_id());
            item.setEmployee_name(cart.getEmployee_name());
            item.setItem_no(cart.getItem_no());
            // Positions start at 1 in cart order for the new order.
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");//shoppingcarts中不需要，saleorderitems生成时填"0"
            item.setRelated_seq(cart.getRelated_seq());
            item.setParent_seq((long) 0);
            // Parent translation as in saveSaleorder: a cart's parent id becomes that cart's
            // 1-based position, or 0 when nothing matches.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (cart.getParent_seq() != null) {
                    if (cart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                        item.setParent_seq((long) (j + 1));
                    }
                }
            }
            item.setGift_flag(cart.getGift_flag());
            item.setGift_enabled(cart.getGift_enabled());
            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(cart.getImg_url());
            item.setUpdate_time(cart.getUpdate_time());
            item.setServedishes_time(cart.getServedishes_time());
            item.setServedishes_status(cart.getServedishes_status());
            item.setOrigin_id(cart.getOrigin_id());
            saleorderitems.add(item);
        }
        SALEORDERITEMSDBUtils.getInstance().save_withdrawal(saleorderitems, mContext, saleorderDB, mDialogPlus_Preview);
    }

    /**
     * Lists the current user's status-1 orders for this company and outlet whose sale_date lies
     * between the start of date_start and the last second of date_end, newest first. The caller
     * type decides the extra step: a SaleHistoryActivity, reached through the adapter's context,
     * gets the list and the first order's detail, while a CustomerHistoryFragment gets the list.
     */
    public void getSaleorders_salehistory(
            String date_start, String date_end,final SaleordersAdapter adapter,final Object object) {
        // Bounds are compared as text produced by date2SALEORDERSString, so the comparison follows
        // that text's ordering; the upper bound adds 86,400,000 ms minus 1,000 ms to the parsed
        // end date, and both bounds are inclusive.
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                        SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date((TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end))+(3600000*24)-1000)))),//如果是13日，实际上是14日前12时前，13日23:59分
                        SALEORDERSDao.Properties.Status.eq(1),
                        SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorders) {
                        // A non-empty result selects row 0, so the newest order is what a
                        // SaleHistoryActivity shows in detail.
                        if(saleorders.size()>0){
                            adapter.updateView(saleorders);
                            adapter.setSelection(0);
                            if(object instanceof SaleHistoryActivity){
                                ((SaleHistoryActivity)adapter.getContext()).updateSaleorders(saleorders);
                                ((SaleHistoryActivity)adapter.getContext()).updateData(saleorders.get(0));
                            }else if(object instanceof CustomerHistoryFragment){
                                ((CustomerHistoryFragment)object).updateSaleorders(saleorders);
                            }
                        }else {
                            // With no rows, the history screen empties its list, hides the detail
                            // pane and receives an empty list; a fragment caller only gets the
                            // adapter cleared.
                            if(object instanceof SaleHistoryActivity){
                                adapter.updateView(new ArrayList<SALEORDERS>());

                                ((SaleHistoryActivity) adapter.getContext()).hidedetail();
                                ((SaleHistoryActivity)adapter.getContext()).updateSaleorders(new ArrayList<SALEORDERS>());
                            }else if(object instanceof CustomerHistoryFragment){
                                adapter.updateView(new ArrayList<SALEORDERS>());
                            }

                        }
                    }
                });
    }
    /**
     * Customer-history lookup for one customer code. With no order number it ignores the dates and
     * returns all of the customer's status-1 orders; with an order number it also applies the date
     * window and needs that exact sale_order_no. Unlike the first overload there is no user
     * filter, and an empty result only raises a toast and leaves the adapter as it was.
     */
    public void getSaleorders_salehistory(
            String date_start, String date_end,final Saleorders_CustomerHistoryAdapter adapter,
            final Object object,String id_saleorder,String customercode) {
        // TextUtils.isEmpty treats null and the empty string alike, so both take the date-free
        // path.
        if(TextUtils.isEmpty(id_saleorder)){
            saleordersDao.queryBuilder()
                    .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                           SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SALEORDERSDao.Properties.Status.eq(1),
                            SALEORDERSDao.Properties.Customer_code.eq(customercode))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date)
                    .rx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<SALEORDERS>>() {
                        @Override
                        public void call(List<SALEORDERS> saleorders) {
                            // A hit selects the newest order; the screen type then picks which
                            // object receives the list.
                            if(saleorders.size()>0){
                                adapter.updateView(saleorders);
                                adapter.setSelection(0);
                                if(object instanceof SaleHistoryActivity){
                                    ((SaleHistoryActivity)adapter.getContext()).updateSaleorders(saleorders);
                                    ((SaleHistoryActivity)adapter.getContext()).updateData(saleorders.get(0));
                                }else if(object instanceof CustomerHistoryFragment){
                                    ((CustomerHistoryFragment)object).updateSaleorders(saleorders);
                                }
                            }else {
                                ToastUtils.showToastShort(R.string.refund_salehistorynoresult);
                            }
                        }
                    });
        }else {
            // Same date window as the first overload: end date plus one day minus one second,
            // inclusive on both ends.
            saleordersDao.queryBuilder()
                    .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                            SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date((TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end))+(3600000*24)-1000)))),//如果是13日，实际上是14日前12时前，13日23:59分
                            SALEORDERSDao.Properties.Status.eq(1),
                            SALEORDERSDao.Properties.Sale_order_no.eq(id_saleorder),
                            SALEORDERSDao.Properties.Customer_code.eq(customercode))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date)
                    .rx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<SALEORDERS>>() {
                        @Override
                        public void call(List<SALEORDERS> saleorders) {
                            // The order-number path can return at most the rows sharing that
                            // number, newest first.
                            if(saleorders.size()>0){
                                adapter.updateView(saleorders);
                                adapter.setSelection(0);
                                if(object instanceof SaleHistoryActivity){
                                    ((SaleHistoryActivity)adapter.getContext()).updateSaleorders(saleorders);
                                    ((SaleHistoryActivity)adapter.getContext()).updateData(saleorders.get(0));
                                }else if(object instanceof CustomerHistoryFragment){
                                    ((CustomerHistoryFragment)object).updateSaleorders(saleorders);
                                }
                            }else {
                                ToastUtils.showToastShort(R.string.refund_salehistorynoresult);
                            }
                        }
                    });
        }

    }

    /**
     * Looks up one status-1 order by its exact number for the refund screen. Found: it becomes the
     * adapter's only row and is selected, the fragment shows it and the keyboard closes; not
     * found: the adapter is emptied and a no-result toast shows. Both branches tell the fragment
     * the data is local, which the refund save later reads.
     */
    public void querysaleorder(
            String sale_order_no_querysaleorder,
            final RefundBySaleordernoFragment refundBySaleordernoFragment,
            final RefundbybarcodeAdapter adapter) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no_querysaleorder),
                        SALEORDERSDao.Properties.Status.eq(1))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SALEORDERS>() {
                    @Override
                    public void call(SALEORDERS saleorder) {
                        if (saleorder == null) {
                            // Marking the data as not online means a later refund will rewrite
                            // this order row locally.
                            refundBySaleordernoFragment.setifonlinedata(false);
                            adapter.updateView(new ArrayList<SALEORDERS>());
                            refundBySaleordernoFragment.refreshui(false);
                            ToastUtils.showToastShort(R.string.refund_salehistorynoresult);
                        } else {
                            refundBySaleordernoFragment.setifonlinedata(false);
                            // The single order is wrapped in a list because the adapter only takes
                            // lists.
                            List<SALEORDERS> list = new ArrayList<>();
                            list.add(saleorder);
                            adapter.updateView(list);
                            adapter.setSelection(0);
                            refundBySaleordernoFragment.refreshui(true);
                            refundBySaleordernoFragment.updateSaleorder(saleorder);
                            //关闭软键盘
                            KeyboardUtils.hideSoftInput(refundBySaleordernoFragment.getActivity());
                            // When offline, a successful lookup also shows a tip toast.
                            if (!App.getInstance().getIsOnline()){
                                ToastUtils.showToastShort(R.string.refundquery_tip);
                            }
                        }
                    }
                });
    }

    /**
     * Finds status-1 orders in the date window that contain at least one item with the given
     * barcode, newest first, and loads them into the refund adapter with the first one selected.
     * The upper bound is date_end plus a full day, so a row stamped exactly at the next midnight
     * is included.
     */
    public void getSaleOrdersbybarcodeanddate(final String barcode, String date_start,
                                              String date_end,
                                              final RefundbybarcodeAdapter adapter,
                                              final RefundBySaleordernoFragment refundBySaleordernoFragment) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                        SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date((TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + (3600000 * 24))))),
                        SALEORDERSDao.Properties.Status.eq(1))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .map(new Func1<List<SALEORDERS>, List<SALEORDERS>>() {
                    // Filters the query result in memory: each order's items are loaded through
                    // getSaleorderitems, and an order is dropped when none of its items carries
                    // the barcode. Items with a null barcode never match. Example: barcode 123
                    // keeps an order with items [null, 456, 123] and drops one with [456].
                    @Override
                    public List<SALEORDERS> call(List<SALEORDERS> saleorders) {
                        Iterator<SALEORDERS> orders = saleorders.iterator();
                        while (orders.hasNext()) {
                            SALEORDERS order = orders.next();
                            List<SALEORDERITEMS> items = order.getSaleorderitems();
                            boolean isthis = false;
                            for (int i = 0; i < items.size(); i++) {
                                SALEORDERITEMS item = items.get(i);
                                if (item.getBarcode() != null) {
                                    if (item.getBarcode().equals(barcode)) {
                                        isthis = true;
                                    }
                                }
                            }
                            if (!isthis) {
                                // Removing through the iterator is what allows deletion during the
                                // walk; removing from the list directly would throw
                                // ConcurrentModificationException on the next step.
                                orders.remove();
                            }
                        }
                        return saleorders;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorders) {
                        // No match empties the adapter and resets the fragment before the toast.
                        if (saleorders.size() == 0) {
                            refundBySaleordernoFragment.setifonlinedata(false);
                            adapter.updateView(new ArrayList<SALEORDERS>());
                            refundBySaleordernoFragment.refreshui(false);
                            ToastUtils.showToastShort(R.string.refund_salehistorynoresult);
                        } else {
                            refundBySaleordernoFragment.setifonlinedata(false);
                            adapter.updateView(saleorders);
                            adapter.setSelection(0);
                            refundBySaleordernoFragment.refreshui(saleorders.size() != 0 ? true : false);
                            // The fragment shows the newest matching order; the adapter's context
                            // is cast to XActivity to close the keyboard.
                            refundBySaleordernoFragment.updateSaleorder(saleorders.get(0));
                            //关闭软键盘
                            KeyboardUtils.hideSoftInput((XActivity) adapter.getContext());
                            if (!App.getInstance().getIsOnline()){
                                ToastUtils.showToastShort(R.string.refundquery_tip);
                            }
                        }
                    }
                });
    }

    /**
     * Synchronous lookup of status-1 orders by order number, not limited to this company or
     * outlet; the list is empty when nothing matches, and the refund path uses its first element.
     */
    public List<SALEORDERS> getSaleordersSync(String sale_order_no_origin) {
        return saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no_origin),
                        SALEORDERSDao.Properties.Status.eq(1)).list();
    }

    /**
     * Refund search by customer keyword: inside one session transaction on the calling thread it
     * loads status-1 orders in the date window, asks CUSTOMERSDBUtils for the customers matching
     * the keyword, and keeps only orders whose customer_code equals one of theirs. The results are
     * then posted to the main thread to fill the adapter, as in the barcode search.
     */
    public void getSaleOrdersbycustomeranddate(final String keyword, String date_start,
                                               String date_end,
                                               final RefundbybarcodeAdapter adapter,
                                               final RefundBySaleordernoFragment refundBySaleordernoFragment) {
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SALEORDERS> saleorders = saleordersDao.queryBuilder()
                        .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date((TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + (3600000 * 24))))),
                                SALEORDERSDao.Properties.Status.eq(1))
                        .orderDesc(SALEORDERSDao.Properties.Sale_date)
                        .list();
                // Keyword matching is delegated; the filter below only compares codes, so an order
                // with a null customer_code never matches, and each matched customer needs a
                // non-null code since equals is called on it.
                List<CUSTOMERS> customers = CUSTOMERSDBUtils.getInstance().getCustomers_RefundQuerySync(keyword);
                Iterator<SALEORDERS> orders = saleorders.iterator();
                while (orders.hasNext()) {
                    SALEORDERS order = orders.next();
                    String order_customer_code = order.getCustomer_code();
                    boolean isthis = false;
                    for (int i = 0; i < customers.size(); i++) {
                        CUSTOMERS customer = customers.get(i);
                        if (customer.getCustomer_code().equals(order_customer_code)) {
                            isthis = true;
                        }
                    }
                    if (!isthis) {
                        // Orders with no matching customer leave the list through the iterator,
                        // which keeps the walk valid.
                        orders.remove();
                    }
                }

                //observable 回复到其他线程
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Object o) {
                                // Runs on the main thread after the transaction body posts it and
                                // reads the list filtered above; unlike the barcode search, the
                                // fragment's online flag is left unchanged when rows are found.
                                if (saleorders.size() == 0) {
                                    refundBySaleordernoFragment.setifonlinedata(false);
                                    adapter.updateView(new ArrayList<SALEORDERS>());
                                    refundBySaleordernoFragment.refreshui(false);
                                    ToastUtils.showToastShort(R.string.refund_salehistorynoresult);
                                } else {
                                    adapter.updateView(saleorders);
                                    adapter.setSelection(0);
                                    refundBySaleordernoFragment.refreshui(saleorders.size() != 0 ? true : false);
                                    refundBySaleordernoFragment.updateSaleorder(saleorders.get(0));
                                    //关闭软键盘
                                    KeyboardUtils.hideSoftInput((XActivity) adapter.getContext());
                                    if (!App.getInstance().getIsOnline()){
                                        ToastUtils.showToastShort(R.string.refundquery_tip);
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }


                        });
            }
        });
    }


    /**
     * Records a refund against an earlier order inside one session transaction: it adds this
     * refund's quantities and amounts to the original items and their stored copies, writes a new
     * order with sale_type -1 and order_type 1, copies each original line into a refund item
     * linked by related_seq, adjusts stock, saves items and pay records, prints or opens the cash
     * drawer, and clears the current customer and employee. list_edit must line up with
     * saleorderitems_origin index by index; UI steps follow on the main thread.
     */
    public void saveSaleorder_refund(final Context context, final XActivity xActivity,
                                     final String str_refunddetail, final String totalrefundamount_contrary, final String remark,
                                     final String totalrefundamount,
                                     final EditText[] datagather,
                                     final RefundPaymentAdapter paymentAdapter,
                                     final List<SALEORDERITEMS> saleorderitems_origin,
                                     final SALEORDERS saleorder_origin,
                                     final RefundActivity refundPopupWindow,
                                     final List<RefundbysaleordernoEditBean> list_edit, final Switch s_ifprint) {
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                //更新origin 数据库中orderitem中的refund_qty，若refund_qty=qty,则
                // 更新refund_flag=1
                boolean isonlinedata = false;
                // The online flag is read from the first fragment of whichever refund-query screen
                // started this; it decides below whether the original order row is written back.
                // Other activity types leave it false.
                if (xActivity instanceof RefundQueryFromCustomerActivity) {
                    isonlinedata = ((RefundBySaleordernoFragment) RefundQueryFromCustomerActivity.fragments.get(0)).isIfonlinedata();
                } else if (xActivity instanceof RefundQueryFromSaleHistoryActivity) {
                    isonlinedata = ((RefundBySaleordernoFragment) RefundQueryFromSaleHistoryActivity.fragments.get(0)).isIfonlinedata();
                } else if (xActivity instanceof RefundQueryFromMainActivity) {
                    isonlinedata = ((RefundBySaleordernoFragment) RefundQueryFromMainActivity.fragments.get(0)).isIfonlinedata();
                }
                for (int i = 0; i < saleorderitems_origin.size(); i++) {
                    SALEORDERITEMS saleorderitem = saleorderitems_origin.get(i);
                    // Edits are matched to original items by position, so list_edit needs at least
                    // as many entries as saleorderitems_origin.
                    RefundbysaleordernoEditBean bean = list_edit.get(i);
                    saleorderitem.setRefund_qty(""
                            + CalculationUtils.add(Double.valueOf(saleorderitem.getRefund_qty()),
                                    Double.valueOf(bean.getQuantity())));
                    saleorderitem.setSubtotal_refund_amount(""
                            + CalculationUtils.add(Double.valueOf(saleorderitem.getSubtotal_refund_amount()),
                                    Double.valueOf(bean.getAmount())));
                    // The full-refund test compares the two quantities exactly, with no tolerance.
                    // Example: qty 3, earlier refunds 1 and this refund 2 give refund_qty 3 and
                    // set refund_flag to 1, while a refund of 1 would leave the flag as it was.
                    if (Double.doubleToLongBits(Double.valueOf(saleorderitem.getQty()))
                            == Double.doubleToLongBits(Double.valueOf(saleorderitem.getRefund_qty()))) {
                        saleorderitem.setRefund_flag(1);
                    }
                }
                // Re-reads the original order by number; only the first match's items are updated,
                // and nothing is when no status-1 row carries that number.
                List<SALEORDERS> mdb = getSaleordersSync(saleorder_origin.getSale_order_no());
                List<SALEORDERITEMS> saleorderitems_db = null;
                if (mdb != null && mdb.size() != 0) {
                    saleorderitems_db = mdb.get(0).getSaleorderitems();
                }
                // The stored copies of the original items are matched by seq, and each gets the
                // new running refund totals, written back; a fully refunded one is also flagged.
                if (saleorderitems_db != null) {
                    for (int i = 0; i < saleorderitems_origin.size(); i++) {
                        for (int j = 0; j < saleorderitems_db.size(); j++) {
                            if (saleorderitems_origin.get(i).getSeq().longValue() == saleorderitems_db.get(j).getSeq().longValue()) {
                                SALEORDERITEMS oldsaleorderitem = saleorderitems_db.get(j);
                                SALEORDERITEMS newsaleorderitem = saleorderitems_origin.get(i);
                                RefundbysaleordernoEditBean bean = list_edit.get(i);
                                oldsaleorderitem.setRefund_qty(newsaleorderitem.getRefund_qty());
                                oldsaleorderitem.setSubtotal_refund_amount(newsaleorderitem.getSubtotal_refund_amount());
                                if (Double.doubleToLongBits(Double.valueOf(oldsaleorderitem.getQty()))
                                        == Double.doubleToLongBits(Double.valueOf(oldsaleorderitem.getRefund_qty()))) {
                                    oldsaleorderitem.setRefund_flag(1);
                                }
                                // Each matched stored item is written at once through the items
                                // DAO, inside the surrounding transaction.
                                App.getInstance().getDaoSession().getSALEORDERITEMSDao().update(oldsaleorderitem);

                            }
                        }
                    }
                }

                //保存售货单
                SALEORDERS saleorders = new SALEORDERS();
                saleorders.setId(null);
                saleorders.setCompany_id(SettingsConstants.company_id);
                saleorders.setOutlet_id(SettingsConstants.outlet_id);
                Random random = new Random();
                // Five-digit random suffix, left-padded with zeros: nextInt(99999) gives 0 to
                // 99998, so 42 becomes 00042. The order number is T, then the current epoch
                // milliseconds, then this suffix.
                String str = random.nextInt(99999) + "";
                int len = str.length();
                for (int i = 0; i < 5 - len; i++) {
                    str = "0" + str;
                }
                saleorders.setSale_order_no("T" + System.currentTimeMillis() + str);
                saleorders.setUsername(App.getInstance().getUser_2().getUsername());
                saleorders.setEmployee_id(saleorder_origin.getEmployee_id());
                saleorders.setEmployee_name(saleorder_origin.getEmployee_name());
                saleorders.setCustomer_code(saleorder_origin.getCustomer_code());
                saleorders.setCustomer_id(saleorder_origin.getCustomer_id());
                // Refund orders carry sale_type -1, as do time-card consumption orders below.
                saleorders.setSale_type(-1);
                double total_points = 0;
                double total_commission = 0;
                double total_price = 0;
                double total_qty = 0;
                double total_refund_qty = 0;
                double total_refund_amount = 0;
                double total_refund_amount_origin = 0;
                // Accumulates totals from the edit rows, each passed through
                // NumberUtils.getContraryNumber before parsing; total_refund_amount, total_price
                // and total_refund_amount_origin add the same amount values, and total_qty and
                // total_refund_qty add the same quantities.
                for (int i = 0; i < saleorderitems_origin.size(); i++) {
                    total_refund_amount = CalculationUtils.add(total_refund_amount, Double.valueOf(NumberUtils
                            .getContraryNumber(list_edit.get(i).getAmount())));
                    total_price = CalculationUtils.add(total_price, Double.valueOf(NumberUtils
                            .getContraryNumber(list_edit.get(i).getAmount())));
                    total_qty = CalculationUtils.add(total_qty, Double.valueOf(NumberUtils
                            .getContraryNumber(list_edit.get(i).getQuantity())));
                    total_refund_qty = CalculationUtils.add(total_refund_qty, Double.valueOf(NumberUtils
                            .getContraryNumber(list_edit.get(i).getQuantity())));
                    total_refund_amount_origin = CalculationUtils.add(total_refund_amount_origin,
                            Double.valueOf(NumberUtils
                                    .getContraryNumber(list_edit.get(i).getAmount())));

                    String subtotal_points = "0";
                    // Points follow the original item's point_enabled: 0 gives 0, 1 gives
                    // point_rate times the converted amount, and any other value keeps 0.
                    switch (saleorderitems_origin.get(i).getPoint_enabled()) {
                        case 0://不可积分
                            subtotal_points = "0";
                            break;
                        case 1://可积分
                            subtotal_points = CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getPoint_rate()),
                                    Double.valueOf(NumberUtils
                                            .getContraryNumber(list_edit.get(i).getAmount()))) + "";
                            break;
                    }
                    // Commission is the original line's subtotal_commission scaled by the share of
                    // its quantity refunded now. Example: original qty 4, subtotal commission 8
                    // and a converted refund quantity of 1 give 1 / 4 × 8 = 2, with the sign
                    // following the converted quantity.
                    String subtotal_commission = CalculationUtils.mul(
                            CalculationUtils.div(Double.valueOf(NumberUtils
                                    .getContraryNumber(list_edit.get(i).getQuantity()))
                                    , Double.valueOf(saleorderitems_origin.get(i).getQty())),
                            Double.valueOf(saleorderitems_origin.get(i).getSubtotal_commission()))
                            + "";
                    total_points = CalculationUtils.add(total_points, Double.valueOf(subtotal_points));
                    total_commission = CalculationUtils.add(total_commission, Double.valueOf(subtotal_commission));
                }
                // The order total comes from the caller's totalrefundamount, rounded half up, not
                // from the sums built in the loop.
                saleorders.setTotal_amount(NumberUtils.round2half_up(Double.valueOf(totalrefundamount)) + "");
                saleorders.setTotal_qty(total_qty + "");
                saleorders.setTotal_points(total_points + "");
                saleorders.setTotal_commission(total_commission + "");
                //若付款方式包含cash，则付负数值，若没有cash则付总值
                boolean ifcash = false;
                // Scans the checked payment positions and looks for a label exactly equal to CASH;
                // the pay field below depends on the result.
                for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i))
                            .equals("CASH")) {
                        ifcash = true;
                    }
                }
                if (ifcash) {
                    saleorders.setPay(NumberUtils.getContraryNumber(totalrefundamount_contrary));
                } else {
                    saleorders.setPay(NumberUtils.round2half_up(Double.valueOf(totalrefundamount)) + "");
                }
                saleorders.setChangex("0.00");
                // Payment text is normalised: a detail mentioning ALIPAY becomes ALIPAY_1, else
                // one mentioning WEIXIN becomes WEIXIN_1, otherwise the detail is stored
                // unchanged. ALIPAY is tested first, so a detail naming both becomes ALIPAY_1.
                if (str_refunddetail.contains("ALIPAY")) {
                    saleorders.setPayment("ALIPAY_1");
                } else if (str_refunddetail.contains("WEIXIN")) {
                    saleorders.setPayment("WEIXIN_1");
                } else {
                    saleorders.setPayment(str_refunddetail);
                }

                saleorders.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                saleorders.setStatus(1);
                saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
                saleorders.setSettle_status(0);
                saleorders.setSettle_time("");
                saleorders.setRemark(remark);
                saleorders.setDesk_no("");
                // order_type 1 is what getcashregistertotal counts as a refund order in the shift
                // summary.
                saleorders.setOrder_type(1);
                saleorders.setTotal_refund_qty(CalculationUtils.mul(total_qty, -1) + "");
                // The original order's running refund quantity grows by this refund: the summed
                // converted quantities multiplied by -1 are added to it.
                saleorder_origin.setTotal_refund_qty(CalculationUtils.add(Double.valueOf(
                        saleorder_origin.getTotal_refund_qty()), CalculationUtils.mul(Double.valueOf(total_refund_qty), -1))
                        + "");//说明被退过
                saleorders.setRelated_no(saleorder_origin.getSale_order_no());
                saleorders.setPrice_type(saleorder_origin.getPrice_type());
                saleorders.setSequence("");
                saleorders.setTotal_refund_amount(CalculationUtils.mul(Double.valueOf(totalrefundamount), -1) + "");
                // Likewise the original's refund amount gets the rounded converted amount
                // multiplied by -1 added.
                saleorder_origin.setTotal_refund_amount(CalculationUtils.add(Double.valueOf(
                        saleorder_origin.getTotal_refund_amount()),
                        CalculationUtils.mul(Double.valueOf(
                                NumberUtils.round2half_up(total_refund_amount_origin)), -1)) + "");
                saleorders.setTotal_real_amount(total_price + "");

                // The original row is written back only for local data; when the order came from
                // an online lookup it is left unchanged in the database here.
                if (!isonlinedata) {
                    saleordersDao.update(saleorder_origin);
                }

                // The refund order is inserted and read back by number so its items can take its
                // row id.
                saleordersDao.insert(saleorders);
                final SALEORDERS saleorders1 = saleordersDao.queryBuilder()
                        .where(SALEORDERSDao.Properties.Sale_order_no
                                .eq(saleorders.getSale_order_no())).unique();
                final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
                //保存售货单商品清单
                for (int i = 0; i < saleorderitems_origin.size(); i++) {
                    SALEORDERITEMS item = new SALEORDERITEMS();
                    SALEORDERITEMS cart = saleorderitems_origin.get(i);
                    item.setId(null);//to do 将来id需要判断?
                    item.setCompany_id(SettingsConstants.company_id);
                    item.setOutlet_id(SettingsConstants.outlet_id);
                    item.setSale_order_id(saleorders1.getId());
                    item.setSale_order_no(saleorders1.getSale_order_no());
                    item.setCategory_id(cart.getCategory_id());
                    item.setCategory_name(cart.getCategory_name());
                    item.setBrand_id(cart.getBrand_id());
                    item.setBrand_name(cart.getBrand_name());
                    item.setSupplier_id(cart.getSupplier_id());
                    item.setSupplier_name(cart.getSupplier_name());
                    item.setProduct_id(cart.getProduct_id());
                    item.setProduct_name(cart.getProduct_name());
                    item.setBarcode(cart.getBarcode());
                    item.setSize(cart.getSize());
                    item.setCust_props(cart.getCust_props());
                    item.setUnit(cart.getUnit());
                    item.setSupply_price(cart.getSupply_price());
                    item.setPrice(cart.getPrice());
                    item.setWholesale_price(cart.getWholesale_price());
                    item.setVip_price(cart.getVip_price());
                    item.setSale_price(cart.getSale_price());
                    // Refund items use the converted edit quantity and amount as their qty and
                    // subtotal_price, not the original line's values.
                    item.setQty(NumberUtils.getContraryNumber(list_edit.get(i).getQuantity()));
                    item.setDiscount_enabled(cart.getDiscount_enabled());
                    item.setVip_discount_type(cart.getVip_discount_type());
                    item.setCommission_type(cart.getCommission_type());
                    item.setCommission_rate(cart.getCommission_rate());
                    item.setCommission_amount(cart.getCommission_amount());
                    item.setDiscount(cart.getDiscount());
                    item.setPoint_enabled(cart.getPoint_enabled());
                    item.setPoint_rate(cart.getPoint_rate());
                    item.setSubtotal_price(NumberUtils.getContraryNumber(list_edit.get(i).getAmount()));
                    item.setSubtotal_points(CalculationUtils.mul(Double.valueOf(
                                    NumberUtils.getContraryNumber(list_edit.get(i).getAmount())),
                            Double.valueOf(cart.getPoint_rate())) + "");
                    // Same proportional commission as in the totals loop, recomputed per item from
                    // the original line.
                    String subcommission = CalculationUtils.mul(
                            CalculationUtils.div(Double.valueOf(NumberUtils
                                    .getContraryNumber(list_edit.get(i).getQuantity())), Double.valueOf(cart.getQty()))
                            , Double.valueOf(cart.getSubtotal_commission())) + "";
                    item.setSubtotal_commission(subcommission);
                    item.setRefund_flag(cart.getRefund_flag());
                    item.setScale_flag(cart.getScale_flag());
                    item.setTastes(cart.getTastes());
                    item.setRemark(cart.getSale_order_no());//remark保存原始单号
                    //在售货单的商品清单中填此次的退货数量
                    item.setRefund_qty(list_edit.get(i).getQuantity());
                    item.setEmployee_id(cart.getEmployee_id());
                    item.setEmployee_name(cart.getEmployee_name());
                    item.setItem_no(cart.getItem_no());
                    // seq keeps the original line's number and related_seq repeats it, tying each
                    // refund line to the line it refunds.
                    item.setSeq(cart.getSeq());
                    //在售货单的商品清单中填此次的退货金额
                    item.setSubtotal_refund_amount(list_edit.get(i).getAmount());
                    item.setRelated_seq(cart.getSeq());
                    item.setParent_seq((long) 0);
                    item.setGift_flag(cart.getGift_flag());
                    item.setGift_enabled(cart.getGift_enabled());

                    item.setSale_date(saleorders1.getSale_date());
                    item.setImg_url(cart.getImg_url());
                    item.setUpdate_time(cart.getUpdate_time());
                    item.setServedishes_time(cart.getServedishes_time());
                    item.setServedishes_status(cart.getServedishes_status());
                    item.setOrigin_id(cart.getOrigin_id());
                    saleorderitems.add(item);

                    //更新库存表
                    STOCKSDBUtils.getInstance().updateStockSellout(item.getProduct_id(), item.getQty());
                    //when 可积分：积分规则
                    switch (cart.getPoint_enabled()) {
                        // Overwrites the points set unconditionally above: 0 for point_enabled 0
                        // and point_rate times subtotal_price for 1; other values keep the earlier
                        // product of amount and rate.
                        case 0://不可积分
                            item.setSubtotal_points("0");
                            break;
                        case 1://可积分
                            item.setSubtotal_points(CalculationUtils.mul(Double.valueOf(cart.getPoint_rate()),
                                    Double.valueOf(item.getSubtotal_price())) + "");
                            break;
                    }
                }

                // Items are saved together only after every line has been built and its stock
                // adjusted; pay records are then tied to both the new order and the original.
                SALEORDERITEMSDBUtils.getInstance()
                        .saveSaleorderitems_refund(saleorderitems);
                PAYRECORDSDBUtils.getInstance().savePayrecords_refund(saleorders1, datagather,
                        paymentAdapter, saleorder_origin);

                // With printing on, the retry count is set before the refund ticket is printed
                // from the locally built order object and App's current customer. With printing
                // off, the cash drawer opens only when the cashbox option equals 1 and checked
                // payment position 0 is selected.
                if (s_ifprint.isChecked()) {
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicketrefund(saleorders, saleorderitems, App.getInstance().getCustomer(),
                            datagather, paymentAdapter, "0.00", false);
                } else {
                    if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
                        if (paymentAdapter.getCheckedrecords().contains(0)) {
                            MainActivity.getInstance().printTicketpopcashbox();
                        }
                    }
                }

                //清空用户
                App.getInstance().setCustomer(null);
                // Customer and employee are cleared after printing, since the ticket call above
                // reads App's current customer.
                App.getInstance().setEmployee(null);

                //observable 回复到其他线程
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            // Runs on the main thread after the transaction work: uploads when
                            // online, closes the keyboard, and, when a refund window was given and
                            // XApi.ifusenetwork is false, confirms success, finishes the refund
                            // window and finishes the calling activity with result code 1005.
                            @Override
                            public void onNext(@NonNull Object o) {
                                //异步上传数据
                                if (App.getInstance().getIsOnline()) {
                                    //上传数据
                                    UploadDBUtils.uploadData(refundPopupWindow);
                                }

                                KeyboardUtils.hideSoftInput(xActivity);
                                if (refundPopupWindow != null) {
                                    if (!XApi.ifusenetwork) {
                                        ToastUtils.showToastShort(R.string.refund_refundsucceed);
                                        refundPopupWindow.finish();
                                        KeyboardUtils.hideSoftInput((XActivity) context);
                                        if (xActivity != null) {
                                            xActivity.setResult(1005);
                                            xActivity.finish();
                                        }
                                    }
                                }

                                // MainActivity refreshes its header directly, while
                                // SaleHistoryActivity is reached through the event bus.
                                if (context instanceof MainActivity) {
                                    //更新mainactivity 右上角用户名
                                    ((MainActivity) context).updateCustomerNameBalance();
                                    ((MainActivity) context).updateEmployeeName();
                                } else if (context instanceof SaleHistoryActivity) {
                                    //发送广播更新右上角用户名
                                    BusProvider.getBus().post(new RefreshCustomerEvent());
                                    BusProvider.getBus().post(new RefreshEmployeeEvent());
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }
        });
    }

    //获取营业额
    public void getsaleamount(final TextView tv_shiftrecords_saleamount) {
        // Sums total_amount of this outlet's status-1 orders from App's login time until now,
        // stores the raw sum in ShiftRecordsPopupWindow.saleamount, and shows it rounded half up
        // with the raw value as the tag. Each row is parsed in its own try, so a bad value is
        // reported and skipped: totals 10.5, abc and -3 give 7.5.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.
                        le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1)).orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .map(new Func1<List<SALEORDERS>, Double>() {
                    @Override
                    public Double call(List<SALEORDERS> saleorders) {
                        double sum = 0;
                        try {
                            for (int i = 0; i < saleorders.size(); i++) {
                                try {
                                    sum = CalculationUtils.add(sum, Double.valueOf(saleorders.get(i).getTotal_amount()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(saleorders.get(i)));
                                }
                            }
                            // The static field is set on the query thread, before the label is
                            // updated on the main thread.
                            ShiftRecordsPopupWindow.saleamount=sum + "";
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        return sum;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double sum) {
                        try {
                            tv_shiftrecords_saleamount.setText(String.format(StringUtils.getString(R.string.shiftrecords_saleamount),
                                    NumberUtils.round2half_up(sum) + ""));
                            tv_shiftrecords_saleamount.setTag(sum + "");
                            // A successful label update adds one to ShiftRecordsPopupWindow.count,
                            // which getvendition and getcashregistertotal also increment.
                            ShiftRecordsPopupWindow.count++;
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }

                    }
                });
    }

    /**
     * Same sum as getsaleamount but over one shift record's start and end times and without
     * per-row catching, so every total_amount must parse as a number;
     * ShiftRecordsPopupWindow.count is left alone.
     */
    public void getsaleamountquery(final TextView tv_shiftrecords_saleamount,
                                   SHIFTRECORDS shiftrecord) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecord.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecord.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1)).orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .map(new Func1<List<SALEORDERS>, Double>() {
                    @Override
                    public Double call(List<SALEORDERS> saleorders) {
                        double sum = 0;
                        for (int i = 0; i < saleorders.size(); i++) {
                            sum = CalculationUtils.add(sum, Double.valueOf(saleorders.get(i).getTotal_amount()));
                        }
                        ShiftRecordsPopupWindow.saleamount=sum + "";
                        return sum;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double sum) {
                        tv_shiftrecords_saleamount.setText(String.format(StringUtils.getString(R.string.shiftrecords_saleamount), NumberUtils.round2half_up(sum) + ""));
                        tv_shiftrecords_saleamount.setTag(sum+"");
                    }
                });
    }

    //销售单数
    public void getvendition(final TextView tv_shiftrecords_vendition) {
        // Counts this outlet's status-1 orders since login, stores the count in
        // ShiftRecordsPopupWindow.vendition and shows it; refund orders are status-1 rows too, so
        // they are counted. On success ShiftRecordsPopupWindow.count goes up by one.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.
                        le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1)).orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorders) {
                        try {
                        ShiftRecordsPopupWindow.vendition=saleorders.size() + "";
                        tv_shiftrecords_vendition.setText(String.format(StringUtils.getString(R.string.shiftrecords_vendition),
                                "" + saleorders.size()));
                        ShiftRecordsPopupWindow.count++;

                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                    }

                });

    }

    /**
     * Shift-record variant of getvendition bounded by the record's start and end times; it updates
     * vendition and the label but not count.
     */
    public void getvenditionquery(final TextView tv_shiftrecords_vendition,SHIFTRECORDS shiftrecord) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecord.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecord.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1)).orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorders) {
                        ShiftRecordsPopupWindow.vendition=saleorders.size() + "";
                        tv_shiftrecords_vendition.setText(String.format(StringUtils.getString(R.string.shiftrecords_vendition),
                                    "" + saleorders.size()));
                    }
                });
    }

    public void getcashregistertotal(final TextView tv_shiftrecords_cashregistertotal) {
        // Totals this outlet's status-1 orders since login and, separately, counts the order_type
        // 1 rows and sums their total_refund_amount, then formats all three into one label and
        // static fields. Example: totals 100, 50 and 20, where only the last row has order_type 1
        // and total_refund_amount 20, give sum 170, refund count 1 and refund sum 20.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.
                        le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1)).
                orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .map(new Func1<List<SALEORDERS>, String>() {
                    @Override
                    public String call(List<SALEORDERS> saleorders) {
                        String totalclose = "";
                        try {
                            double sum = 0;
                            double refundsum = 0;
                            int refundquantity = 0;
                            for (int i = 0; i < saleorders.size(); i++) {
                                // A row that fails to parse is logged with its JSON and skipped;
                                // anything added before the failure stays in the sums.
                                try {
                                    sum = CalculationUtils.add(sum, Double.valueOf(saleorders.get(i).getTotal_amount()));
                                    if (saleorders.get(i).getOrder_type() == 1) {
                                        refundquantity++;
                                        refundsum = CalculationUtils.add(refundsum,
                                                Double.valueOf(saleorders.get(i).getTotal_refund_amount()));
                                    }
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception", e);
                                    LogUtils.file("exception", GsonUtils.toJsonString(saleorders.get(i)));
                                }
                            }
                            ShiftRecordsPopupWindow.cashregistertotal = sum + "";
                            ShiftRecordsPopupWindow.refundquantity = refundquantity + "";
                            ShiftRecordsPopupWindow.refundamount = refundsum + "";
                            totalclose = String.format(StringUtils.getString(R.string.shiftrecords_cashregistertotal),
                                    NumberUtils.round2half_up(sum) + "", refundquantity + "", NumberUtils.round2half_up(refundsum) + "");

                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                        // If an error escapes the row loop the text stays empty, and the label is
                        // then cleared.
                        return totalclose;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String totalclose) {
                        try {
                            tv_shiftrecords_cashregistertotal.setText(totalclose);
                            // count goes up only after the label has been set.
                            ShiftRecordsPopupWindow.count++;
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            LogUtils.file("exception", e);
                        }
                    }
                });

    }

    /**
     * Shift-record variant of getcashregistertotal: same sums and format over the record's time
     * range, with no error handling and no change to count.
     */
    public void getcashregistertotalquery(final TextView tv_shiftrecords_cashregistertotal,SHIFTRECORDS shiftrecord) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecord.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecord.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1)).
                orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list()
                .map(new Func1<List<SALEORDERS>, String>() {
                    @Override
                    public String call(List<SALEORDERS> saleorders) {
                        double sum = 0;
                        double refundsum = 0;
                        int refundquantity = 0;
                        for (int i = 0; i < saleorders.size(); i++) {
                            sum = CalculationUtils.add(sum, Double.valueOf(saleorders.get(i).getTotal_amount()));
                            if (saleorders.get(i).getOrder_type() == 1) {
                                refundquantity++;
                                refundsum = CalculationUtils.add(refundsum,
                                        Double.valueOf(saleorders.get(i).getTotal_refund_amount()));
                            }
                        }
                        ShiftRecordsPopupWindow.cashregistertotal=sum +"";
                        ShiftRecordsPopupWindow.refundquantity=refundquantity+"";
                        ShiftRecordsPopupWindow.refundamount = refundsum + "";
                        return String.format(StringUtils.getString(R.string.shiftrecords_cashregistertotal),
                                NumberUtils.round2half_up(sum) + "", refundquantity + "", NumberUtils.round2half_up(refundsum) + "");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String totalclose) {
                        tv_shiftrecords_cashregistertotal.setText(totalclose);
                    }
                });

    }

    /**
     * Records one time-card deduction as a complete sale in a single session transaction: it loads
     * the active product, writes a C-numbered order paid by BALANCE with its single item, updates
     * stock, lowers the customer's tc_balance by the deduction, saves the customer and a pay
     * record, optionally prints, and uploads on the main thread when online.
     */
    public void consumption(final GetTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean,
                            final CUSTOMERS customer, final Switch sb_ifprint, final String id, final List<SaveTimecardProductsModel.DataBean.TimeCardProductsBean> time_card_products) {
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The product must exist, be active and not deleted; its fields are read below
                // without a null check.
                PRODUCTS product = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().
                        where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(timeCardProductsBean.getProduct_id())),
                                PRODUCTSDao.Properties.Del_flag.eq(0),
                                PRODUCTSDao.Properties.Active.eq("ON")).unique();
                //记录销售订单
                SALEORDERS saleorders = new SALEORDERS();
                saleorders.setId(null);
                saleorders.setCompany_id(SettingsConstants.company_id);
                saleorders.setOutlet_id(SettingsConstants.outlet_id);
                Random random = new Random();
                String str = random.nextInt(99999) + "";
                int len = str.length();
                for (int i = 0; i < 5 - len; i++) {
                    str = "0" + str;
                }
                // Same numbering scheme as refunds but with prefix C: epoch milliseconds followed
                // by a zero-padded five-digit random number.
                saleorders.setSale_order_no("C" + System.currentTimeMillis() + str);
                saleorders.setUsername(App.getInstance().getUser_2().getUsername());
                // Employee fields are filled only while App holds a current employee; otherwise
                // they stay unset.
                if (App.getInstance().getEmployee() != null) {
                    saleorders.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    saleorders.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                }
                // Customer fields on the order are filled only when a customer is given.
                if (customer != null) {
                    saleorders.setCustomer_code(customer.getCustomer_code());
                    saleorders.setCustomer_id(customer.getCustomer_id());
                }
                saleorders.setSale_type(-1);

                // Amount and quantity come from the card's deduction values; pay and
                // total_real_amount repeat the deduction amount.
                saleorders.setTotal_amount(timeCardProductsBean.getDeduction_amount() + "");
                saleorders.setTotal_qty(timeCardProductsBean.getDeduction_times() + "");


                String total_points = null;
                // Points: 0 for point_enabled 0, point_rate times the order amount for 1.
                switch (product.getPoint_enabled()) {
                    case 0://不可积分
                        total_points = "0";
                        break;
                    case 1://可积分
                        total_points = CalculationUtils.mul(Double.valueOf(product.getPoint_rate()),
                                Double.valueOf(saleorders.getTotal_amount())) + "";
                        break;
                }

                String total_commission = null;
                // Commission by type: 0 none, 1 commission_amount times quantity, 2 and 6 total
                // amount times commission_rate divided by 100. Example: amount 50 with rate 10
                // gives 5; type 1 with amount 2 and 3 deductions gives 6.
                switch (product.getCommission_type()) {
                    case 0: //不计佣金
                        total_commission = "0";
                        break;
                    case 1://定额佣金
                        total_commission = CalculationUtils.mul(Double.valueOf(product.getCommission_amount()),
                                Double.valueOf(saleorders.getTotal_qty())) + "";
                        break;
                    case 2://比例佣金
                        total_commission = CalculationUtils.div(
                                CalculationUtils.mul(Double.valueOf(saleorders.getTotal_amount()),
                                        Double.valueOf(product.getCommission_rate())),
                                100) + "";
                        break;
                    case 6://销售提成/100
                        total_commission = CalculationUtils.div(
                                CalculationUtils.mul(Double.valueOf(saleorders.getTotal_amount()),
                                        Double.valueOf(product.getCommission_rate())),
                                100) + "";
                        break;
                }
                saleorders.setTotal_points(total_points + "");
                saleorders.setTotal_commission(total_commission + "");
                saleorders.setPay(timeCardProductsBean.getDeduction_amount() + "");
                saleorders.setChangex("0.00");
                saleorders.setPayment("BALANCE");
                saleorders.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                saleorders.setStatus(1);
                saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
                saleorders.setSettle_status(0);
                saleorders.setSettle_time("");
                saleorders.setRemark("");
                saleorders.setDesk_no("");
                saleorders.setOrder_type(0);
                saleorders.setTotal_refund_qty("0");
                saleorders.setPrice_type(0);
                saleorders.setSequence("");
                saleorders.setTotal_refund_amount("0.00");
                saleorders.setTotal_real_amount(timeCardProductsBean.getDeduction_amount() + "");

                saleordersDao.insert(saleorders);
                // Read-back by number gives the row id for the single item.
                final SALEORDERS saleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
                SALEORDERITEMS saleorderitem = new SALEORDERITEMS();
                saleorderitem.setId(null);
                saleorderitem.setCompany_id(SettingsConstants.company_id);
                saleorderitem.setOutlet_id(SettingsConstants.outlet_id);
                saleorderitem.setSale_order_id(saleorders1.getId());
                saleorderitem.setSale_order_no(saleorders1.getSale_order_no());
                saleorderitem.setCategory_id(product.getCategory_id());
                saleorderitem.setCategory_name(product.getCategory_name());
                saleorderitem.setBrand_id(product.getBrand_id());
                saleorderitem.setBrand_name(product.getBrand_name());
                saleorderitem.setSupplier_id(product.getSupplier_id());
                saleorderitem.setSupplier_name(product.getSupplier_name());
                saleorderitem.setProduct_id(product.getProduct_id());
                saleorderitem.setProduct_name(product.getProduct_name());
                saleorderitem.setBarcode(product.getBarcode());
                saleorderitem.setSize(product.getSize());
                saleorderitem.setCust_props(product.getCust_props());
                saleorderitem.setUnit(product.getUnit());
                saleorderitem.setSupply_price(product.getSupply_price());
                saleorderitem.setPrice(product.getPrice());
                saleorderitem.setWholesale_price(product.getWholesale_price());
                saleorderitem.setVip_price(product.getVip_price());
                saleorderitem.setSale_price(timeCardProductsBean.getUnit_price() + "");
                // Quantity comes from the stored order's total_qty, the number of deductions.
                saleorderitem.setQty(saleorders1.getTotal_qty());
                saleorderitem.setDiscount_enabled(product.getDiscount_enabled());
                saleorderitem.setVip_discount_type(product.getVip_discount_type());
                saleorderitem.setCommission_type(product.getCommission_type());
                saleorderitem.setCommission_rate(product.getCommission_rate());
                saleorderitem.setCommission_amount(product.getCommission_amount());
                // Discount is the card's unit price as a rounded percentage of the product's list
                // price: unit price 8 against price 10 gives 80.
                String sub_discount = NumberUtils.toroundint(
                        CalculationUtils.mul(
                                CalculationUtils.div(timeCardProductsBean.getUnit_price(), Double.valueOf(product.getPrice())),
                                100)) + "";
                saleorderitem.setDiscount(sub_discount);
                saleorderitem.setPoint_enabled(product.getPoint_enabled());
                saleorderitem.setPoint_rate(product.getPoint_rate() + "");
                saleorderitem.setSubtotal_price(saleorders1.getTotal_amount());

                saleorderitem.setSubtotal_points(total_points + "");
                saleorderitem.setSubtotal_commission(total_commission + "");
                saleorderitem.setRefund_flag(0);
                saleorderitem.setScale_flag(product.getScale_flag());
                saleorderitem.setTastes(null);
                saleorderitem.setRemark(null);
                saleorderitem.setRefund_qty("0");
                saleorderitem.setEmployee_id(null);
                saleorderitem.setEmployee_name(null);
                saleorderitem.setItem_no(product.getItem_no());
                // The order has exactly one item, so seq is 1 and there are no parent or related
                // links.
                saleorderitem.setSeq((long) 1);
                saleorderitem.setSubtotal_refund_amount("0");
                saleorderitem.setRelated_seq((long) 0);
                saleorderitem.setParent_seq((long) 0);
                saleorderitem.setGift_flag(0);
                saleorderitem.setGift_enabled(product.getGift_enabled());
                saleorderitem.setSale_date(saleorders1.getSale_date());
                saleorderitem.setImg_url(product.getImg_url());
                saleorderitem.setUpdate_time(product.getUpdate_time());
                // Stock is adjusted before the item is inserted, using the item's product id and
                // quantity text.
                STOCKSDBUtils.getInstance().updateStockSellout(saleorderitem.getProduct_id(), saleorderitem.getQty());
                App.getInstance().getDaoSession().getSALEORDERITEMSDao().insert(saleorderitem);
                //修改用户余额
                customer.setTc_balance(CalculationUtils.sub(Double.valueOf(customer.getTc_balance()),
                        Double.valueOf(timeCardProductsBean.getDeduction_amount())) + "");
                // The balance was lowered just above by the deduction amount, e.g. 100 minus 30
                // leaves 70, and is saved here; this step needs a non-null customer.
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                //保存支付记录
                PAYRECORDSDBUtils.getInstance().savePayrecords(saleorders1, customer);

                final List<SALEORDERITEMS> list = new ArrayList<>();
                list.add(saleorderitem);

                // A ticket is printed for each entry in time_card_products whose id equals id,
                // passing the single-item list and CustomerVars.customer_consumption.
                if (sb_ifprint.isChecked()) {
                    for (int j = 0; j < time_card_products.size(); j++) {
                        if (time_card_products.get(j).getId().equals(id)) {
                            MainActivity.getInstance().setRetrytimes(5, false);
                            MainActivity.getInstance().printTicketCustomerTimecardConsumption(saleorders1, list,
                                    CustomerVars.customer_consumption, time_card_products.get(j));
                        }
                    }
                }

                //异步上传数据
                //observable 回复到其他线程
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Object o) {
                                // Upload is started from the main thread with MainActivity as its
                                // context, only when the app reports being online.
                                if (App.getInstance().getIsOnline()) {
                                    //上传数据
                                    UploadDBUtils.uploadData(MainActivity.getInstance());
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });

    }


    /**************************open desk*****************************/
    //判断台号是否开在使用
    public void judgeifopen(final String deskno) {
        // Checks whether the desk already has a status-0 order: none opens the open-desk dialog,
        // one found goes straight to the menu screen. The query runs on the IO scheduler; with
        // more than one status-0 row on the desk unique() fails and the empty onError means
        // neither branch runs.
        saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(deskno))
                .rx()
                .unique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders == null) {
                            Desk_noDialog.showOpenDesknoDialog(MainActivity.getInstance());
                        } else {
                            MainActivity.getInstance().starttoMenuUi();
                        }
                    }
                });
    }

    //通过deskno获取saleorder
    public void getDesknoSaleorder(final Context mContext, final ImageView iv_back_menu) {
        // Loads the status-0 order for App's current desk; when one exists its contents are
        // restored into the menu through SHOPPINGCARTSDBUtils.withdrawalsteplastmenu, otherwise
        // MainActivity's menu cart is refreshed, so mContext must be a MainActivity in that
        // branch.
        saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
                .rx()
                .unique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplastmenu(mContext, saleorders, iv_back_menu);
                        } else {
                            ((MainActivity) mContext).updateShoppingcarts_Menu();
                        }
                    }
                });
    }

    //通过deskno获取saleorder 合并订单
    public void combineorder(Context mContext, ImageView iv_back_menu, String deskno) {
        // Finds the status-0 order on the given desk and, only when there is one, hands it to
        // SHOPPINGCARTSDBUtils.withdrawalsteplast_combineorder; an empty desk does nothing.
        saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(deskno))
                .rx()
                .unique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplast_combineorder(mContext, saleorders, iv_back_menu);
                        }
                    }
                });
    }

    //转台
    public void turndishes(Context mContext, SHOPPINGCARTS lastShoppingCart_LightCatering,
                           String goalDesk, DialogPlus dialogPlus) {
        // Checks the target desk for a status-0 order: an occupied desk goes through
        // SHOPPINGCARTSDBUtils.withdrawalstep_turndishes with that order, an empty one through
        // register_turndishes_null with a fresh empty cart list and no order.
        saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(goalDesk))
                .rx()
                .unique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            SHOPPINGCARTSDBUtils.getInstance().withdrawalstep_turndishes(mContext,
                                    saleorders, lastShoppingCart_LightCatering, goalDesk, dialogPlus);
                        } else {
                            ArrayList<SHOPPINGCARTS> shoppinmcarts = new ArrayList<>();
                            SHOPPINGCARTSDBUtils.getInstance().register_turndishes_null(shoppinmcarts,
                                    mContext, null, lastShoppingCart_LightCatering, goalDesk, dialogPlus);
                        }
                    }
                });
    }

    //判断台号是否开在使用
    public void judgeifdeskhasbeenoccupied(final Context mContext,
                                           String deskno,
                                           final Deskno_LightCatering3Adapter.GoodsViewHolder viewHolder) {
        // Paints one desk tile from its status-0 order. desk_status 0 gets preorder colours with
        // the elapsed time hidden, 1 gets opened colours with minutes since opendesk_time, and
        // App's current desk gets the selected variant of either. A free desk gets the light gray
        // tile, empty texts and black text; desk_status is unboxed, so it must be non-null on an
        // occupied desk.
        saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(deskno))
                .rx()
                .unique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            if (saleorders.getDesk_status() == 0) {
                                //预点区
                                if (App.getInstance().getDeskno() != null
                                        && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                    viewHolder.ll_bg.setBackgroundResource(
                                            R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                } else {
                                    viewHolder.ll_bg.setBackgroundResource(
                                            R.drawable.drawable_darkgray_cancel);
                                }

                                viewHolder.tv_passedtime.setText("");
                                viewHolder.tv_passedtime.setVisibility(View.GONE);
                            } else if (saleorders.getDesk_status() == 1) {
                                if (App.getInstance().getDeskno() != null
                                        && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                    viewHolder.ll_bg.setBackgroundResource(
                                            R.drawable.drawable_button_bg_addgoods_selected_deskno);
                                } else {
                                    viewHolder.ll_bg.setBackgroundResource(
                                            R.drawable.drawable_colorPrimary);
                                }
                                long totime = System.currentTimeMillis();
                                long fromtime = TimeUtils.string2Millis_SALEORDERS(saleorders.getOpendesk_time());
                                // Elapsed minutes use integer division: 125000 ms since opening
                                // shows 2.
                                long passedtime = (totime - fromtime) / 60000;
                                viewHolder.tv_passedtime.setText(passedtime + StringUtils.getString(R.string.minute));
                                viewHolder.tv_passedtime.setVisibility(View.VISIBLE);
                            }
                            viewHolder.tv_total.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(saleorders.getTotal_amount()));
                            viewHolder.tv_peopleamount.setText(saleorders.getPeople_amount() + StringUtils.getString(R.string.people));
                            // Takes characters 11 to 15 of opendesk_time, so the stored string
                            // must be at least 16 characters long.
                            viewHolder.tv_opendesktime.setText(saleorders.getOpendesk_time().substring(11, 16));
                            viewHolder.tv_total.setTextColor(mContext.getResources().getColor(R.color.white_background));
                            viewHolder.tv_peopleamount.setTextColor(mContext.getResources().getColor(R.color.white_background));
                            viewHolder.tv_opendesktime.setTextColor(mContext.getResources().getColor(R.color.white_background));
                            viewHolder.tv_passedtime.setTextColor(mContext.getResources().getColor(R.color.white_background));
                        } else {
                            viewHolder.ll_bg.setBackgroundResource(R.drawable.drawable_lightergray);
                            viewHolder.tv_total.setText("");
                            viewHolder.tv_peopleamount.setText("");
                            viewHolder.tv_opendesktime.setText("");
                            viewHolder.tv_passedtime.setText("");
                            viewHolder.tv_total.setTextColor(mContext.getResources().getColor(R.color.black));
                            viewHolder.tv_peopleamount.setTextColor(mContext.getResources().getColor(R.color.black));
                            viewHolder.tv_opendesktime.setTextColor(mContext.getResources().getColor(R.color.black));
                            viewHolder.tv_passedtime.setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                    }
                });

    }

    public void judgeifdeskcanbechanged(final Context mContext,
                                        String deskno,
                                        final Deskno_LightCatering3Adapter.GoodsViewHolder viewHolder) {
    }

    //判断台号是否开在使用 转台界面用
    public void judgeifdeskhasbeenoccupied(final Context mContext,
                                           String deskno,
                                           final Deskno_changedeskAdapter.GoodsViewHolder viewHolder) {
        // Change-desk variant: an occupied desk also loses its click listener so it cannot be
        // picked, and elapsed minutes are shown for both desk_status values; the elapsed-time
        // view's visibility is not changed here.
        saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(deskno))
                .rx()
                .unique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            viewHolder.itemView.setOnClickListener(null);
                            if (saleorders.getDesk_status() == 0) {
                                //预点区
                                if (App.getInstance().getDeskno() != null
                                        && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                    viewHolder.ll_bg.setBackgroundResource(
                                            R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                } else {
                                    viewHolder.ll_bg.setBackgroundResource(
                                            R.drawable.drawable_darkgray_cancel);
                                }

                            } else if (saleorders.getDesk_status() == 1) {
                                if (App.getInstance().getDeskno() != null
                                        && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                    viewHolder.ll_bg.setBackgroundResource(
                                            R.drawable.drawable_button_bg_addgoods_selected_deskno);
                                } else {
                                    viewHolder.ll_bg.setBackgroundResource(
                                            R.drawable.drawable_colorPrimary);
                                }
                            }
                            viewHolder.tv_total.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(saleorders.getTotal_amount()));
                            viewHolder.tv_peopleamount.setText(saleorders.getPeople_amount() + StringUtils.getString(R.string.people));
                            viewHolder.tv_opendesktime.setText(saleorders.getOpendesk_time().substring(11, 16));
                            long totime =System.currentTimeMillis();
                            long fromtime = TimeUtils.string2Millis_SALEORDERS(saleorders.getOpendesk_time());
                            long passedtime = (totime-fromtime)/60000;
                            viewHolder.tv_passedtime.setText(passedtime+StringUtils.getString(R.string.minute));
                            viewHolder.tv_total.setTextColor(mContext.getResources().getColor(R.color.white_background));
                            viewHolder.tv_peopleamount.setTextColor(mContext.getResources().getColor(R.color.white_background));
                            viewHolder.tv_opendesktime.setTextColor(mContext.getResources().getColor(R.color.white_background));
                            viewHolder.tv_passedtime.setTextColor(mContext.getResources().getColor(R.color.white_background));
                        } else {
                            viewHolder.ll_bg.setBackgroundResource(R.drawable.drawable_lightergray);
                            viewHolder.tv_total.setText("");
                            viewHolder.tv_peopleamount.setText("");
                            viewHolder.tv_opendesktime.setText("");
                            viewHolder.tv_passedtime.setText("");
                            viewHolder.tv_total.setTextColor(mContext.getResources().getColor(R.color.black));
                            viewHolder.tv_peopleamount.setTextColor(mContext.getResources().getColor(R.color.black));
                            viewHolder.tv_opendesktime.setTextColor(mContext.getResources().getColor(R.color.black));
                            viewHolder.tv_passedtime.setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                    }
                });

    }

    //通过deskno同步获取未结saleorder
    public SALEORDERS getSaleorderbydeskno(String deskno) {
        // Synchronous form of the desk lookup; returns null for a free desk and throws through
        // unique() if the desk holds more than one status-0 order.
        SALEORDERS saleorders = saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(deskno))
                .unique();
        return saleorders;
    }

    //通过deskno获取saleorder，ordermenu
    public void getDesknoSaleorder_menu() {
        // Order-menu version of getDesknoSaleorder: an existing status-0 order for App's current
        // desk is restored through withdrawalsteplast_ordermenu with no back-button view,
        // otherwise MainActivity's cart is refreshed.
        saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
                .rx()
                .unique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            SHOPPINGCARTSDBUtils.getInstance()
                                    .withdrawalsteplast_ordermenu(MainActivity.getInstance(),
                                            saleorders, null);
                        } else {
                            MainActivity.getInstance().
                                    updateShoppingcarts();
                        }
                    }
                });

    }

    //开台后更新desk_status为什用
    public void updateDesk_status() {
        // Marks App's current desk as opened: inside the map on the IO thread, a desk_status of 0
        // becomes 1 and opendesk_time is stamped with the current time, and the row is written
        // back whenever it exists, even when it was already 1. The subscriber ignores the result.
        saleordersDao.queryBuilder().
                where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
                .rx()
                .unique()
                .map(new Func1<SALEORDERS, SALEORDERS>() {
                    @Override
                    public SALEORDERS call(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            if (saleorders.getDesk_status() == 0) {
                                saleorders.setDesk_status(1);
                                saleorders.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
                            }
                            saleordersDao.update(saleorders);
                        }

                        return saleorders;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                    }
                });
    }

    //用户 计算出已点台
    public void updatedesknumber(final Area_LightCatering3Adapter areaAdapter, final TextView tv_openeddesknumber,
                                 final TextView tv_freedesknumber, final TextView tv_preorderdesknumber,
                                 final TextView tv_unsettledorder, final TextView tv_waitingtobepayedamount) {
        // Counts desk states for every desk of every area in the adapter on the IO scheduler: no
        // status-0 order means free, desk_status 0 preorder, 1 opened, which also adds its
        // total_amount to waitingtobepayedamount. Example: five desks, two opened with totals 30
        // and 45.5, one preorder and two free emit [2, 2, 1] with an amount of 75.5. The list
        // order is opened, free, preorder.
        Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Integer>> e) throws Exception {
                // 被观察者在这个方法中，在子线程中执行 可以进行耗时操作啦
                int openeddesknumber = 0;
                int freedesknumber = 0;
                int preorderdesknumber = 0;
                List<AreaBean> adaptervalues = areaAdapter.getList();
                // Reset before the walk because the field keeps its value between calls; without
                // it each refresh would add onto the previous amount.
                waitingtobepayedamount = 0;
                if (adaptervalues != null) {
                    for (int i = 0; i < adaptervalues.size(); i++) {
                        AreaBean areaBean = adaptervalues.get(i);
                        List<String> deskno_list = areaBean.getDesk_nolist();
                        for (int j = 0; j < deskno_list.size(); j++) {
                            // One synchronous query per desk, each expected to find at most one
                            // status-0 row; desk_status is unboxed below, so it must be non-null.
                            SALEORDERS saleorder = saleordersDao.queryBuilder().
                                    where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                            SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                            SALEORDERSDao.Properties.Status.eq(0),
                                            SALEORDERSDao.Properties.Desk_no.eq(deskno_list.get(j)))
                                    .unique();
                            if (saleorder != null) {
                                if (saleorder.getDesk_status().intValue() == 0) {
                                    preorderdesknumber++;
                                } else if (saleorder.getDesk_status().intValue() == 1) {
                                    openeddesknumber++;
                                    waitingtobepayedamount = CalculationUtils.add(waitingtobepayedamount,
                                            Double.valueOf(saleorder.getTotal_amount()));
                                }
                            } else {
                                freedesknumber++;
                            }
                        }
                    }
                }
                List<Integer> list_number = new ArrayList<>();
                list_number.add(openeddesknumber);
                list_number.add(freedesknumber);
                list_number.add(preorderdesknumber);
                e.onNext(list_number);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Integer>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<Integer> datas) {
                        // Labels take the counts by position in the emitted list; the
                        // unsettled-order count repeats the opened-desk count, and the amount is
                        // read from the shared field and rounded half up.
                        tv_openeddesknumber.setText(datas.get(0) + StringUtils.getString(R.string.desk));
                        tv_freedesknumber.setText(datas.get(1) + StringUtils.getString(R.string.desk));
                        tv_preorderdesknumber.setText(datas.get(2) + StringUtils.getString(R.string.desk));
                        //待结算订单数
                        tv_unsettledorder.setText(datas.get(0) + "");
                        //待结账款
                        tv_waitingtobepayedamount.setText(NumberUtils.round2half_up(waitingtobepayedamount));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //修改人数
    public void changepeopleamount(final String peopleamount, final DialogPlus dialogdesk_no) {
        // Sets the people count on App's current desk order. Inside the map the text is parsed
        // with Integer.valueOf and saved with updateInTx; a non-integer text or a desk with no
        // order makes the map throw, the empty onError swallows it and the dialog stays open. On
        // success App's people count is updated, the dialog closes and the menu opens.
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
                .rx()
                .unique()
                .map(new Func1<SALEORDERS, SALEORDERS>() {
                    @Override
                    public SALEORDERS call(SALEORDERS saleorders) {
                        saleorders.setPeople_amount(Integer.valueOf(peopleamount));
                        saleordersDao.updateInTx(saleorders);
                        return saleorders;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        App.getInstance().setPeopleamount(saleorders.getPeople_amount());
                        dialogdesk_no.dismiss();
                        //进入点餐界面
                        MainActivity.getInstance().starttoMenuUi();
                    }
                });
    }

    //修改台号
    public void changedeskno(final String deskno, final DialogPlus dialogdesk_no) {
        // Moves App's current desk order to the new desk number and saves it. The map returns
        // null, so onNext receives null and relies only on the captured deskno: it switches App to
        // the new desk, closes the dialog and refreshes the menu screen with code 1012.
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
                .rx()
                .unique()
                .map(new Func1<SALEORDERS, SALEORDERS>() {
                    @Override
                    public SALEORDERS call(SALEORDERS saleorders) {
                        saleorders.setDesk_no(deskno);
                        saleordersDao.updateInTx(saleorders);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        App.getInstance().setDeskno(deskno);
                        dialogdesk_no.dismiss();
                        //刷新UI
                        MainActivity.getInstance().updateMenuUi(1012);
                    }
                });
    }

    //判断是否被使用
    public void judgeifused(String deskno, final DesknoAdapter.GoodsViewHolder viewHolder) {
        // Greys out taken desks in the desk picker: an occupied desk loses its click listener and
        // its cover is coloured by desk_status, with a null status coloured like 1; a free desk's
        // view is left untouched.
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(deskno))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            viewHolder.itemView.setOnClickListener(null);
                            if (saleorders.getDesk_status() != null) {
                                if (saleorders.getDesk_status() == 1) {
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                } else if (saleorders.getDesk_status() == 0) {
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            } else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        }
                    }
                });
    }

    //判断是否被使用
    public void judgeifused(String deskno, final Deskno_turndishesAdapter.GoodsViewHolder viewHolder) {
        // Turn-dishes picker variant: same cover colours as the desk picker, but occupied desks
        // keep their click listener.
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(deskno))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            if (saleorders.getDesk_status() != null) {
                                if (saleorders.getDesk_status() == 1) {
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                } else if (saleorders.getDesk_status() == 0) {
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            } else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        }
                    }
                });
    }

    //判断是否被使用
    public void judgeifused(String deskno, final Deskno_combineorderAdapter.GoodsViewHolder viewHolder) {
        // Combine-order picker variant: only desks with an opened order (desk_status 1 or null)
        // stay clickable; preorder desks and free desks lose their click listener.
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(deskno))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            if (saleorders.getDesk_status() != null) {
                                if (saleorders.getDesk_status() == 1) {
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                } else if (saleorders.getDesk_status() == 0) {
                                    viewHolder.itemView.setOnClickListener(null);
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            } else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        } else {
                            viewHolder.itemView.setOnClickListener(null);
                        }
                    }
                });
    }


    /**************订单开台撤销************************/
    //订单开台撤销
    public void cancelorder() {
        // Cancels the order on App's current desk by bulk-deleting its status-0 rows in one
        // transaction. The delete runs as a single statement without detaching entities, so
        // objects already loaded in the session cache are not cleared. Afterwards the menu screen
        // is refreshed on the main thread with code 1012.
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                saleordersDao.queryBuilder()
                        .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Status.eq(0),
                                SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                //observable 回复到其他线程
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Object o) {
                                MainActivity.getInstance().updateMenuUi(1012);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }
        });
    }


}
