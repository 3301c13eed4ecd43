/*
 * Builds a goods search dialog whose result list belongs to a fresh AddGoodsAdapter. The category,
 * supplier and brand spinners are filled when the dialog is built. Pressing search reads the
 * spinners and the name field at that moment and has the products database helper fill the
 * adapter. Confirm reads the adapter's ticked goods and sends them to the window category of a
 * goods fragment or to the stocktaking screen. Every entry point builds a new adapter and dialog,
 * so ticks never carry over from an earlier showing.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.activity.InventoryActivity;
import cn.calsato.ui.adapter.AddGoodsAdapter;
import cn.calsato.ui.fragment.GoodsFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Search for goods by category, supplier, brand and name or barcode, and hand the ticked ones on:
 * to a shop-window category, or to the stocktaking list.
 */
public class GoodDialog {

    /**
     * The dialog with its spinners filled and the adapter of its result list.
     */
    private static DialogPlus createAddGoodDialog(final Context context, AddGoodsAdapter addGoodsAdapter) {
        // The dialog cannot be cancelled from outside; only the close icon or a confirm path
        // closes it, and every close hides the keyboard of the activity that context must be.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_addgood))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        // The recycler shows the caller's adapter, so search results and the ticks made on them
        // live in that adapter, and the confirm handlers read them back from there.
        RecyclerView rv_addgoods = (RecyclerView) dialog.findViewById(R.id.rv_addgoods);
        rv_addgoods.setLayoutManager(new LinearLayoutManager(context));
        rv_addgoods.setAdapter(addGoodsAdapter);
        // The spinners are handed over as views and filled by the helper; search later reads their
        // selections, so this must run before any search.
        PRODUCTSDBUtils.getInstance().getCategories(context, dialog.findViewById(R.id.sp_category),
                dialog.findViewById(R.id.sp_supplier), dialog.findViewById(R.id.sp_brand));
        return dialog;
    }

    /**
     * Searches by name or barcode (part of either), or, for stocktaking, by the exact barcode.
     */
    private static void search(DialogPlus dialog, AddGoodsAdapter addGoodsAdapter, boolean inventory) {
        // All inputs are read at click time, so changing a spinner has no effect until search is
        // pressed again.
        Spinner sp_category = (Spinner) dialog.findViewById(R.id.sp_category);
        Spinner sp_supplier = (Spinner) dialog.findViewById(R.id.sp_supplier);
        Spinner sp_brand = (Spinner) dialog.findViewById(R.id.sp_brand);
        String goodsname = ((EditText) dialog.findViewById(R.id.et_goodsname)).getText().toString();
        // The layout, recycler and confirm button are passed along so the helper can update them
        // with the results.
        LinearLayout ll_addgoods = (LinearLayout) dialog.findViewById(R.id.ll_addgoods);
        RecyclerView rv_addgoods = (RecyclerView) dialog.findViewById(R.id.rv_addgoods);
        Button bt_addgoods_confirm = (Button) dialog.findViewById(R.id.bt_addgoods_confirm);
        // The flag only selects which helper query runs; both fill the same adapter.
        if (inventory) {
            PRODUCTSDBUtils.getInstance().getGoods_inventory(sp_category, sp_supplier, sp_brand, addGoodsAdapter,
                    ll_addgoods, goodsname, rv_addgoods, bt_addgoods_confirm);
        } else {
            PRODUCTSDBUtils.getInstance().getGoods(sp_category, sp_supplier, sp_brand, addGoodsAdapter,
                    ll_addgoods, goodsname, rv_addgoods, bt_addgoods_confirm);
        }
    }

    /**
     * 橱窗添加商品：the ticked goods are added to the category of the fragment's page.
     */
    public static void showAddGoodDialog(final Context context, final GoodsFragment goodsFragment) {
        // A new adapter per showing means the selection starts empty every time.
        final AddGoodsAdapter addGoodsAdapter = new AddGoodsAdapter(context);
        final DialogPlus dialog = createAddGoodDialog(context, addGoodsAdapter);
        dialog.findViewById(R.id.b_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                search(dialog, addGoodsAdapter, false);
            }
        });
        dialog.findViewById(R.id.bt_addgoods_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With nothing ticked, a toast is shown and the dialog stays open.
                if (addGoodsAdapter.getSelectedList().size() == 0) {
                    ToastUtils.showToastShort(R.string.pleasechoosegoods);
                    return;
                }
                // The page's category is found by the position the fragment was made with; its
                // name is the only key of that category's map.
                int currentcategoryindex = goodsFragment.getArguments().getInt("FragmentConstant_CATEGORY_POSITION");
                String currentCategoryName = App.getInstance().getQuickkeys().getQuickkeys().get(currentcategoryindex)
                        .getCategoryBeanMap().keySet().iterator().next();
                // The dialog is handed to addgood and not dismissed here, so closing it after the
                // save is left to that helper.
                SETTINGSDBUtils.getInstance().addgood(currentCategoryName, currentcategoryindex,
                        addGoodsAdapter.getSelectedList(), goodsFragment, dialog);
            }
        });
        dialog.show();
    }

    /**
     * 盘点添加商品：the ticked goods go into the stocktaking list.
     */
    public static void showAddGoodDialog(final Context context, final InventoryActivity inventoryActivity) {
        // The stocktaking version builds the same dialog; only confirm differs.
        final AddGoodsAdapter addGoodsAdapter = new AddGoodsAdapter(context);
        final DialogPlus dialog = createAddGoodDialog(context, addGoodsAdapter);
        dialog.findViewById(R.id.b_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This path searches by part of the name or barcode, not by exact barcode.
                search(dialog, addGoodsAdapter, false);
            }
        });
        dialog.findViewById(R.id.bt_addgoods_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (addGoodsAdapter.getSelectedList().size() == 0) {
                    ToastUtils.showToastShort(R.string.pleasechoosegoods);
                    return;
                }
                // The ticked goods go to the activity first, then the dialog closes.
                inventoryActivity.addProducts(addGoodsAdapter.getSelectedList());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 盘点时一个条码对应多个商品：opens with the barcode filled in; searching by it lists its goods so
     * the right one can be ticked.
     */
    public static void showAddGoodDialog_Inventory(final Context context, final InventoryActivity inventoryActivity, String search) {
        // Used when a barcode matches several goods; the search field starts with that barcode.
        final AddGoodsAdapter addGoodsAdapter = new AddGoodsAdapter(context);
        final DialogPlus dialog = createAddGoodDialog(context, addGoodsAdapter);
        ((EditText) dialog.findViewById(R.id.et_goodsname)).setText(search);
        dialog.findViewById(R.id.b_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Searching here uses the stocktaking query, unlike the two other entry points.
                search(dialog, addGoodsAdapter, true);
            }
        });
        dialog.findViewById(R.id.bt_addgoods_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (addGoodsAdapter.getSelectedList().size() == 0) {
                    ToastUtils.showToastShort(R.string.pleasechoosegoods);
                    return;
                }
                // The chosen goods reach the activity before the dialog closes.
                inventoryActivity.addProducts(addGoodsAdapter.getSelectedList());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
