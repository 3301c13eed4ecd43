/*
 * Shows a popup that lets the user pick a product variant, either a single property value or a
 * color and size pair, and adds the matching product to the shopping cart. The constructor looks
 * up the given product and loads every active, undeleted product with the same barcode in the
 * current company and outlet. If that barcode has exactly one product, it goes straight to the
 * cart; otherwise one or two tag grids are filled from the siblings' cust_props strings.
 * Selections live in static fields shared by the grid click listeners, the adapters' bind hooks
 * and the two buttons, and each action rescans the sibling list to turn the selection into a
 * product id. On an integrated machine, hardware enter keys press the confirm button.
 */
package cn.calsato.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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

public class ChooseCustpropsPopupWindow extends BasePopupWindow {
    /**
     * Single-property selection, set by a tap in the custprops grid and compared verbatim against
     * each sibling's cust_props. It is static, so every instance shares it, and each constructor
     * resets it.
     */
    private static String custprops = "";
    /**
     * Decimal-string id of the last sibling whose cust_props matched the current selection. Every
     * lookup loop rewrites it, and the stock line and cart calls read it.
     */
    private static String product_id = "";
    /**
     * Points at the most recently constructed popup; each new construction overwrites it.
     */
    public static ChooseCustpropsPopupWindow chooseCustpropsPopupWindow = null;

