/*
 * Resolves a scanned barcode or item number to a product for the shopping cart. The constructor
 * queries active, non-deleted products of the current company and outlet whose barcode or item
 * number equals the code. With no match it shows a toast; with one match it adds that product by
 * barcode without showing this popup; with several it shows this popup so the user picks the
 * variant from its cust_props. The selection lives in static fields that the constructor resets
 * and that every click handler and bind reads, so the size and color grids can limit each other.
 * The confirm button, which a hardware Enter on an integrated machine also clicks, and the
 * add-to-cart button both resolve the chosen product_id before adding it.
 */
package cn.calsato.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.STOCKS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.Tag_ChooseGoodtoShoppingcartAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.library.flowlayout.SpaceItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import razerdp.basepopup.BasePopupWindow;

import rx.functions.Action1;

/**
 * 选规格尺码PopupWindow（用于扫码枪扫码之后等场景）
 */
public class ChooseCustpropsbyscangunPopupWindow extends BasePopupWindow {

    /**
     * Index of the selected size and color button. It is -1 after the user deselects and 0 after
     * construction, even though nothing is selected yet. That is why the click handlers also check
     * whether the value string is empty.
     */
    private static int pos_size;
    private static int pos_color;

    /**
     * Current selection as text. size and color hold the two halves of a two-part cust_props and
     * are joined as color + "," + size for lookups. custprops holds a whole one-part value, and
     * product_id holds the id found by the last lookup. Being static, they are shared by all
     * instances, so only one popup's selection exists at a time.
     */
    private static String size = "";
    private static String color = "";
    private static String custprops = "";
    private static String product_id = "";
    /**
     * Set to the most recently constructed popup; nothing in this class reads it.
     */
    public static ChooseCustpropsbyscangunPopupWindow chooseCustpropsbyscangunPopupWindow;

