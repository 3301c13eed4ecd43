/*
 * Form for creating a product: the basic fields are always shown, the rest sit in a panel that can
 * be opened. initData fills the two fixed spinners and wires the listeners, then asks the
 * presenter for categories, suppliers, brands and custom properties. The presenter fills those
 * spinners and records the chosen ids in the *_id_now fields, which save reads. save checks the
 * required fields, turns switches, spinner positions and texts into strings, and hands everything,
 * together with the disabled save button, to the presenter.
 */
package cn.calsato.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.presenter.AddProductPresenter;
import cn.calsato.ui.adapter.Spinner_AddProducts_VipDiscounttypeAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddBrandPopupWindow;
import cn.calsato.widget.popupwindow.AddSupplierPopupWindow;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 新增商品（简易版）：分类、供应商和品牌用下拉框选择，选中的 id 由 AddProductPresenter 写入 *_id_now。
 */
public class AddProductActivity extends XActivity<AddProductPresenter> {

    /**
     * All views below are bound by ButterKnife from activity_addproduct by their ids.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_openorclosemore)
    TextView tv_openorclosemore;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.s_category)
    Spinner s_category;
    @BindView(R.id.ib_addcategory)
    ImageButton ib_addcategory;
    @BindView(R.id.et_productname)
    EditText et_productname;
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_randomgenerate)
    Button b_randomgenerate;
    @BindView(R.id.et_retailprice)
    EditText et_retailprice;
    @BindView(R.id.et_unit)
    EditText et_unit;
    @BindView(R.id.et_itemno)
    EditText et_itemno;
    @BindView(R.id.s_supplier)
    Spinner s_supplier;
    @BindView(R.id.et_inwareprice)
    EditText et_inwareprice;
    @BindView(R.id.et_stock)
    EditText et_stock;
    @BindView(R.id.et_vipprice)
    EditText et_vipprice;
    @BindView(R.id.et_wholesaleprice)
    EditText et_wholesaleprice;
    @BindView(R.id.s_brand)
    Spinner s_brand;
    @BindView(R.id.s_enablediscount)
    Switch s_enablediscount;
    @BindView(R.id.s_customerdiscountway)
    Spinner s_customerdiscountway;
    @BindView(R.id.s_commissionway)
    Spinner s_commissionway;
    @BindView(R.id.s_enablepoint)
    Switch s_enablepoint;
    @BindView(R.id.et_howmanypointsforoneyuan)
    EditText et_howmanypointsforoneyuan;
    @BindView(R.id.et_pointforexchange)
    EditText et_pointforexchange;
    @BindView(R.id.s_enablegift)
    Switch s_enablegift;
    @BindView(R.id.s_enablepointexchange)
    Switch s_enablepointexchange;
    @BindView(R.id.et_spec)
    EditText et_spec;
    @BindView(R.id.et_materials)
    EditText et_materials;
    @BindView(R.id.et_producedfrom)
    EditText et_producedfrom;
    @BindView(R.id.et_stockmax)
    EditText et_stockmax;
    @BindView(R.id.et_stockmin)
    EditText et_stockmin;
    @BindView(R.id.et_remark)
    EditText et_remark;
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
    @BindView(R.id.et_description)
    EditText et_description;
    @BindView(R.id.ib_addsupplier)
    ImageButton ib_addsupplier;
    @BindView(R.id.ib_addbrand)
    ImageButton ib_addbrand;
    /**
     * Shown for commission types 1 and 3 only; save reads it only for those types.
     */
    @BindView(R.id.et_commissionway1)
    EditText et_commissionway1;
    @BindView(R.id.et_commissionway2)
    EditText et_commissionway2;
    /**
     * Row holding et_commissionway2; shown only for commission type 2.
     */
    @BindView(R.id.ll_commissionway2)
    LinearLayout ll_commissionway2;
    @BindView(R.id.ll_savedays)
    LinearLayout ll_savedays;
    /**
     * A TextView, despite the b_ name: it shows the chosen date as yyyy-MM-dd, and save sends that
     * text as it is.
     */
    @BindView(R.id.b_productiondate)
    TextView b_productiondate;
    @BindView(R.id.et_savedays)
    EditText et_savedays;
    /**
     * Same format and handling as b_productiondate.
     */
    @BindView(R.id.b_usedby)
    TextView b_usedby;
    @BindView(R.id.s_enable)
    Switch s_enable;
    @BindView(R.id.ll_priceway)
    LinearLayout ll_priceway;

