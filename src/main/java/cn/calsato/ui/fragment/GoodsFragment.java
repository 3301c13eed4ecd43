/*
 * Shows the goods of one shop window category in a six-column grid that supports drag reordering,
 * loading them through the presenter by the category position stored in the arguments. Two bus
 * subscriptions keep the grid in step with syncs: deleted or deactivated products lose their cell,
 * other updates clear the product cached at that cell, and new products are passed to
 * SETTINGSDBUtils with this fragment, which may call insertGoods. While the fragment is not
 * visible, changes only set a flag, and onHiddenChanged reloads the list when it is shown again. A
 * click on a good adds it to the MainActivity cart; a click on the cell after the last good opens
 * shop window settings or the add-good dialog.
 */
package cn.calsato.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.event.AddGoodBySyncEvent;
import cn.calsato.event.RefreshShopwindowEvent;
import cn.calsato.presenter.GoodsPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.utils.RecyclerViewHelper.OnStartDragListener;
import cn.calsato.utils.RecyclerViewHelper.SimpleItemTouchHelperCallback;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.GoodDialog;

import com.blankj.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends XFragment<GoodsPresenter> implements OnStartDragListener {
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    /**
     * Category index read from the arguments; sent to the presenter and to SETTINGSDBUtils to pick
     * this category's goods.
     */
    private int position;
    private GoodsAdapter goodsAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Starts empty and is only handed to the adapter; getGoodInfos reads the adapter's list
     * instead.
     */
    private List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> goodInfos = new ArrayList<>();
    /**
     * Set when a refresh event changes data while the grid is not visible, so the next show
     * reloads it.
     */
    private boolean ifdatachanged = false;
    /**
     * Stays true until initData or the first show has built the views, so that setup runs once
     * through either path.
     */
    private boolean iffirsttime = true;
    private boolean ifneedinit = false;

    private Long category_id;
    /**
     * Passed to GoodsAdapter unchanged.
     */
    private int from;

    /**
     * Only position and from are put into the arguments; initData reads them back.
     */
    public static GoodsFragment newInstance(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> goodInfos, int from, int position) {
        GoodsFragment fragment = new GoodsFragment();
        Bundle args = new Bundle();

        args.putInt("FragmentConstant_CATEGORY_POSITION", position);
        args.putInt("FragmentConstant_FROM", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        iffirsttime = false;
        // Arguments are read first because initGoodsRecyclerView loads goods by position and
        // passes from to the adapter.
        initData();
        initGoodsRecyclerView();
        initListeners();
        initEvents();
    }

    private void initEvents() {
        //更新菜单数据
        BusProvider.getBus().subscribe(RefreshShopwindowEvent.class, new RxBus.Callback<RefreshShopwindowEvent>() {
            @Override
            public void onEvent(RefreshShopwindowEvent refreshShopwindowEvent) {

                // Emits one value observed on the main thread, so the adapter is changed on the UI
                // thread whatever thread delivered the bus event.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object s) {
                                long start = System.currentTimeMillis();

                                List<PRODUCTS> products = refreshShopwindowEvent.getProducts();
                                for(int i=0;i<products.size();i++){
                                    for(int j=0;j<goodsAdapter.getList().size();j++){
                                        // The adapter holds product ids as strings, so the event's
                                        // id is turned into a string before comparing.
                                        if((""+products.get(i).getProduct_id()).equals(goodsAdapter.getList().get(j).getProduct_id())) {
                                            // A delete flag of 1 or an active value of "OFF"
                                            // removes the cell.
                                            if(products.get(i).getDel_flag()==1||products.get(i).getActive().equals("OFF")){
                                                goodsAdapter.getList().remove(j);

                                                // A visible grid animates the removal; otherwise
                                                // ifdatachanged makes the next show fetch the list
                                                // again.
                                                if(isVisible()){
                                                    goodsAdapter.notifyItemRemoved(j);
                                                }else{
                                                    ifdatachanged=true;
                                                }
                                            }else if(products.get(i).getDel_flag()==0){

                                                if(isVisible()){
                                                    // Clears the product cached for that cell, and only
                                                    // triggers a redraw when one was cached.
                                                    if (goodsAdapter.getProductList().get(j)!=null){
                                                        goodsAdapter.setProduct(j, null);
                                                        goodsAdapter.notifyItemChanged(j);
                                                    }else{
                                                        goodsAdapter.setProduct(j, null);
                                                    }
                                                }else{
                                                    ifdatachanged=true;
                                                }
                                            }
                                        }
                                    }
                                }

                                long end = System.currentTimeMillis();
                                Log.e("RefreshShopwindowEvent", "refresh-----" +
                                        (end - start) + "ms");
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        //增加菜单
        BusProvider.getBus().subscribe(AddGoodBySyncEvent.class, new RxBus.Callback<AddGoodBySyncEvent>() {

            @Override
            public void onEvent(AddGoodBySyncEvent addGoodBySyncEvent) {
                // SETTINGSDBUtils matches the product's category name against this position and
                // may add it here through insertGoods.
                SETTINGSDBUtils.getInstance().judgewhichcategory(position, GoodsFragment.this,addGoodBySyncEvent.getProduct().getCategory_name(),addGoodBySyncEvent.getProduct());
            }
        });
    }

    public void insertGoods(List<PRODUCTS> products) {
        goodsAdapter.addData(products);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The first time the page is shown, views, listeners and bus subscriptions are set up
        // unless initData already did so; each initEvents call adds another pair of subscriptions.
        if(!hidden&&iffirsttime){
            iffirsttime=false;
            initGoodsRecyclerView();
            initListeners();
            initEvents();
        }
        if(position!=0){
            ifneedinit=true;
        }
        // Changes made while hidden are replaced by a fresh presenter load.
        if(!hidden&&ifdatachanged){
            ifdatachanged=false;
            getP().getGoods(position);//重新获取数据
        }
    }

    boolean isAddGood =false;
    private void initListeners() {
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // An index equal to the list size is the cell after the last good, the one used
                // for adding.
                if (position == goodsAdapter.getList().size()) {
                    if (getActivity() instanceof MainActivity) {
                        Intent intent = new Intent(getActivity(), SettingsActivity.class);
                        intent.putExtra("ActivityConstants_SETTINGS_INDEXTOFRAGMENT", StringUtils.getString(R.string.settings_shopwindow));
                        // Opens settings on the shop window page with request code 1.
                        getActivity().startActivityForResult(intent, 1);
                    } else if (getActivity() instanceof SettingsActivity) {
                        // Marks the add so the next updateGoods checks the size limit.
                        isAddGood=true;
                        GoodDialog.showAddGoodDialog(getActivity(), GoodsFragment.this);
                    }
                } else {
                    // 当前收银页面 RecyclerView 的子项点击
                    if (getActivity() instanceof MainActivity) {
                        // Clicks are ignored when the client permissions do not allow settling.
                        if (!App.getInstance().getClientPermissionsBean().isSettleEnabled())
                            return;
                        ((MainActivity) getActivity()).addGoodtoShoppingcart(goodsAdapter.getList().get(position).getProduct_id());
                    }
                }
            }
        });
    }

    private void initData() {
        position = getArguments().getInt("FragmentConstant_CATEGORY_POSITION");
        from = getArguments().getInt("FragmentConstant_FROM");
    }

    @Override
    public GoodsPresenter newP() {
        return new GoodsPresenter();
    }

    private void initGoodsRecyclerView() {
        rv_goods.setHasFixedSize(true);
        goodsAdapter = new GoodsAdapter(getActivity(), goodInfos, from, this);
        // Six goods per grid row.
        GridLayoutManager layoutmanager = new GridLayoutManager(getActivity(), 6);
        rv_goods.setLayoutManager(layoutmanager);
        rv_goods.setAdapter(goodsAdapter);

        //实现监听器的回调
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(goodsAdapter, getActivity());

        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv_goods);

        // First load of this category's goods; the result arrives through updateGoods.
        getP().getGoods(position);
    }

    /**
     * 刷新Presenter拿到的数据
     *
     * @param categoryBeans 橱窗商品列表
     */
    public void updateGoods(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans) {
        // When a loading dialog view exists it is passed to the adapter with the new list.
        if(mDialogLoadingView==null){
            goodsAdapter.updateView(categoryBeans);
        }else{
            goodsAdapter.updateView(categoryBeans,mDialogLoadingView);
        }
        // After an add, a list longer than App goodsSize shows a toast, e.g. 31 entries against a
        // limit of 30; an empty list never does.
        if(isAddGood){
            boolean isMore=false;
            for(int i=0;i<categoryBeans.size();i++){
                if(categoryBeans.size()>App.getInstance().goodsSize){
                    isMore =true;
                }
            }
            if(isMore){
                ToastUtils.showToastShort(getString(R.string.shop_to_more));
            }
            isAddGood =false;
        }
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts the drag of the holder the adapter hands over, through the helper attached in
        // initGoodsRecyclerView.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Returns the adapter's live list, so it reflects drags, removals and inserts.
     */
    public List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> getGoodInfos() {
        return goodsAdapter.getList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