    /**
     * Supplies no dismiss animation to BasePopupWindow.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Inflates the choose-good layout, which holds both the one-list container and the size/color
     * container used below.
     */
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_choosegoodtoshoppingcart);
    }

    /**
     * context must be a MainActivity, because it is cast to Activity on dismiss and to
     * MainActivity when adding to the cart. The popup is not shown here; showPopupWindow runs only
     * in the query callback, when several products match.
     */
    public ChooseCustpropsbyscangunPopupWindow(final Context context, final String barcode) {
        super(context);
        chooseCustpropsbyscangunPopupWindow = this;

        // Anchors the popup at the top of the screen, centered horizontally.
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Hides the soft keyboard whenever the popup closes, whether by the close icon, confirm or
        // any other path.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //对话框消失的时候消失软键盘
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });

        // Clears the static selection left by any earlier popup. Without this, a stale size, color
        // or product_id from the last scan would feed the lookups and enable rules below.
        size = "";
        color = "";
        custprops = "";
        product_id = "";
        pos_size = 0;
        pos_color = 0;
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.choosesizecolor);

        // Only one of these two containers is made visible below: the first for one-part props,
        // the second for color/size pairs.
        final LinearLayout ll_custprops1 = (LinearLayout) findViewById(R.id.ll_custprops1);
        final LinearLayout ll_custprops2 = (LinearLayout) findViewById(R.id.ll_custprops2);
        // 关闭选择商品对话框
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        };
        // The close icon only dismisses; nothing is added to the cart.
        findViewById(R.id.iv_close).setOnClickListener(listener);
        final Button b_addtoshoppingcart = (Button) findViewById(R.id.b_addtoshoppingcart);
        final Button b_confirm = (Button) findViewById(R.id.b_confirm);
        // Filled once from the query result with whole one-part props, plus distinct sizes and
        // colors in first-seen order.
        final List<String> custpropslist = new ArrayList<>();
        final List<String> sizelist = new ArrayList<>();
        final List<String> colorlist = new ArrayList<>();
        final RecyclerView rv_custprops = (RecyclerView) findViewById(R.id.rv_custprops);
        final RecyclerView rv_size = (RecyclerView) findViewById(R.id.rv_size);
        final RecyclerView rv_color = (RecyclerView) findViewById(R.id.rv_color);
        final TextView tv_stockqty = (TextView) findViewById(R.id.tv_stockqty);
        Log.d("--- fandy->", "扫码查询商品，barcode："+barcode);
        // Matches on either Barcode or Item_no, together with the four fixed conditions. The
        // greenDAO rx query delivers its result on the main thread, so the callback can touch the
        // views directly.
        final QueryBuilder<PRODUCTS> qb_products = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder();
        qb_products.where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON"))
                .whereOr(PRODUCTSDao.Properties.Barcode.eq(barcode),
                        PRODUCTSDao.Properties.Item_no.eq(barcode))
                .rx()
                .list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    // Branches on the number of matching rows: none, exactly one, or several.
                    @Override
                    public void call(final List<PRODUCTS> products) {
                        Log.d("--- fandy-> ", "products.size():" + products.size());

                        if (products == null || products.size() == 0) {
                            // Posts the not-found toast through an RxJava 2 observable observed on
                            // the main thread, then returns without ever showing the popup.
                            Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                    emitter.onNext(true);
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Object value) {
                                    ToastUtils.showToastShort(R.string.productnotexists);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                            return;
                        }

                        else if (products.size() == 1){
                            //只查到一个商品时直接按条形码加入购物车
                            SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartbybarcode(barcode, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                        }
                        else {
                            //分离商品属性的集合custpropslist，尺码集合sizelist，颜色集合colorlist
                            for (int a = 0; a < products.size(); a++) {
                                // Splits each cust_props on commas. One part goes to
                                // custpropslist; two parts are read as color then size, each added
                                // only if not yet listed; three or more parts go in no list. An
                                // empty value, or one like "Red," whose trailing empty part is
                                // dropped by split, counts as one part. Example: "Red,M", "Red,L",
                                // "Blue,M" give colorlist [Red, Blue] and sizelist [M, L].
                                String[] props = products.get(a).getCust_props().split(",");
                                if (props.length == 1) {
                                    custpropslist.add(products.get(a).getCust_props());
                                } else if (props.length == 2) {
                                    if (!sizelist.contains(props[1])) {
                                        sizelist.add(props[1]);
                                    }
                                    if (!colorlist.contains(props[0])) {
                                        colorlist.add(props[0]);
                                    }
                                }
                            }

                            // Any one-part value makes this a single-list choice, even if other
                            // rows are color/size pairs. The grid has six columns with 10dp
                            // spacing.
                            if (custpropslist.size() > 0) {
                                ll_custprops1.setVisibility(View.VISIBLE);
                                GridLayoutManager glm = new GridLayoutManager(context, 6);
                                rv_custprops.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                rv_custprops.setLayoutManager(glm);
                                final Tag_ChooseGoodtoShoppingcartAdapter adapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                    @Override
                                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                                        super.onBindViewHolder(holder, position);
                                    }
                                };
                                rv_custprops.setAdapter(adapter);
                                // The adapter gets custpropslist itself, so a click position
                                // indexes that list directly.
                                adapter.updateData(custpropslist);
                                // 选择属性的监听
                                adapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                    @Override
                                    public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                        // Stores the whole value and searches the rows for an
                                        // exact cust_props match. If several rows match, the last
                                        // one's id is kept.
                                        custprops = custpropslist.get(position);
                                        boolean flag = false;
                                        if (custpropslist.size() == 0) {
                                            for (int b = 0; b < products.size(); b++) {
                                                if (products.get(b).getCust_props().equals(color + "," + size)) {
                                                    product_id = products.get(b).getProduct_id() + "";
                                                    flag = true;
                                                }
                                            }

                                        } else {
                                            for (int b = 0; b < products.size(); b++) {
                                                if (products.get(b).getCust_props().equals(custprops)) {
                                                    product_id = products.get(b).getProduct_id() + "";
                                                    flag = true;
                                                }
                                            }
                                        }
                                        // On a match the product is read again by id to show its
                                        // cust_props and the quantity of its first STOCKS entry,
                                        // or 0 when it has no stocks. With no match the stock line
                                        // is cleared.
                                        if (flag) {
                                            PRODUCTS product = PRODUCTSDBUtils.getInstance().getProductbyproduct_id(product_id);
                                            tv_stockqty.setText(product.getCust_props() + "," + StringUtils.getString(R.string.query_stock) + "："
                                                    + (product.getStocks() == null || product.getStocks().size() == 0 ? "0" : NumberUtils.formatTotalqty(Double.valueOf(((STOCKS) product.getStocks().get(0)).getQty()))));
                                        }else{
                                            tv_stockqty.setText("");
                                        }
                                    }
                                });

                                // Shown only after the list is bound, so it opens with its choices
                                // in place.
                                ChooseCustpropsbyscangunPopupWindow.this.showPopupWindow();
                            }
                            // 商品颜色/尺码的弹出对话框 custpropslist内容全部拆分到sizelist和colorlist
                            else if (custpropslist.size() == 0) {
                                // Every row splits into at least two parts here, since any
                                // one-part value sends control to the branch above. So props[1]
                                // and keys[1] in the binds below always exist.
                                ll_custprops2.setVisibility(View.VISIBLE);
                                GridLayoutManager glm = new GridLayoutManager(context, 6);
                                rv_size.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                rv_size.setLayoutManager(glm);
                                // On each bind, a size button stays enabled only if some row pairs
                                // it with the current color. With the example rows and color Blue,
                                // enableSize is [M], so L is disabled. If L was the selected size,
                                // size is cleared and its check mark hidden, so an impossible pair
                                // cannot be confirmed. With no color chosen, sizes keep the base
                                // adapter's binding.
                                final Tag_ChooseGoodtoShoppingcartAdapter sizeAdapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                    @Override
                                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                                        super.onBindViewHolder(holder, position);
                                        // 设置单选按钮是否可选（点击颜色后，查询同一颜色下还有哪些尺码可选）
                                        List<String> enableSize = new ArrayList<String>();
                                        for (int a = 0; a < products.size(); a++) {
                                            String[] props = products.get(a).getCust_props().split(",");

                                            if (color.equals(props[0])) {
                                                enableSize.add(props[1]);
                                            }
                                        }
                                        SettingsradioViewHolder viewHolder = (SettingsradioViewHolder) holder;
                                        if (!TextUtils.isEmpty(color)) {
                                            if (enableSize.contains(sizelist.get(position))) {
                                                viewHolder.b_payment.setEnabled(true);
                                            } else {
                                                viewHolder.b_payment.setEnabled(false);
                                                // pos_size is compared rather than the text, so only
                                                // the selected button's disablement clears size.
                                                if (pos_size == position) {
                                                    size = "";
                                                }
                                                viewHolder.iv_checked.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                };
                                // Mirrors the size rule: a color stays enabled only if some row
                                // pairs it with the current size, and a disabled selected color is
                                // cleared.
                                final Tag_ChooseGoodtoShoppingcartAdapter colorAdapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                    @Override
                                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                        super.onBindViewHolder(holder, position);
                                        // 设置单选按钮是否可选
                                        List<String> enableColor = new ArrayList<String>();
                                        for (int a = 0; a < products.size(); a++) {
                                            String[] keys = products.get(a).getCust_props().split(",");
                                            if (size.equals(keys[1])) {
                                                enableColor.add(keys[0]);
                                            }
                                        }

                                        SettingsradioViewHolder viewHolder = (SettingsradioViewHolder) holder;
                                        if (!TextUtils.isEmpty(size)) {
                                            if (enableColor.contains(colorlist.get(position))) {
                                                viewHolder.b_payment.setEnabled(true);
                                            } else {
                                                viewHolder.b_payment.setEnabled(false);
                                                if (pos_color == position) {
                                                    color = "";
                                                }
                                                viewHolder.iv_checked.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                };

                                // The size grid reuses the six-column, 10dp layout of the one-list
                                // grid.
                                rv_size.setAdapter(sizeAdapter);
                                // 选择尺码的监听
                                sizeAdapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                    @Override
                                    public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                        // Clicking the selected button with a size set deselects
                                        // it: the adapter selection and pos_size go to -1 and size
                                        // becomes empty. Clicking it while size is empty, as after
                                        // construction or after a bind cleared it, sets size again
                                        // without moving pos_size. Any other button becomes the
                                        // selection.
                                        if (pos_size == position) {
                                            if (!TextUtils.isEmpty(size)) {
                                                sizeAdapter.setSelection(-1);
                                                pos_size = -1;
                                                size = "";
                                            } else {
                                                size = sizelist.get(position);
                                            }
                                        } else {
                                            pos_size = position;
                                            size = sizelist.get(position);
                                        }
                                        // Rebinds the color grid so its enabled states follow the
                                        // new size.
                                        colorAdapter.notifyDataSetChanged();

                                        boolean flag = false;
                                        // Looks up the row whose cust_props equals color + "," +
                                        // size. While one side is empty the key, e.g. ",M", only
                                        // matches a row stored exactly that way, so the stock line
                                        // is normally cleared until both are picked.
                                        if (custpropslist.size() == 0) {
                                            for (int b = 0; b < products.size(); b++) {
                                                if (products.get(b).getCust_props().equals(color + "," + size)) {
                                                    product_id = products.get(b).getProduct_id() + "";
                                                    flag = true;
                                                }
                                            }

                                        } else {
                                            for (int b = 0; b < products.size(); b++) {
                                                if (products.get(b).getCust_props().equals(custprops)) {
                                                    product_id = products.get(b).getProduct_id() + "";
                                                    flag = true;
                                                }
                                            }
                                        }
                                        if (flag) {
                                            PRODUCTS product = PRODUCTSDBUtils.getInstance().getProductbyproduct_id(product_id);
                                            tv_stockqty.setText(product.getCust_props() + "," + StringUtils.getString(R.string.query_stock) + "："
                                                    + (product.getStocks() == null || product.getStocks().size() == 0 ? "0" : NumberUtils.formatTotalqty(Double.valueOf(((STOCKS) product.getStocks().get(0)).getQty()))));
                                        }else{
                                            tv_stockqty.setText("");
                                        }
                                    }
                                });
                                // Data is handed over after the listener is set, and it is the
                                // same list object the click handlers index.
                                sizeAdapter.updateData(sizelist);

                                // The color grid gets its own layout manager, because a
                                // RecyclerView layout manager can serve only one view.
                                GridLayoutManager glm_2 = new GridLayoutManager(context, 6);
                                rv_color.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                rv_color.setLayoutManager(glm_2);

                                rv_color.setAdapter(colorAdapter);
                                // 选择颜色的监听
                                colorAdapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                    @Override
                                    public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                        // Same toggle as for sizes, applied to pos_color and
                                        // color.
                                        if (position == pos_color) {
                                            if (!TextUtils.isEmpty(color)) {
                                                colorAdapter.setSelection(-1);
                                                pos_color = -1;
                                                color = "";
                                            } else {
                                                color = colorlist.get(position);
                                            }
                                        } else {
                                            pos_color = position;
                                            color = colorlist.get(position);
                                        }
                                        // Rebinds the size grid so its enabled states follow the
                                        // new color.
                                        sizeAdapter.notifyDataSetChanged();

                                        // Same lookup and stock line as after a size click.
                                        boolean flag = false;
                                        if (custpropslist.size() == 0) {
                                            for (int b = 0; b < products.size(); b++) {
                                                if (products.get(b).getCust_props().equals(color + "," + size)) {
                                                    product_id = products.get(b).getProduct_id() + "";
                                                    flag = true;
                                                }
                                            }

                                        } else {
                                            for (int b = 0; b < products.size(); b++) {
                                                if (products.get(b).getCust_props().equals(custprops)) {
                                                    product_id = products.get(b).getProduct_id() + "";
                                                    flag = true;
                                                }
                                            }
                                        }
                                        if (flag) {
                                            PRODUCTS product = PRODUCTSDBUtils.getInstance().getProductbyproduct_id(product_id);
                                            tv_stockqty.setText(product.getCust_props() + "," + StringUtils.getString(R.string.query_stock) + "："
                                                    + (product.getStocks() == null || product.getStocks().size() == 0 ? "0" : NumberUtils.formatTotalqty(Double.valueOf(((STOCKS) product.getStocks().get(0)).getQty()))));
                                        }else{
                                            tv_stockqty.setText("");
                                        }
                                    }
                                });
                                colorAdapter.updateData(colorlist);
                                // Shown only once both grids have data and listeners.
                                ChooseCustpropsbyscangunPopupWindow.this.showPopupWindow();
                            }

                            //确认按钮
                            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                                // Resolves product_id again from the current selection rather than
                                // trusting the last click, since a bind may have cleared size or
                                // color since then.
                                @Override
                                public void onNoDoubleClick(View v) {
                                    boolean flag = false;
                                    if (custpropslist.size() == 0) {
                                        for (int b = 0; b < products.size(); b++) {
                                            if (products.get(b).getCust_props().equals(color + "," + size)) {
                                                product_id = products.get(b).getProduct_id() + "";
                                                flag = true;
                                            }
                                        }

                                    } else {
                                        for (int b = 0; b < products.size(); b++) {
                                            if (products.get(b).getCust_props().equals(custprops)) {
                                                product_id = products.get(b).getProduct_id() + "";
                                                flag = true;
                                            }
                                        }
                                    }
                                    if (flag) {
                                        // This popup is handed to the cart helper together with
                                        // the cart adapter and activity. With no match, the user
                                        // is asked to pick props instead.
                                        SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartByPopupwindow(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, ChooseCustpropsbyscangunPopupWindow.this);
                                    } else {
                                        ToastUtils.showToastShort(R.string.pleaseselectprops);
                                    }

                                }
                            });

                            //加入购物车按钮
                            findViewById(R.id.b_addtoshoppingcart).setOnClickListener(new NoDoubleClickListener() {
                                // Resolves the product the same way as confirm, but calls
                                // addGoodtoShoppingcart with null in place of this popup.
                                @Override
                                public void onNoDoubleClick(View v) {
                                    boolean flag = false;
                                    if (custpropslist.size() == 0) {
                                        for (int b = 0; b < products.size(); b++) {
                                            if (products.get(b).getCust_props().equals(color + "," + size)) {
                                                product_id = products.get(b).getProduct_id() + "";
                                                flag = true;
                                            }
                                        }

                                    } else {
                                        for (int b = 0; b < products.size(); b++) {
                                            if (products.get(b).getCust_props().equals(custprops)) {
                                                product_id = products.get(b).getProduct_id() + "";
                                                flag = true;
                                            }
                                        }
                                    }
                                    if (flag) {
                                        SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                                    } else {
                                        ToastUtils.showToastShort(R.string.pleaseselectprops);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * On an integrated machine, a key-down Enter or numpad Enter from any device other than the
     * virtual keyboard clicks confirm and is consumed. This lets a physical key confirm the
     * choice. Key-up events, other keys, and all keys on other machines go to the default
     * handling.
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event){
        if (event.getDeviceId()!= KeyCharacterMap.VIRTUAL_KEYBOARD && BaseApp.getBaseInstance().isIfIntegratedmachine())
        {
            int keyCode = event.getKeyCode();
            if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                //模拟点击确认按钮
                findViewById(R.id.b_confirm).performClick();
                return true;
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