    /**
     * Set in initData to the screen most recently created, so other code can reach it through
     * getInstance.
     */
    private static AddProductActivity instance;

    public static AddProductActivity getInstance() {
        return instance;
    }

    /**
     * 0 = 无
     */
    public long category_id_now = 0L;
    /**
     * Same meaning as category_id_now, 0 for none; sent as decimal text.
     */
    public long supplier_id_now = 0L;
    /**
     * Same meaning as category_id_now, 0 for none; sent as decimal text.
     */
    public long brand_id_now = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addproduct;
    }

    @Override
    public AddProductPresenter newP() {
        return new AddProductPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set first, so the static handle is ready before the presenter starts loading lists.
        instance = this;
        // 会员优惠方式：1 售价×会员折扣率，2 会员价
        s_customerdiscountway.setAdapter(new Spinner_AddProducts_VipDiscounttypeAdapter(this, Arrays.asList(
                StringUtils.getString(R.string.addproduct_salepricemulbyvipdiscountrate),
                StringUtils.getString(R.string.addproduct_vipprice))));
        // 提成方式：0 无，1 按售价比例，2 按固定金额，3 按毛利比例
        s_commissionway.setAdapter(new Spinner_AddProducts_VipDiscounttypeAdapter(this, Arrays.asList(
                StringUtils.getString(R.string.none),
                StringUtils.getString(R.string.addproduct_commissionway1),
                StringUtils.getString(R.string.addproduct_commissionway2),
                StringUtils.getString(R.string.addproduct_commissionway3))));
        // The form opens with the extra panel closed and both commission inputs hidden until a
        // type is picked.
        ll_more.setVisibility(View.GONE);
        et_commissionway1.setVisibility(View.GONE);
        ll_commissionway2.setVisibility(View.GONE);
        // Listeners go in before loading starts, so the commission spinner's first selection event
        // already finds its handler.
        initListeners();
        getCategories();
        getSuppliers();
        getBrands();
        // The answer comes back through getCustProp(List), which shows or hides the five custom
        // rows.
        getP().getCustProp();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_openorclosemore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the panel whenever it is not visible, including INVISIBLE, and the label
                // always names the next action.
                boolean open = ll_more.getVisibility() != View.VISIBLE;
                ll_more.setVisibility(open ? View.VISIBLE : View.GONE);
                tv_openorclosemore.setText(open ? R.string.addproduct_closemore : R.string.addproduct_openmore);
            }
        });
        b_randomgenerate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Overwrites whatever barcode was typed; the value comes from the local products
                // database helper.
                et_barcode.setText(PRODUCTSDBUtils.getInstance().getBarcode());
            }
        });
        s_commissionway.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 比例提成填 et_commissionway1（%），固定金额提成填 et_commissionway2
                et_commissionway1.setVisibility(position == 1 || position == 3 ? View.VISIBLE : View.GONE);
                // Position 0, no commission, hides both inputs.
                ll_commissionway2.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ib_addcategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showAddCategoryDialog();
            }
        });
        ib_addsupplier.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup gets the presenter so a new supplier can be saved and the list
                // reloaded through it.
                new AddSupplierPopupWindow(AddProductActivity.this, getP()).showPopupWindow();
            }
        });
        ib_addbrand.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AddBrandPopupWindow(AddProductActivity.this, getP()).showPopupWindow();
            }
        });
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
                save();
            }
        });
    }

    private void chooseDate(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so month 0 is written as 01; the format pads to
                // four and two digits.
                textView.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 新增顶级分类
     */
    private void showAddCategoryDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_addproduct_adddishescategory))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Runs however the dialog closes, so the soft keyboard never stays open
                        // over the form.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.addproduct_categoryname);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText et_categoryname = (EditText) dialog.findViewById(R.id.et_categoryname);
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty name stops here with a toast; the dialog stays open.
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_categorycannotbenull);
                    return;
                }
                // The button is turned off before the request so a second tap cannot add the
                // category twice; it and the dialog go to the presenter along with the name.
                v.setEnabled(false);
                getP().addCategoryUnder(et_categoryname.getText().toString(), v, dialog, "");
            }
        });
        dialog.show();
    }

    public void showError(NetError error) {
        // The error's details are ignored; every network failure shows the same message.
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void getCategories() {
        getP().getCategoryList(s_category);
    }

    public void getSuppliers() {
        getP().getSupplierList(s_supplier);
    }

    public void getBrands() {
        getP().getBrandList(s_brand);
    }

    /**
     * 显示自定义属性（最多5个）
     */
    public void getCustProp(List<String> custProps) {
        // The two arrays are parallel: index i pairs the label and the row of custom property i+1.
        TextView[] names = {tv_custprops1, tv_custprops2, tv_custprops3, tv_custprops4, tv_custprops5};
        LinearLayout[] rows = {ll_custprops1, ll_custprops2, ll_custprops3, ll_custprops4, ll_custprops5};
        for (int i = 0; i < rows.length; i++) {
            // A null list, a missing entry or a blank name hides the row; for example, three names
            // show rows 1 to 3 and hide rows 4 and 5.
            if (custProps != null && i < custProps.size() && !TextUtils.isEmpty(custProps.get(i))) {
                names[i].setText(custProps.get(i));
                rows[i].setVisibility(View.VISIBLE);
            } else {
                // The label is also cleared, so save sends an empty name for a hidden row.
                names[i].setText("");
                rows[i].setVisibility(View.GONE);
            }
        }
        // Each pair container stays visible while at least one of its two rows is; row 5 has no
        // container.
        ll_custprops1_2.setVisibility(ll_custprops1.getVisibility() == View.VISIBLE || ll_custprops2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        ll_custprops3_4.setVisibility(ll_custprops3.getVisibility() == View.VISIBLE || ll_custprops4.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private String flag(Switch s) {
        // Switches are sent as "1" for on and "0" for off.
        return s.isChecked() ? "1" : "0";
    }

    private String text(TextView textView) {
        return textView.getText().toString();
    }

    private void save() {
        // Only the name and the retail price are required here; the other fields go as typed,
        // possibly empty.
        if (TextUtils.isEmpty(text(et_productname))) {
            ToastUtils.showToastShort(R.string.addproduct_productnamecannotbenull);
            return;
        }
        if (TextUtils.isEmpty(text(et_retailprice))) {
            ToastUtils.showToastShort(R.string.addproduct_salepricecannotbenull);
            return;
        }
        // The spinner position is the commission type code itself, 0 to 3, as set up in initData.
        int commissiontype = s_commissionway.getSelectedItemPosition();
        // Disabled before the call so a second tap cannot save twice; the button is handed to the
        // presenter with the data.
        b_save.setEnabled(false);
        // Arguments are positional. The discount way is position+1, so 1 or 2. Only the commission
        // field that matches the type is sent, the other is empty. The stock flag is "1" when a
        // stock figure was typed, else "0". Custom property names come from the labels and their
        // values from the inputs.
        getP().saveProduct(b_save, null, category_id_now + "", text(et_productname), text(et_barcode), text(et_unit), text(et_itemno),
                "", "", text(et_stock), text(et_retailprice), text(et_inwareprice), text(et_wholesaleprice), text(et_vipprice),
                flag(s_enable), flag(s_enablediscount), (s_customerdiscountway.getSelectedItemPosition() + 1) + "",
                commissiontype + "", commissiontype == 2 ? text(et_commissionway2) : "", commissiontype == 1 || commissiontype == 3 ? text(et_commissionway1) : "",
                "", "", flag(s_enablegift), "0", supplier_id_now + "", brand_id_now + "", flag(s_enablepoint), text(et_howmanypointsforoneyuan),
                flag(s_enablepointexchange), text(et_pointforexchange), text(et_spec), text(et_materials), text(et_producedfrom),
                text(et_stockmin), text(et_stockmax), text(b_productiondate), text(et_savedays), text(b_usedby), text(et_remark),
                text(tv_custprops1), text(tv_custprops2), text(tv_custprops3), text(tv_custprops4), text(tv_custprops5),
                text(et_custprops1), text(et_custprops2), text(et_custprops3), text(et_custprops4), text(et_custprops5),
                "", "", TextUtils.isEmpty(text(et_stock)) ? "0" : "1", "");
    }
}
