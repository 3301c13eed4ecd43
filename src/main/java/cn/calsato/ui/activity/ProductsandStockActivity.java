/*
 * Lists the outlet's products a page at a time, either all of them, one category or a search. The
 * presenter fills the two adapters and ends the refresh layout. loadtype, category_id and
 * searchkey remember the current filter so that refresh and load more repeat it. The static page
 * is shared with the database code. For printing, the products and print counts chosen in the
 * products adapter become one TSC label command built from the default PRINTER_LBLBean template.
 * That command goes to the configured printer through App's device binder, and the print button
 * stays disabled until the send finishes.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.presenter.ProductsandStockPresenter;
import cn.calsato.ui.adapter.ProductsandStock_CategoriesAdapter;
import cn.calsato.ui.adapter.ProductsandStock_ProductsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.gprinter.command.LabelCommand;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品与库存：按分类或搜索查看商品和库存（每页100个），勾选商品后按打印数量打印商品条码标签。
 */
public class ProductsandStockActivity extends XActivity<ProductsandStockPresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_addproduct)
    Button b_addproduct;
    @BindView(R.id.rv_categories)
    RecyclerView rv_categories;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.b_search)
    Button b_search;
    /**
     * Shown only when label printing is permitted, like b_printlabel.
     */
    @BindView(R.id.cb_selectall)
    CheckBox cb_selectall;
    @BindView(R.id.tr_products)
    TwinklingRefreshLayout tr_products;
    @BindView(R.id.rv_products)
    RecyclerView rv_products;
    @BindView(R.id.b_printlabel)
    Button b_printlabel;

    /**
     * 当前页（从0开始）；加载更多没有数据时由 PRODUCTSDBUtils 减回去
     */
    public static int page = 0;

    private ProductsandStock_CategoriesAdapter categoriesAdapter;
    private ProductsandStock_ProductsAdapter productsAdapter;
    /**
     * 0 全部商品，1 某分类，2 搜索结果
     */
    private int loadtype = 0;
    /**
     * Read only while loadtype is 1; a category row click sets it.
     */
    private Long category_id;
    /**
     * Kept from the last search click, so load more keeps paging the same search even if the text
     * box has changed since.
     */
    private String searchkey = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_productsandstock;
    }

    @Override
    public ProductsandStockPresenter newP() {
        return new ProductsandStockPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        categoriesAdapter = new ProductsandStock_CategoriesAdapter(this, new ArrayList<PRODUCTS>());
        rv_categories.setAdapter(categoriesAdapter);
        rv_categories.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).build());
        rv_products.setLayoutManager(new LinearLayoutManager(this));
        productsAdapter = new ProductsandStock_ProductsAdapter(this, new ArrayList<PRODUCTS>());
        productsAdapter.init();
        rv_products.setAdapter(productsAdapter);
        rv_products.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).build());
        // GONE rather than INVISIBLE, so without the permission the two controls take no room.
        int printlbl = App.getInstance().getClientPermissionsBean().isPrintLBLEnabled() ? View.VISIBLE : View.GONE;
        cb_selectall.setVisibility(printlbl);
        b_printlabel.setVisibility(printlbl);
        // Must run after both adapters exist, because it registers the click listener on
        // categoriesAdapter.
        initListeners();
        getP().getCategories(categoriesAdapter);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_addproduct.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(ProductsandStockActivity.this, AddProduct_RetailActivity.class));
            }
        });
        categoriesAdapter.setOnItemClickListener(new ProductsandStock_CategoriesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Row 0 is all categories; row n is category n-1
                if (position == 0) {
                    loadtype = 0;
                } else {
                    loadtype = 1;
                    // The category list has no entry for the "all" row, so clicking row 3 reads
                    // list index 2.
                    category_id = categoriesAdapter.getList().get(position - 1).getCategory_id();
                }
                load(0);
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                searchkey = et_search.getText().toString();
                // An empty search box goes back to all products and marks row 0; otherwise no
                // category row is marked, since the results belong to none.
                loadtype = TextUtils.isEmpty(searchkey) ? 0 : 2;
                categoriesAdapter.setSelection(loadtype == 0 ? 0 : -1);
                load(0);
            }
        });
        tr_products.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                load(0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                load(1);
            }
        });
        cb_selectall.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The static isSelected map is keyed by row position and covers only the rows
                // loaded so far; rows added later by load more are not set.
                for (int i = 0; i < productsAdapter.getItemCount(); i++) {
                    ProductsandStock_ProductsAdapter.isSelected.put(i, cb_selectall.isChecked());
                }
                productsAdapter.notifyDataSetChanged();
            }
        });
        b_printlabel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The two lists are parallel: the print count at index i belongs to the product at
                // index i.
                printLabels(productsAdapter.getSelectedList(), productsAdapter.getSelectedprintnumsList());
            }
        });
    }

    /**
     * loadmoreorrefresh 0 loads the first page again, 1 the next page.
     */
    private void load(int loadmoreorrefresh) {
        if (loadmoreorrefresh == 0) {
            // A fresh first page makes the old select-all state meaningless, so it is cleared.
            page = 0;
            cb_selectall.setChecked(false);
        } else {
            // The page moves forward before the query runs, so the query asks for the next page.
            page++;
        }
        // The three queries get the same page, mode and refresh layout; only the filter differs.
        switch (loadtype) {
            case 0:
                getP().getProducts_itemsAll(productsAdapter, page, loadmoreorrefresh, tr_products);
                break;
            case 1:
                getP().getProducts_items(category_id, productsAdapter, page, loadmoreorrefresh, tr_products);
                break;
            case 2:
                getP().getProducts_search(searchkey, productsAdapter, page, loadmoreorrefresh, tr_products);
                break;
        }
    }

    /**
     * 分类加载完后显示全部商品
     */
    public void defaultload() {
        loadtype = 0;
        // Marks the "all" row to match loadtype 0.
        categoriesAdapter.setSelection(0);
        load(0);
    }

    /**
     * Prints the labels of the default label template on the goods barcode printer, each product
     * as many times as its print count.
     */
    private void printLabels(List<PRODUCTS> products, List<Integer> printnums) {
        // With nothing selected, a toast is shown and no command is built or sent.
        if (products.size() == 0) {
            ToastUtils.showToastShort(R.string.pleasechooseprintproducts);
            return;
        }
        PRINTER_LBLBean printer_lbl = App.getInstance().getPrinter_lblBean();
        PRINTER_LBLBean.TemplatesBean template = printer_lbl.getTemplates().get(0);
        // The loop does not stop at the first match, so a later default wins; for templates [SYS-1
        // default 0, custom default 1] the custom one prints.
        for (int i = 0; i < printer_lbl.getTemplates().size(); i++) {
            if (printer_lbl.getTemplates().get(i).getDefaultX() == 1) {
                template = printer_lbl.getTemplates().get(i);
            }
        }
        // All labels go into one command buffer, which is sent in a single call.
        LabelCommand tsc = new LabelCommand();
        tsc.addDirection(printer_lbl.getPrinter().isReverse_printing() ? 1 : 0);
        for (int i = 0; i < products.size(); i++) {
            // Each product adds its own size, clear and print commands with its own copy count.
            addLabel(tsc, template, products.get(i), printnums.get(i));
        }
        PRINTER_LBLBean.PrinterBean printer = printer_lbl.getPrinter();
        // Stays disabled until onSendFinished, so a second tap cannot start another send; it is
        // re-enabled whether or not the send worked.
        b_printlabel.setEnabled(false);
        // A USB device is looked up only for "usb" printers; other types get null in its place.
        App.getInstance().getConnDevicesBinder().send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(this, printer) : null,
                tsc.getCommand(), 1, 1, false, new cn.calsato.service.ConnDevicesService.OnSendListener() {
                    @Override
                    public void onSendFinished(boolean ifsuccess) {
                        // The callback can come after the screen has finished, so the button may
                        // no longer be bound.
                        if (b_printlabel != null) {
                            b_printlabel.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * One label: the barcode image, then the template's lines one under the other, each 3 mm
     * high. The template's offsets and bar height are in dots, its label size and top margin in mm
     * (8 dots a mm).
     */
    private void addLabel(LabelCommand tsc, PRINTER_LBLBean.TemplatesBean template, PRODUCTS product, int copies) {
        // Sets the label size from the template's text values, so a non-integer value throws here.
        tsc.addSize(Integer.valueOf(template.getLabel_width()), Integer.valueOf(template.getLabel_height()));
        tsc.addGap(2);
        // Clears the image buffer so the previous label's content is not printed again.
        tsc.addCls();
        int x = 8 + template.getH_offset();
        // For offsets 0, 0 and margin 2: x = 8 and y = 8 + 0 + 16 = 24.
        int y = 8 + template.getV_offset() + template.getLabel_margin_top() * 8;
        for (int i = 0; i < template.getLines().size(); i++) {
            PRINTER_LBLBean.TemplatesBean.LinesBean line = template.getLines().get(i);
            if ("barcode-img".equals(line.getField())) {
                if (!TextUtils.isEmpty(product.getBarcode())) {
                    // A product without a barcode prints no bars, but the space is still skipped
                    // below so the other rows keep their place.
                    tsc.add1DBarcode(x, y, "ean13".equalsIgnoreCase(template.getType()) ? "EAN13" : "128", template.getBar_height(), 0, 0, 2, 2, product.getBarcode());
                }
                // The default bar height of 30 moves the next row down 38 dots.
                y += template.getBar_height() + 8;
            } else if ("barcode".equals(line.getField())) {
                if (template.isPrint_barcode_text()) {
                    tsc.addText(x, y, "TSS24.BF2", 0, 1, 1, product.getBarcode() == null ? "" : product.getBarcode());
                    // TSS24 text rows take 24 dots.
                    y += 24;
                }
            } else {
                String value = getFieldValue(product, line.getField());
                // With name_len "4", a six-character name prints only its first four characters;
                // the cut applies only to the product_name row.
                if ("product_name".equals(line.getField()) && !TextUtils.isEmpty(template.getName_len()) && value.length() > Integer.valueOf(template.getName_len())) {
                    value = value.substring(0, Integer.valueOf(template.getName_len()));
                }
                // Any other field, including an unknown one, prints its title and value; unknown
                // fields give an empty value.
                tsc.addText(x, y, "TSS24.BF2", 0, 1, 1, (TextUtils.isEmpty(line.getTitle()) ? "" : line.getTitle() + "：") + value);
                y += 24;
            }
        }
        // Prints one set of this label with copies copies, copies being the print count chosen for
        // the product.
        tsc.addPrint(1, copies);
    }

    /**
     * Returns the product's value for a template field key; a null key, an unknown key or a null
     * value gives "", so addText never receives null.
     */
    private String getFieldValue(PRODUCTS product, String field) {
        String value;
        switch (field == null ? "" : field) {
            case "product_name":
                value = product.getProduct_name();
                break;
            case "price":
                // An empty price stays empty instead of going to rounding; any other price is
                // rounded half-up to two places, and vip_price is handled the same way.
                value = TextUtils.isEmpty(product.getPrice()) ? "" : NumberUtils.round2half_up(product.getPrice());
                break;
            case "vip_price":
                value = TextUtils.isEmpty(product.getVip_price()) ? "" : NumberUtils.round2half_up(product.getVip_price());
                break;
            case "unit":
                value = product.getUnit();
                break;
            case "item_no":
                value = product.getItem_no();
                break;
            case "cust_props":
                value = product.getCust_props();
                break;
            case "category_name":
                value = product.getCategory_name();
                break;
            case "brand_name":
                value = product.getBrand_name();
                break;
            case "supplier_name":
                value = product.getSupplier_name();
                break;
            default:
                value = "";
                break;
        }
        return value == null ? "" : value;
    }
}
