/*
 * Builds DialogPlus dialogs over the shop window's quickkeys list and hands each confirmed change
 * to SETTINGSDBUtils along with the fragment and the dialog. Add and edit share one layout from
 * createCategoryDialog and check names against getCategoryNames, which reads the list as it is at
 * the time of the tap. Clearing uses a separate confirm layout. Every button goes through
 * NoDoubleClickListener, so a double tap cannot save twice.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs of the shop window's categories: add, rename or delete, and clear all. The changes are
 * saved through SETTINGSDBUtils, which redraws the shop window page.
 */
public class CategoryDialog {

    /**
     * The most categories a shop window holds.
     */
    private static final int MAX_CATEGORIES = 20;

    /**
     * Adds a category after the existing ones. The name must be given and differ from the names in
     * quickkeysBeans, and the window must hold fewer than 20 categories.
     */
    public static void showAddCategoryDialog(Context context, final Settings_ShopWindowFragment fragment, final List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans) {
        // Checked before the dialog is built, so a full window shows only the toast; at 20
        // categories adding is refused.
        if (quickkeysBeans.size() >= MAX_CATEGORIES) {
            ToastUtils.showToastShort(R.string.categories_reach_limit);
            return;
        }
        final DialogPlus dialog = createCategoryDialog(context);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.addproduct_categoryname);
        // The shared layout has a delete button, and adding has nothing to delete.
        dialog.findViewById(R.id.b_delete).setVisibility(View.GONE);
        final EditText et_categoryname = (EditText) dialog.findViewById(R.id.et_categoryname);
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Trimmed first, so a name of only spaces counts as empty and " Tea " is passed on
                // as "Tea".
                String categoryname = et_categoryname.getText().toString().trim();
                if (TextUtils.isEmpty(categoryname)) {
                    // Refusals only toast and leave the dialog open with the text as typed, so the
                    // user can correct it.
                    ToastUtils.showToastShort(R.string.addproduct_categorycannotbenull);
                } else if (getCategoryNames(quickkeysBeans).contains(categoryname)) {
                    // contains compares with equals, so the check is exact and case-sensitive:
                    // "tea" is allowed beside "Tea".
                    ToastUtils.showToastShort(R.string.category_name_exists);
                } else {
                    SETTINGSDBUtils.getInstance().addshopwindowcategory(categoryname, fragment, dialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * Renames the category at currentcategoryindex, or deletes it.
     */
    public static void showEditCategoryDialog(Context context, final Settings_ShopWindowFragment fragment, final List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans, final int currentcategoryindex) {
        final DialogPlus dialog = createCategoryDialog(context);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.edit_category);
        // Read once when the dialog opens; an index outside the list throws
        // IndexOutOfBoundsException here.
        final String oldname = getCategoryNames(quickkeysBeans).get(currentcategoryindex);
        final EditText et_categoryname = (EditText) dialog.findViewById(R.id.et_categoryname);
        // Prefilled with the current name, so confirming without typing counts as unchanged.
        et_categoryname.setText(oldname);
        dialog.findViewById(R.id.b_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SETTINGSDBUtils.getInstance().deletecategory(currentcategoryindex, fragment, dialog);
                // Dismissing also hides the soft keyboard through the listener set in
                // createCategoryDialog.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String categoryname = et_categoryname.getText().toString().trim();
                if (TextUtils.isEmpty(categoryname)) {
                    ToastUtils.showToastShort(R.string.addproduct_categorycannotbenull);
                } else if (categoryname.equals(oldname)) {
                    // The unchanged name is tested before the duplicate test, because the old name
                    // is itself in the list and would otherwise be refused; an unchanged name,
                    // even with added spaces, just closes.
                    dialog.dismiss();
                } else if (getCategoryNames(quickkeysBeans).contains(categoryname)) {
                    ToastUtils.showToastShort(R.string.category_name_exists);
                } else {
                    SETTINGSDBUtils.getInstance().savecategoryname(categoryname, currentcategoryindex, fragment, dialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks before removing every category of the shop window.
     */
    public static void showClearCategoriesDialog(final Context context, final Settings_ShopWindowFragment fragment) {
        // Not cancelable, so back and outside taps do nothing and the dialog closes only through
        // its buttons or the code that receives it.
        final DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_confirm))
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER).setCancelable(false).setBackgroundColorResId(R.color.transparent).create();
        ((TextView) dialog.findViewById(R.id.tv_subtitle)).setText(R.string.ifclearcategories);
        dialog.findViewById(R.id.b_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new empty list is saved as the whole category set.
                SETTINGSDBUtils.getInstance().savecategories(new ArrayList<ShopWindowSettingBean.QuickkeysBean>(), 5, fragment, dialog);
            }
        });
        dialog.show();
    }

    private static DialogPlus createCategoryDialog(final Context context) {
        // Not cancelable either; iv_close is the way to abandon adding or editing.
        final DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_category))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // The cast needs an Activity context; any other Context throws
                        // ClassCastException when the dialog closes.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER).setCancelable(false).setBackgroundColorResId(R.color.transparent).create();
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        // The caller still sets the title and wires b_confirm before show().
        return dialog;
    }

    /**
     * The category names in window order: the one key of each category's map.
     */
    private static List<String> getCategoryNames(List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < quickkeysBeans.size(); i++) {
            // Each category map is taken to hold one entry; an empty map makes next() throw
            // NoSuchElementException.
            names.add(quickkeysBeans.get(i).getCategoryBeanMap().keySet().iterator().next());
        }
        return names;
    }
}
