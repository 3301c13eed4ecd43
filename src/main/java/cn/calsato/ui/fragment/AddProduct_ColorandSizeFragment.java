/*
 * Edits the colour-and-size rows of a product being added on the AddProduct_RetailActivity screen.
 * Two child pickers, one for colours and one for sizes, share an overlay frame. confirm() reads
 * the public color and size lists and turns them into one row per combination in the local
 * adapter. Saving copies the adapter rows to the activity, passes only rows that have a stock
 * quantity to the activity's adapter, and shows or hides the activity's single stock and
 * item-number rows. updateUI() reads and refills the adapter, so it must run after initViews() has
 * created it.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.ColorandSizeBean;
import cn.calsato.net.model.GetColorAndSizesModel;
import cn.calsato.net.model.GetProductOptionsModel;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.AddProduct_ColorandSizeAdapter;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.RuleItemnoPopupWindow;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProduct_ColorandSizeFragment extends XFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_color)
    LinearLayout ll_color;
    @BindView(R.id.ll_size)
    LinearLayout ll_size;
    @BindView(R.id.rv_colorandsize)
    RecyclerView rv_colorandsize;
    @BindView(R.id.fl_colorandsize)
    FrameLayout fl_colorandsize;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    @BindView(R.id.b_ruleitemno)
    Button b_ruleitemno;
    @BindView(R.id.tv_itemno)
    TextView tv_itemno;

    private AddProduct_ColorandSizeAdapter addProduct_colorandSizeAdapter;
    private AddProduct_ColorFragment addProduct_colorFragment;
    private AddProduct_SizeFragment addProduct_sizeFragment;
    /**
     * The order here fixes the indices used by FragmentUtils.showHide: 0 is the colour picker and
     * 1 is the size picker.
     */
    List<Fragment> fragments = new ArrayList();
    /**
     * Public selections read by confirm(). Either list may be empty, and that changes the shape of
     * the rows built there.
     */
    public  List<GetColorAndSizesModel.DataBean.ValuesBean> color = new ArrayList<>();
    public  List<GetColorAndSizesModel.DataBean.ValuesBean> size = new ArrayList<>();
    /**
     * Holds the last model passed to updateUI(). Only its is_multiple value is read.
     */
    private GetProductOptionsModel getProductOptionsModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproduct_colorandsize;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The three setup steps run in this order. initViews() creates the adapter that confirm(),
        // updateUI() and the click listeners use later.
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        addProduct_colorFragment=new AddProduct_ColorFragment();
        addProduct_sizeFragment=new AddProduct_SizeFragment();
        fragments.add(addProduct_colorFragment);
        fragments.add(addProduct_sizeFragment);
        // Adds both pickers to the overlay frame with index 0 as the starting child, then hides
        // the frame until a colour or size row is tapped.
        FragmentUtils.add(getChildFragmentManager(),fragments,R.id.fl_colorandsize,0);
        fl_colorandsize.setVisibility(View.GONE);
    }

    /**
     * Closes the picker overlay without rebuilding the rows, so the current colour and size
     * selections are not applied.
     */
    public void goback() {
        fl_colorandsize.setVisibility(View.GONE);
    }

    /**
     * Builds fresh rows from the selections. When both lists have entries it makes every
     * colour-size pair; otherwise it makes one row per entry of the non-empty list, with null on
     * the other side. For example, 2 colours and 3 sizes give 6 rows, 0 colours and 3 sizes give 3
     * rows with a null colour, and two empty lists give an empty list. The adapter then shows
     * these new beans in place of its old rows.
     */
    public void confirm() {
        fl_colorandsize.setVisibility(View.GONE);
        List<ColorandSizeBean> colorandSizeBeans = new ArrayList<>();
        if (color==null||color.size()==0){
            if (size!=null&&size.size()!=0){
                for (int i=0;i<size.size();i++){
                    colorandSizeBeans.add(new ColorandSizeBean(null,size.get(i)));
                }
            }
        }else{
            if (size!=null&&size.size()!=0){
                for (int i=0;i<color.size();i++){
                    for (int j=0;j<size.size();j++){
                        colorandSizeBeans.add(new ColorandSizeBean(color.get(i),size.get(j)));
                    }
                }
            }else{
                for (int i=0;i<color.size();i++){
                    colorandSizeBeans.add(new ColorandSizeBean(color.get(i),null));
                }
            }
        }
        addProduct_colorandSizeAdapter.updateData(colorandSizeBeans);
    }
    /**
     * Stores the full row list on the activity, then passes the activity's adapter only the rows
     * whose stock quantity is non-empty. If at least one such row exists, the activity's single
     * stock and item-number rows are hidden; if none exist, they are shown again. The unfiltered
     * list stays on the activity, and updateUI() later reloads it here.
     */
    public void confirmtoAddproductActivity() {
        AddProduct_RetailActivity.getInstance().colorandSizeBeans=addProduct_colorandSizeAdapter.getColorandSizeBeans();
        List<ColorandSizeBean> colorandSizeBeans = new ArrayList<>();
        if (AddProduct_RetailActivity.getInstance().colorandSizeBeans!=null){
            for (int i=0;i<AddProduct_RetailActivity.getInstance().colorandSizeBeans.size();i++){
                if (!TextUtils.isEmpty(AddProduct_RetailActivity.getInstance().colorandSizeBeans.get(i).getStock_qty())){
                    colorandSizeBeans.add(AddProduct_RetailActivity.getInstance().colorandSizeBeans.get(i));
                }
            }
        }
        if (colorandSizeBeans.size()>0){
            AddProduct_RetailActivity.getInstance().ll_stockqty.setVisibility(View.GONE);
            AddProduct_RetailActivity.getInstance().ll_item_no.setVisibility(View.GONE);
        }else{
            AddProduct_RetailActivity.getInstance().ll_stockqty.setVisibility(View.VISIBLE);
            AddProduct_RetailActivity.getInstance().ll_item_no.setVisibility(View.VISIBLE);
        }
        AddProduct_RetailActivity.getInstance().addProduct_colorandSizeAdapter.updateData(colorandSizeBeans);
    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_colorandsize);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_colorandsize.setLayoutManager(linearLayoutManager);
        addProduct_colorandSizeAdapter = new AddProduct_ColorandSizeAdapter(getActivity());
        rv_colorandsize.setAdapter(addProduct_colorandSizeAdapter);
        // Draws a divider of size 1 below every row, including the last one.
        rv_colorandsize.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .drawable(R.drawable.drawable_colordivider_sub)
                        .size(1)
                        .showLastDivider()
                        .build());
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        ll_color.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Switches the overlay to the colour picker (index 0) and refreshes it before
                // revealing the frame.
                FragmentUtils.showHide(0, fragments);
                addProduct_colorFragment.updateUI();
                fl_colorandsize.setVisibility(View.VISIBLE);
            }
        });
        ll_size.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Switches the overlay to the size picker (index 1) and refreshes it before
                // revealing the frame.
                FragmentUtils.showHide(1, fragments);
                addProduct_sizeFragment.updateUI();
                fl_colorandsize.setVisibility(View.VISIBLE);
            }
        });
        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Pushes the rows to the activity before leaving, so the activity's screen
                // reflects the stock entered here.
                confirmtoAddproductActivity();
                AddProduct_RetailActivity.getInstance().goback();
            }
        });
        b_ruleitemno.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The rule popup opens only when rows exist. It is given this fragment, and
                // ruleitemno() applies one item number to all rows.
                if (addProduct_colorandSizeAdapter.getColorandSizeBeans()!=null&&addProduct_colorandSizeAdapter.getColorandSizeBeans().size()!=0){
                    RuleItemnoPopupWindow ruleItemnoPopupWindow=new RuleItemnoPopupWindow(getActivity(),AddProduct_ColorandSizeFragment.this);
                    ruleItemnoPopupWindow.showPopupWindow();
                }else{
                    ToastUtils.showToastShort(R.string.addproduct_pleasechoosecolorandsizefirst);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void updateUI(GetProductOptionsModel getProductOptionsModel) {
        this.getProductOptionsModel=getProductOptionsModel;
        // An is_multiple value of "1" shows the item-number rule button and its label, and an
        // empty value or "0" hides them. Any other non-empty value leaves their visibility
        // unchanged.
        if (!TextUtils.isEmpty(this.getProductOptionsModel.getData().getIs_multiple())&&!this.getProductOptionsModel.getData().getIs_multiple().equals("0")) {
            if (this.getProductOptionsModel.getData().getIs_multiple().equals("1")){
                b_ruleitemno.setVisibility(View.VISIBLE);
                tv_itemno.setVisibility(View.VISIBLE);
            }
        }else{
            b_ruleitemno.setVisibility(View.GONE);
            tv_itemno.setVisibility(View.GONE);
        }
        // Reloads the rows from the activity's stored list, which confirmtoAddproductActivity()
        // fills without filtering.
        addProduct_colorandSizeAdapter.updateData(AddProduct_RetailActivity.getInstance().colorandSizeBeans);
    }

    /**
     * Writes the same item number onto every current row and redraws the list. Each element is
     * cast to ColorandSizeBean, and nothing happens when the adapter has no list.
     */
    public void ruleitemno(String itemno) {
        if (addProduct_colorandSizeAdapter.getColorandSizeBeans()!=null){
            for (int i=0;i<addProduct_colorandSizeAdapter.getColorandSizeBeans().size();i++){
                ((ColorandSizeBean) addProduct_colorandSizeAdapter.getColorandSizeBeans().get(i)).setItem_no(itemno);
            }
            addProduct_colorandSizeAdapter.notifyDataSetChanged();
        }
    }
}
