/*
 * Lets the user pick values from grouped labels. Groups are loaded from Hawk under HAWK_TAGS into
 * a RecyclerView adapter. The search button narrows the list to values containing the typed text,
 * and the save button joins every selected value into one comma-separated string for
 * AddProduct_RetailActivity. The fragment publishes itself through a static instance. It shares
 * state with the activity's tagsBeans field: save writes a serialized copy there and updateUI
 * reads it back. The searchShown flag records whether the adapter holds filtered results, which
 * decides the list that save reads.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.TagsBean;
import cn.calsato.bean.TastesBean;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProducts_TagsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.dialog.AddProductDialog;

import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AddProducts_LabelFragment extends XFragment {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_addtastes)
    RecyclerView rv_addtastes;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_searchcategory)
    public EditText et_searchcategory;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;
    public AddProducts_TagsAdapter addProducts_tagsAdapter;
    public List<TagsBean> tagsBeans;
    /**
     * Set on every initData, so getInstance returns null until the first call and afterwards the
     * most recently initialized fragment.
     */
    private static AddProducts_LabelFragment instance;
    public static List<TastesBean> tastesBeanList = new ArrayList<>();
    /**
     * True while the adapter shows search results built from tagsBeans.
     */
    private boolean searchShown;

    public static AddProducts_LabelFragment getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addproducts_label;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        initViews();
        initListeners();
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Falls back to an empty list so updateData and the later loops never see null. The adapter,
     * layout manager and divider are created only on the first call, so a repeat call only resets
     * search state and reloads the data.
     */
    private void initViews() {
        //标签是带有子标签的,这在要获取子标签HAWK_TAGS
        tagsBeans = Hawk.get("HAWK_TAGS");
        if (tagsBeans == null) {
            tagsBeans = new ArrayList<>();
        }

        if (addProducts_tagsAdapter == null) {
            tv_title.setText(R.string.addproduct_labelsettings);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rv_addtastes.setLayoutManager(linearLayoutManager);
            addProducts_tagsAdapter = new AddProducts_TagsAdapter(getActivity());
            rv_addtastes.setAdapter(addProducts_tagsAdapter);
            HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                    .drawable(R.drawable.drawable_colordivider_sub)
                    .size(30)
                    .build();
            rv_addtastes.addItemDecoration(decoration);
        }
        searchShown = false;
        addProducts_tagsAdapter.updateData(tagsBeans);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Rebuilt from the adapter's current list, or from the full list while search
                // results are shown, so edits made in the adapter, including selection flags, are
                // what get saved.
                List<TagsBean> list = searchShown ? tagsBeans : addProducts_tagsAdapter.getList();
                // A fresh list is made so tagsBeans no longer aliases the adapter's list. It holds
                // the same group objects, while the activity receives a serialized deep copy that
                // is independent of the objects shown here.
                tagsBeans = new ArrayList<>();
                String realvalues = "";
                if (list != null) {
                    tagsBeans.addAll(list);
                    try {
                        // If serialization fails, the exception is only printed and the activity
                        // keeps its previous tagsBeans, but the label below is still set.
                        AddProduct_RetailActivity.getInstance().tagsBeans = deepCopy(tagsBeans);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Walks the groups in order, and the values within each group, joining the
                    // selected values with commas. For groups A {x selected, y} and B {z selected}
                    // the result is "x,z"; with nothing selected it stays empty.
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).getValues().size(); j++) {
                            if (list.get(i).getValues().get(j).getIfselected()) {
                                if (TextUtils.isEmpty(realvalues)) {
                                    realvalues = list.get(i).getValues().get(j).getValue();
                                } else {
                                    realvalues += "," + list.get(i).getValues().get(j).getValue();
                                }
                            }
                        }
                    }
                }

                //setLabel的逻辑是带有子标签的
                AddProduct_RetailActivity.getInstance().setLabel(realvalues);
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Search always starts from the list stored under HAWK_TAGS, not from the
                // adapter's current list, and also makes it tagsBeans, which save then reads while
                // searchShown is true.
                tagsBeans = Hawk.get("HAWK_TAGS");
                if (tagsBeans == null) {
                    tagsBeans = new ArrayList<>();
                }

                List<TagsBean> mylabelDataList = new ArrayList<>();
                for (int i = 0; i < tagsBeans.size(); i++) {
                    TagsBean tag = null;
                    List<TagsBean.ValuesBean> mylabelValueList = new ArrayList<>();
                    for (int j = 0; j < tagsBeans.get(i).getValues().size(); j++) {
                        // Plain case-sensitive substring match. An empty search text matches every
                        // value, so every group that has values comes back.
                        if (tagsBeans.get(i).getValues().get(j).getValue().contains(et_searchcategory.getText().toString())) {
                            boolean exsit = false;
                            // A result group is created only for the first source group with a
                            // given name; when a later group repeats that name, tag stays null
                            // there and its matches are not attached.
                            for (int k = 0; k < mylabelDataList.size(); k++) {
                                if (mylabelDataList.get(k).getName().equals(tagsBeans.get(i).getName())) {
                                    exsit = true;
                                }
                            }
                            if (!exsit) {
                                tag = new TagsBean(tagsBeans.get(i).getName(), new ArrayList<TagsBean.ValuesBean>());
                                mylabelDataList.add(tag);
                            }
                            // Result entries are the same ValuesBean objects as in tagsBeans, so
                            // changes the adapter makes to them stay visible through tagsBeans,
                            // which save reads while searchShown is set.
                            mylabelValueList.add(tagsBeans.get(i).getValues().get(j));
                        }
                    }
                    if (tag != null)
                        tag.setValues(mylabelValueList);
                }

                addProducts_tagsAdapter.updateData(mylabelDataList);
                searchShown = true;
            }
        });
        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProductDialog.showAddLabelDialog(getActivity(),AddProducts_LabelFragment.this);
            }
        });
    }

    /**
     * Copies the list by writing it with Java serialization into a byte array and reading it back,
     * so the result shares no objects with src. Every element, and everything it references, must
     * be Serializable, otherwise writeObject throws NotSerializableException, an IOException.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the search state and shows the activity's saved copy when it holds any groups.
     * Otherwise it shows the groups stored under HAWK_TAGS, which also become tagsBeans.
     */
    public void updateUI() {
        searchShown = false;
        if (AddProduct_RetailActivity.getInstance().tagsBeans == null ||
                AddProduct_RetailActivity.getInstance().tagsBeans.size() == 0) {
            tagsBeans = Hawk.get("HAWK_TAGS");
            addProducts_tagsAdapter.updateData(tagsBeans);
        } else {
            addProducts_tagsAdapter.updateData(AddProduct_RetailActivity.getInstance().tagsBeans);
        }
    }
}
