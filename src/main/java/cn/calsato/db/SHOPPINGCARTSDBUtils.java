/*
 * Keeps this outlet's cart in the SHOPPINGCARTS table and moves it to and from stored orders.
 * Goods are priced from PRODUCTS and the App's price type, customer and discount permission;
 * calculate and summarize then derive subtotal, discount, points and commission. settle, register,
 * opendesk, savedesk and the desk moves build orders from the cart for SALEORDERSDBUtils, and the
 * withdrawal methods turn stored items back into cart lines. Database work runs off the main
 * thread through inBackground and runInTxThen; MainActivity refreshes run on the main thread. App
 * holds the shared desk, customer, employee, sequence and order number state.
 */
package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.ChoosenChargingsAdapter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.ShopCartMenuAdapter;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SerialnumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;

import razerdp.basepopup.BasePopupWindow;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 购物车
 * A cart line is either a good (parent_seq null) or a charging of a good (parent_seq = the id of
 * that good's line). Lines loaded from a saved order keep the id of their order item in
 * origin_id.
 */
public class SHOPPINGCARTSDBUtils {

    /**
     * Built lazily by getInstance; the public constructor can still make a separate helper over
     * the same DAO.
     */
    private static SHOPPINGCARTSDBUtils instance;
    private SHOPPINGCARTSDao shoppingcartsDao;
    private RxDao<SHOPPINGCARTS, Long> rxshoppingcartsDao;

    /**
     * App's DaoSession must be ready, since the DAO is fetched here.
     */
    public SHOPPINGCARTSDBUtils() {
        shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();
        rxshoppingcartsDao = shoppingcartsDao.rx();
    }

    public static SHOPPINGCARTSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SHOPPINGCARTSDBUtils.class) {
                if (instance == null) {
                    instance = new SHOPPINGCARTSDBUtils();
                }
            }
        }
        return instance;
    }

    /**************************购物车*****************************/

    /**
     * The goods of this outlet's cart, without chargings, in the order they were added.
     */
    private QueryBuilder<SHOPPINGCARTS> queryGoods() {
        // Callers may chain more conditions, as addGoodSync does with product_id; company and
        // outlet come from SettingsConstants at call time.
        return shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SHOPPINGCARTSDao.Properties.Parent_seq.isNull())
                .orderAsc(SHOPPINGCARTSDao.Properties.Id);
    }

    /**
     * The chargings of one cart line, in the order they were added.
     */
    private List<SHOPPINGCARTS> getChargingsSync(SHOPPINGCARTS shoppingcart) {
        // A cart charging's parent_seq holds the cart id of its good, not an order seq.
        return shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId()))
                .orderAsc(SHOPPINGCARTSDao.Properties.Id).list();
    }

    /**
     * Every line of the cart, each good followed by its chargings, which is the order the sale
     * items are numbered in.
     */
    private List<SHOPPINGCARTS> getAllShoppingcartsSync() {
        // One query per good. A charging whose parent_seq matches no good of this outlet's cart is
        // left out.
        List<SHOPPINGCARTS> goods = queryGoods().list();
        List<SHOPPINGCARTS> all = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            all.add(goods.get(i));
            all.addAll(getChargingsSync(goods.get(i)));
        }
        return all;
    }

    /**
     * 刷新购物车：shows the goods of the cart in the cart list.
     */
    public void getShoppingcarts(final ShopCartMenuAdapter adapter, final MainActivity activity) {
        refresh(adapter, activity, null);
    }

    /**
     * Same refresh after a good without barcode was put in the cart; its line, the last one, is
     * highlighted once.
     */
    public void getShoppingcartsaddnobarcodegood(final ShopCartMenuAdapter adapter, final MainActivity activity) {
        // The good with the highest id is taken as the one just added; refresh then queries the
        // goods again.
        queryGoods().rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SHOPPINGCARTS>>() {
            @Override
            public void call(List<SHOPPINGCARTS> shoppingcarts) {
                refresh(adapter, activity, shoppingcarts.size() == 0 ? null : shoppingcarts.get(shoppingcarts.size() - 1).getId());
            }
        });
    }

    /**
     * Reloads the cart; the line with the id highlighted (when not null) is shown once in light gray.
     */
    private void refresh(final ShopCartMenuAdapter adapter, final MainActivity activity, final Long highlighted) {
        queryGoods().rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> shoppingcarts) {
                        // The adapter gets goods only, without chargings.
                        adapter.updateView(shoppingcarts);
                        if (highlighted != null) {
                            for (int i = 0; i < shoppingcarts.size(); i++) {
                                // Compared as long values because two Long objects compared with
                                // == are compared by reference.
                                if (shoppingcarts.get(i).getId().longValue() == highlighted.longValue()) {
                                    adapter.setSelectionadd(i);
                                    activity.getRv_shopcart_Menu().smoothScrollToPosition(i);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取某一行的加料：fills the row's sub-list and caches it in the cart adapter under the row
     * index.
     */
    public void getChargingsforEachShoppingcart(final SHOPPINGCARTS shoppingcart, final ChoosenChargingsAdapter choosenChargingsAdapter,
                                                final ShopCartMenuAdapter shopCartMenuAdapter, final int position) {
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId()))
                .orderAsc(SHOPPINGCARTSDao.Properties.Id)
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> chargings) {
                        // The sub-list and the cache are filled on the main thread with the same
                        // list.
                        choosenChargingsAdapter.updateView(chargings);
                        shopCartMenuAdapter.setChargingsCache(position, chargings);
                    }
                });
    }

    /**
     * 商品加入购物车（按商品id）. qty and price of 0 put in one piece at the price of the sale mode.
     * The popup, when given, is dismissed once the good is in the cart.
     */
    public void addGoodtoShoppingcart(final String product_id, final double qty, final double price,
                                      final ShopCartMenuAdapter adapter, final MainActivity activity, final BasePopupWindow popupWindow) {
        // The id string is parsed with Long.valueOf; only an undeleted good of this outlet marked
        // active "ON" is found.
        App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id)),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .rx().list()
                .map(new Func1<List<PRODUCTS>, SHOPPINGCARTS>() {
                    @Override
                    public SHOPPINGCARTS call(List<PRODUCTS> products) {
                        // addGoodSync runs inside map, on the thread the query result arrives on,
                        // not the main thread; a good not found maps to null.
                        return products.size() == 0 ? null : addGoodSync(products.get(0), qty, price);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SHOPPINGCARTS>() {
                    @Override
                    public void call(SHOPPINGCARTS shoppingcart) {
                        afterAdding(shoppingcart, adapter, activity, popupWindow);
                    }
                });
    }

    /**
     * 选择商品属性后加入购物车，并关闭选择属性的弹窗
     */
    public void addGoodtoShoppingcartByPopupwindow(final String product_id, final double qty, final double price,
                                                   final ShopCartMenuAdapter adapter, final MainActivity activity, final BasePopupWindow popupWindow) {
        addGoodtoShoppingcart(product_id, qty, price, adapter, activity, popupWindow);
    }

    /**
     * 扫码加入购物车：the first good whose barcode or item number equals the code.
     */
    public void addGoodtoShoppingcartbybarcode(final String barcode, final double qty, final double price,
                                               final ShopCartMenuAdapter adapter, final MainActivity activity, final BasePopupWindow popupWindow) {
        // The where conditions and the whereOr group are combined: company, outlet, undeleted,
        // active, and barcode or item number equal to the code. With several matches the first row
        // returned is used, in no set order.
        App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"))
                .whereOr(PRODUCTSDao.Properties.Barcode.eq(barcode),
                        PRODUCTSDao.Properties.Item_no.eq(barcode))
                .rx().list()
                .map(new Func1<List<PRODUCTS>, SHOPPINGCARTS>() {
                    @Override
                    public SHOPPINGCARTS call(List<PRODUCTS> products) {
                        return products.size() == 0 ? null : addGoodSync(products.get(0), qty, price);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SHOPPINGCARTS>() {
                    @Override
                    public void call(SHOPPINGCARTS shoppingcart) {
                        afterAdding(shoppingcart, adapter, activity, popupWindow);
                    }
                });
    }

    private void afterAdding(SHOPPINGCARTS shoppingcart, ShopCartMenuAdapter adapter, MainActivity activity, BasePopupWindow popupWindow) {
        // null means no good was found; a toast is shown and the popup, if any, stays open.
        if (shoppingcart == null) {
            ToastUtils.showToastShort(R.string.productnotexists);
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The merged or new line is highlighted, so adding to an existing line highlights that
        // line.
        refresh(adapter, activity, shoppingcart.getId());
    }

    /**
     * Adds the good to the line already holding it when that line is a plain one (same good, not
     * weighed, no tastes, remark or chargings, not served and not from a saved order); otherwise
     * a new line is made. Returns the line.
     */
    private SHOPPINGCARTS addGoodSync(PRODUCTS product, double qty, double price) {
        // A quantity of 0 or less adds one piece; qty 0 gives "1.0" on a new line, since the
        // double is turned into text.
        double addqty = qty > 0 ? qty : 1;
        // Weighed goods (scale flag 1 or 2) always get a line of their own, so each weighing stays
        // separate.
        if (product.getScale_flag() == null || (product.getScale_flag() != 1 && product.getScale_flag() != 2)) {
            List<SHOPPINGCARTS> goods = queryGoods()
                    .where(SHOPPINGCARTSDao.Properties.Product_id.eq(product.getProduct_id())).list();
            for (int i = 0; i < goods.size(); i++) {
                SHOPPINGCARTS good = goods.get(i);
                // Gift lines, lines with tastes, remark or chargings, served lines and lines from
                // a saved order are never merged into; the first plain line found takes the
                // quantity.
                if (TextUtils.isEmpty(good.getTastes()) && TextUtils.isEmpty(good.getRemark())
                        && good.getServedishes_status() == null && good.getOrigin_id() == null
                        && (good.getGift_flag() == null || good.getGift_flag() == 0)
                        && getChargingsSync(good).size() == 0) {
                    // Adding 1 to a line of "2.0" gives "3.0". The line keeps its own sale price;
                    // the price argument only applies to a new line.
                    good.setQty(CalculationUtils.add(Double.valueOf(good.getQty()), addqty) + "");
                    // calculate must follow the quantity change so subtotal, points and commission
                    // match before the update.
                    calculate(good);
                    shoppingcartsDao.update(good);
                    return good;
                }
            }
        }
        SHOPPINGCARTS shoppingcart = new SHOPPINGCARTS();
        shoppingcart.setId(null);
        shoppingcart.setCompany_id(SettingsConstants.company_id);
        shoppingcart.setOutlet_id(SettingsConstants.outlet_id);
        shoppingcart.setParent_seq(null);
        shoppingcart.setRelated_seq((long) 0);
        shoppingcart.setOrigin_id(null);
        shoppingcart.setCategory_id(product.getCategory_id());
        shoppingcart.setCategory_name(product.getCategory_name());
        shoppingcart.setBrand_id(product.getBrand_id());
        shoppingcart.setBrand_name(product.getBrand_name());
        shoppingcart.setSupplier_id(product.getSupplier_id());
        shoppingcart.setSupplier_name(product.getSupplier_name());
        shoppingcart.setProduct_id(product.getProduct_id());
        shoppingcart.setProduct_name(product.getProduct_name());
        shoppingcart.setBarcode(product.getBarcode());
        shoppingcart.setItem_no(product.getItem_no());
        shoppingcart.setSize(product.getSize());
        shoppingcart.setCust_props(product.getCust_props());
        shoppingcart.setUnit(product.getUnit());
        shoppingcart.setSupply_price(product.getSupply_price());
        shoppingcart.setWholesale_price(product.getWholesale_price());
        shoppingcart.setVip_price(product.getVip_price());
        shoppingcart.setDiscount_enabled(product.getDiscount_enabled());
        shoppingcart.setVip_discount_type(product.getVip_discount_type());
        shoppingcart.setCommission_type(product.getCommission_type());
        shoppingcart.setCommission_rate(product.getCommission_rate());
        shoppingcart.setCommission_amount(product.getCommission_amount());
        shoppingcart.setPoint_enabled(product.getPoint_enabled());
        shoppingcart.setPoint_rate(product.getPoint_rate());
        shoppingcart.setRefund_flag(0);
        shoppingcart.setScale_flag(product.getScale_flag());
        shoppingcart.setTastes(null);
        shoppingcart.setRemark(null);
        // Without a current employee the line has no employee.
        if (App.getInstance().getEmployee() != null) {
            shoppingcart.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
            shoppingcart.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
        }
        // gift_flag 0 with no tastes, remark or chargings lets a later add of the same good merge
        // into this line.
        shoppingcart.setGift_flag(0);
        shoppingcart.setGift_enabled(product.getGift_enabled());
        shoppingcart.setImg_url(product.getImg_url());
        shoppingcart.setUpdate_time(product.getUpdate_time());
        shoppingcart.setServedishes_time(null);
        shoppingcart.setServedishes_status(null);
        shoppingcart.setQty(addqty + "");
        price(shoppingcart, product);
        // price() set both price and sale price; an explicit price above 0 replaces only the sale
        // price, so the full price stays the good's. Good price 10 with price 8 gives sale price
        // "8.0" and discount 80.
        if (price > 0) {
            shoppingcart.setSale_price(price + "");
        }
        // calculate runs before insert so the stored line already has its subtotal.
        calculate(shoppingcart);
        // The insert assigns the id used for the highlight and as parent_seq of later chargings.
        shoppingcartsDao.insert(shoppingcart);
        return shoppingcart;
    }

    /**
     * Sets price and sale price of a line from its good: the price is the wholesale price in
     * wholesale mode (price type "1") and the retail price otherwise. A customer allowed a
     * discount gets, on goods that may be discounted, the price times his discount rate (member
     * discount type 1) or the member price (type 2).
     */
    private void price(SHOPPINGCARTS shoppingcart, PRODUCTS product) {
        // Price type "1" reads the wholesale price; any other value reads the retail price.
        String price = "1".equals(App.getInstance().getPrice_type()) ? product.getWholesale_price() : product.getPrice();
        shoppingcart.setPrice(price);
        shoppingcart.setSale_price(price);
        CUSTOMERS customer = App.getInstance().getCustomer();
        // Needs all of: a current customer, discount allowed in App, discount_enabled 1 on the
        // good and a member discount type; otherwise the sale price stays the price.
        if (customer != null && App.getInstance().isIfallowdiscount()
                && product.getDiscount_enabled() != null && product.getDiscount_enabled() == 1
                && product.getVip_discount_type() != null) {
            if (product.getVip_discount_type() == 1 && !TextUtils.isEmpty(customer.getDiscount_rate())) {
                // The rate is a percent: price "20" with rate "85" gives 20 × 85 / 100 = 17.0.
                // Type 1 with a blank rate keeps the price.
                shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(price), Double.valueOf(customer.getDiscount_rate())), 100) + "");
            } else if (product.getVip_discount_type() == 2) {
                // Type 2 takes the member price as it is, with no rate.
                shoppingcart.setSale_price(product.getVip_price());
            }
        }
    }

    /**
     * Subtotal = sale price × quantity, then discount, points and commission from it.
     */
    private void calculate(SHOPPINGCARTS shoppingcart) {
        // Sale price "17.0" × quantity "2.0" gives "34.0".
        shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), Double.valueOf(shoppingcart.getQty())) + "");
        summarize(shoppingcart);
    }

    /**
     * From the subtotal: the discount as a whole percent of the full price (80 for 8 of 10), the
     * points (point rate × subtotal) and the commission (type 1 a fixed amount per piece, types 2
     * and 6 a percent of the subtotal).
     */
    private void summarize(SHOPPINGCARTS shoppingcart) {
        double qty = Double.valueOf(shoppingcart.getQty());
        double subtotal = Double.valueOf(shoppingcart.getSubtotal());
        double fullprice = CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), qty);
        // A full price of 0 reports 100, so nothing is divided by zero. Price 20, qty 2 (full 40)
        // and subtotal 34 give 34 / 40 × 100 = 85.
        shoppingcart.setDiscount(fullprice == 0 ? "100" : NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(subtotal, fullprice), 100)));
        String subtotal_points = "0";
        if (shoppingcart.getPoint_enabled() != null && shoppingcart.getPoint_enabled() == 1) {
            // Points come from the subtotal, so discounts lower them: rate 0.1 on subtotal 34
            // gives 3.4. Whether the customer may collect them is checked only in total.
            subtotal_points = CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), subtotal) + "";
        }
        shoppingcart.setSubtotal_points(subtotal_points);
        String subtotal_commission = "0";
        // Any other commission type, or none, leaves commission "0".
        if (shoppingcart.getCommission_type() != null) {
            switch (shoppingcart.getCommission_type()) {
                case 1://定额佣金
                    // A fixed amount per piece: 2 per piece at qty 3 gives 6.0.
                    subtotal_commission = CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), qty) + "";
                    break;
                case 2://比例佣金
                case 6://销售提成/100
                    // A percent of the subtotal: rate 5 on subtotal 34 gives 1.7.
                    subtotal_commission = CalculationUtils.div(CalculationUtils.mul(subtotal, Double.valueOf(shoppingcart.getCommission_rate())), 100) + "";
                    break;
            }
        }
        shoppingcart.setSubtotal_commission(subtotal_commission);
    }

    /**
     * 保存第二窗口修改的购物车行，重新计算小计后刷新收银（shopwindowtype）或点餐界面
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final SecondWindowFragment secondWindowFragment, final boolean shopwindowtype) {
        // Recalculated before saving so the stored subtotal follows the edited quantity or sale
        // price; save inserts when the id is null and updates otherwise.
        calculate(shoppingcart);
        rxshoppingcartsDao.save(shoppingcart)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SHOPPINGCARTS>() {
                    @Override
                    public void call(SHOPPINGCARTS shoppingcarts) {
                        // true refreshes the cashier cart, false the menu screen's cart.
                        if (shopwindowtype) {
                            ((MainActivity) secondWindowFragment.getActivity()).updateShoppingcarts();
                        } else {
                            ((MainActivity) secondWindowFragment.getActivity()).updateShoppingcarts_Menu();
                        }
                    }
                });
    }

    /**
     * Deletes a cart line together with its chargings, on the calling thread.
     */
    public void deleteShoppingcart(SHOPPINGCARTS shoppingcart) {
        // Chargings go first; both deletes run on the calling thread, the chargings in one
        // transaction.
        shoppingcartsDao.deleteInTx(getChargingsSync(shoppingcart));
        shoppingcartsDao.delete(shoppingcart);
    }

    /**
     * 第二窗口删除一行购物车，然后刷新购物车
     */
    public void deleteShoppingcart(final SHOPPINGCARTS shoppingcart, final SecondWindowFragment secondWindowFragment) {
        deleteShoppingcart(shoppingcart);
        ((MainActivity) secondWindowFragment.getActivity()).updateShoppingcarts();
    }

    /**
     * 清空购物车：deletes the given lines with their chargings, then refreshes the cart.
     */
    public void deleteShoppingcarts(final List<SHOPPINGCARTS> shoppingcarts, final MainActivity activity) {
        // All lines and their chargings go in one transaction; the refresh runs after it on the
        // calling thread.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < shoppingcarts.size(); i++) {
                    deleteShoppingcart(shoppingcarts.get(i));
                }
            }
        });
        activity.updateShoppingcarts();
    }

    /**
     * Empties this outlet's cart, on the calling thread.
     */
    public void clearShoppingcarts() {
        // One delete statement removes goods and chargings of this outlet. It leaves cached
        // entities in the DAO's identity scope, so detachAll drops them to keep later loads from
        // returning deleted lines.
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        shoppingcartsDao.detachAll();
    }

    /**
     * 标记为已出餐：the line and, for a line of a saved order, its order item get status 1 and the
     * time. The cart list is not redrawn here.
     */
    public void setservedishesstatusto1(final SHOPPINGCARTS shoppingcart) {
        // Status and time are set on the cart line first; the order item copies the same time
        // string.
        shoppingcart.setServedishes_status(1);
        shoppingcart.setServedishes_time(TimeUtils.date2SALEORDERSString(new Date()));
        shoppingcartsDao.update(shoppingcart);
        if (shoppingcart.getOrigin_id() != null) {
            SALEORDERITEMSDao saleorderitemsDao = App.getInstance().getDaoSession().getSALEORDERITEMSDao();
            SALEORDERITEMS saleorderitem = saleorderitemsDao.load(shoppingcart.getOrigin_id());
            // An order item that no longer exists is skipped; the cart line keeps its new status.
            if (saleorderitem != null) {
                saleorderitem.setServedishes_status(1);
                saleorderitem.setServedishes_time(shoppingcart.getServedishes_time());
                saleorderitemsDao.update(saleorderitem);
            }
        }
    }

    /**
     * 整单直减：takes the amount off the goods that may be discounted, shared by their full price
     * (price × quantity); the last of them takes the rounding rest.
     */
    public void refreshbydirectlydiscount(final double directreduction, final Context context) {
        runAndRefresh(new Runnable() {
            @Override
            public void run() {
                // Only goods are read; chargings keep their price and subtotal.
                List<SHOPPINGCARTS> goods = queryGoods().list();
                // reduce starts from full price, so a new reduction replaces any earlier discount
                // on those goods rather than adding to it.
                reduce(goods, directreduction);
                shoppingcartsDao.updateInTx(goods);
            }
        }, context);
    }

    /**
     * Prices the goods that may be discounted at their full price less the reduction, shared by
     * full price; goods that may not be discounted keep their subtotal.
     */
    private void reduce(List<SHOPPINGCARTS> goods, double directreduction) {
        // Goods A (full 60) and B (full 40) sharing a reduction of 10: A gets 10 × 60 / 100 =
        // 6.00, B, the last, gets the rest 4.0. Three goods of 10 each sharing 10 get 3.33, 3.33
        // and 3.34. With no discountable good nothing changes.
        List<SHOPPINGCARTS> discountables = new ArrayList<>();
        double fullprice_all = 0;
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).getDiscount_enabled() != null && goods.get(i).getDiscount_enabled() == 1) {
                discountables.add(goods.get(i));
                fullprice_all = CalculationUtils.add(fullprice_all, CalculationUtils.mul(Double.valueOf(goods.get(i).getPrice()), Double.valueOf(goods.get(i).getQty())));
            }
        }
        double rest = directreduction;
        for (int i = 0; i < discountables.size(); i++) {
            SHOPPINGCARTS good = discountables.get(i);
            double qty = Double.valueOf(good.getQty());
            double fullprice = CalculationUtils.mul(Double.valueOf(good.getPrice()), qty);
            // Shares except the last are rounded to 2 decimals half up; rest collects the rounding
            // so the shares sum exactly to the reduction.
            double reduction = i == discountables.size() - 1 ? rest
                    : Double.valueOf(NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(directreduction, fullprice), fullprice_all)));
            rest = CalculationUtils.sub(rest, reduction);
            double subtotal = CalculationUtils.sub(fullprice, reduction);
            good.setSubtotal(subtotal + "");
            // The sale price is the new subtotal per piece: subtotal 54 over qty 3 is 18.0; a
            // quantity of 0 keeps the price.
            good.setSale_price(qty == 0 ? good.getPrice() : CalculationUtils.div(subtotal, qty) + "");
            // summarize, not calculate, so the reduced subtotal is kept and only discount, points
            // and commission follow it.
            summarize(good);
        }
    }

    /**
     * 整单折扣：every good that may be discounted is charged the percent of its full price.
     */
    public void refreshbyfulldiscounts(final double discountPercent, final Context context) {
        runAndRefresh(new Runnable() {
            @Override
            public void run() {
                List<SHOPPINGCARTS> goods = queryGoods().list();
                discount(goods, discountPercent);
                shoppingcartsDao.updateInTx(goods);
            }
        }, context);
    }

    private void discount(List<SHOPPINGCARTS> goods, double discountPercent) {
        for (int i = 0; i < goods.size(); i++) {
            SHOPPINGCARTS good = goods.get(i);
            if (good.getDiscount_enabled() != null && good.getDiscount_enabled() == 1) {
                // From full price: price 25 at 80 percent gives 20.0. Earlier discounts on the
                // good are replaced; goods that may not be discounted, and chargings, keep theirs.
                good.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(good.getPrice()), discountPercent), 100) + "");
                calculate(good);
            }
        }
    }

    /**
     * 切换零售/批发后：the goods are priced again from their goods records by the current price
     * type; earlier discounts on them are dropped.
     */
    public void refreshbySaleMode(final Context context) {
        runAndRefresh(new Runnable() {
            @Override
            public void run() {
                List<SHOPPINGCARTS> goods = queryGoods().list();
                for (int i = 0; i < goods.size(); i++) {
                    SHOPPINGCARTS good = goods.get(i);
                    // Lines without a product id, or whose good is no longer found, keep their
                    // current prices.
                    if (good.getProduct_id() != null) {
                        PRODUCTS product = PRODUCTSDBUtils.getInstance().getProductbyproduct_id(good.getProduct_id() + "");
                        if (product != null) {
                            price(good, product);
                            calculate(good);
                        }
                    }
                }
                shoppingcartsDao.updateInTx(goods);
            }
        }, context);
    }

    /**
     * Runs the change in a transaction off the main thread, then refreshes the main screen's cart.
     */
    private void runAndRefresh(final Runnable change, final Context context) {
        // context must be a MainActivity; the refresh runs only after the transaction commits.
        runInTxThen(change, new Runnable() {
            @Override
            public void run() {
                ((MainActivity) context).updateShoppingcarts();
            }
        });
    }

    /**************************订单*****************************/

    /**
     * Order number: the current millis and a five digit random number.
     */
    private String newSaleorderno() {
        // nextInt(99999) gives 0 to 99998, padded to five digits: 42 becomes "00042", written
        // after the millis.
        String str = new Random().nextInt(99999) + "";
        int len = str.length();
        for (int i = 0; i < 5 - len; i++) {
            str = "0" + str;
        }
        return System.currentTimeMillis() + str;
    }

    /**
     * The sequence number of the order being made: the one of the current desk, else a new one
     * when sequences are enabled.
     */
    private String sequence() {
        // opendesk and takeDeskOrderSync store the desk's sequence in App before orders are built,
        // so a desk's orders share that sequence.
        if (!TextUtils.isEmpty(App.getInstance().getSequence())) {
            return App.getInstance().getSequence();
        }
        return newSequence();
    }

    /**
     * A new sequence number when sequences are enabled, else "".
     */
    private String newSequence() {
        // Read from the setting model each time; any value but "1" gives no sequence.
        if ("1".equals(App.getInstance().getGetSettingModel().getData().getSeq_enabled())) {
            return SerialnumberUtils.getSerialNumber();
        }
        return "";
    }

    /**
     * An order of the cart lines made by the current user, with the current customer, employee,
     * price type and desk. Quantity counts the goods only; amount and real amount are the sum of
     * the line subtotals.
     */
    private SALEORDERS newSaleorder(String sale_order_no, List<SHOPPINGCARTS> shoppingcarts, int status, String remark) {
        SALEORDERS saleorders = new SALEORDERS();
        saleorders.setId(null);
        saleorders.setCompany_id(SettingsConstants.company_id);
        saleorders.setOutlet_id(SettingsConstants.outlet_id);
        saleorders.setSale_order_no(sale_order_no);
        saleorders.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
        saleorders.setSale_type(0);
        saleorders.setOrder_type(0);
        // Integer.valueOf of App's price type string, the same value price() compares with "1".
        saleorders.setPrice_type(Integer.valueOf(App.getInstance().getPrice_type()));
        saleorders.setStatus(status);
        saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
        saleorders.setUsername(App.getInstance().getUser_2().getUsername());
        if (App.getInstance().getEmployee() != null) {
            saleorders.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
            saleorders.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
        }
        if (App.getInstance().getCustomer() != null) {
            saleorders.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
            saleorders.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
        }
        // Totals come from the lines as they are now, so callers must price the lines first, as
        // settle does with reduce.
        total(saleorders, shoppingcarts);
        saleorders.setTotal_refund_qty("0");
        saleorders.setTotal_refund_amount("0.00");
        // Pay, change and payment start empty; settle replaces them after this returns.
        saleorders.setPay("0");
        saleorders.setChangex("0.00");
        saleorders.setPayment("");
        saleorders.setSettle_status(0);
        saleorders.setSettle_time("");
        saleorders.setRemark(remark);
        // No desk gives an empty desk number, not null.
        saleorders.setDesk_no(App.getInstance().getDeskno() == null ? "" : App.getInstance().getDeskno());
        saleorders.setDesk_status(App.getInstance().getDesk_status());
        saleorders.setPeople_amount(App.getInstance().getPeopleamount());
        saleorders.setOpendesk_time(App.getInstance().getOpendesk_time());
        saleorders.setSequence(sequence());
        saleorders.setRelated_no("");
        return saleorders;
    }

    /**
     * Totals of an order from its lines; points only count with a customer who may collect them.
     */
    private void total(SALEORDERS saleorders, List<SHOPPINGCARTS> shoppingcarts) {
        // A good of qty 2 and subtotal 34 with its charging of qty 1 and subtotal 3 give total_qty
        // 2 and total_amount 37; chargings add money but not pieces.
        double total_qty = 0;
        double total_amount = 0;
        double total_points = 0;
        double total_commission = 0;
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SHOPPINGCARTS cart = shoppingcarts.get(i);
            if (cart.getParent_seq() == null) {
                total_qty = CalculationUtils.add(total_qty, Double.valueOf(cart.getQty()));
            }
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(cart.getSubtotal()));
            total_points = CalculationUtils.add(total_points, Double.valueOf(cart.getSubtotal_points()));
            total_commission = CalculationUtils.add(total_commission, Double.valueOf(cart.getSubtotal_commission()));
        }
        // Points are summed first and then zeroed, so no customer, or points not allowed, gives
        // "0.0".
        if (App.getInstance().getCustomer() == null || !App.getInstance().isIfallowpoint()) {
            total_points = 0;
        }
        saleorders.setTotal_qty(total_qty + "");
        saleorders.setTotal_amount(total_amount + "");
        // The real amount equals the amount here; settle later overwrites only total_amount.
        saleorders.setTotal_real_amount(total_amount + "");
        saleorders.setTotal_points(total_points + "");
        saleorders.setTotal_commission(total_commission + "");
    }

    /**
     * 结账. discount tells what the settle screen took off: "%" and a percent for goods that may be
     * discounted, "￥" and the former total when the amount to collect was changed, or the unchanged
     * amount. After a discount (and its rounding) the goods that may be discounted are priced down
     * to the amount to collect, so the items sum to it. The lines are priced in memory, the
     * open order of the current desk is dropped, and the order is
     * stored as settled (status 1) with cash as paid and the change; saving also takes the goods
     * off stock, writes the payments and prints.
     */
    public void settle(final MainActivity mainActivity, final String payment, final String oddchange, final String cash,
                       final String remark, final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter,
                       final String sale_order_no, final boolean ifprint, final String discount) {
        inBackground(new Runnable() {
            @Override
            public void run() {
                // All lines with their chargings, in the order the items are numbered.
                List<SHOPPINGCARTS> shoppingcarts = getAllShoppingcartsSync();
                // Only goods can be repriced by reduce; chargings keep their subtotal.
                List<SHOPPINGCARTS> goods = new ArrayList<>();
                for (int i = 0; i < shoppingcarts.size(); i++) {
                    if (shoppingcarts.get(i).getParent_seq() == null) {
                        goods.add(shoppingcarts.get(i));
                    }
                }
                // Any other discount text settles the lines at their current subtotals.
                if (discount.startsWith("%") || discount.startsWith("￥")) {
                    double fullprice_all = 0;
                    for (int i = 0; i < shoppingcarts.size(); i++) {
                        // Full price of every line, chargings and undiscountable goods included.
                        fullprice_all = CalculationUtils.add(fullprice_all, CalculationUtils.mul(Double.valueOf(shoppingcarts.get(i).getPrice()), Double.valueOf(shoppingcarts.get(i).getQty())));
                    }
                    // The goods are priced from their full price, so the reduction is the full
                    // price of the cart less the amount to collect, less what the lines that may
                    // not be discounted already took off.
                    double undiscountable = 0;
                    for (int i = 0; i < shoppingcarts.size(); i++) {
                        SHOPPINGCARTS cart = shoppingcarts.get(i);
                        if (cart.getParent_seq() != null || cart.getDiscount_enabled() == null || cart.getDiscount_enabled() != 1) {
                            undiscountable = CalculationUtils.add(undiscountable, CalculationUtils.sub(CalculationUtils.mul(Double.valueOf(cart.getPrice()), Double.valueOf(cart.getQty())), Double.valueOf(cart.getSubtotal())));
                        }
                    }
                    // Example: a discountable good of price 10 and qty 2 (full 20), a charging of
                    // price 2 and qty 1 (subtotal 2), amount to collect 18. Reduction 22 - 18 - 0
                    // = 4, the good's subtotal becomes 16 and the lines sum to 18.
                    reduce(goods, CalculationUtils.sub(CalculationUtils.sub(fullprice_all, Double.valueOf(total_amount)), undiscountable));
                }
                // The repriced lines exist only in memory; the cart table still holds the old
                // prices.
                SALEORDERS saleorders = newSaleorder(sale_order_no, shoppingcarts, 1, remark);
                // The amount to collect replaces the summed amount, rounded with round2half_up;
                // total_real_amount keeps the sum of the lines.
                saleorders.setTotal_amount(NumberUtils.round2half_up(Double.valueOf(total_amount)));
                saleorders.setPay(TextUtils.isEmpty(cash) ? "0" : cash);
                saleorders.setChangex(TextUtils.isEmpty(oddchange) ? "0.00" : oddchange);
                saleorders.setPayment(payment);
                // The desk's open order and its items are deleted before the settled order is
                // saved, so the settled order takes its place.
                if (!TextUtils.isEmpty(App.getInstance().getDeskno())) {
                    SALEORDERS opened = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
                    if (opened != null) {
                        SALEORDERITEMSDBUtils.getInstance().delete(itemsOf(opened));
                        SALEORDERSDBUtils.getInstance().deleteSync(opened);
                    }
                }
                SALEORDERSDBUtils.getInstance().saveSaleorder_settle(saleorders, shoppingcarts, mainActivity, editTexts, paymentAdapter, ifprint);
            }
        });
    }

    /**
     * 挂单：stores the cart as a held order (status 0) with the remark; saving empties the cart,
     * prints as the switches say and closes the dialog.
     */
    public void register(final MainActivity activity, final String remark, final DialogPlus dialogPlus, final Switch s_ifprint) {
        inBackground(new Runnable() {
            @Override
            public void run() {
                List<SHOPPINGCARTS> shoppingcarts = getAllShoppingcartsSync();
                // Each held order gets a new number; the lines go to the saver as they are, with
                // chargings after their goods.
                SALEORDERSDBUtils.getInstance().saveSaleorder(newSaleorder(newSaleorderno(), shoppingcarts, 0, remark),
                        shoppingcarts, activity, dialogPlus, s_ifprint);
            }
        });
    }

    /**
     * A cart line for an order item.
     */
    private SHOPPINGCARTS toShoppingcart(SALEORDERITEMS item) {
        // parent_seq and origin_id are left to the caller, which sets them once the good's new
        // cart id is known; the null id makes insert assign a fresh one.
        SHOPPINGCARTS cart = new SHOPPINGCARTS();
        cart.setId(null);
        cart.setCompany_id(SettingsConstants.company_id);
        cart.setOutlet_id(SettingsConstants.outlet_id);
        cart.setRelated_seq(item.getRelated_seq());
        cart.setCategory_id(item.getCategory_id());
        cart.setCategory_name(item.getCategory_name());
        cart.setBrand_id(item.getBrand_id());
        cart.setBrand_name(item.getBrand_name());
        cart.setSupplier_id(item.getSupplier_id());
        cart.setSupplier_name(item.getSupplier_name());
        cart.setProduct_id(item.getProduct_id());
        cart.setProduct_name(item.getProduct_name());
        cart.setBarcode(item.getBarcode());
        cart.setItem_no(item.getItem_no());
        cart.setSize(item.getSize());
        cart.setCust_props(item.getCust_props());
        cart.setUnit(item.getUnit());
        cart.setSupply_price(item.getSupply_price());
        cart.setPrice(item.getPrice());
        cart.setWholesale_price(item.getWholesale_price());
        cart.setVip_price(item.getVip_price());
        cart.setSale_price(item.getSale_price());
        cart.setQty(item.getQty());
        cart.setDiscount_enabled(item.getDiscount_enabled());
        cart.setVip_discount_type(item.getVip_discount_type());
        cart.setDiscount(item.getDiscount());
        cart.setCommission_type(item.getCommission_type());
        cart.setCommission_rate(item.getCommission_rate());
        cart.setCommission_amount(item.getCommission_amount());
        cart.setPoint_enabled(item.getPoint_enabled());
        cart.setPoint_rate(item.getPoint_rate());
        // The item's subtotal_price becomes the line's subtotal.
        cart.setSubtotal(item.getSubtotal_price());
        cart.setSubtotal_points(item.getSubtotal_points());
        cart.setSubtotal_commission(item.getSubtotal_commission());
        cart.setRefund_flag(item.getRefund_flag());
        cart.setScale_flag(item.getScale_flag());
        cart.setTastes(item.getTastes());
        cart.setRemark(item.getRemark());
        cart.setEmployee_id(item.getEmployee_id());
        cart.setEmployee_name(item.getEmployee_name());
        cart.setGift_flag(item.getGift_flag());
        cart.setGift_enabled(item.getGift_enabled());
        cart.setImg_url(item.getImg_url());
        cart.setUpdate_time(item.getUpdate_time());
        cart.setServedishes_time(item.getServedishes_time());
        cart.setServedishes_status(item.getServedishes_status());
        return cart;
    }

    /**
     * An order item for a cart line, numbered seq in the order.
     */
    private SALEORDERITEMS toSaleorderitem(SHOPPINGCARTS cart, SALEORDERS saleorders, long seq, long parent_seq) {
        SALEORDERITEMS item = new SALEORDERITEMS();
        item.setId(null);
        item.setCompany_id(SettingsConstants.company_id);
        item.setOutlet_id(SettingsConstants.outlet_id);
        // saleorders must already be stored for its id to be set here; an order not yet inserted
        // gives a null sale_order_id.
        item.setSale_order_id(saleorders.getId());
        item.setSale_order_no(saleorders.getSale_order_no());
        item.setSale_date(saleorders.getSale_date());
        // seq and parent_seq are set as given; withdrawalstep_turndishes passes 0 and renumbers
        // afterwards.
        item.setSeq(seq);
        item.setParent_seq(parent_seq);
        item.setRelated_seq(cart.getRelated_seq());
        item.setOrigin_id(cart.getOrigin_id());
        item.setCategory_id(cart.getCategory_id());
        item.setCategory_name(cart.getCategory_name());
        item.setBrand_id(cart.getBrand_id());
        item.setBrand_name(cart.getBrand_name());
        item.setSupplier_id(cart.getSupplier_id());
        item.setSupplier_name(cart.getSupplier_name());
        item.setProduct_id(cart.getProduct_id());
        item.setProduct_name(cart.getProduct_name());
        item.setBarcode(cart.getBarcode());
        item.setItem_no(cart.getItem_no());
        item.setSize(cart.getSize());
        item.setCust_props(cart.getCust_props());
        item.setUnit(cart.getUnit());
        item.setSupply_price(cart.getSupply_price());
        item.setPrice(cart.getPrice());
        item.setWholesale_price(cart.getWholesale_price());
        item.setVip_price(cart.getVip_price());
        item.setSale_price(cart.getSale_price());
        item.setQty(cart.getQty());
        item.setDiscount_enabled(cart.getDiscount_enabled());
        item.setVip_discount_type(cart.getVip_discount_type());
        item.setDiscount(cart.getDiscount());
        item.setCommission_type(cart.getCommission_type());
        item.setCommission_rate(cart.getCommission_rate());
        item.setCommission_amount(cart.getCommission_amount());
        item.setPoint_enabled(cart.getPoint_enabled());
        item.setPoint_rate(cart.getPoint_rate());
        item.setSubtotal_price(cart.getSubtotal());
        item.setSubtotal_points(cart.getSubtotal_points());
        item.setSubtotal_commission(cart.getSubtotal_commission());
        item.setRefund_flag(cart.getRefund_flag());
        // A new item starts with nothing refunded.
        item.setRefund_qty("0");
        item.setSubtotal_refund_amount("0");
        item.setScale_flag(cart.getScale_flag());
        item.setTastes(cart.getTastes());
        item.setRemark(cart.getRemark());
        item.setEmployee_id(cart.getEmployee_id());
        item.setEmployee_name(cart.getEmployee_name());
        item.setGift_flag(cart.getGift_flag());
        item.setGift_enabled(cart.getGift_enabled());
        item.setImg_url(cart.getImg_url());
        item.setUpdate_time(cart.getUpdate_time());
        item.setServedishes_time(cart.getServedishes_time());
        item.setServedishes_status(cart.getServedishes_status());
        return item;
    }

    /**
     * Puts the items of an order into the cart after the lines already there. The goods come
     * first so that each charging can point to the new line of its good (parent_seq of an item is
     * the 1-based seq of its good, 0 for none). When keeporigin is true the lines remember their
     * item (origin_id), as for the open order of a desk.
     */
    private void addSaleorderitemsSync(List<SALEORDERITEMS> saleorderitems, boolean keeporigin) {
        // Maps an item's seq to the cart id of its new line: a good with seq 1 inserted as id 57
        // lets a charging with parent_seq 1 get parent_seq 57.
        Map<Long, Long> cartidbyseq = new HashMap<>();
        for (int i = 0; i < saleorderitems.size(); i++) {
            SALEORDERITEMS item = saleorderitems.get(i);
            // parent_seq null or 0 marks a good.
            if (item.getParent_seq() == null || item.getParent_seq() == 0) {
                SHOPPINGCARTS cart = toShoppingcart(item);
                cart.setParent_seq(null);
                // When keeporigin is false the line takes the origin_id the item already had.
                cart.setOrigin_id(keeporigin ? item.getId() : item.getOrigin_id());
                shoppingcartsDao.insert(cart);
                // The insert has set the cart id, so it can be stored as the parent for the second
                // pass.
                cartidbyseq.put(item.getSeq(), cart.getId());
            }
        }
        for (int i = 0; i < saleorderitems.size(); i++) {
            SALEORDERITEMS item = saleorderitems.get(i);
            if (item.getParent_seq() != null && item.getParent_seq() != 0) {
                SHOPPINGCARTS cart = toShoppingcart(item);
                // A charging whose good is not among the items gets parent_seq null and so shows
                // as a good of its own.
                cart.setParent_seq(cartidbyseq.get(item.getParent_seq()));
                cart.setOrigin_id(keeporigin ? item.getId() : item.getOrigin_id());
                shoppingcartsDao.insert(cart);
            }
        }
    }

    /**
     * The items of an order in seq order, read from the table rather than the order's cached list.
     */
    private List<SALEORDERITEMS> itemsOf(SALEORDERS saleorders) {
        return App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder()
                .where(SALEORDERITEMSDao.Properties.Sale_order_id.eq(saleorders.getId()))
                .orderAsc(SALEORDERITEMSDao.Properties.Seq).list();
    }

    /**
     * Takes the customer and employee of an order back as the current ones.
     */
    private void restoreCustomerEmployee(SALEORDERS saleorders) {
        // The customer is looked up by the order's customer id, and the result becomes App's
        // customer.
        App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerIdSync(saleorders.getCustomer_id()));
        EMPLOYEES employee = null;
        if (saleorders.getEmployee_id() != null) {
            // Matched by company only, so an employee of another outlet is found too. No match, or
            // no employee id, clears App's employee.
            List<EMPLOYEES> employees = App.getInstance().getDaoSession().getEMPLOYEESDao().queryBuilder()
                    .where(EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            EMPLOYEESDao.Properties.Employee_id.eq(saleorders.getEmployee_id()))
                    .list();
            if (employees.size() != 0) {
                employee = employees.get(0);
            }
        }
        App.getInstance().setEmployee(employee);
    }

    /**
     * Takes the desk state of an open desk order as the current one.
     */
    private void restoreDesk(SALEORDERS saleorders) {
        App.getInstance().setSaleorderno(saleorders.getSale_order_no());
        App.getInstance().setDesk_status(saleorders.getDesk_status());
        App.getInstance().setOpendesk_time(saleorders.getOpendesk_time());
        App.getInstance().setSequence(saleorders.getSequence());
    }

    /**
     * Runs the work off the main thread; a failure is printed.
     */
    private void inBackground(final Runnable work) {
        // RxJava 2 on the io scheduler without observeOn, so nothing comes back to the main
        // thread; work must post its own UI changes.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                work.run();
                e.onNext(true);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only printed; the screen is not told and no toast is shown.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs the work in a transaction off the main thread and then the step on the main thread.
     */
    private void runInTxThen(final Runnable work, final Runnable then) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // runInTx ends the transaction without committing when work throws, so its changes
                // roll back and onError runs instead of then.
                shoppingcartsDao.getSession().runInTx(work);
                e.onNext(true);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Runs on the main thread, only after the transaction committed.
                        then.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 取单（购物车有商品）：the cart is held as a new order first; saving it empties the cart and
     * goes on with withdrawalsteplastnext for the chosen order.
     */
    public void withdrawal(final SALEORDERS saleorder, final Context context, final DialogPlus dialog) {
        inBackground(new Runnable() {
            @Override
            public void run() {
                // The held cart is built and saved on an io thread; the chosen order is taken
                // after that save.
                List<SHOPPINGCARTS> shoppingcarts = getAllShoppingcartsSync();
                SALEORDERSDBUtils.getInstance().saveSaleorder_withdrawal(newSaleorder(newSaleorderno(), shoppingcarts, 0, ""),
                        shoppingcarts, (MainActivity) context, saleorder, dialog);
            }
        });
    }

    /**
     * 取单（购物车为空）：the held order goes into the cart with its customer and employee and is
     * deleted; then the main screen is refreshed and the dialog closed.
     */
    public void withdrawalsteplast(final Context context, final SALEORDERS saleorder, final DialogPlus dialog) {
        runInTxThen(new Runnable() {
            @Override
            public void run() {
                // All steps of taking the held order share one transaction, so a failure leaves
                // the stored cart and the held order as they were.
                takeHeldOrderSync(saleorder);
            }
        }, new Runnable() {
            @Override
            public void run() {
                afterWithdrawal((MainActivity) context, dialog);
            }
        });
    }

    /**
     * The step after the cart was held by withdrawal: the chosen order goes into the now empty
     * cart, as in withdrawalsteplast. Called on the thread that saved the cart.
     */
    public void withdrawalsteplastnext(final MainActivity activity, final SALEORDERS saleorder, final DialogPlus dialog) {
        // runInTxThen starts its own io work, so this returns at once on the calling thread.
        withdrawalsteplast(activity, saleorder, dialog);
    }

    private void takeHeldOrderSync(SALEORDERS saleorder) {
        // The cart is emptied first so the held order replaces it instead of adding to it.
        clearShoppingcarts();
        List<SALEORDERITEMS> saleorderitems = itemsOf(saleorder);
        // keeporigin is false because the items are deleted below, so the lines must not point at
        // them.
        addSaleorderitemsSync(saleorderitems, false);
        restoreCustomerEmployee(saleorder);
        // Items and order are deleted only after their lines are in the cart.
        SALEORDERITEMSDBUtils.getInstance().delete(saleorderitems);
        SALEORDERSDBUtils.getInstance().deleteSync(saleorder);
    }

    private void afterWithdrawal(MainActivity activity, DialogPlus dialog) {
        activity.updateShoppingcarts();
        // The held orders changed and the order's customer and employee replaced the current ones,
        // so all are shown again.
        activity.updateWithdrawalcount();
        activity.updateEmployeeName();
        activity.updateCustomerNameBalance();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 开台：opens the current desk (load_status 1) or takes it for pre-order (0) with the people
     * amount, a new order number and sequence; the given lines (none when null) are stored with
     * it and the menu screen opens.
     */
    public void opendesk(final MainActivity mContext, final List<SHOPPINGCARTS> shoppingcarts, final DialogPlus dialogPlus,
                         final Switch s_ifprint, final Integer people_amount, final int load_status) {
        // App's desk state is set on the calling thread before the background save, so
        // newSaleorder reads this people amount, status, open time and sequence.
        App.getInstance().setPeopleamount(people_amount);
        App.getInstance().setDesk_status(load_status);
        App.getInstance().setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
        // With sequences off newSequence gives "", and sequence() then asks newSequence again and
        // also gets "".
        App.getInstance().setSequence(newSequence());
        final String sale_order_no = newSaleorderno();
        App.getInstance().setSaleorderno(sale_order_no);
        inBackground(new Runnable() {
            @Override
            public void run() {
                // null lines open the desk with an empty order and zero totals.
                List<SHOPPINGCARTS> lines = shoppingcarts == null ? new ArrayList<SHOPPINGCARTS>() : shoppingcarts;
                SALEORDERSDBUtils.getInstance().saveSaleorder_opendesk(newSaleorder(sale_order_no, lines, 0, ""),
                        lines, mContext, dialogPlus, s_ifprint);
            }
        });
    }

    /**
     * 点餐后回到桌台：the cart becomes the open order of the current desk in place of the one
     * stored (same order number, desk, people and open time); saving empties the cart and shows the
     * desks again.
     */
    public void savedesk(final MainActivity activity) {
        inBackground(new Runnable() {
            @Override
            public void run() {
                List<SHOPPINGCARTS> shoppingcarts = getAllShoppingcartsSync();
                // The number given by opendesk is used unless the desk already has a stored order.
                String sale_order_no = App.getInstance().getSaleorderno();
                String remark = "";
                SALEORDERS opened = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
                if (opened != null) {
                    // A stored order passes its number and remark to the new one and is deleted
                    // with its items first, so the cart replaces it instead of becoming a second
                    // order.
                    sale_order_no = opened.getSale_order_no();
                    remark = opened.getRemark();
                    SALEORDERITEMSDBUtils.getInstance().delete(itemsOf(opened));
                    SALEORDERSDBUtils.getInstance().deleteSync(opened);
                }
                SALEORDERSDBUtils.getInstance().saveSaleorder_menu(newSaleorder(sale_order_no, shoppingcarts, 0, remark),
                        shoppingcarts, activity, null, null);
            }
        });
    }

    /**
     * Puts the open order of the desk into the (emptied) cart; the lines keep their items, as the
     * order stays open. The desk's state becomes the current one.
     */
    private void takeDeskOrderSync(SALEORDERS saleorders) {
        // Emptying the cart first keeps lines of another desk out.
        clearShoppingcarts();
        List<SALEORDERITEMS> saleorderitems = itemsOf(saleorders);
        // keeporigin is true, so serving a dish or moving it later finds its stored item through
        // origin_id.
        addSaleorderitemsSync(saleorderitems, true);
        restoreCustomerEmployee(saleorders);
        // The desk's order number, status, open time and sequence become App's, so savedesk writes
        // back under the same number.
        restoreDesk(saleorders);
    }

    /**
     * 点餐界面取台号订单：the open order of the current desk goes into the cart, then the menu
     * screen's cart is refreshed.
     */
    public void withdrawalsteplastmenu(final Context mContext, final SALEORDERS saleorders, final ImageView iv_back_menu) {
        runInTxThen(new Runnable() {
            @Override
            public void run() {
                takeDeskOrderSync(saleorders);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Set on the main thread after the transaction; an order without a people amount
                // gives 0.
                App.getInstance().setPeopleamount(saleorders.getPeople_amount() == null ? 0 : saleorders.getPeople_amount());
                ((MainActivity) mContext).updateShoppingcarts_Menu();
            }
        });
    }

    /**
     * 下单界面取台号订单：as withdrawalsteplastmenu, refreshing the cart of the ordering screen.
     */
    public void withdrawalsteplast_ordermenu(final MainActivity mContext, final SALEORDERS saleorders, final ImageView iv_back_menu) {
        runInTxThen(new Runnable() {
            @Override
            public void run() {
                takeDeskOrderSync(saleorders);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Same people amount rule as withdrawalsteplastmenu; only the refreshed cart
                // differs.
                App.getInstance().setPeopleamount(saleorders.getPeople_amount() == null ? 0 : saleorders.getPeople_amount());
                mContext.updateShoppingcarts();
            }
        });
    }

    /**
     * Adds the items (in seq order) to the end of the target order, which held offset items
     * before: they are numbered on, the chargings (whose parent_seq holds their good's item id)
     * point to the new seq of their good, and the items are added to the order's totals.
     */
    private void appendItemsSync(SALEORDERS target, List<SALEORDERITEMS> items, long offset) {
        // Example: the target holds 3 items (offset 3); a good with id 90 and its charging with
        // parent_seq 90 get seq 4 and 5, and the charging's parent_seq becomes 4.
        for (int i = 0; i < items.size(); i++) {
            SALEORDERITEMS item = items.get(i);
            item.setSale_order_id(target.getId());
            item.setSale_order_no(target.getSale_order_no());
            item.setSeq(offset + i + 1);
            if (item.getParent_seq() != null && item.getParent_seq() != 0) {
                for (int j = 0; j < items.size(); j++) {
                    // Searches the whole list, so a charging may come before its good; a parent id
                    // not in the list is kept as it was.
                    if (items.get(j).getId() != null && items.get(j).getId().longValue() == item.getParent_seq().longValue()) {
                        item.setParent_seq(offset + j + 1);
                        break;
                    }
                }
            }
            // Pieces count goods only; a charging's new parent_seq is not 0, so its quantity is
            // left out.
            target.setTotal_qty(CalculationUtils.add(Double.valueOf(target.getTotal_qty()),
                    item.getParent_seq() == null || item.getParent_seq() == 0 ? Double.valueOf(item.getQty()) : 0) + "");
            target.setTotal_amount(CalculationUtils.add(Double.valueOf(target.getTotal_amount()), Double.valueOf(item.getSubtotal_price())) + "");
            target.setTotal_real_amount(target.getTotal_amount());
            target.setTotal_points(CalculationUtils.add(Double.valueOf(target.getTotal_points()), Double.valueOf(item.getSubtotal_points())) + "");
            target.setTotal_commission(CalculationUtils.add(Double.valueOf(target.getTotal_commission()), Double.valueOf(item.getSubtotal_commission())) + "");
        }
        // Only the order is saved here; callers update the items themselves.
        App.getInstance().getDaoSession().getSALEORDERSDao().update(target);
    }

    /**
     * 合并订单：the open order of another desk is joined to the current desk's order (or, when the
     * current desk has none, moved to the current desk); its items are added to the cart.
     */
    public void withdrawalsteplast_combineorder(final Context mContext, final SALEORDERS saleorders, final ImageView iv_back_menu) {
        runInTxThen(new Runnable() {
            @Override
            public void run() {
                SALEORDERITEMSDao saleorderitemsDao = App.getInstance().getDaoSession().getSALEORDERITEMSDao();
                List<SALEORDERITEMS> items = itemsOf(saleorders);
                SALEORDERS current = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
                // With no order on the current desk, the other order is moved over whole, keeping
                // its numbers, and becomes the desk's current state.
                if (current == null) {
                    saleorders.setDesk_no(App.getInstance().getDeskno());
                    App.getInstance().getDaoSession().getSALEORDERSDao().update(saleorders);
                    restoreDesk(saleorders);
                } else {
                    // The parent of an item is its seq here; it is turned into the parent item's id
                    // so appendItemsSync can renumber it.
                    for (int i = 0; i < items.size(); i++) {
                        SALEORDERITEMS item = items.get(i);
                        if (item.getParent_seq() != null && item.getParent_seq() != 0) {
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).getSeq().longValue() == item.getParent_seq().longValue()) {
                                    item.setParent_seq(items.get(j).getId());
                                    break;
                                }
                            }
                        }
                    }
                    // Numbered after the current order's stored items, so the moved items follow
                    // them.
                    appendItemsSync(current, items, itemsOf(current).size());
                    // The items now carry the current order's id, number and new seqs.
                    saleorderitemsDao.updateInTx(items);
                    // Only the emptied order is deleted; its items live on under the current
                    // order.
                    SALEORDERSDBUtils.getInstance().deleteSync(saleorders);
                }
                // Adds to the cart without clearing it; the seqs and parent seqs the items carry
                // now link chargings to goods, and origin_id points at the stored items.
                addSaleorderitemsSync(items, true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ((MainActivity) mContext).updateShoppingcarts_Menu();
            }
        });
    }

    /**
     * The line and its chargings, the good first.
     */
    private List<SHOPPINGCARTS> withChargings(SHOPPINGCARTS shoppingcart) {
        List<SHOPPINGCARTS> lines = new ArrayList<>();
        lines.add(shoppingcart);
        lines.addAll(getChargingsSync(shoppingcart));
        return lines;
    }

    /**
     * Takes the items of the moved lines out of the current desk's order and its totals; an order
     * left without items is dropped.
     */
    private void removeFromDeskOrderSync(List<SHOPPINGCARTS> lines) {
        // Only lines with origin_id came from the stored order; lines added since have no item to
        // remove.
        SALEORDERITEMSDao saleorderitemsDao = App.getInstance().getDaoSession().getSALEORDERITEMSDao();
        SALEORDERS current = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getOrigin_id() != null) {
                SALEORDERITEMS item = saleorderitemsDao.load(lines.get(i).getOrigin_id());
                if (item != null) {
                    if (current != null) {
                        // Example: total_qty 5 and total_amount 100, less a good of qty 2 and
                        // subtotal 30, give 3 and 70; a charging lowers the money only.
                        current.setTotal_qty(CalculationUtils.sub(Double.valueOf(current.getTotal_qty()),
                                item.getParent_seq() == null || item.getParent_seq() == 0 ? Double.valueOf(item.getQty()) : 0) + "");
                        current.setTotal_amount(CalculationUtils.sub(Double.valueOf(current.getTotal_amount()), Double.valueOf(item.getSubtotal_price())) + "");
                        current.setTotal_real_amount(current.getTotal_amount());
                        current.setTotal_points(CalculationUtils.sub(Double.valueOf(current.getTotal_points()), Double.valueOf(item.getSubtotal_points())) + "");
                        current.setTotal_commission(CalculationUtils.sub(Double.valueOf(current.getTotal_commission()), Double.valueOf(item.getSubtotal_commission())) + "");
                    }
                    // The item is deleted even when the desk has no stored order.
                    saleorderitemsDao.delete(item);
                }
            }
        }
        if (current != null) {
            // Counted from the table after the deletes, so the order is dropped only when none of
            // its items remain.
            if (itemsOf(current).size() == 0) {
                SALEORDERSDBUtils.getInstance().deleteSync(current);
            } else {
                App.getInstance().getDaoSession().getSALEORDERSDao().update(current);
            }
        }
    }

    /**
     * 转台（目标台已开台）：the dish and its chargings are added to the open order of the goal desk,
     * taken out of the current desk's order and the cart; then the desk dialog closes and the
     * menu screen opens.
     */
    public void withdrawalstep_turndishes(final Context mContext, final SALEORDERS saleorders, final SHOPPINGCARTS lastShoppingCart_LightCatering,
                                          final String goalDesk, final DialogPlus dialogPlus) {
        runInTxThen(new Runnable() {
            @Override
            public void run() {
                // The good comes first, so items.get(0) below is the good.
                List<SHOPPINGCARTS> lines = withChargings(lastShoppingCart_LightCatering);
                // The goal desk's order already holds this many items; the new ones are numbered
                // after them.
                long offset = itemsOf(saleorders).size();
                List<SALEORDERITEMS> items = new ArrayList<>();
                for (int i = 0; i < lines.size(); i++) {
                    SALEORDERITEMS item = toSaleorderitem(lines.get(i), saleorders, 0, 0);
                    // origin_id is cleared because the new items are copies in another order.
                    item.setOrigin_id(null);
                    items.add(item);
                }
                // Inserted first so each item gets the id its chargings can point to.
                App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(items);
                // The chargings point to their good by its item id until appendItemsSync numbers
                // them.
                for (int i = 1; i < items.size(); i++) {
                    items.get(i).setParent_seq(items.get(0).getId());
                }
                appendItemsSync(saleorders, items, offset);
                // Saves the seqs and parent seqs that appendItemsSync set in memory.
                App.getInstance().getDaoSession().getSALEORDERITEMSDao().updateInTx(items);
                // Runs before the cart lines are deleted, since it reads their origin_id.
                removeFromDeskOrderSync(lines);
                for (int i = 0; i < lines.size(); i++) {
                    // The moved lines leave the cart; other lines stay.
                    shoppingcartsDao.delete(lines.get(i));
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (dialogPlus != null) {
                    dialogPlus.dismiss();
                }
                ((MainActivity) mContext).starttoMenuUi();
            }
        });
    }

    /**
     * 转台（目标台未开台）：the goal desk is opened with an order of the dish and its chargings
     * (added to shoppinmcarts); the dish leaves the current desk's order. Saving takes the lines out
     * of the cart, closes the desk dialog and opens the menu screen.
     */
    public void register_turndishes_null(final List<SHOPPINGCARTS> shoppinmcarts, final Context mContext, final Switch s_ifprint,
                                         final SHOPPINGCARTS lastShoppingCart_LightCatering, final String goalDesk, final DialogPlus dialogPlus) {
        inBackground(new Runnable() {
            @Override
            public void run() {
                // Changes the caller's list: the dish and its chargings are added to whatever it
                // already holds.
                shoppinmcarts.addAll(withChargings(lastShoppingCart_LightCatering));
                // Must run before origin_id is cleared below, since it finds the stored items
                // through it; every line in the list is removed from the current desk's order.
                removeFromDeskOrderSync(shoppinmcarts);
                // newSaleorder fills the desk data from App; the goal desk fields below replace
                // it.
                SALEORDERS saleorders = newSaleorder(newSaleorderno(), shoppinmcarts, 0, "");
                saleorders.setDesk_no(goalDesk);
                saleorders.setDesk_status(1);
                // The goal desk opens with 1 person and a new sequence, not the current desk's.
                saleorders.setPeople_amount(1);
                saleorders.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
                saleorders.setSequence(newSequence());
                // The lines now belong to the new order, so they no longer point at the removed
                // items.
                for (int i = 0; i < shoppinmcarts.size(); i++) {
                    shoppinmcarts.get(i).setOrigin_id(null);
                }
                SALEORDERSDBUtils.getInstance().saveSaleorder_turndishes(saleorders, shoppinmcarts, (MainActivity) mContext,
                        dialogPlus, s_ifprint, null, dialogPlus, lastShoppingCart_LightCatering);
            }
        });
    }
}
