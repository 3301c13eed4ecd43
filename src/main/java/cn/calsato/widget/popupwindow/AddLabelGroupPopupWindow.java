/*
 * Creates a new label group named by the user and adds it to the tag list stored in Hawk under
 * "HAWK_TAGS". On confirm it reloads the stored list, appends a group with no values, clears the
 * selected flag on every value in every group, and saves the list again. It then pushes the same
 * list into the fragment's tags adapter and into a new adapter on the supplied spinner, empties
 * the fragment's search field and closes itself. The popup's look and key handling match the other
 * add-name popups: top-centred, Enter confirms, Escape closes, and outside taps are ignored.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.TagsBean;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.Spinner_AddProducts_AddLabelAdapter;
import cn.calsato.ui.fragment.AddProducts_LabelFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class AddLabelGroupPopupWindow extends BasePopupWindow {
    public AddLabelGroupPopupWindow(Context context, AddProducts_LabelFragment addProducts_labelFragment,Spinner s_category) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The context must be an Activity, because the keyboard helper is given a cast of
                // it each time the popup is dismissed.
                KeyboardUtils.hideSoftInput((android.app.Activity) context);
            }
        });
        // Outside taps are ignored, so the group name is not lost through a stray touch.
        setAllowDismissWhenTouchOutside(false);
        TextView tv_name = findViewById(R.id.tv_title);
        tv_name.setText(R.string.addproduct_addlabelgroup);
        ImageView bt_cancel = findViewById(R.id.iv_close);
        bt_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        final EditText et_categoryname = findViewById(R.id.et_categoryname);
        et_categoryname.setHint(R.string.addproduct_labelgroup_add);
        Button b_confirm = findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only an empty field is rejected; a name that is only spaces is still stored as a
                // group.
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_labelgroupcannotbenull);
                } else {
                    // Reloads the cached tag list from Hawk first, so the new group is appended to
                    // the stored list rather than the fragment's copy. A missing key (no group
                    // yet) yields an empty list.
                    addProducts_labelFragment.tagsBeans= Hawk.get("HAWK_TAGS", new ArrayList<TagsBean>());
                    // The new group starts with an empty values list, so it appears with no labels
                    // until values are added to it.
                    addProducts_labelFragment.tagsBeans.add(new TagsBean(et_categoryname.getText().toString(),new ArrayList<TagsBean.ValuesBean>()));
                    // Resets the selection on every value in every group, the new one included, so
                    // no label stays selected after a group is added; e.g. two groups with three
                    // values each means six flags set to false.
                    for (int i = 0; i <addProducts_labelFragment.tagsBeans.size() ; i++) {
                        for (int j = 0; j <addProducts_labelFragment.tagsBeans.get(i).getValues().size() ; j++) {
                            addProducts_labelFragment.tagsBeans.get(i).getValues().get(j).setIfselected(false);
                        }
                    }
                    // Saves the list before the adapters are refreshed, so the stored copy and
                    // what the UI shows come from the same list.
                    Hawk.put("HAWK_TAGS",addProducts_labelFragment.tagsBeans);
                    addProducts_labelFragment.addProducts_tagsAdapter.updateData(addProducts_labelFragment.tagsBeans);
                    // A new spinner adapter is built on the retail activity's instance and
                    // replaces the old one, so the new group can be picked in the spinner.
                    Spinner_AddProducts_AddLabelAdapter spinner_AddProducts_AddLabelAdapter = new Spinner_AddProducts_AddLabelAdapter(AddProduct_RetailActivity.getInstance(),addProducts_labelFragment.tagsBeans);
                    s_category.setAdapter(spinner_AddProducts_AddLabelAdapter);
                    // Clears the search text so the refreshed list is not hidden by an old filter.
                    addProducts_labelFragment.et_searchcategory.setText("");
                    // Unlike the color and size popups, this one closes itself as soon as the list
                    // is saved, since nothing is handed off to the fragment.
                    dismiss();
                }
            }
        });
        et_categoryname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    //响应事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Enter on key-down clicks the confirm button, so it goes through the same
                        // empty-name check and save steps.
                        findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // A null dismiss animation closes the popup at once.
        return null;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_addproduct_adddishescategory);
    }
}