    /**
     * Builds the popup and starts the product lookup; the popup is shown later, from the query
     * callback, and only when the barcode has several siblings. context must be a MainActivity,
     * because it is cast to Activity on dismiss and to MainActivity for the cart calls.
     * product_id_from must parse as a long.
     */
    public ChooseCustpropsPopupWindow(final Context context, final String product_id_from) {
        super(context);
        chooseCustpropsPopupWindow = this;
        setPopupGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        // The selection statics survive from any previous popup, so they are cleared before any
        // listener can read them. pos_size and pos_color start at 0, not -1, so a first tap on
        // index 0 takes the same-position branch with an empty value and simply selects it.
        size = "";
        color = "";
        ChooseCustpropsPopupWindow.custprops = ChooseCustpropsPopupWindow.product_id = "";
        pos_size = 0;
        pos_color = 0;
        // Hides the soft keyboard whenever the popup goes away, however it was dismissed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        final TextView tv_title =  findViewById(R.id.tv_title);
        tv_title.setText(R.string.choosesizecolor);
        final LinearLayout ll_custprops1 = findViewById(R.id.ll_custprops1);
        final LinearLayout ll_custprops2 = findViewById(R.id.ll_custprops2);
        final View iv_close = findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });
        final Button b_addtoshopcart = findViewById(R.id.b_addtoshoppingcart);
        final Button b_confirm = findViewById(R.id.b_confirm);

        final List<String> custpropslist = new ArrayList<String>();
        final List<String> sizelist = new ArrayList<String>();
        final List<String> colorlist = new ArrayList<String>();
        final RecyclerView rv_custprops = findViewById(R.id.rv_custprops);
        final RecyclerView rv_size = findViewById(R.id.rv_size);
        final RecyclerView rv_color = findViewById(R.id.rv_color);

         TextView tv_stockqty = findViewById(R.id.tv_stockqty);


        // Fetches the single product with this id, limited to the configured company and outlet,
        // Del_flag 0 and Active "ON". Long.valueOf throws NumberFormatException for a non-numeric
        // id before any query is built.
        rx.Observable<PRODUCTS> observable = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(
                PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id_from)),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON")
        ).rx().unique();
        // The callback touches views and may show the popup, so it is delivered on the Android
        // main thread.
        observable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                // No matching product: only a toast is shown and the popup is never displayed.
                if (products == null) {
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            e.onNext(true);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>(){
                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                        @Override
                        public void onNext(Object aBoolean) {
                            ToastUtils.showToastShort(R.string.productnotexists);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                } else {
                    // Siblings are all products with the same barcode under the same scope
                    // filters. This second query runs synchronously inside the callback.
                    final List<PRODUCTS> products_list = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(
                            PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Barcode.eq(products.getBarcode()),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON")
                    ).list();
                    // A barcode with exactly one product has no variant to choose, so that product
                    // is added directly with the plain cart call and the popup is never shown.
                    if (products_list.size() == 1) {
                        SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(product_id_from, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                        return;
                    }
                    // cust_props is either a single property or "color,size"
                    for (int i = 0; i < products_list.size(); i++) {
                        // Each cust_props is split on commas. A value with three or more parts
                        // fits neither case below and appears in no grid.
                        String[] options = products_list.get(i).getCust_props().split(",");
                        if (options.length == 1) {
                            custpropslist.add(products_list.get(i).getCust_props());
                        } else if (options.length == 2) {
                            // Values are deduplicated and kept in first-seen order. For "Red,M",
                            // "Blue,M" and "Red,L" this gives colorlist [Red, Blue] and sizelist
                            // [M, L].
                            if (!sizelist.contains(options[1]))
                                sizelist.add(options[1]);
                            if (!colorlist.contains(options[0]))
                                colorlist.add(options[0]);
                        }
                    }
                    // One single-part value among the siblings is enough to choose the one-grid
                    // layout, even when two-part values are also present; those two-part siblings
                    // then get no tags.
                    if (custpropslist.size() > 0) {
                        ll_custprops1.setVisibility(View.VISIBLE);
                        // Tags are laid out six per row with 10dp spacing, converted to pixels for
                        // this screen.
                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
                        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(ScreenUtils.dip2px(context, 10));
                        rv_custprops.addItemDecoration(itemDecoration);
                        rv_custprops.setLayoutManager(gridLayoutManager);
                        // The override only delegates to the base binding, so this grid does no
                        // availability filtering.
                        Tag_ChooseGoodtoShoppingcartAdapter tag_chooseGoodtoShoppingcartAdapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                                super.onBindViewHolder(holder, position);
                            }
                        };
                        rv_custprops.setAdapter(tag_chooseGoodtoShoppingcartAdapter);
                        tag_chooseGoodtoShoppingcartAdapter.updateData(custpropslist);
                        tag_chooseGoodtoShoppingcartAdapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                            @Override
                            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                // A tap stores the tapped tag as the selection, then looks up the
                                // sibling whose cust_props equals it so its stock can be shown.
                                custprops = custpropslist.get(position);
                                final boolean contain;
                                // custpropslist has at least one entry inside this grid, so the
                                // custprops branch below is the one that runs.
                                if (custpropslist.size() == 0) {
                                    boolean contain2 = false;
                                    for (int i = 0; i < products_list.size(); i++) {

                                        if (products_list.get(i).getCust_props().equals(color + "," + size)) {
                                            product_id = products_list.get(i).getProduct_id() + "";
                                            contain2 = true;
                                        }
                                    }
                                    contain=contain2;

                                } else {
                                    boolean contain2 = false;
                                    for (int i = 0; i < products_list.size(); i++) {
                                        // When several siblings share the same cust_props, the
                                        // loop keeps the last one's id.
                                        if (products_list.get(i).getCust_props().equals(custprops)) {
                                            product_id = products_list.get(i).getProduct_id() + "";
                                            contain2 = true;
                                        }
                                    }
                                   contain=contain2;
                                }
                                if(contain){
                                    // The matched product is re-read by id through
                                    // PRODUCTSDBUtils, and its stocks supply the quantity.
                                    PRODUCTS products1= PRODUCTSDBUtils.getInstance().getProductbyproduct_id(product_id);
                                    // The text is the variant's cust_props, a comma, the localized
                                    // stock label and a full-width colon, then the first stock
                                    // row's qty formatted by NumberUtils. It shows "0" when stocks
                                    // is null or empty. For cust_props "Red" with a first qty of 5
                                    // this reads "Red," + label + "：" + formatted 5.
                                    tv_stockqty.setText(products1.getCust_props()+","+ StringUtils.getString(R.string.query_stock)+"："+(products1.getStocks()==null||products1.getStocks().size()==0?"0": NumberUtils.formatTotalqty(Double.valueOf(products1.getStocks().get(0).getQty()))));
                                }else{
                                    // Cleared rather than left stale when the selection matches no
                                    // sibling.
                                    tv_stockqty.setText("");
                                }
                            }
                        });
                        // Shown only after the grid has its data and listener.
                        ChooseCustpropsPopupWindow.this.showPopupWindow();

                    } else if (custpropslist.size() == 0) {
                        ll_custprops2.setVisibility(View.VISIBLE);
                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
                        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(ScreenUtils.dip2px(context, 10));
                        rv_size.addItemDecoration(itemDecoration);
                        rv_size.setLayoutManager(gridLayoutManager);
                        final Tag_ChooseGoodtoShoppingcartAdapter sizeadapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                                super.onBindViewHolder(holder, position);
                                // Rebuilt on every bind from all siblings: the sizes that occur
                                // with the chosen color, repeats included. With the example
                                // siblings and color Blue this is [M].
                                List<String> sizes_list=new ArrayList<String>();
                                for (int i = 0; i < products_list.size(); i++) {
                                    String[] options = products_list.get(i).getCust_props().split(",");
                                    if(color.equals(options[0])){
                                        sizes_list.add(options[1]);
                                    }
                                }
                                final List<String> finalsizes_list = sizes_list;
                                final SettingsradioViewHolder viewHolder2 = (SettingsradioViewHolder) holder;
                                // Filtering applies only once a color is chosen.
                                if (!TextUtils.isEmpty(color)) {
                                    // A size never paired with the chosen color is disabled and
                                    // its check mark hidden. If it is the remembered position,
                                    // size is also emptied, so later lookups no longer match it,
                                    // while pos_size is left as it was. With color Blue, L is
                                    // disabled.
                                    if (!finalsizes_list.contains(sizelist.get(position))) {
                                        viewHolder2.b_payment.setEnabled(false);
                                        if(pos_size==position)
                                            size="";
                                        viewHolder2.iv_checked.setVisibility(View.GONE);
                                    } else {
                                        viewHolder2.b_payment.setEnabled(true);
                                    }
                                }
                            }
                        };
                        // Mirror of the size adapter with the roles swapped. Colors are filtered
                        // by the chosen size, and a remembered color that does not occur with it
                        // is emptied.
                        final Tag_ChooseGoodtoShoppingcartAdapter coloradapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                super.onBindViewHolder(holder, position);

                                List<String> colors_list=new ArrayList<String>();
                                for (int i = 0; i < products_list.size(); i++) {
                                    String[] options = products_list.get(i).getCust_props().split(",");
                                    // Reads options[1], which the two-part invariant of this
                                    // branch guarantees.
                                    if(size.equals(options[1])){
                                        colors_list.add(options[0]);
                                    }
                                }
                                final List<String> finalcolors_list = colors_list;
                                final SettingsradioViewHolder viewHolder1 = (SettingsradioViewHolder) holder;
                                if (!TextUtils.isEmpty(size)) {
                                    if (!finalcolors_list.contains(colorlist.get(position))) {
                                        viewHolder1.b_payment.setEnabled(false);
                                        if(pos_color==position)
                                            color="";
                                        viewHolder1.iv_checked.setVisibility(View.GONE);
                                    } else {
                                        viewHolder1.b_payment.setEnabled(true);
                                    }
                                }
                            }
                        };
                        rv_size.setAdapter(sizeadapter);
                        sizeadapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                            @Override
                            public void onNoDoubleClick(RecyclerView.ViewHolder holder, final int position) {
                                // Tapping the selected tag clears it. Tapping the remembered
                                // position while its value is empty (the initial 0, or after a
                                // bind emptied it) reselects it, and tapping any other tag selects
                                // that tag. For example, tapping index 2 sets pos_size to 2 and
                                // size to sizelist[2]; tapping 2 again sets the adapter selection
                                // and pos_size to -1 and size to "".
                                if (pos_size == position) {
                                    if (!TextUtils.isEmpty(size)) {
                                        sizeadapter.setSelection(-1);
                                        pos_size = -1;
                                        size = "";

                                    } else {
                                        size = sizelist.get(position);
                                    }
                                } else {
                                    pos_size = position;
                                    size = sizelist.get(position);
                                }
                                // Rebinds the color grid so its enabled tags follow the new size.
                                coloradapter.notifyDataSetChanged();
                                final boolean contain;
                                // In this layout the color,size branch is the one that runs. It
                                // matches a sibling whose cust_props equals color + "," + size
                                // literally, so with color still empty the key is ",M" and only a
                                // sibling with that exact text would match.
                                if (custpropslist.size() == 0) {
                                   boolean contain2= false;
                                    for (int i = 0; i < products_list.size(); i++) {

                                        if (products_list.get(i).getCust_props().equals(color + "," + size)) {
                                            product_id = products_list.get(i).getProduct_id() + "";
                                            contain2 = true;
                                        }
                                    }
                                    contain=contain2;

                                } else {
                                    boolean contain2 = false;
                                    for (int i = 0; i < products_list.size(); i++) {
                                        if (products_list.get(i).getCust_props().equals(custprops)) {
                                            product_id = products_list.get(i).getProduct_id() + "";
                                            contain2 = true;
                                        }
                                    }
                                    contain=contain2;
                                }
                                // On a match the stock line is built exactly as in the
                                // single-property grid; otherwise it is emptied.
                                if(contain){
                                    PRODUCTS products= PRODUCTSDBUtils.getInstance().getProductbyproduct_id(product_id);
                                    tv_stockqty.setText(products.getCust_props()+","+ StringUtils.getString(R.string.query_stock)+"："+(products.getStocks()==null||products.getStocks().size()==0?"0": NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty()))));
                                }else{
                                    tv_stockqty.setText("");
                                }
                            }
                        });
                        // The click and bind code index this same sizelist by position, so the
                        // adapter's data must be this list for positions to line up.
                        sizeadapter.updateData(sizelist);
                        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 6);
                        SpaceItemDecoration itemDecoration1 = new SpaceItemDecoration(ScreenUtils.dip2px(context, 10));
                        // The color grid uses the same six-column, 10dp-spaced layout as the size
                        // grid.
                        rv_color.addItemDecoration(itemDecoration1);
                        rv_color.setLayoutManager(gridLayoutManager1);
                        rv_color.setAdapter(coloradapter);
                        coloradapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                            @Override
                            public void onNoDoubleClick(RecyclerView.ViewHolder holder, final int position) {
                                // Same toggle rules as the size grid, using pos_color and color.
                                if (position == pos_color) {
                                    if (!TextUtils.isEmpty(color)) {
                                        coloradapter.setSelection(-1);
                                        pos_color = -1;
                                        color = "";

                                    } else {
                                        color = colorlist.get(position);
                                    }
                                } else {
                                    pos_color = position;
                                    color = colorlist.get(position);
                                }
                                // Rebinds the size grid so its enabled tags follow the new color.
                                sizeadapter.notifyDataSetChanged();
                                final boolean contain;
                                // Resolves the new color and size pair to a sibling exactly as the
                                // size-grid handler does.
                                if (custpropslist.size() == 0) {
                                    boolean contain2 = false;
                                    for (int i = 0; i < products_list.size(); i++) {

                                        if (products_list.get(i).getCust_props().equals(color + "," + size)) {
                                            product_id = products_list.get(i).getProduct_id() + "";
                                            contain2 = true;
                                        }
                                    }
                                    contain=contain2;

                                } else {
                                    boolean contain2 = false;
                                    for (int i = 0; i < products_list.size(); i++) {
                                        if (products_list.get(i).getCust_props().equals(custprops)) {
                                            product_id = products_list.get(i).getProduct_id() + "";
                                            contain2 = true;
                                        }
                                    }
                                    contain=contain2;
                                }
                                if(contain){
                                    PRODUCTS products= PRODUCTSDBUtils.getInstance().getProductbyproduct_id(product_id);
                                    tv_stockqty.setText(products.getCust_props()+","+ StringUtils.getString(R.string.query_stock)+"："+(products.getStocks()==null||products.getStocks().size()==0?"0": NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty()))));
                                }else{
                                    tv_stockqty.setText("");
                                }
                            }
                        });
                        // colorlist is handed over last; the color bind hook and the click handler
                        // index it by the same positions.
                        coloradapter.updateData(colorlist);
                        ChooseCustpropsPopupWindow.this.showPopupWindow();
                    }

                    // Confirm resolves the current selection to a sibling the same way the grids
                    // do. On a match it calls the popup-aware cart method with this popup;
                    // otherwise it only shows the select-properties toast.
                    b_confirm.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if (custpropslist.size() == 0) {
                                boolean contain = false;
                                for (int i = 0; i < products_list.size(); i++) {

                                    // A sibling matches only when both color and size are set to a
                                    // pair that exists among the siblings; the last match wins.
                                    if (products_list.get(i).getCust_props().equals(color + "," + size)) {
                                        product_id = products_list.get(i).getProduct_id() + "";
                                        contain = true;
                                    }
                                }
                                if (contain) {
                                    SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartByPopupwindow(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, ChooseCustpropsPopupWindow.this);
                                } else {
                                    ToastUtils.showToastShort(R.string.pleaseselectprops);
                                }
                            } else {
                                boolean contain = false;
                                for (int i = 0; i < products_list.size(); i++) {
                                    // Single-property layout: matches the stored custprops
                                    // verbatim.
                                    if (products_list.get(i).getCust_props().equals(custprops)) {
                                        product_id = products_list.get(i).getProduct_id() + "";
                                        contain = true;
                                    }
                                }
                                if (contain) {
                                    SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartByPopupwindow(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, ChooseCustpropsPopupWindow.this);
                                } else {
                                    ToastUtils.showToastShort(R.string.pleaseselectprops);
                                }
                            }
                        }
                    });
                    // Add-to-cart resolves the selection the same way but uses the plain cart call
                    // with null in place of the popup, the same call used for single-product
                    // barcodes.
                    findViewById(R.id.b_addtoshoppingcart).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if (custpropslist.size() == 0) {
                                boolean contain = false;
                                for (int i = 0; i < products_list.size(); i++) {
                                    // Same color,size key as confirm; an incomplete pair finds no
                                    // sibling and leads to the toast.
                                    if (products_list.get(i).getCust_props().equals(color + "," + size)) {
                                        product_id = products_list.get(i).getProduct_id() + "";
                                        contain = true;
                                    }
                                }
                                if (contain) {
                                    SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                                } else {
                                    ToastUtils.showToastShort(R.string.pleaseselectprops);
                                }
                            } else {
                                boolean contain = false;
                                for (int i = 0; i < products_list.size(); i++) {
                                    if (products_list.get(i).getCust_props().equals(custprops)) {
                                        product_id = products_list.get(i).getProduct_id() + "";
                                        contain = true;
                                    }
                                }
                                if (contain) {
                                    SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                                } else {
                                    ToastUtils.showToastShort(R.string.pleaseselectprops);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Inflates the layout whose views the constructor looks up right after super(context).
     */
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_choosegoodtoshoppingcart);
    }

    /**
     * Returns null, so no dismiss animation is supplied.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Current color and size choices and their tapped positions, shared by both grids' click
     * handlers and bind hooks. A position of -1 means the user deselected that grid.
     */
    private static String size = "";
    private static String color = "";
    private static int pos_size = 0;
    private static int pos_color = 0;

    /**
     * Only events whose device id is not -1 are handled, and only when the app reports an
     * integrated machine. A key-down of 66 or 160 (KeyEvent's KEYCODE_ENTER and
     * KEYCODE_NUMPAD_ENTER) clicks the confirm button. Every other key, and every non-down action
     * including those keys' key-up, is passed to the base class.
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        if (event.getDeviceId() != -1&&BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case 66://对对应按键进行拦截
                    case 160:
                        // Runs the confirm listener, so the key follows the same selection checks
                        // and cart call as a tap.
                        findViewById(R.id.b_confirm).performClick();
                        break;
                    default:
                        return super.onDispatchKeyEvent(event);
                }
            } else
                return super.onDispatchKeyEvent(event);
        } else
            return super.onDispatchKeyEvent(event);
        // Reached only after the confirm click, marking the key event as handled.
        return true;
    }
}
