/*
 * Builds two top-anchored, non-cancelable DialogPlus dialogs for the product screens: one adds a
 * category under a parent chosen from a spinner, the other adds a value to a label group. The
 * category dialog fills its spinner from a network call, and the spinner listener writes the
 * chosen parent into the static parent_id, which the confirm button reads later. The label dialog
 * merges the new value into the tag list kept in Hawk, then uploads every group as JSON. On
 * success it refreshes the fragment and closes the dialog. Both dialogs cast the given Context to
 * Activity, and their requests are bound to AddProduct_RetailActivity's destroy event.
 */
package cn.calsato.widget.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.TagsBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.net.model.GetProductOptionsModel;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.ui.adapter.Spinner_AddProducts_AddLabelAdapter;
import cn.calsato.ui.adapter.Spinner_AddProducts_ChooseParentCategoryAdapter;
import cn.calsato.ui.fragment.AddProduct_CategoryFragment;
import cn.calsato.ui.fragment.AddProducts_LabelFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddLabelGroupPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProductDialog {
    /**
     * Parent category id shared between the spinner listener and the confirm handler. 0 means top
     * level. It is static, so it outlives each dialog and is reset when a category list loads.
     */
    private static long parent_id;

    /**
     * The context must be an Activity, because dismissing casts it to hide the keyboard. The
     * fragment does the actual add. This method only collects the name and the parent id.
     */
    public static void showAddCategoryDialog(Context context, AddProduct_CategoryFragment addCategoryFragment) {
        final DialogPlus dialog_addcategory = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_addproduct_addcategory))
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

        //add Title Action
        ((TextView) dialog_addcategory.findViewById(R.id.tv_title)).setText(R.string.addproduct_categoryname);

        dialog_addcategory.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                dialog_addcategory.dismiss();
            }
        });

        // The spinner is filled asynchronously by getCategoryList. Until that response arrives,
        // parent_id keeps whatever value it had before.
        EditText et_categoryname = (EditText) dialog_addcategory.findViewById(R.id.et_categoryname);
        Spinner s_category = (Spinner) dialog_addcategory.findViewById(R.id.s_category);
        getCategoryList(s_category);

        dialog_addcategory.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(final View v) {
                // Only a zero-length name is rejected, so a name made of spaces passes. After this
                // check the button is disabled and handed to the fragment together with the
                // dialog. Nothing in this class re-enables the button or dismisses the dialog
                // after the add.
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_categorycannotbenull);
                    return;
                }
                //防止用户连续点击
                v.setEnabled(false);
                //网络请求
                addCategoryFragment.addCategoryUnder(et_categoryname.getText().toString(), v, dialog_addcategory, parent_id + "");

            }
        });

        et_categoryname.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Escape closes the dialog on key-down only. The matching key-up returns false, so
                // it falls through to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_addcategory.dismiss();
                        return true;
                    }
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    // Enter reuses the confirm button's click path, so its validation and
                    // disabling apply to the keyboard as well.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_addcategory.findViewById(R.id.b_confirm).performClick();
                    }
                    // Both down and up of Enter are consumed, so the EditText never receives the
                    // Enter key itself.
                    return true;
                }
                return false;

            }
        });


        dialog_addcategory.show();

    }


    /**
     * Requests the outlet's categories and, on code 200, installs an adapter and a selection
     * listener on the given spinner. Any other code leaves the spinner untouched.
     */
    public static void getCategoryList(final Spinner s_dishcategory) {


        Map<String, Object> params = new HashMap<>();
        // Requires a logged-in session: the token is read through getLoginModel().getData() with
        // no null check.
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("outlet_id", SettingsConstants.outlet_id + "");
        // Bound to the destroy event of AddProduct_RetailActivity.getInstance(), whatever context
        // opened the dialog, so that instance must exist and be of that type.
        Api.getProductsManagementService().getCategoryList(params)
                .compose(XApi.<GetCategoryListModel>getApiTransformer())
                .compose(XApi.<GetCategoryListModel>getScheduler())
                .compose(((AddProduct_RetailActivity) (AddProduct_RetailActivity.getInstance())).<GetCategoryListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCategoryListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(GetCategoryListModel getCategoryListModel) {
                        // Only code 200 populates the spinner. Other codes are ignored silently,
                        // while network failures show a toast through onFail.
                        if (getCategoryListModel.getCode() == 200) {
                            final Spinner_AddProducts_ChooseParentCategoryAdapter spinner_addProducts_chooseParentCategoryAdapter = new Spinner_AddProducts_ChooseParentCategoryAdapter(AddProduct_RetailActivity.getInstance(), getCategoryListModel.getData());
                            s_dishcategory.setAdapter(spinner_addProducts_chooseParentCategoryAdapter);
                            // The adapter is indexed one higher than its data list; position 0 is
                            // the top-level choice. Right after attaching it, parent_id is set to
                            // 0 so a choice from an earlier dialog does not carry over.
                            s_dishcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // Example: position 0 gives parent_id 0. Position 3 reads
                                    // getmList().get(2), the third category in the response.
                                    if (position == 0) {
                                        parent_id = 0;
                                    } else {
                                        // With a null list, parent_id keeps its previous value
                                        // instead of being set.
                                        if (spinner_addProducts_chooseParentCategoryAdapter.getmList() != null) {
                                            parent_id = spinner_addProducts_chooseParentCategoryAdapter.getmList().get(position - 1).getId();
                                        }

                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }

                            });
                            //默认选择父菜品
                            parent_id = 0;


                        }
                    }
                });
    }

    /**
     * Shows the same generic network-error toast whatever the error holds.
     */
    public static void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Same context rule as the category dialog. The spinner lists label groups, the text field
     * holds the new label value, and b_add opens a popup that creates a new group.
     */
    public static void showAddLabelDialog(Context context, AddProducts_LabelFragment addProducts_labelFragment) {
        final DialogPlus dialog_addcategory = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_addproduct_addlabel))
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

        //add Title Action
        ((TextView) dialog_addcategory.findViewById(R.id.tv_title)).setText(R.string.addproduct_addlabelname);

        dialog_addcategory.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                dialog_addcategory.dismiss();
            }
        });

        EditText et_categoryname = (EditText) dialog_addcategory.findViewById(R.id.et_categoryname);
        final Spinner s_category = (Spinner) dialog_addcategory.findViewById(R.id.s_category);
        // The adapter wraps the fragment's tagsBeans as they are when the dialog opens. The
        // confirm handler later replaces that field with the list from Hawk.
        s_category.setAdapter(new Spinner_AddProducts_AddLabelAdapter(AddProduct_RetailActivity.getInstance(), addProducts_labelFragment.tagsBeans));
        dialog_addcategory.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(final View v) {
                // As in the category dialog, only a zero-length value is rejected here.
                if (TextUtils.isEmpty(et_categoryname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_labelnamecannotbenull);
                    return;
                }

                //把新标签加到所选的标签组
                addProducts_labelFragment.tagsBeans = (List<TagsBean>) Hawk.get("HAWK_TAGS");
                // The fragment's list is first replaced by the copy stored in Hawk under
                // "HAWK_TAGS". The new value is then added to each group whose name equals the
                // selected group's name.
                for (int i = 0; i < addProducts_labelFragment.tagsBeans.size(); i++) {
                    // The spinner position indexes getmList() directly, with no offset, unlike the
                    // category spinner.
                    if (((Spinner_AddProducts_AddLabelAdapter) (s_category.getAdapter())).getmList().get(s_category.getSelectedItemPosition()).getName().equals(addProducts_labelFragment.tagsBeans.get(i).getName())) {
                        boolean alreadyAdded = false;
                        // Duplicates are found by exact, case-sensitive string equality. An
                        // existing value means nothing is added, but the upload below still runs.
                        for (int j = 0; j < addProducts_labelFragment.tagsBeans.get(i).getValues().size(); j++) {
                            if (et_categoryname.getText().toString().equals(addProducts_labelFragment.tagsBeans.get(i).getValues().get(j).getValue())) {
                                alreadyAdded = true;
                            }
                        }
                        if (!alreadyAdded) {
                            addProducts_labelFragment.tagsBeans.get(i).getValues().add(new TagsBean.ValuesBean(et_categoryname.getText().toString(), false));
                        }
                    }
                }

                // Every value in every group is unselected before saving, so the stored list never
                // keeps selection state.
                for (int i = 0; i < addProducts_labelFragment.tagsBeans.size(); i++) {
                    for (int j = 0; j < addProducts_labelFragment.tagsBeans.get(i).getValues().size(); j++) {
                        addProducts_labelFragment.tagsBeans.get(i).getValues().get(j).setIfselected(false);
                    }
                }
                // Hawk is written before the request, so the stored list keeps the new value even
                // when the upload fails.
                Hawk.put("HAWK_TAGS", addProducts_labelFragment.tagsBeans);

                List<GetProductOptionsModel.DataBean.TagOptionsBean> tagOptionsBeanList = new ArrayList<>();

                //网络请求
                for (int i = 0; i < addProducts_labelFragment.tagsBeans.size(); i++) {
                    GetProductOptionsModel.DataBean.TagOptionsBean tagOptionsBean = new GetProductOptionsModel.DataBean.TagOptionsBean();
                    tagOptionsBean.setName(addProducts_labelFragment.tagsBeans.get(i).getName());
                    String rightvalues = "";
                    for (int j = 0; j < addProducts_labelFragment.tagsBeans.get(i).getValues().size(); j++) {
                        // Example: values "hot", "mild", "none" build "hot" first and then
                        // "hot,mild,none". A group with no values sends "".
                        if (TextUtils.isEmpty(rightvalues)) {
                            rightvalues = addProducts_labelFragment.tagsBeans.get(i).getValues().get(j).getValue();
                        } else {
                            rightvalues = rightvalues + "," + (addProducts_labelFragment.tagsBeans.get(i).getValues().get(j).getValue());
                        }

                    }

                    tagOptionsBean.setValues(rightvalues);
                    tagOptionsBeanList.add(tagOptionsBean);
                }
                // The whole tag list goes up in one request, not just the new value.
                saveProductOptionTags(GsonUtils.toJsonString(tagOptionsBeanList), addProducts_labelFragment, dialog_addcategory);


            }
        });

        et_categoryname.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same Escape and Enter handling as the category dialog's field.
                if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_addcategory.dismiss();
                        return true;
                    }
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_addcategory.findViewById(R.id.b_confirm).performClick();
                    }
                    return true;
                }
                return false;

            }
        });

        dialog_addcategory.findViewById(R.id.b_add).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup gets the fragment and this spinner so that a new group can be shown in
                // them.
                AddLabelGroupPopupWindow addLabelGroupPopupWindow = new AddLabelGroupPopupWindow(context, addProducts_labelFragment, s_category);
                addLabelGroupPopupWindow.showPopupWindow();
            }
        });


        dialog_addcategory.show();

    }

    /**
     * Sends the serialized tags. On success it refreshes the fragment's tag adapter from
     * tagsBeans, clears its search box and closes the dialog.
     */
    private static void saveProductOptionTags(String tags, final AddProducts_LabelFragment addProducts_labelFragment, final DialogPlus dialog_addcategory) {


        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("tags", tags);
        Api.getProductsManagementService().saveProductOptionTags(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((AddProduct_RetailActivity) (AddProduct_RetailActivity.getInstance())).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure only a toast appears. The dialog stays open, while Hawk
                        // already holds the merged list.
                        showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Any code other than 200 is ignored: no message, and the dialog stays
                        // open.
                        if (baseModel.getCode() == 200) {

                            addProducts_labelFragment.addProducts_tagsAdapter.updateData(addProducts_labelFragment.tagsBeans);
                            addProducts_labelFragment.et_searchcategory.setText("");
                            dialog_addcategory.dismiss();

                        }
                    }
                });


    }

}
