/*
 * Shows the signed-in account's details in a popup: outlet name, an edition label chosen from the
 * industry code, and the username with a role label. Everything is read from the App singleton's
 * login, settings and user models when the popup is built, so the text does not change while it is
 * open. Tapping the shift-record row opens another screen, but only when the main activity's
 * shopping cart is empty. Tapping the user row opens the change-password dialog, but only while
 * online. Showing anchors the popup to a view with an offset and a corner-pivoted scale-and-fade
 * animation.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.ChangeUserPasswordDialog;

import razerdp.basepopup.BasePopupWindow;

public class AccountPopupWindow extends BasePopupWindow {
    /**
     * Each constructor call overwrites this with the newest instance, so it refers to the last
     * popup built, whether or not it is still showing.
     */
    public static AccountPopupWindow accountPopupWindow;
    private TextView tx1, tx2, tx3;

    public AccountPopupWindow(Context context) {
        // Sizes the popup to its content, which is why showPopupWindow can base its offset on
        // getWidth().
        super(context, WRAP_CONTENT, WRAP_CONTENT);
        accountPopupWindow = this;
        setAlignBackground(false);

        TextView tv_shopname = findViewById(R.id.tv_shopname);
        tv_shopname.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
        TextView tv_industry = findViewById(R.id.tv_industry);
        // Maps industry codes 1000 to 1004 to edition strings; any other code leaves the label
        // with whatever text the layout gives it.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")) {
            tv_industry.setText(R.string.clothingversionname);
        } else if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            tv_industry.setText(R.string.motherbabyversionnamee);
        } else if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            tv_industry.setText(R.string.lightrestaurantversionname);
        } else if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1004")) {
            tv_industry.setText(R.string.shopversionname);
        } else if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1000")) {
            tv_industry.setText(R.string.currencyversionname);
        }
        TextView tv_user = findViewById(R.id.tv_user);
        String role;
        // Any role name outside the four listed ones gets the self-defined label, e.g.
        // "ROLE_CASHIER" yields "alice[<cashier label>]" while "ROLE_X" yields
        // "alice[<self-defined label>]".
        switch (App.getInstance().getUser_2().getRole_name()) {
            case "ROLE_MANAGER":
                role = StringUtils.getString(R.string.userrole_manager);
                break;
            case "ROLE_ADMIN":
                role = StringUtils.getString(R.string.userrole_admin);
                break;
            case "ROLE_CASHIER":
                role = StringUtils.getString(R.string.userrole_cashier);
                break;
            case "ROLE_SHOP":
                role = StringUtils.getString(R.string.userrole_shop);
                break;
            default:
                role = StringUtils.getString(R.string.userrole_selfdefined);
        }
        tv_user.setText(App.getInstance().getUser_2().getUsername() + "[" + role + "]");

        TextView tv_shiftrecord = findViewById(R.id.tv_shiftrecord);
        tv_shiftrecord.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A non-empty cart means a sale is still unsettled, so a toast is shown and the
                // popup stays open.
                if (MainActivity.getInstance().getShopCartAdapter().getShoppingcarts().size() != 0) {
                    ToastUtils.showToastShort(R.string.youhaveuncompletedsettle);
                } else {
                    Intent intent2ShiftRecordsActivity = new Intent(getContext(), ShiftRecordsPopupWindow.class);
                    context.startActivity(intent2ShiftRecordsActivity);
                    // The popup closes only after the new screen has been started; in the blocked
                    // case it stays up.
                    AccountPopupWindow.this.dismiss();
                }

            }
        });
        tv_user.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Password changes need the online flag; when offline only a toast appears and the
                // popup is not dismissed.
                if(App.getInstance().getIsOnline()){
                    ChangeUserPasswordDialog.changeuserpasswordDialog(getContext());
                    AccountPopupWindow.this.dismiss();
                }else{
                    ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                }


            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // Scales both axes from 0 to 1 with pivot type 1 (RELATIVE_TO_SELF) at x 1.0 and y 0.0, so
        // the popup grows out of its own top-right corner while fading in.
        set.addAnimation(getScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 1.0F, 1, 0.0F));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // The mirror of the show animation: it shrinks back into the same top-right corner while
        // fading out.
        set.addAnimation(getScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 1.0F, 1, 0.0F));
        set.addAnimation(getDefaultAlphaAnimation(false));
        return set;
    }

    @Override
    public void showPopupWindow(View anchorView) {
        // The offset is the popup width minus the anchor width, and half the anchor height; e.g. a
        // 300px popup on a 100px-wide, 60px-high anchor gives offsets 200 and 30.
        setOffsetX(getWidth() - anchorView.getWidth());
        setOffsetY((anchorView.getHeight() / 2) );
        super.showPopupWindow(anchorView);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_account);
    }


}
