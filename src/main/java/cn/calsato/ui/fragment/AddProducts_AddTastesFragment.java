/*
 * Edits a retail product's taste groups, where each row holds a group tag and comma-separated
 * labels. Once they pass validation, the rows are copied into the activity's
 * addProducts_tastesAdapter before going back. Rows live in the static tastesBeanList, which gets
 * one blank row when empty, and the static instance field points at the fragment whose initData
 * ran last. initData runs again on every show, but the adapter, divider and title are set only the
 * first time.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.TastesBean;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProducts_AddTastesAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddTastesFragment extends XFragment {
    /**
     * Assigned in initData; getInstance returns null before that.
     */
    private static AddProducts_AddTastesFragment instance;

    public static AddProducts_AddTastesFragment getInstance() {
        return instance;
    }

    /**
     * Static, so taste rows outlive a hidden or recreated fragment.
     */
    public static List<TastesBean> tastesBeanList = new ArrayList<TastesBean>();

    @BindView(R.id.rv_addtastes)
    RecyclerView rv_addtastes;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private AddProducts_AddTastesAdapter addProducts_addTastesAdapter;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.rl_tastenameinputrule)
    public RelativeLayout rl_tastenameinputrule;

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        initViews();
        initListeners();
    }


    private void initViews() {
        // The title is set inside this guard, so it is applied only when the adapter is first
        // created.
        if (addProducts_addTastesAdapter == null) {
            tv_title.setText(R.string.addproduct_tastepracticesettings);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rv_addtastes.setLayoutManager(manager);
            addProducts_addTastesAdapter = new AddProducts_AddTastesAdapter(getActivity());
            rv_addtastes.setAdapter(addProducts_addTastesAdapter);
            rv_addtastes.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(30).build());

        }

        // An empty list becomes one blank TastesBean, so there is always a row to edit.
        if (tastesBeanList.size()==0){
            tastesBeanList.add(new TastesBean());
        }
        addProducts_addTastesAdapter.updateData(tastesBeanList);

    }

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

                // Rows are checked in order: group tag, then labels, then each label piece, then
                // tag uniqueness against later rows. The first failure shows a toast and returns,
                // leaving the activity unchanged and the screen open.
                if (addProducts_addTastesAdapter.getList() != null && addProducts_addTastesAdapter.getList().size() > 0) {
                    List<TastesBean> tastesBeen = addProducts_addTastesAdapter.getList();
                    for (int i = 0; i < tastesBeen.size(); i++) {
                        if (TextUtils.isEmpty(tastesBeen.get(i).getTag())) {
                            //如果口味组为空，那么Toast
                            ToastUtils.showToastShort(R.string.addproduct_tastegroupcannotbenull);
                            return;
                        }
                        if (TextUtils.isEmpty(tastesBeen.get(i).getValues())) {
                            //如果口味标签为空，那么Toast
                            ToastUtils.showToastShort(R.string.addproduct_tastelabelcannotbenull);
                            return;
                        }else{
                           // The limit of -1 keeps trailing empty pieces. "Mild,,Hot" splits into
                           // three pieces and "Mild," into two, and both are rejected because one
                           // piece is empty; "Mild,Hot" passes.
                           String[] values= tastesBeen.get(i).getValues().split(",",-1);
                            for (int j=0;j<values.length;j++){
                                if (TextUtils.isEmpty(values[j])){
                                    //如果口味明细为空，那么Toast
                                    ToastUtils.showToastShort(R.string.addproduct_tastelabelnamecannotbenull);
                                    return;
                                }
                            }
                        }

                        // Each pair of rows is compared once, and row i's tag is already known to
                        // be non-empty, so equals never runs on null.
                        for (int j = i + 1; j < tastesBeen.size(); j++) {
                            if (!TextUtils.isEmpty(tastesBeen.get(j).getTag()) && tastesBeen.get(i).getTag().equals(tastesBeen.get(j).getTag())) {
                                //如果口味组名称存在重复，那么Toast
                                ToastUtils.showToastShort(R.string.addproduct_tastegroupmustbeunique);
                                return;
                            }
                        }
                    }
                }


                // Reached only when all rows are valid, or when the list is null or empty.
                AddProduct_RetailActivity.getInstance().addProducts_tastesAdapter.updateData(addProducts_addTastesAdapter.getList());


                //返回
                AddProduct_RetailActivity.getInstance().goback();
            }
        });

        // A null list is replaced by a new one holding a single blank row.
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                if (addProducts_addTastesAdapter.getList() != null) {
                    addProducts_addTastesAdapter.getList().add(new TastesBean());
                    addProducts_addTastesAdapter.updateData(addProducts_addTastesAdapter.getList());
                } else {
                    List<TastesBean> tastesBeen = new ArrayList<TastesBean>();
                    tastesBeen.add(new TastesBean());
                    addProducts_addTastesAdapter.updateData(tastesBeen);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_addproducts_addtastes;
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
     * Showing the fragment again rebinds tastesBeanList and re-sets the listeners, each replacing
     * the last.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData(null);
        }
    }
}
