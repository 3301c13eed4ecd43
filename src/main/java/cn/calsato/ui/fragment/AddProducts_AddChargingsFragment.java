/*
 * Edits the add-on (charging) rows for a retail product and, once they pass validation, copies
 * them into the activity's addProducts_chargingsAdapter before going back. Rows start from the
 * static additivesBeanList, which is handed to this fragment's adapter and gets one blank row when
 * empty. initData builds the views and listeners, records this fragment in the static instance
 * field, and runs again each time the fragment is shown.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProducts_AddChargingsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddChargingsFragment extends XFragment {
    /**
     * Points at the fragment whose initData ran most recently; it is null until then.
     */
    public static AddProducts_AddChargingsFragment instance;

    public static AddProducts_AddChargingsFragment getInstance() {
        return instance;
    }

    /**
     * Static, so entries outlive a hidden or recreated fragment and are shared by every instance
     * of this class.
     */
    public static List<AdditivesBean> additivesBeanList = new ArrayList<AdditivesBean>();

    @BindView(R.id.rv_chargings)
    RecyclerView rv_chargings;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    @BindView(R.id.b_addchargings)
    ImageButton b_addchargings;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private AddProducts_AddChargingsAdapter addProducts_addChargingsAdapter;
    @BindView(R.id.b_add)
    Button b_add;

    @BindView(R.id.ll_chargings)
    public LinearLayout ll_chargings;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set first, so getInstance already returns this fragment while the views and listeners
        // are being set up.
        instance = this;
        initViews();
        initListeners();
    }


    private void initViews() {
        tv_title.setText(R.string.addproduct_feedinganddispensingsettings);

        // This guard keeps repeated initData calls from onHiddenChanged from creating a second
        // adapter or stacking another divider decoration.
        if (addProducts_addChargingsAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rv_chargings.setLayoutManager(manager);
            addProducts_addChargingsAdapter = new AddProducts_AddChargingsAdapter(getActivity());
            rv_chargings.setAdapter(addProducts_addChargingsAdapter);
            rv_chargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(30).build());
        }

       // Guarantees at least one editable row: an empty list becomes a single blank AdditivesBean.
       if (additivesBeanList.size()==0){
           additivesBeanList.add(new AdditivesBean());
       }
        addProducts_addChargingsAdapter.updateData(additivesBeanList);

    }

    /**
     * Runs on every show, but each setOnClickListener call replaces the previous listener, so
     * handlers do not pile up.
     */
    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //返回
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Rows are checked in order, and the first failure shows a toast and returns, so
                // nothing is copied to the activity and the screen stays open. A null or empty
                // list skips all checks.
                if (addProducts_addChargingsAdapter.getList() != null && addProducts_addChargingsAdapter.getList().size() > 0) {
                    List<AdditivesBean> additivesBeen = addProducts_addChargingsAdapter.getList();
                    for (int i = 0; i < additivesBeen.size(); i++) {
                        if (TextUtils.isEmpty(additivesBeen.get(i).getName())) {
                            //如果配料名称为空，那么Toast
                            ToastUtils.showToastShort(R.string.addproduct_chargingnamecannotbenull);
                            return;
                        }
                        if (TextUtils.isEmpty(additivesBeen.get(i).getPrice())) {
                            //如果配料价格为空，那么Toast
                            ToastUtils.showToastShort(R.string.addproduct_chargingpricecannotbenull);
                            return;
                        }

                        // Row i is compared only with later rows, so each pair is tested once.
                        // With names Milk, Sugar, Milk, the pair of rows 0 and 2 fails while i is
                        // 0, before any blank fields in later rows are reached. Row i's name is
                        // already known to be non-empty here, so equals is never called on null.
                        for (int j = i + 1; j < additivesBeen.size(); j++) {
                            if (!TextUtils.isEmpty(additivesBeen.get(j).getName()) && additivesBeen.get(i).getName().equals(additivesBeen.get(j).getName())) {
                                //如果配料名称存在重复，那么Toast
                                ToastUtils.showToastShort(R.string.addproduct_chargingsnamemustbeunique);
                                return;
                            }
                        }
                    }
                }

                // Reached only when every row passed, or when there were no rows to check.
                AddProduct_RetailActivity.getInstance().addProducts_chargingsAdapter.updateData(addProducts_addChargingsAdapter.getList());


                //返回
                AddProduct_RetailActivity.getInstance().goback();
            }
        });

        // Unlike b_add, this button also makes ll_chargings visible before appending a blank row.
        b_addchargings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                ll_chargings.setVisibility(View.VISIBLE);

                // A null list is replaced by a new one that holds a single blank row.
                if (addProducts_addChargingsAdapter.getList() != null) {
                    addProducts_addChargingsAdapter.getList().add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(addProducts_addChargingsAdapter.getList());
                } else {
                    List<AdditivesBean> additivesBeen = new ArrayList<AdditivesBean>();
                    additivesBeen.add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(additivesBeen);
                }
            }
        });

        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                if (addProducts_addChargingsAdapter.getList() != null) {
                    addProducts_addChargingsAdapter.getList().add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(addProducts_addChargingsAdapter.getList());
                } else {
                    List<AdditivesBean> additivesBeen = new ArrayList<AdditivesBean>();
                    additivesBeen.add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(additivesBeen);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_addproducts_addchargings;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Showing the fragment again re-runs initData, which rebinds the static list to the adapter
     * and re-sets the listeners.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData(null);
        }
    }
}
