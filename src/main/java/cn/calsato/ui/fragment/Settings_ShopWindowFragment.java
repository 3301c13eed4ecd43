/*
 * Edits the shop window categories of the cashier screen and its display options. initData records
 * this page as the static instance, sets up the category list and listeners, then asks the
 * presenter to load data. New data arrives through updateCategories() and updateUI(), which
 * repaint the list and options. currentcategoryindex is shared by the list, the up and down
 * buttons and showGoods(), and updateCategories() keeps it within range. One-key generation first
 * counts the products, then shows the static progressDialog, and reports its steps through
 * updateprogress().
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.bean.constants.ShopWindowSettingConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_ShopWindowPresenter;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CategoryDialog;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 橱窗设置: the shop window (quick keys) of the cashier screen. On the left its categories: add,
 * move up or down, tap the chosen one again to rename or delete it, clear all; on the right the
 * goods of the chosen category in a GoodsFragment, where goods are added, sorted and removed.
 * Above, the display options, saved here and to the backend, restored from the backend, and the
 * one-key generation from the product categories.
 */
public class Settings_ShopWindowFragment extends XFragment<Settings_ShopWindowPresenter> {
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.iv_up)
    ImageView iv_up;
    @BindView(R.id.iv_down)
    ImageView iv_down;
    @BindView(R.id.b_settings_shopwindow_add)
    Button b_settings_shopwindow_add;
    @BindView(R.id.rg_settings_shopwindow_enabledisable)
    RadioGroup rg_settings_shopwindow_enabledisable;
    @BindView(R.id.cb_settings_shopwindow_highcontrastdisplay)
    CheckBox cb_settings_shopwindow_highcontrastdisplay;
    @BindView(R.id.rg_settings_shopwindow_textimage)
    RadioGroup rg_settings_shopwindow_textimage;
    @BindView(R.id.cb_settings_shopwindow_enablesaleshopwindow)
    CheckBox cb_settings_shopwindow_enablesaleshopwindow;
    @BindView(R.id.rb_shopwindow_enabled)
    RadioButton rb_shopwindow_enabled;
    @BindView(R.id.rb_shopwindow_disabled)
    RadioButton rb_shopwindow_disabled;
    @BindView(R.id.rb_shopwindow_text)
    RadioButton rb_shopwindow_text;
    @BindView(R.id.rb_shopwindow_image)
    RadioButton rb_shopwindow_image;
    @BindView(R.id.b_settings_shopwindow_savesettings)
    Button b_settings_shopwindow_savesettings;
    @BindView(R.id.b_settings_shopwindow_clear)
    Button b_settings_shopwindow_clear;
    @BindView(R.id.b_settings_shopwindow_restoresettings)
    Button b_settings_shopwindow_restoresettings;
    @BindView(R.id.ll_updown)
    LinearLayout ll_updown;
    @BindView(R.id.b_settings_shopwindow_onekeygenerate)
    Button b_settings_shopwindow_onekeygenerate;

    /**
     * Raised by SETTINGSDBUtils whenever the categories or their goods change, so the cashier
     * screen knows to load them again.
     */
    public static boolean ifchangecategories;
    /**
     * Raised when the display options were saved.
     */
    public static boolean ifsavesettings;
    /**
     * The steps of the one-key generation reported so far.
     */
    public static List<Integer> login_usermslist = new ArrayList<>();
    /**
     * Shows the one-key generation; SETTINGSDBUtils closes it when it ends.
     */
    public static DialogPlus progressDialog;
    /**
     * Set in initData and cleared in onDestroy only while it still points to this page, so
     * destroying an older page cannot clear a newer one.
     */
    private static Settings_ShopWindowFragment instance;

    /**
     * "from" handed to the GoodsFragment of a category: 1 is the settings screen.
     */
    private static final int FROM_SETTINGS = 1;

    /**
     * The categories shown. Each bean's category map has the category name as its first key.
     */
    private List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = new ArrayList<>();
    private List<String> categorynames = new ArrayList<>();
    private SettingsInterfaceAdapter categoryAdapter;
    /**
     * Index of the chosen category. It stays 0 when the list is empty, and showGoods() checks the
     * list size rather than this index.
     */
    private int currentcategoryindex = 0;

    /**
     * The page while it exists, else null.
     */
    public static Settings_ShopWindowFragment getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_shopwindow;
    }

    @Override
    public Settings_ShopWindowPresenter newP() {
        return new Settings_ShopWindowPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered before any loading, so code that reaches the page through getInstance() finds
        // it as soon as data starts coming back.
        instance = this;
        rv_category.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_category.setAdapter(categoryAdapter);
        initListeners();
        getCategories();
    }

    private void initListeners() {
        categoryAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Tapping the category that is already chosen opens the edit dialog for it, with
                // this page and the list. Tapping another category selects it and replaces the
                // goods pane.
                if (position == currentcategoryindex) {
                    CategoryDialog.showEditCategoryDialog(getActivity(), Settings_ShopWindowFragment.this, quickkeysBeans, position);
                } else {
                    currentcategoryindex = position;
                    showGoods();
                }
            }
        });
        iv_up.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The bounds checks keep the swap inside the list. For example, with three
                // categories and index 2 chosen, the down button does nothing.
                if (currentcategoryindex > 0) {
                    movecategory(currentcategoryindex - 1);
                }
            }
        });
        iv_down.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (currentcategoryindex < quickkeysBeans.size() - 1) {
                    movecategory(currentcategoryindex + 1);
                }
            }
        });
        b_settings_shopwindow_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().showAddCategoryDialog(quickkeysBeans);
            }
        });
        b_settings_shopwindow_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().clearcategories();
            }
        });
        b_settings_shopwindow_savesettings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Turns the radio buttons and check boxes into the stored constants. Anything not
                // marked enabled or text is saved as disabled or image.
                String layout = rb_shopwindow_enabled.isChecked() ? ShopWindowSettingConstants.ShopWindowEnabled : ShopWindowSettingConstants.ShopWindowDisabled;
                String textorimage = rb_shopwindow_text.isChecked() ? ShopWindowSettingConstants.TextOrImage_Text : ShopWindowSettingConstants.TextOrImage_Image;
                int promotionqkenabled = cb_settings_shopwindow_enablesaleshopwindow.isChecked() ? ShopWindowSettingConstants.PromotionQKEnabled : ShopWindowSettingConstants.PromotionQKDisabled;
                int highcontrast = cb_settings_shopwindow_highcontrastdisplay.isChecked() ? ShopWindowSettingConstants.HighContrastEnabled : ShopWindowSettingConstants.HighContrastDisabled;
                // The same four values are saved both locally and online.
                getP().saveshopwindowsetting(layout, textorimage, promotionqkenabled, highcontrast);
                getP().saveshopwindowsettingonline(layout, textorimage, promotionqkenabled, highcontrast);
            }
        });
        b_settings_shopwindow_restoresettings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().restoreshopwindowsetting();
            }
        });
        b_settings_shopwindow_onekeygenerate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SETTINGSDBUtils.getInstance().onekeygeneratecheck(new SETTINGSDBUtils.OnKeyGenerateCheckListener() {
                    @Override
                    public void getCount(long productscount) {
                        // With no products at all, nothing is generated and no dialog appears.
                        if (productscount == 0) {
                            ToastUtils.showToastShort(R.string.onekeygenerate_noproducts);
                            return;
                        }
                        // Cleared so that steps reported by an earlier run do not count toward
                        // this one.
                        login_usermslist.clear();
                        // The dialog cannot be cancelled, which keeps the user on this page while
                        // generation runs.
                        progressDialog = DialogPlus.newDialog(getActivity()).setContentHolder(new ViewHolder(R.layout.dialog_progress))
                                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER)
                                .setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
                        TextView tv_tip = (TextView) progressDialog.findViewById(R.id.tv_tip);
                        // Starts at zero categories and zero percent, before the first step is
                        // reported.
                        tv_tip.setText(String.format(StringUtils.getString(R.string.onekeygenerate_progress), 0, 0));
                        tv_tip.setVisibility(View.VISIBLE);
                        progressDialog.show();
                        // Generation starts only after the dialog is shown, so updateprogress()
                        // always finds a dialog to update.
                        SETTINGSDBUtils.getInstance().onekeygenerate(Settings_ShopWindowFragment.this);
                    }
                });
            }
        });
    }

    /**
     * Swaps the chosen category with the one at position and saves the new order. The categories
     * are taken from App, which every save keeps current, as goods changed on the right are not in
     * this page's list.
     */
    private void movecategory(int position) {
        quickkeysBeans = App.getInstance().getQuickkeys().getQuickkeys();
        // The chosen category moves and the index follows it. For example, with index 2 chosen,
        // pressing up swaps entries 2 and 1 and the index becomes 1.
        Collections.swap(quickkeysBeans, currentcategoryindex, position);
        currentcategoryindex = position;
        SETTINGSDBUtils.getInstance().savecategories(quickkeysBeans, 4, this, null);
        // Repaints at once from the swapped list, without waiting for a fresh read.
        updateCategories(quickkeysBeans);
    }

    /**
     * Reads the categories and display options from the database into the page.
     */
    public void getCategories() {
        getP().getCategories();
    }

    /**
     * Shows the categories, keeping the chosen one where it still exists, and its goods.
     */
    public void updateCategories(List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeanList) {
        quickkeysBeans = quickkeysBeanList;
        categorynames.clear();
        for (int i = 0; i < quickkeysBeans.size(); i++) {
            // The name is the first key of the category map, so a category with an empty map would
            // throw NoSuchElementException here.
            categorynames.add(quickkeysBeans.get(i).getCategoryBeanMap().keySet().iterator().next());
        }
        // Keeps the chosen index in range after the list changes. For example, index 3 with a list
        // shrunk to two entries becomes 1, and with an empty list max(0, min(3, -1)) gives 0.
        currentcategoryindex = Math.max(0, Math.min(currentcategoryindex, quickkeysBeans.size() - 1));
        categoryAdapter.updateData(categorynames);
        // With an empty list, -1 means nothing is selected.
        categoryAdapter.setSelection(quickkeysBeans.size() == 0 ? -1 : currentcategoryindex);
        // Moving up or down only makes sense with at least two categories.
        ll_updown.setVisibility(quickkeysBeans.size() > 1 ? View.VISIBLE : View.GONE);
        showGoods();
    }

    /**
     * Shows the display options.
     */
    public void updateUI(String layout, int highContrast, String textOrImage, int promotionQKEnabled) {
        // Any layout value other than enabled shows as disabled, and any value other than text
        // shows as image.
        if (ShopWindowSettingConstants.ShopWindowEnabled.equals(layout)) {
            rb_shopwindow_enabled.setChecked(true);
        } else {
            rb_shopwindow_disabled.setChecked(true);
        }
        if (ShopWindowSettingConstants.TextOrImage_Text.equals(textOrImage)) {
            rb_shopwindow_text.setChecked(true);
        } else {
            rb_shopwindow_image.setChecked(true);
        }
        cb_settings_shopwindow_highcontrastdisplay.setChecked(highContrast == ShopWindowSettingConstants.HighContrastEnabled);
        cb_settings_shopwindow_enablesaleshopwindow.setChecked(promotionQKEnabled == ShopWindowSettingConstants.PromotionQKEnabled);
    }

    /**
     * Reads the whole shop window again, after it was restored.
     */
    public void updateShopwindow() {
        getCategories();
    }

    /**
     * Progress of the one-key generation: the share done, 0 to 1, after count categories. May be
     * called off the main thread.
     */
    public void updateprogress(final double progress, final int count) {
        // The dialog is touched only on the main thread. For example, a progress of 0.376 shows as
        // 37, because the cast truncates.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog may already have been closed when the posted update runs, so it is
                // checked for null first.
                if (progressDialog != null) {
                    ((TextView) progressDialog.findViewById(R.id.tv_tip)).setText(String.format(StringUtils.getString(R.string.onekeygenerate_progress), count, (int) (progress * 100)));
                }
            }
        });
    }

    /**
     * Puts the goods of the chosen category on the right, or nothing when there is no category.
     */
    private void showGoods() {
        // With no categories, any goods pane still showing is removed rather than left pointing at
        // a category that no longer exists.
        if (quickkeysBeans.size() == 0) {
            Fragment goodsFragment = getChildFragmentManager().findFragmentById(R.id.fl_shopwindow_goods);
            if (goodsFragment != null) {
                getChildFragmentManager().beginTransaction().remove(goodsFragment).commit();
            }
        } else {
            // replace() puts in a new GoodsFragment for the current index every time, without
            // adding to the back stack, so Back never returns to the goods of an earlier category.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_shopwindow_goods,
                    GoodsFragment.newInstance(null, FROM_SETTINGS, currentcategoryindex)).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared with this page, so only the page that is still registered clears the static
        // reference.
        if (instance == this) {
            instance = null;
        }
    }
}
