/*
 * Runs a product-entry form whose choices (category, brand, supplier, color/size, price mode,
 * commission, member discount, labels, specs, tastes, add-ons) are made on eleven pages stacked in
 * the fl_addproduct overlay. The pages are added once at start and shown one at a time by their
 * index in the fragments list. They reach this screen through the static instance and write back
 * into its public fields and label setters. Saving checks the name and price, disables the button
 * and passes that same Button into the presenter calls, with checkBarcode and saveProduct below
 * taking it too. saveProduct sends one of two positional argument sets depending on the industry
 * code.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.bean.ColorandSizeBean;
import cn.calsato.bean.SpecsBean;
import cn.calsato.bean.TagsBean;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.net.model.GetProductOptionsModel;
import cn.calsato.presenter.AddProduct_RetailPresenter;
import cn.calsato.ui.adapter.AddProduct_ColorandSizeListAdapter;
import cn.calsato.ui.adapter.AddProducts_AddChargingsAdapter;
import cn.calsato.ui.adapter.AddProducts_AddSpecsAdapter;
import cn.calsato.ui.adapter.AddProducts_AddTastesAdapter;
import cn.calsato.ui.fragment.AddProduct_BrandFragment;
import cn.calsato.ui.fragment.AddProduct_CalPriceWayFragment;
import cn.calsato.ui.fragment.AddProduct_CategoryFragment;
import cn.calsato.ui.fragment.AddProduct_ColorandSizeFragment;
import cn.calsato.ui.fragment.AddProduct_CommissionTypeFragment;
import cn.calsato.ui.fragment.AddProduct_ProductImageFragment;
import cn.calsato.ui.fragment.AddProduct_SupplierFragment;
import cn.calsato.ui.fragment.AddProduct_VipDiscountTypeFragment;
import cn.calsato.ui.fragment.AddProducts_AddChargingsFragment;
import cn.calsato.ui.fragment.AddProducts_AddSpecsFragment;
import cn.calsato.ui.fragment.AddProducts_AddTastesFragment;
import cn.calsato.ui.fragment.AddProducts_LabelFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新增商品（零售与餐饮）。分类、品牌、供应商、颜色尺码、计价方式、提成方式、会员优惠、标签、规格、口味和加料在
 * fl_addproduct 上的页面里选择，选择结果写回本页的 *_id_now 等字段；goback 关闭该页面。
 */
public class AddProduct_RetailActivity extends XActivity<AddProduct_RetailPresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_addchargings)
    ImageButton b_addchargings;
    @BindView(R.id.ll_chargings)
    LinearLayout ll_chargings;
    @BindView(R.id.rv_chargings)
    RecyclerView rv_chargings;
    @BindView(R.id.b_addspec)
    ImageButton b_addspec;
    @BindView(R.id.ll_specs)
    LinearLayout ll_specs;
    @BindView(R.id.rv_specs)
    RecyclerView rv_specs;
    @BindView(R.id.ll_spec_item)
    LinearLayout ll_spec_item;
    /**
     * Public, unlike most bound views; whether it is checked decides if a sale price is required
     * on save, the has-specs flag and the item-number check.
     */
    @BindView(R.id.s_ifmultispec)
    public Switch s_ifmultispec;
    @BindView(R.id.b_addtaste)
    ImageButton b_addtaste;
    @BindView(R.id.ll_tastes)
    LinearLayout ll_tastes;
    @BindView(R.id.rv_tastes)
    RecyclerView rv_tastes;
    @BindView(R.id.tv_openorclosemore)
    TextView tv_openorclosemore;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.et_dishname)
    EditText et_dishname;
    @BindView(R.id.s_dishcategory)
    Spinner s_dishcategory;
    @BindView(R.id.et_dishunit)
    public EditText et_dishunit;
    /**
     * Never toggled by a listener here; calpricetype sets it from calpriceway.
     */
    @BindView(R.id.s_weighteddish)
    Switch s_weighteddish;
    @BindView(R.id.et_materials)
    EditText et_materials;
    @BindView(R.id.et_dishprice)
    EditText et_dishprice;
    @BindView(R.id.et_vipprice)
    EditText et_vipprice;
    @BindView(R.id.et_costprice)
    EditText et_costprice;
    @BindView(R.id.et_productcode)
    EditText et_productcode;
    @BindView(R.id.et_dishdescription)
    EditText et_dishdescription;
    @BindView(R.id.s_sellstatus)
    Switch s_sellstatus;
    @BindView(R.id.s_ifneedkitchenprint)
    Switch s_ifneedkitchenprint;
    @BindView(R.id.et_sellnumfrom)
    EditText et_sellnumfrom;
    @BindView(R.id.et_dishnumber)
    EditText et_dishnumber;
    @BindView(R.id.b_productcoderandomgenerate)
    Button b_productcoderandomgenerate;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.ll_multispecon1)
    LinearLayout ll_multispecon1;
    @BindView(R.id.ll_multispecon2)
    LinearLayout ll_multispecon2;
    @BindView(R.id.ll_multispecon3)
    LinearLayout ll_multispecon3;
    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;
    @BindView(R.id.s_ifdiscount_enabled)
    Switch s_ifdiscount_enabled;
    @BindView(R.id.s_ifdishes)
    Switch s_ifdishes;
    @BindView(R.id.ll_ifdisheson1)
    LinearLayout ll_ifdisheson1;
    @BindView(R.id.ll_ifdisheson2)
    LinearLayout ll_ifdisheson2;
    @BindView(R.id.ll_ifdisheson3)
    LinearLayout ll_ifdisheson3;
    @BindView(R.id.et_howmanypointsforoneyuan)
    EditText et_howmanypointsforoneyuan;
    @BindView(R.id.et_pointforexchange)
    EditText et_pointforexchange;
    @BindView(R.id.s_enablepoint)
    Switch s_enablepoint;
    @BindView(R.id.s_enablepointexchange)
    Switch s_enablepointexchange;
    @BindView(R.id.s_supplier)
    Spinner s_supplier;
    @BindView(R.id.s_brand)
    Spinner s_brand;
    @BindView(R.id.ib_addsupplier)
    ImageButton ib_addsupplier;
    @BindView(R.id.ib_addbrand)
    ImageButton ib_addbrand;
    @BindView(R.id.s_commissiontype)
    Spinner s_commissiontype;
    @BindView(R.id.et_itemno)
    EditText et_itemno;
    @BindView(R.id.s_ifrecordstock)
    Switch s_ifrecordstock;
    @BindView(R.id.rg_vipdiscount)
    RadioGroup rg_vipdiscount;
    @BindView(R.id.rb_salepricemulbyvipdiscountrate)
    RadioButton rb_salepricemulbyvipdiscountrate;
    @BindView(R.id.rb_vipprice)
    RadioButton rb_vipprice;
    @BindView(R.id.s_enablegift)
    Switch s_enablegift;
    @BindView(R.id.et_producedfrom)
    EditText et_producedfrom;
    @BindView(R.id.ll_recordstock)
    LinearLayout ll_recordstock;
    @BindView(R.id.et_commissionway1)
    EditText et_commissionway1;
    @BindView(R.id.et_commissionway2)
    EditText et_commissionway2;
    @BindView(R.id.ll_commissionway2)
    LinearLayout ll_commissionway2;
    @BindView(R.id.et_stockqty)
    EditText et_stockqty;
    @BindView(R.id.et_stockmax)
    EditText et_stockmax;
    @BindView(R.id.et_stockmin)
    EditText et_stockmin;
    @BindView(R.id.ll_category)
    LinearLayout ll_category;
    @BindView(R.id.tv_categoryname)
    TextView tv_categoryname;
    @BindView(R.id.tv_brandname)
    TextView tv_brandname;
    @BindView(R.id.tv_suppliername)
    TextView tv_suppliername;
    @BindView(R.id.ll_brand)
    LinearLayout ll_brand;
    @BindView(R.id.ll_supplier)
    LinearLayout ll_supplier;
    @BindView(R.id.ll_enablepoint)
    LinearLayout ll_enablepoint;
    @BindView(R.id.ll_enablepointexchange)
    LinearLayout ll_enablepointexchange;
    @BindView(R.id.ll_commissiontype)
    LinearLayout ll_commissiontype;
    @BindView(R.id.tv_commissiontype)
    TextView tv_commissiontype;
    @BindView(R.id.ll_commissiontypevalue)
    LinearLayout ll_commissiontypevalue;
    @BindView(R.id.ll_vipdiscounttype)
    LinearLayout ll_vipdiscounttype;
    @BindView(R.id.tv_vipdiscounttype)
    TextView tv_vipdiscounttype;
    @BindView(R.id.ll_chargingssetting)
    LinearLayout ll_chargingssetting;
    @BindView(R.id.ll_tastessettings)
    LinearLayout ll_tastessettings;
    @BindView(R.id.b_addmultispec)
    Button b_addmultispec;
    @BindView(R.id.b_managemultispec)
    Button b_managemultispec;
    @BindView(R.id.iv_openorclosemore)
    ImageView iv_openorclosemore;
    @BindView(R.id.ll_custprops1_2)
    LinearLayout ll_custprops1_2;
    @BindView(R.id.ll_custprops1)
    LinearLayout ll_custprops1;
    @BindView(R.id.ll_custprops2)
    LinearLayout ll_custprops2;
    @BindView(R.id.ll_custprops3_4)
    LinearLayout ll_custprops3_4;
    @BindView(R.id.ll_custprops3)
    LinearLayout ll_custprops3;
    @BindView(R.id.ll_custprops4)
    LinearLayout ll_custprops4;
    @BindView(R.id.ll_custprops5)
    LinearLayout ll_custprops5;
    @BindView(R.id.tv_custprops1)
    TextView tv_custprops1;
    @BindView(R.id.tv_custprops2)
    TextView tv_custprops2;
    @BindView(R.id.tv_custprops3)
    TextView tv_custprops3;
    @BindView(R.id.tv_custprops4)
    TextView tv_custprops4;
    @BindView(R.id.tv_custprops5)
    TextView tv_custprops5;
    @BindView(R.id.et_custprops1)
    EditText et_custprops1;
    @BindView(R.id.et_custprops2)
    EditText et_custprops2;
    @BindView(R.id.et_custprops3)
    EditText et_custprops3;
    @BindView(R.id.et_custprops4)
    EditText et_custprops4;
    @BindView(R.id.et_custprops5)
    EditText et_custprops5;
    @BindView(R.id.et_wholesaleprice)
    EditText et_wholesaleprice;
    @BindView(R.id.ll_savedays)
    LinearLayout ll_savedays;
    /**
     * A TextView despite the b_ name; chooseDate writes the picked date into it and saveProduct
     * sends that text unchanged, or an empty string if none was picked.
     */
    @BindView(R.id.b_productiondate)
    TextView b_productiondate;
    @BindView(R.id.et_savedays)
    EditText et_savedays;
    /**
     * Filled the same way as b_productiondate and sent as plain text in the retail save.
     */
    @BindView(R.id.b_usedby)
    TextView b_usedby;
    @BindView(R.id.et_spec)
    EditText et_spec;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.ll_colorandsize)
    LinearLayout ll_colorandsize;
    @BindView(R.id.ll_calpriceway)
    LinearLayout ll_calpriceway;
    @BindView(R.id.tv_calpriceway)
    TextView tv_calpriceway;
    @BindView(R.id.ll_stockqty)
    public LinearLayout ll_stockqty;
    @BindView(R.id.rv_colorandsize)
    RecyclerView rv_colorandsize;
    @BindView(R.id.ll_labelsettings)
    LinearLayout ll_labelsettings;
    @BindView(R.id.rv_label)
    RecyclerView rv_label;
    @BindView(R.id.sv_addproduct)
    ScrollView sv_addproduct;
    @BindView(R.id.ll_openorclosemore)
    LinearLayout ll_openorclosemore;
    @BindView(R.id.ll_vipdiscount)
    LinearLayout ll_vipdiscount;
    @BindView(R.id.ll_calpriceway_area)
    LinearLayout ll_calpriceway_area;
    @BindView(R.id.tv_itemno)
    TextView tv_itemno;
    @BindView(R.id.tv_label)
    TextView tv_label;
    /**
     * Hidden by calpricetype whenever calpriceway is not 0.
     */
    @BindView(R.id.ll_item_no)
    public LinearLayout ll_item_no;

    /**
     * Set at the start of initData, so a newer screen replaces it.
     */
    private static AddProduct_RetailActivity instance;

    /**
     * The add-product screen open now; its pages write their choices into it.
     */
    public static AddProduct_RetailActivity getInstance() {
        // Returns null until some screen has run initData.
        return instance;
    }

    /**
     * 0 = 无（分类、品牌、供应商）
     */
    public long category_id_now = 0L;
    /**
     * Like category_id_now, sent as text with + "" in both save paths, so "none" reaches the
     * presenter as "0".
     */
    public long brand_id_now = 0L;
    public long supplier_id_now = 0L;
    /**
     * 颜色、尺码属性的 id
     */
    public long cpk1_id;
    /**
     * Java defaults both ids to 0 when no color or size is picked; only the retail save sends
     * them.
     */
    public long cpk2_id;
    /**
     * 计价方式：0 按数量，1 条码秤称重，2 按重量
     */
    public int calpriceway = 0;
    /**
     * 提成方式：0 无，1 按售价比例，2 按固定金额，3 按毛利比例
     */
    public int commissiontype = 0;
    /**
     * 会员优惠：1 售价×会员折扣率，2 会员价
     */
    public int vipdiscount_type = 1;
    /**
     * 本地商品图片路径，null 表示无图片
     */
    public String product_img;
    /**
     * Null until a page sets it; saveProduct skips null and keeps only the entries whose stock
     * quantity is non-empty.
     */
    public List<ColorandSizeBean> colorandSizeBeans;
    public List<TagsBean> tagsBeans;
    /**
     * Read from App in initData before initViews, which calls getData().getIndustry() on it, so it
     * must be loaded by then; saveProduct reads the same industry code to pick its path.
     */
    public GetProductOptionsModel getProductOptionsModel;

    /**
     * Public so other classes can reach the lists; saveProduct reads the specs, tastes and add-ons
     * adapters' getList() results.
     */
    public AddProduct_ColorandSizeListAdapter addProduct_colorandSizeAdapter;
    public AddProducts_AddChargingsAdapter addProducts_chargingsAdapter;
    public AddProducts_AddSpecsAdapter addProducts_specsAdapter;
    public AddProducts_AddTastesAdapter addProducts_tastesAdapter;

    /**
     * The overlay holding every choice page; it is visible only while a page is open.
     */
    private FrameLayout fl_addproduct;
    /**
     * The order here is the index showPage uses (0 category, 1 brand, 2 supplier, 3 color/size, 4
     * price mode, 5 commission, 6 member discount, 7 labels, 8 specs, 9 tastes, 10 add-ons);
     * reordering it silently opens the wrong page from the listeners.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private AddProduct_CategoryFragment addProduct_categoryFragment;
    private AddProduct_BrandFragment addProduct_brandFragment;
    private AddProduct_SupplierFragment addProduct_supplierFragment;
    private AddProduct_ColorandSizeFragment addProduct_colorandSizeFragment;
    private AddProduct_CalPriceWayFragment addProduct_calPriceWayFragment;
    /**
     * Kept in fields, unlike the commission and discount pages, because the listeners call
     * updateUI on them or the getters below forward to them.
     */
    private AddProducts_LabelFragment addProducts_labelFragment;
    /**
     * 选好的标签，逗号隔开
     */
    private String tags = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_addproduct_retail;
    }

    @Override
    public AddProduct_RetailPresenter newP() {
        // getP() returns this presenter for all the network and check calls below.
        return new AddProduct_RetailPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Assigned before initFragments so the pages attached afterwards find this screen through
        // getInstance.
        instance = this;
        getProductOptionsModel = App.getInstance().getGetProductOptionsModel();
        // Lists shared with the pages start empty for every new product
        AddProducts_AddSpecsFragment.specsBeanList = new ArrayList<>();
        AddProducts_AddTastesFragment.tastesBeanList = new ArrayList<>();
        AddProducts_AddChargingsFragment.additivesBeanList = new ArrayList<>();
        // initViews runs first because it reads the options model; initListeners comes after
        // initFragments because several listeners use the page fields it creates.
        initViews();
        initFragments();
        initListeners();
        // Custom property names are laid out by getCustProp(List) below; until it runs, the five
        // rows keep their layout state.
        getP().getCustProp();
    }

    private void initViews() {
        // Each list gets a vertical LinearLayoutManager; without a layout manager a RecyclerView
        // shows nothing.
        rv_colorandsize.setLayoutManager(new LinearLayoutManager(this));
        // Adapters are built with this activity and kept in public fields rather than locals.
        addProduct_colorandSizeAdapter = new AddProduct_ColorandSizeListAdapter(this);
        rv_colorandsize.setAdapter(addProduct_colorandSizeAdapter);
        rv_chargings.setLayoutManager(new LinearLayoutManager(this));
        addProducts_chargingsAdapter = new AddProducts_AddChargingsAdapter(this);
        rv_chargings.setAdapter(addProducts_chargingsAdapter);
        rv_specs.setLayoutManager(new LinearLayoutManager(this));
        addProducts_specsAdapter = new AddProducts_AddSpecsAdapter(this);
        rv_specs.setAdapter(addProducts_specsAdapter);
        rv_tastes.setLayoutManager(new LinearLayoutManager(this));
        addProducts_tastesAdapter = new AddProducts_AddTastesAdapter(this);
        rv_tastes.setAdapter(addProducts_tastesAdapter);

        // The extra section starts collapsed; the ll_openorclosemore listener flips it.
        ll_more.setVisibility(View.GONE);
        // Visibility is set from the switches' initial states here because the change listeners
        // added later fire only on a change, not for the starting value.
        ll_recordstock.setVisibility(s_ifrecordstock.isChecked() ? View.VISIBLE : View.GONE);
        ll_enablepoint.setVisibility(s_enablepoint.isChecked() ? View.VISIBLE : View.GONE);
        ll_enablepointexchange.setVisibility(s_enablepointexchange.isChecked() ? View.VISIBLE : View.GONE);
        showMultispec(s_ifmultispec.isChecked());
        showDishes(s_ifdishes.isChecked());
        // commissiontype is 0 at this point, so both commission value rows start hidden.
        showCommissionValue();
        // 行业为1001、1002时才有颜色尺码
        String industry = getProductOptionsModel.getData().getIndustry();
        // A null industry also hides the row, since "1001".equals(null) is false.
        ll_colorandsize.setVisibility("1001".equals(industry) || "1002".equals(industry) ? View.VISIBLE : View.GONE);
    }

    /**
     * All pages are added at once, so each sets its default choice into this screen; the overlay
     * stays hidden until a row opens one of them.
     */
    private void initFragments() {
        // Looked up directly rather than bound; showPage and goback toggle its visibility.
        fl_addproduct = (FrameLayout) findViewById(R.id.fl_addproduct);
        addProduct_categoryFragment = new AddProduct_CategoryFragment();
        addProduct_brandFragment = new AddProduct_BrandFragment();
        addProduct_supplierFragment = new AddProduct_SupplierFragment();
        addProduct_colorandSizeFragment = new AddProduct_ColorandSizeFragment();
        addProduct_calPriceWayFragment = new AddProduct_CalPriceWayFragment();
        addProducts_labelFragment = new AddProducts_LabelFragment();
        fragments.add(addProduct_categoryFragment);
        fragments.add(addProduct_brandFragment);
        fragments.add(addProduct_supplierFragment);
        fragments.add(addProduct_colorandSizeFragment);
        fragments.add(addProduct_calPriceWayFragment);
        fragments.add(new AddProduct_CommissionTypeFragment());
        fragments.add(new AddProduct_VipDiscountTypeFragment());
        fragments.add(addProducts_labelFragment);
        fragments.add(new AddProducts_AddSpecsFragment());
        fragments.add(new AddProducts_AddTastesFragment());
        fragments.add(new AddProducts_AddChargingsFragment());
        // FragmentUtils places all eleven pages in fl_addproduct in one step.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_addproduct, 0);
        // The image page sits in its own container, fl_productimg, as part of the form, and is not
        // in fragments, so showPage indexes never count it.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_productimg, new AddProduct_ProductImageFragment()).commit();
        fl_addproduct.setVisibility(View.GONE);
    }

    /**
     * Shows the page at index over the form.
     */
    private void showPage(int index) {
        // index must be 0 to 10, matching the order the pages were added in; the overlay is made
        // visible only after the chosen page is shown.
        FragmentUtils.showHide(index, fragments);
        fl_addproduct.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭选择页面，回到商品表单
     */
    public void goback() {
        // Only the frame is hidden; the pages stay added, so reopening one shows the state it had.
        fl_addproduct.setVisibility(View.GONE);
    }

    private void initListeners() {
        // Closes the screen without saving anything entered.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The category row and the add-category button both open page 0.
        ll_category.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(0);
            }
        });
        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(0);
            }
        });
        ll_brand.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(1);
            }
        });
        ll_supplier.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(2);
            }
        });
        // The page is refreshed from the options model each time before it is shown, so it
        // reflects the current model.
        ll_colorandsize.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                addProduct_colorandSizeFragment.updateUI(getProductOptionsModel);
                showPage(3);
            }
        });
        // Same refresh-then-show order as the color/size row, for page 4.
        ll_calpriceway.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                addProduct_calPriceWayFragment.updateUI(getProductOptionsModel);
                showPage(4);
            }
        });
        ll_commissiontype.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(5);
            }
        });
        ll_vipdiscounttype.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(6);
            }
        });
        // The labels page is refreshed before it is shown, like the color/size and price-mode
        // pages.
        ll_labelsettings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                addProducts_labelFragment.updateUI();
                showPage(7);
            }
        });
        // One listener is shared by the three spec buttons, so all of them open page 8.
        NoDoubleClickListener openSpecs = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(8);
            }
        };
        b_addspec.setOnClickListener(openSpecs);
        b_addmultispec.setOnClickListener(openSpecs);
        b_managemultispec.setOnClickListener(openSpecs);
        // The add-taste button and the taste settings row share page 9.
        NoDoubleClickListener openTastes = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(9);
            }
        };
        b_addtaste.setOnClickListener(openTastes);
        ll_tastessettings.setOnClickListener(openTastes);
        // The add-on button and its settings row share page 10.
        NoDoubleClickListener openChargings = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(10);
            }
        };
        b_addchargings.setOnClickListener(openChargings);
        ll_chargingssetting.setOnClickListener(openChargings);
        // The add buttons next to the brand and supplier rows open the same pages as the rows.
        ib_addbrand.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(1);
            }
        });
        ib_addsupplier.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(2);
            }
        });
        ll_openorclosemore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Toggles by the current visibility; the label text and arrow icon change together
                // so they always match the section's state.
                if (ll_more.getVisibility() == View.VISIBLE) {
                    ll_more.setVisibility(View.GONE);
                    tv_openorclosemore.setText(R.string.addproduct_openmore);
                    iv_openorclosemore.setImageResource(android.R.drawable.arrow_down_float);
                } else {
                    ll_more.setVisibility(View.VISIBLE);
                    tv_openorclosemore.setText(R.string.addproduct_closemore);
                    iv_openorclosemore.setImageResource(android.R.drawable.arrow_up_float);
                }
            }
        });
        b_productcoderandomgenerate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The code comes from the local product database helper and overwrites anything
                // typed.
                et_productcode.setText(PRODUCTSDBUtils.getInstance().getBarcode());
            }
        });
        // Each of these switches only shows or hides its own detail row; the switch value itself
        // is read at save time.
        s_ifrecordstock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_recordstock.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        s_enablepoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_enablepoint.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        s_enablepointexchange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_enablepointexchange.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Switching multispec swaps the single-spec row for the spec list through showMultispec.
        s_ifmultispec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showMultispec(isChecked);
            }
        });
        s_ifdishes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showDishes(isChecked);
            }
        });
        rg_vipdiscount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the radio choice to the stored code: rb_vipprice gives 2 and any other id
                // gives 1; the checked button's own text becomes the shown discount label.
                vipdiscount_type = checkedId == R.id.rb_vipprice ? 2 : 1;
                setVipDiscountType(checkedId == R.id.rb_vipprice ? rb_vipprice.getText().toString() : rb_salepricemulbyvipdiscountrate.getText().toString());
            }
        });
        // Both date fields use the same picker; each writes only into its own TextView.
        b_productiondate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                chooseDate(b_productiondate);
            }
        });
        b_usedby.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                chooseDate(b_usedby);
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Blank name stops here with a toast and the button stays enabled.
                if (TextUtils.isEmpty(et_dishname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_productnamecannotbenull);
                    return;
                }
                // The sale price is required only for a single spec; with multispec on, prices
                // live in the spec list.
                if (!s_ifmultispec.isChecked() && TextUtils.isEmpty(et_dishprice.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_salepricecannotbenull);
                    return;
                }
                // Disabled before the checks start so a second tap cannot send a second request;
                // nothing in this method turns it back on.
                b_save.setEnabled(false);
                // The name check comes first; checkBarcode and saveProduct below take this same
                // button.
                getP().checkProductName(et_dishname.getText().toString(), b_save);
            }
        });
    }

    private void chooseDate(final TextView textView) {
        // The picker opens on the current date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month + 1 is written; month index 0 becomes
                // "01" and day 7 becomes "07".
                textView.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 多规格时价格等在规格列表里填写
     */
    private void showMultispec(boolean ifmultispec) {
        // The three multispec rows and the spec list share one visibility value, so they always
        // appear or disappear together.
        int multi = ifmultispec ? View.VISIBLE : View.GONE;
        ll_multispecon1.setVisibility(multi);
        ll_multispecon2.setVisibility(multi);
        ll_multispecon3.setVisibility(multi);
        ll_specs.setVisibility(multi);
        // The single-spec row is the inverse: visible exactly when multispec is off.
        ll_spec_item.setVisibility(ifmultispec ? View.GONE : View.VISIBLE);
    }

    /**
     * 菜品才有口味、加料和厨打
     */
    private void showDishes(boolean ifdishes) {
        // All five dish rows, including the tastes and add-on lists, share one visibility value.
        int dishes = ifdishes ? View.VISIBLE : View.GONE;
        ll_ifdisheson1.setVisibility(dishes);
        ll_ifdisheson2.setVisibility(dishes);
        ll_ifdisheson3.setVisibility(dishes);
        ll_tastes.setVisibility(dishes);
        ll_chargings.setVisibility(dishes);
    }

    /**
     * 比例提成填 et_commissionway1（%），固定金额提成填 et_commissionway2
     */
    private void showCommissionValue() {
        // Type 1 or 3 shows the rate row, type 2 shows the amount row, and 0 hides both; for
        // example type 2 leaves ll_commissiontypevalue gone and ll_commissionway2 visible.
        ll_commissiontypevalue.setVisibility(commissiontype == 1 || commissiontype == 3 ? View.VISIBLE : View.GONE);
        ll_commissionway2.setVisibility(commissiontype == 2 ? View.VISIBLE : View.GONE);
    }

    public void showError(NetError error) {
        // Every network error gives the same toast; the error's details are not shown.
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void setCategoryname(String categoryname) {
        // Sets only the shown name; the id sits separately in category_id_now.
        tv_categoryname.setText(categoryname);
    }

    public void setBrandname(String brandname) {
        tv_brandname.setText(brandname);
    }

    public void setSuppliername(String suppliername) {
        tv_suppliername.setText(suppliername);
    }

    public void setCalPriceWay(String calPriceWay) {
        // Sets only the label; the numeric mode is calpriceway, which calpricetype reads.
        tv_calpriceway.setText(calPriceWay);
    }

    /**
     * 按重量计价的商品没有货号和颜色尺码
     */
    public void calpricetype() {
        // Reads calpriceway, so it must be set before this call; any nonzero mode (1 or 2) checks
        // the weighted switch, and only mode 0 keeps the item-number row.
        s_weighteddish.setChecked(calpriceway != 0);
        ll_item_no.setVisibility(calpriceway == 0 ? View.VISIBLE : View.GONE);
    }

    public void setCommissiontype(int commissiontype) {
        // The int overload stores the code and refreshes the value rows, while the String overload
        // only sets the label; both are needed to keep the two in step.
        this.commissiontype = commissiontype;
        showCommissionValue();
    }

    public void setCommissiontype(String commissiontype) {
        tv_commissiontype.setText(commissiontype);
    }

    public String getCommissiontype() {
        // Returns the shown label text, not the numeric code.
        return tv_commissiontype.getText().toString();
    }

    public void setVipDiscountType(String vipDiscountType) {
        tv_vipdiscounttype.setText(vipDiscountType);
    }

    public void setLabel(String label) {
        // Stored for the retail save and shown as the label text.
        tags = label;
        tv_label.setText(label);
    }

    /**
     * 单规格：规格名称、售价和货号填回表单
     */
    public void updateSpecs(List<SpecsBean> specsBeans) {
        // Acts only for exactly one spec; null, empty or several specs leave the form untouched,
        // for example a list of two changes nothing.
        if (specsBeans != null && specsBeans.size() == 1) {
            et_spec.setText(specsBeans.get(0).getSpec_name());
            et_dishprice.setText(specsBeans.get(0).getSale_price());
            et_itemno.setText(specsBeans.get(0).getProduct_code());
        }
    }

    public void getDishCategory() {
        // These three forward to the pages so their lists reload.
        addProduct_categoryFragment.getCategoryList();
    }

    public void getSuppliers() {
        addProduct_supplierFragment.getSupplierList();
    }

    public void getBrands() {
        addProduct_brandFragment.getBrandList();
    }

    /**
     * 显示自定义属性（最多5个）
     */
    public void getCustProp(List<String> custProps) {
        // The two arrays are parallel: index i pairs the i-th name label with its row.
        TextView[] names = {tv_custprops1, tv_custprops2, tv_custprops3, tv_custprops4, tv_custprops5};
        LinearLayout[] rows = {ll_custprops1, ll_custprops2, ll_custprops3, ll_custprops4, ll_custprops5};
        for (int i = 0; i < rows.length; i++) {
            // A row is shown only when the list has a non-empty name at that index; for ["A", "",
            // "C"] rows 1 and 3 show and rows 2, 4 and 5 hide.
            if (custProps != null && i < custProps.size() && !TextUtils.isEmpty(custProps.get(i))) {
                names[i].setText(custProps.get(i));
                rows[i].setVisibility(View.VISIBLE);
            } else {
                // Hidden rows have their names cleared, so the retail save sends "" for them
                // instead of an older name.
                names[i].setText("");
                rows[i].setVisibility(View.GONE);
            }
        }
        // Rows 1–2 and 3–4 sit inside group rows that show if either member is visible; in the
        // example above both groups show, while row 5 has no group.
        ll_custprops1_2.setVisibility(ll_custprops1.getVisibility() == View.VISIBLE || ll_custprops2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        ll_custprops3_4.setVisibility(ll_custprops3.getVisibility() == View.VISIBLE || ll_custprops4.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the barcode when one is given, otherwise the item numbers, then saves.
     */
    public void checkBarcode(Button b_save) {
        // With no barcode, the item numbers are checked instead, along with the multispec flag and
        // the spec list.
        if (TextUtils.isEmpty(et_productcode.getText().toString())) {
            getP().checkItemno(et_itemno.getText().toString(), s_ifmultispec.isChecked(), addProducts_specsAdapter.getList(), 0, b_save);
        } else {
            getP().checkBarcode(et_productcode.getText().toString(), b_save);
        }
    }

    private String flag(Switch s) {
        // Converts a switch to the "1"/"0" strings the save calls take.
        return s.isChecked() ? "1" : "0";
    }

    private String text(TextView textView) {
        return textView.getText().toString();
    }

    private double number(EditText editText) {
        // Falls back to 0 when NumberUtils.isNumber rejects the text, so an empty price becomes
        // 0.0; "12.5" becomes 12.5.
        return NumberUtils.isNumber(text(editText)) ? Double.valueOf(text(editText)) : 0;
    }

    /**
     * Joins one field of every spec with commas.
     */
    private String joinSpecs(List<SpecsBean> specs, int field) {
        // Field 0 takes names, 1 takes sale prices and any other value takes product codes; null
        // values become empty so the list keeps size - 1 commas.
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < specs.size(); i++) {
            if (i > 0) {
                joined.append(",");
            }
            // For example names "S", "M" and null give "S,M,", and an empty list gives "".
            String value = field == 0 ? specs.get(i).getSpec_name() : field == 1 ? specs.get(i).getSale_price() : specs.get(i).getProduct_code();
            joined.append(value == null ? "" : value);
        }
        return joined.toString();
    }

    /**
     * 保存：餐饮行业（1003）按菜品保存，其余按零售商品保存
     */
    public void saveProduct(Button b_save) {
        // Rate is sent only for types 1 and 3 and amount only for type 2; the other is "". For
        // type 3 the et_commissionway1 text goes as the rate and "" as the amount.
        String commission_rate = commissiontype == 1 || commissiontype == 3 ? text(et_commissionway1) : "";
        String commission_amount = commissiontype == 2 ? text(et_commissionway2) : "";
        // Industry 1003 uses the dish save; every other value, including null, takes the retail
        // path.
        if ("1003".equals(getProductOptionsModel.getData().getIndustry())) {
            // A null adapter list is replaced by an empty one so joinSpecs and size() work.
            List<SpecsBean> specs = addProducts_specsAdapter.getList() == null ? new ArrayList<SpecsBean>() : addProducts_specsAdapter.getList();
            // "1" only when the switch is on and at least one spec exists; switch on with an empty
            // list still gives "0".
            String has = s_ifmultispec.isChecked() && specs.size() > 0 ? "1" : "0";
            // A null add-on list becomes an empty one here too, so its JSON is always a list.
            List<AdditivesBean> chargings = addProducts_chargingsAdapter.getList() == null ? new ArrayList<AdditivesBean>() : addProducts_chargingsAdapter.getList();
            // Arguments are positional and must keep the presenter's order; the three prices go as
            // doubles through number(), codes go as joined spec fields (2 codes, 1 prices, 0
            // names), and add-ons and tastes go as JSON.
            getP().saveCyProduct(text(et_dishname), category_id_now, text(et_dishunit), text(et_productcode),
                    number(et_dishprice), number(et_costprice), number(et_vipprice),
                    "", joinSpecs(specs, 2), joinSpecs(specs, 1), joinSpecs(specs, 0), "", "",
                    GsonUtils.toJsonString(chargings), text(et_dishdescription), s_ifneedkitchenprint.isChecked() ? 1 : 0,
                    s_sellstatus.isChecked() ? "ON" : "OFF", has, calpriceway, text(et_materials),
                    GsonUtils.toJsonString(addProducts_tastesAdapter.getList()), "", "", flag(s_ifrecordstock), product_img, b_save,
                    flag(s_ifdiscount_enabled), text(et_itemno), supplier_id_now + "", brand_id_now + "",
                    text(et_stockmin), flag(s_enablepoint), flag(s_enablegift), flag(s_enablepointexchange), text(et_stockqty), text(et_stockmax),
                    text(et_howmanypointsforoneyuan), commissiontype + "", commission_rate, commission_amount, text(et_pointforexchange),
                    text(et_producedfrom), flag(s_ifrecordstock), flag(s_ifdishes), flag(s_ifrecordstock));
        } else {
            // 颜色尺码填了库存时按多属性保存，库存和货号在各属性里
            List<ColorandSizeBean> stockObjs = new ArrayList<>();
            // Only entries with a stock quantity are kept; a null list gives an empty array.
            if (colorandSizeBeans != null) {
                for (int i = 0; i < colorandSizeBeans.size(); i++) {
                    if (!TextUtils.isEmpty(colorandSizeBeans.get(i).getStock_qty())) {
                        stockObjs.add(colorandSizeBeans.get(i));
                    }
                }
            }
            // Also positional; prices go as raw text here, stockObjs goes as JSON with a "1" flag
            // when any entry was kept, and the chosen tags go last.
            getP().saveProduct(b_save, product_img, category_id_now + "", text(et_dishname), text(et_productcode), text(et_dishunit),
                    text(et_itemno), cpk1_id + "", cpk2_id + "", text(et_stockqty), text(et_dishprice), text(et_costprice),
                    text(et_wholesaleprice), text(et_vipprice), flag(s_sellstatus), flag(s_ifdiscount_enabled), vipdiscount_type + "",
                    commissiontype + "", commission_amount, commission_rate, "", GsonUtils.toJsonString(stockObjs), flag(s_enablegift),
                    calpriceway + "", supplier_id_now + "", brand_id_now + "", flag(s_enablepoint), text(et_howmanypointsforoneyuan),
                    flag(s_enablepointexchange), text(et_pointforexchange), text(et_spec), text(et_materials), text(et_producedfrom),
                    text(et_stockmin), text(et_stockmax), text(b_productiondate), text(et_savedays), text(b_usedby), text(et_remark),
                    text(tv_custprops1), text(tv_custprops2), text(tv_custprops3), text(tv_custprops4), text(tv_custprops5),
                    text(et_custprops1), text(et_custprops2), text(et_custprops3), text(et_custprops4), text(et_custprops5),
                    "", "", flag(s_ifrecordstock), "8001", flag(s_ifrecordstock), stockObjs.size() > 0 ? "1" : "0", tags);
        }
    }
}
